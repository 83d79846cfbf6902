/*
 * Adds register writes to the shared read flow: setValue goes straight to the ParamsModel. A
 * callback subclass forwards write success or failure to the view and inherits every read
 * callback.
 */
package com.draradex.localmode.csi_b204.presenter;

import android.content.Context;

import com.draradex.localmode.csi_b204.contract.IParamsContract;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.model.AbsBaseModel;
import com.draradex.localmode.csi_b204.model.ParamsModel;

/**
 * 参数设置Presenter：读值与写入
 */
public class ParamsPresenter extends AbsBasePresenter<IParamsContract.IViewCallback> {
    private final ParamsModel mModel;

    public ParamsPresenter(Context context) {
        super(context);
        mModel = new ParamsModel(context, new ParamsModelCallback());
    }

    @Override
    protected AbsBaseModel<?> getModel() {
        return mModel;
    }

    /**
     * 写入功能项
     * @param value 按功能项转换好的16进制值
     */
    public void setValue(Item item, String value) {
        // Writes are not checked against the reading flag, so one can be sent while a read round
        // is running.
        mModel.setValue(item, value);
    }

    private class ParamsModelCallback extends ModelCallback implements IParamsContract.IModelCallback {
        @Override
        public void writeSuccess() {
            if (mView != null) {
                mView.writeSuccess();
            }
        }

        @Override
        public void writeFailed(String message) {
            if (mView != null) {
                mView.writeFailed(message);
            }
        }
    }
}
