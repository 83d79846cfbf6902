/*
 * Shows one real-time category, read only. onResume loads the items when the host is on the
 * real-time tab, and a swipe reloads them. setItemList puts the list in the adapter and asks the
 * presenter to read values, and refreshItem redraws each row. It uses the base contract callback,
 * which has no write results, and sets no item click listener.
 */
package com.draradex.localmode.csi_b204.view.realtime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.databinding.LocalCsiFragmentItemListBinding;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.presenter.RealTimePresenter;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.localmode.csi_b204.view.adapter.ItemAdapter;
import com.draradex.localmode.csi_b204.view.base.AbsBaseFragment;
import com.draradex.localmodelibrary.util.TextUtil;
import com.draradex.localmodelibrary.view.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地模式功能模块<实时数据>一个大类的Fragment
 */
public class RealTimeFragment extends AbsBaseFragment<LocalCsiFragmentItemListBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * It must equal the key B204MainActivity uses, OverviewGenFragment.ARGUMENT_KEY, or mCatalog
     * stays null.
     */
    public static final String ARGUMENT_KEY = "catalog";

    private ItemAdapter mItemAdapter;
    /**
     * Null when no arguments were set. It is passed to the presenter unchanged.
     */
    private Category mCatalog;
    private RealTimePresenter mPresenter;

    @Override
    protected LocalCsiFragmentItemListBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        return LocalCsiFragmentItemListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void getArgumentData() {
        super.getArgumentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCatalog = (Category) bundle.getSerializable(ARGUMENT_KEY);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().lyRefresh.setColorSchemeColors(getResources().getColor(R.color.local_csi_theme));
        getBindingView().lvItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        mItemAdapter = new ItemAdapter();
        getBindingView().lvItemList.setAdapter(mItemAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().lyRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // A presenter separate from the activity's, attached here and detached in onDestroyView.
        mPresenter = new RealTimePresenter(getContext());
        mPresenter.attachView(mViewCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1 is the real-time tab index. It is the default when the host is not B204MainActivity,
        // so the fragment loads anyway.
        int position = 1;
        if (mPActivity instanceof B204MainActivity) {
            position = ((B204MainActivity) mPActivity).getTabFragmentPosition();
        }
        // Under B204MainActivity, loading happens only while the real-time tab is current.
        if (position == 1) {
            getItems();
        }
    }

    private void getItems() {
        mPresenter.getItems(mCatalog);
    }

    private void errorToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            new CustomToast.Builder(getContext())
                    .message(message)
                    .duration(0)
                    .build()
                    .show();
        }
    }

    /**
     * Only the refresh-enable, item-list, item-refresh and error callbacks act. The category and
     * loading callbacks are ignored.
     */
    private final IBaseContract.IViewCallback mViewCallback = new IBaseContract.IViewCallback() {
        @Override
        public void onRefreshEnable(boolean refreshEnable) {
            getBindingView().lyRefresh.setEnabled(refreshEnable);
        }

        @Override
        public void onCategoryListLoading(boolean loading) {
        }

        @Override
        public void setOverCategoryList(List<Category> categories) {
        }

        @Override
        public void setCategoryList(List<Category> categories) {
        }

        @Override
        public void onItemListLoading(boolean loading) {
        }

        @Override
        public void setItemList(List<Item> items) {
            // 读值中回调的是按电池条件过滤后的列表，此时Presenter不再开始新一轮读值
            mItemAdapter.setDatas(items);
            // The adapter's own list instance is passed, so values read for it reach the displayed
            // rows.
            mPresenter.getItemValue(mCatalog, mItemAdapter.getDatas());
        }

        @Override
        public void setOverItemList(List<Item> items) {
        }

        @Override
        public void refreshItem(Item item) {
            // An empty value list is replaced in the item itself by the "none" string, so the row
            // shows that text.
            if (TextUtil.isEmpty(item.getViewValues())) {
                List<String> values = new ArrayList<>();
                values.add(getResources().getString(R.string.local_csi_none));
                item.setViewValues(values);
            }
            // item.getIndex() serves as the row position and must match the item's place in the
            // adapter's list.
            mItemAdapter.notifyItemChanged(item.getIndex(), item);
        }

        @Override
        public void error(String message) {
            errorToast(message);
        }
    };

    @Override
    public void onRefresh() {
        // The spinner is cleared immediately. Per-row progress bars show reading progress.
        getBindingView().lyRefresh.setRefreshing(false);
        getItems();
    }

    @Override
    public void onDestroyView() {
        // Detached before super, matching the attach in initPresenter.
        mPresenter.detachView();
        super.onDestroyView();
    }
}
