/*
 * Connects a view to a model: view requests raise loading indicators and go to the model, and the
 * inner ModelCallback turns model results into view calls. A single mReading flag allows one
 * value-reading round at a time and turns refresh off while it runs. The round's items are marked
 * loading, and refreshItem clears each as its value arrives. Ending the round clears the items
 * still loading and turns refresh back on. A round ends on allComplete, getOverItems or
 * communicateInterrupt.
 */
package com.draradex.localmode.csi_b204.presenter;

import android.content.Context;

import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.model.AbsBaseModel;

import java.util.List;

/**
 * 功能模块Presenter基类：把界面的请求交给Model，把Model的回调转成界面回调。
 * 一次只跑一轮读值；读值中的功能项显示加载状态，收到值 ( 或读值中止 ) 时刷新。
 */
public abstract class AbsBasePresenter<V extends IBaseContract.IViewCallback> {
    protected final Context mContext;
    protected V mView;
    /**
     * True from startReading until finishReading; it guards against overlapping rounds.
     */
    private boolean mReading;
    /**
     * The current round's items, used by finishReading to clear leftover loading flags; null
     * outside a round started by getItemValue.
     */
    private List<Item> mReadingItems;

    protected AbsBasePresenter(Context context) {
        this.mContext = context;
    }

    protected abstract AbsBaseModel<?> getModel();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void getCategories() {
        if (mView != null) {
            mView.onCategoryListLoading(true);
        }
        getModel().getCategories();
    }

    public void getItems(Category category) {
        if (mView != null) {
            mView.onItemListLoading(true);
        }
        getModel().getItems(category);
    }

    public void getItemValue(Category category, List<Item> items) {
        // A request made during a round is dropped, not queued.
        if (!startReading()) {
            return;
        }
        // Recorded and flagged before the model is called, so a callback that arrives during this
        // call already sees them.
        mReadingItems = items;
        for (Item item : items) {
            item.setLoading(true);
        }
        getModel().getItemValue(category, items);
    }

    /**
     * 开始一轮读值；已有一轮在读时返回false
     */
    protected boolean startReading() {
        if (mReading) {
            return false;
        }
        mReading = true;
        if (mView != null) {
            mView.onRefreshEnable(false);
        }
        return true;
    }

    private void finishReading() {
        mReading = false;
        // Only items still loading are redrawn, so items that already got a value are not
        // refreshed twice.
        if (mReadingItems != null) {
            for (Item item : mReadingItems) {
                if (item.isLoading()) {
                    item.setLoading(false);
                    if (mView != null) {
                        mView.refreshItem(item);
                    }
                }
            }
            mReadingItems = null;
        }
        if (mView != null) {
            mView.onRefreshEnable(true);
        }
    }

    protected class ModelCallback implements IBaseContract.IModelCallback {
        @Override
        public void getCategories(List<Category> categories) {
            if (mView != null) {
                mView.onCategoryListLoading(false);
                mView.setCategoryList(categories);
            }
        }

        @Override
        public void getOverCategories(List<Category> categories) {
            if (mView != null) {
                mView.setOverCategoryList(categories);
            }
        }

        @Override
        public void getItems(List<Item> items) {
            // An item list that arrives mid-round replaces the tracked items, so finishReading
            // clears flags on the list the view shows.
            if (mReading) {
                // 读值前过滤后的列表
                mReadingItems = items;
            }
            if (mView != null) {
                mView.onItemListLoading(false);
                mView.setItemList(items);
            }
        }

        @Override
        public void getOverItems(List<Item> items) {
            finishReading();
            if (mView != null) {
                mView.setOverItemList(items);
            }
        }

        @Override
        public void refreshItem(Item item) {
            // Cleared before notifying, so the view draws the item with its value instead of as
            // loading.
            item.setLoading(false);
            if (mView != null) {
                mView.refreshItem(item);
            }
        }

        @Override
        public void allComplete() {
            finishReading();
        }

        @Override
        public void communicateInterrupt() {
            finishReading();
            if (mView != null) {
                mView.error(mContext.getString(R.string.local_csi_communicate_interrupt));
            }
        }
    }
}
