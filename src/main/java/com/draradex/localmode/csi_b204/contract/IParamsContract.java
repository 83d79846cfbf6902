/*
 * Extends both base callbacks with writeSuccess and writeFailed(message), so write results travel
 * from model to presenter to view alongside the read callbacks.
 */
package com.draradex.localmode.csi_b204.contract;

/**
 * 参数设置模块的回调: 在IBaseContract之上加写入结果
 */
public interface IParamsContract {

    interface IViewCallback extends IBaseContract.IViewCallback {
        void writeSuccess();

        void writeFailed( String message );
    }

    interface IModelCallback extends IBaseContract.IModelCallback {
        void writeSuccess();

        void writeFailed( String message );
    }
}
