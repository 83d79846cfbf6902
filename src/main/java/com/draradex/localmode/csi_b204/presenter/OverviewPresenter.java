/*
 * Adds DC/AC header requests to the shared presenter flow, using an OverviewModel that reports
 * through the base ModelCallback, so setOverCategoryList and setOverItemList reach the view.
 */
package com.draradex.localmode.csi_b204.presenter;

import android.content.Context;

import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.model.AbsBaseModel;
import com.draradex.localmode.csi_b204.model.OverviewModel;

import java.util.List;

/**
 * 概览Presenter：大类、DC/AC ( 概览头部 ) 与功能项的读值
 */
public class OverviewPresenter extends AbsBasePresenter<IBaseContract.IViewCallback> {
    private final OverviewModel mModel;

    public OverviewPresenter(Context context) {
        super(context);
        mModel = new OverviewModel(context, new ModelCallback());
    }

    @Override
    protected AbsBaseModel<?> getModel() {
        return mModel;
    }

    /**
     * DC/AC 大类
     */
    public void getOverCategroies() {
        mModel.getOverCategorys();
    }

    /**
     * DC/AC 功能项读值，完成后回调 setOverItemList
     */
    public void getOverItems(Category category, List<Item> items) {
        // Uses the round guard but, unlike getItemValue, neither marks items loading nor tracks
        // them, so finishing on getOverItems only resets the flag and turns refresh back on.
        if (startReading()) {
            mModel.getOverItems(category, items);
        }
    }
}
