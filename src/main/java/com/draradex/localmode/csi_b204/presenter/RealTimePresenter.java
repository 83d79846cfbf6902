/*
 * Binds the shared presenter flow to a RealTimeModel with the base ModelCallback and adds nothing
 * beyond category, item and value reading.
 */
package com.draradex.localmode.csi_b204.presenter;

import android.content.Context;

import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.model.AbsBaseModel;
import com.draradex.localmode.csi_b204.model.RealTimeModel;

/**
 * 实时数据Presenter
 */
public class RealTimePresenter extends AbsBasePresenter<IBaseContract.IViewCallback> {
    private final RealTimeModel mModel;

    public RealTimePresenter(Context context) {
        super(context);
        mModel = new RealTimeModel(context, new ModelCallback());
    }

    @Override
    protected AbsBaseModel<?> getModel() {
        return mModel;
    }
}
