/*
 * Shows the items of one Category, read from the arguments under "catalog", in a pull-to-refresh
 * list. When resumed as tab 0 of B204MainActivity, or inside any other host, it asks
 * OverviewPresenter for the items. setItemList fills the adapter and then requests the item
 * values, which come back one item at a time through refreshItem. Presenter errors become a toast,
 * and the presenter is detached in onDestroyView.
 */
package com.draradex.localmode.csi_b204.view.overview;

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
import com.draradex.localmode.csi_b204.presenter.OverviewPresenter;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.localmode.csi_b204.view.adapter.ItemAdapter;
import com.draradex.localmode.csi_b204.view.base.AbsBaseFragment;
import com.draradex.localmodelibrary.util.TextUtil;
import com.draradex.localmodelibrary.view.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地模式功能模块<故障信息>Fragment
 */
public class OverviewFailureFragment extends AbsBaseFragment<LocalCsiFragmentItemListBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which the caller stores the Category to show.
     */
    public static final String ARGUMENT_KEY = "catalog";

    private ItemAdapter mItemAdapter;
    private Category mCatalog;
    private OverviewPresenter mPresenter;

    @Override
    protected LocalCsiFragmentItemListBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        return LocalCsiFragmentItemListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void getArgumentData() {
        super.getArgumentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mCatalog stays null, and it is passed to the presenter as it is.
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
        mPresenter = new OverviewPresenter(getContext());
        mPresenter.attachView(mViewCallback);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Defaults to 0, so a host that is not B204MainActivity counts as showing this tab.
        int position =0;
        if (mPActivity instanceof B204MainActivity){
            position =((B204MainActivity) mPActivity).getTabFragmentPosition();
        }
        boolean isCurrent = position == 0;
        if (isCurrent){
            //刷新下布局
            getBindingView().getRoot().requestLayout();
            // Items load only while this fragment is the current tab; for any other position they
            // wait until it is resumed as tab 0 or pulled to refresh.
            getItems();
        }
    }

    /**
     * 查询配置
     */
    private void getItems() {
        mPresenter.getItems(mCatalog);
    }

    /**
     * 获取元件值
     */
    private void getItemValue() {
        // Passes the adapter's current list, so it must run after setDatas has stored the new
        // items.
        mPresenter.getItemValue(mCatalog, mItemAdapter.getDatas());
    }

    /**
     * 错误提示
     */
    private void errorToast(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            new CustomToast.Builder(getContext())
                    .message(message)
                    .duration(0)
                    .build()
                    .show();
        }
    }

    private final IBaseContract.IViewCallback mViewCallback = new IBaseContract.IViewCallback() {
        @Override
        public void onRefreshEnable(boolean refreshEnable) {
            // Lets the presenter switch pull-to-refresh off and on again.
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
            mItemAdapter.setDatas(items);
            // setDatas comes first so that getItemValue queries the items just loaded rather than
            // the previous list.
            getItemValue();
        }

        @Override
        public void setOverItemList(List<Item> items) {

        }

        @Override
        public void refreshItem(Item item) {
            List<String> viewValues = item.getViewValues();
            if (viewValues == null) {
                // A null value list is replaced by a fresh empty one so that the placeholder below
                // can be added.
                viewValues = new ArrayList<>();
            }
            //未接收到元件值时显示占位文本
            if (TextUtil.isEmpty(viewValues)) {
                // With no values the item gets the single local_csi_none string; it is stored back
                // on the item because a freshly created list is not yet attached to it.
                viewValues.add(getResources().getString(R.string.local_csi_none));
                item.setViewValues(viewValues);
            }
            // The item's own index is used as its adapter position, and the item is passed as the
            // change payload.
            mItemAdapter.notifyItemChanged(item.getIndex(), item);
        }

        @Override
        public void error(String message) {
            // Empty messages are dropped inside errorToast.
            errorToast(message);
        }
    };

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, so the reload runs without a refresh indicator.
        getBindingView().lyRefresh.setRefreshing(false);
        getItems();
    }
    @Override
    public void onDestroyView() {
        // Detaches the presenter before the view goes away so that later callbacks stop reaching
        // this fragment.
        mPresenter.detachView();
        super.onDestroyView();
    }
}
