/*
 * Sends a Modbus frame typed by the user, wrapped in a V5 frame, to the device and gives the
 * reply's Modbus text or an error to the attached view. send starts each exchange with prepare.
 * The listener, registered once in the constructor, ends both outcomes with complete when a view
 * is attached. The typed text is used as the Modbus frame without an added CRC.
 */
package com.draradex.localmode.csi_b204.presenter;

import android.content.Context;

import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.instruction.BaseModbusField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyInstruction;
import com.draradex.localmode.csi_b204.instruction.send.SendInstruction;
import com.draradex.localmode.csi_b204.model.DebuggingModel;
import com.draradex.localmodelibrary.model.BaseModel;

/**
 * 调试Presenter：把输入的Modbus帧 ( 16进制文本 ) 原样发给设备，并把应答的Modbus帧交给界面
 */
public class DebuggingPresenter {
    private final Context mContext;
    private final DebuggingModel mModel;
    private IDebuggingView mView;

    public DebuggingPresenter(Context context) {
        this.mContext = context;
        mModel = new DebuggingModel(context);
        mModel.setModelListener(new BaseModel.ModelListener<ReplyInstruction>() {
            @Override
            public void success(ReplyInstruction result) {
                if (mView != null) {
                    // Expects the reply to carry a data field with a Modbus field, and passes that
                    // frame's hex text to the view.
                    mView.success(result.getDataField().getModbusField().toString());
                    mView.complete();
                }
            }

            @Override
            public void error(String message) {
                if (mView != null) {
                    // A null message is shown as the reply-timeout text.
                    mView.error(message == null ? mContext.getString(R.string.local_csi_error_reply_timeout) : message);
                    mView.complete();
                }
            }
        });
    }

    public void attachView(IDebuggingView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void send(String order) {
        if (mView != null) {
            mView.prepare();
        }
        BaseModbusField modbusField = new BaseModbusField();
        modbusField.setField(order.toUpperCase());
        // The serial number is read from the shared Device instance each time a frame is sent.
        mModel.sendOrder(new SendInstruction(Device.getInstance().getDeviceSN(), modbusField));
    }
}
