/*
 * Shows one Category as a header panel of DC rows (PV1 and on) and AC rows (R, S, T) over a
 * pull-to-refresh item list. Loading is a chain of callbacks: onResume on tab 0 asks for the
 * header categories, and setOverCategoryList hands them to initOver, which keeps the first.
 * getOverItems then fetches that category's items, and setOverItemList stores them, rebuilds the
 * header with updateOver and only then loads the list items. setItemList triggers getItemValue,
 * and the values come back one item at a time through refreshItem. If there is no header category
 * or it has no items, getOverItems goes straight to the list items.
 */
package com.draradex.localmode.csi_b204.view.overview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.databinding.LocalCsiFragmentOverviewGenBinding;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.presenter.OverviewPresenter;
import com.draradex.localmode.csi_b204.util.StringUtils;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.localmode.csi_b204.view.adapter.ItemAdapter;
import com.draradex.localmode.csi_b204.view.base.AbsBaseFragment;
import com.draradex.localmodelibrary.view.widget.CustomToast;

import java.util.List;

/**
 * 本地模式功能模块<概览>逆变信息Fragment
 */
public class OverviewGenFragment extends AbsBaseFragment<LocalCsiFragmentOverviewGenBinding> implements SwipeRefreshLayout.OnRefreshListener {

    public static final String ARGUMENT_KEY = "catalog";

    private ItemAdapter mItemAdapter;
    private Category mCatalog;
    private OverviewPresenter mPresenter;

    //详情顶部
    private Category overCategory;
    /**
     * The whole category list is kept, but only its first entry is used, as overCategory.
     */
    private List<Category> overCategories;
    /**
     * Positional data for the header: index 0 holds the PV count, 1-18 nine PV voltage/current
     * pairs, 19-24 the R, S and T pairs.
     */
    private List<Item> overItems;

    @Override
    protected LocalCsiFragmentOverviewGenBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        return LocalCsiFragmentOverviewGenBinding.inflate(inflater, container, false);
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
        mPresenter = new OverviewPresenter(getContext());
        mPresenter.attachView(mViewCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        int position =0;
        if (mPActivity instanceof B204MainActivity){
            position =((B204MainActivity) mPActivity).getTabFragmentPosition();
        }
        boolean isCurrent = position == 0;
        if (isCurrent){
            //刷新下布局
            getBindingView().getRoot().requestLayout();
            getOverCategroies();
        }
    }

    /**
     * With a null or empty list overCategory keeps its previous value, null on first load, and
     * getOverItems then falls back to getItems.
     */
    private void initOver(List<Category> categories) {
        this.overCategories = categories;
        if (overCategories != null && !overCategories.isEmpty()) {
            this.overCategory = overCategories.get(0);
        }
        getOverItems();
    }

    private void updateOver() {
        getBindingView().lyOver.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.local_csi_ic_flow).into(getBindingView().ivFlow);
        // Both rows are cleared first, so that each refresh rebuilds the rows instead of appending
        // duplicates.
        getBindingView().lyDC.removeAllViews();
        getBindingView().lyAC.removeAllViews();
        int dcCount = 0;
        if (overItems != null && overItems.size() > 0) {
            // The first header item gives the PV row count, 0 if it does not parse. Values of 0 or
            // below and 9 or above become 9, e.g. "4" gives 4 rows and "0" or "12" give 9. With no
            // header items no PV rows are drawn.
            dcCount = StringUtils.getIntValue(overItems.get(0).getViewValue(), 0);
            if (dcCount <= 0 || dcCount >= 9) {
                dcCount = 9;
            }
        }


        for (int i = 0; i < dcCount; i++) {
            //电压
            int voltageIndex = 1 + 2 * i;
            //电流
            int currIndex = voltageIndex + 1;
            String voltage = "";
            String curr = "";
            // When the list is too short for this pair, both values stay blank, but the row is
            // still added.
            if (overItems != null && overItems.size() > currIndex) {
                Item voltageItem = overItems.get(voltageIndex);
                Item currItem = overItems.get(currIndex);
                if (voltageItem != null) {
                    voltage = voltageItem.getViewValue();
                }
                if (!TextUtils.isEmpty(voltage)) {
                    // replaceAll removes every "V" in the text, e.g. "230.5V" becomes "230.5"; the
                    // current below drops every "A" the same way.
                    voltage = voltage.replaceAll("V", "");
                }
                if (currItem != null) {
                    curr = currItem.getViewValue();
                }
                if (!TextUtils.isEmpty(curr)) {
                    curr = curr.replaceAll("A", "");
                }
            }

            OverviewDcAcItemView view = new OverviewDcAcItemView(mPActivity);
            view.setData("PV" + (i + 1), voltage, curr);
            getBindingView().lyDC.addView(view);
        }

        // The AC pairs always start at index 19, just past the nine PV pairs, whatever dcCount is:
        // R uses 19/20, S 21/22 and T 23/24.
        for (int i = 0; i < 3; i++) {
            //电压
            int voltageIndex = 19 + 2 * i;
            //电流
            int currIndex = voltageIndex + 1;
            String voltage = "";
            String curr = "";
            if (overItems != null && overItems.size() > currIndex) {
                Item voltageItem = overItems.get(voltageIndex);
                Item currItem = overItems.get(currIndex);
                if (voltageItem != null) {
                    voltage = voltageItem.getViewValue();
                }
                if (!TextUtils.isEmpty(voltage)) {
                    voltage = voltage.replaceAll("V", "");
                }
                if (currItem != null) {
                    curr = currItem.getViewValue();
                }
                if (!TextUtils.isEmpty(curr)) {
                    curr = curr.replaceAll("A", "");
                }
            }
            // The loop position chooses the phase label; the three branches differ only in that
            // label.
            if (i == 0) {
                OverviewDcAcItemView view = new OverviewDcAcItemView(mPActivity);
                view.setData("R", voltage, curr);
                getBindingView().lyAC.addView(view);
            } else if (i == 1) {
                OverviewDcAcItemView view = new OverviewDcAcItemView(mPActivity);
                view.setData("S", voltage, curr);
                getBindingView().lyAC.addView(view);
            } else if (i == 2) {
                OverviewDcAcItemView view = new OverviewDcAcItemView(mPActivity);
                view.setData("T", voltage, curr);
                getBindingView().lyAC.addView(view);
            }
        }


    }


    /**
     * 查询配置
     */
    private void getItems() {
        mPresenter.getItems(mCatalog);
    }


    private void getOverCategroies() {
        mPresenter.getOverCategroies();
    }


    /**
     * 获取元件值
     */
    private void getItemValue() {
        mPresenter.getItemValue(mCatalog, mItemAdapter.getDatas());
    }


    private void getOverItems() {
        // Both the category and its item list are needed; otherwise only the lower list is loaded.
        if (overCategory != null && overCategory.getItems() != null) {
            mPresenter.getOverItems(overCategory, overCategory.getItems());
        } else {
            getItems();
        }
    }


    /**
     * 错误提示
     */
    private void errorToast(String message) {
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
            getBindingView().lyRefresh.setEnabled(refreshEnable);
        }

        @Override
        public void onCategoryListLoading(boolean loading) {

        }

        @Override
        public void setOverCategoryList(List<Category> categories) {
            // Starts the header chain: pick the category, then fetch its items.
            initOver(categories);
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
            getItemValue();
        }

        @Override
        public void setOverItemList(List<Item> items) {
            // The header is redrawn before the list items are requested, so it shows while the
            // list is still loading.
            overItems = items;
            updateOver();
            //加载逆变信息
            getItems();
        }

        @Override
        public void refreshItem(Item item) {
            // No placeholder is set here; the row is redrawn with whatever values the item holds.
            mItemAdapter.notifyItemChanged(item.getIndex(), item);
        }

        @Override
        public void error(String message) {
            errorToast(message);
        }
    };


    @Override
    public void onRefresh() {
        getBindingView().lyRefresh.setRefreshing(false);
        // Refresh reuses the cached overCategory rather than asking for the categories again, then
        // reloads the list through setOverItemList.
        getOverItems();
    }
    @Override
    public void onDestroyView() {
        // Detaches the presenter before the view goes away so that the callback chain stops
        // touching the binding.
        mPresenter.detachView();
        super.onDestroyView();
    }
}
