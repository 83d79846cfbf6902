/*
 * Sends a single debugging instruction to the device and hands the reply back through the base
 * model's successCallback or errorCallback. sendOrder picks the transport from the Device
 * singleton. On the socket path the raw instruction bytes go through a SocketTask while a loading
 * dialog is shown. On the BLE path the Modbus field is wrapped in an AT+INVDATA text command. Both
 * paths wrap the reply in a ReplyInstruction whose data field holds the Modbus part: the socket
 * path cuts it out of the framed reply, and the BLE path strips a +OK= prefix.
 */
package com.draradex.localmode.csi_b204.model;

import android.content.Context;
import android.util.Log;

import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.instruction.BaseDataField;
import com.draradex.localmode.csi_b204.instruction.BaseModbusField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyInstruction;
import com.draradex.localmode.csi_b204.instruction.send.SendInstruction;
import com.draradex.localmode.csi_b204.task.SocketTask;
import com.draradex.localmode.csi_b204.task.TaskCallback;
import com.draradex.localmode.csi_b204.widget.LoadingDialog;
import com.draradex.localmodelibrary.model.BaseModel;
import com.draradex.localmodelibrary.util.TextUtil;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

public class DebuggingModel extends BaseModel<SendInstruction, ReplyInstruction> {
    /**
     * Created once per model and shown only on the socket path; sendCommandBle never opens it.
     */
    private LoadingDialog mLoadingDialog;

    public DebuggingModel(Context context) {
        mLoadingDialog = new LoadingDialog(context);
    }

    @Override
    public void sendOrder(SendInstruction sendInstruction) {
        Log.i("----------", "----------");
        if (Device.getInstance().isBle()) {
            sendCommandBle(sendInstruction);
        } else {
            sendCommand(sendInstruction);

        }
    }

    /**
     * The dialog is shown before the task starts and dismissed in both task callbacks, so a
     * finished task leaves it closed whether it succeeded or failed.
     */
    private void sendCommand(SendInstruction sendInstruction) {
        Log.i("发送数据", sendInstruction.toString());

        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        new SocketTask(sendInstruction.getBytes(), new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result.toUpperCase());
                dismissLoadingDialog();

                ReplyInstruction replyInstruction = packagingReplyInstruction(result);
                successCallback(replyInstruction);
            }

            @Override
            public void fail() {
                Log.i("应答数据", "无");

                dismissLoadingDialog();

                // A failed socket task reports errorCallback with null and builds no reply object.
                errorCallback(null);
            }
        }).execute();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Replies longer than 54 characters lose their first 50 and last 4 characters, leaving the
     * Modbus part; for example, a 60-character reply keeps characters 50 to 55, six in all.
     * Shorter replies are stored whole. The full reply string still goes into the ReplyInstruction
     * itself.
     */
    private ReplyInstruction packagingReplyInstruction(String result) {
        BaseModbusField modbusField = new BaseModbusField();
        if (result != null && result.length() > 54) {
            modbusField.setField(result.substring(50, result.length() - 4));
        } else {
            modbusField.setField(result);
        }

        BaseDataField dataField = new BaseDataField();
        dataField.setModbusField(modbusField);

        ReplyInstruction replyInstruction = new ReplyInstruction(result);
        replyInstruction.setDataField(dataField);

        return replyInstruction;
    }

    /**
     * The BLE reply is treated as the Modbus part alone. After uppercasing and removing +OK=, the
     * remainder fills the Modbus field, and each frame field of the reply is set to an empty
     * string rather than left unset.
     */
    private ReplyInstruction packagingBLEReplyInstruction(String result) {
        String newResult = result.toUpperCase().replace("+OK=", "");

        BaseModbusField modbusField = new BaseModbusField();
        modbusField.setField(newResult);

        BaseDataField dataField = new BaseDataField();
        dataField.setModbusField(modbusField);

        ReplyInstruction replyInstruction = new ReplyInstruction(newResult);
        replyInstruction.setStart("");
        replyInstruction.setDataLength("");
        replyInstruction.setControlCode("");
        replyInstruction.setSerial("");
        replyInstruction.setEnd("");
        replyInstruction.setDeviceSN("");
        replyInstruction.setChecksum("");
        replyInstruction.setDataField(dataField);

        return replyInstruction;
    }

    private void sendCommandBle(SendInstruction sendInstruction) {
        // A null instruction, a missing data field or empty Modbus text fails at once through
        // errorCallback, without touching BLE.
        if (sendInstruction == null || sendInstruction.getDataField() == null || TextUtil.isEmpty(sendInstruction.getDataField().getModbusField().toString())) {
            Log.i("应答数据", "无效的发送指令");
            errorCallback(null);
            return;
        }
        String modbusFieldString = sendInstruction.getDataField().getModbusField().toString();
        // The text is counted in pairs of characters below, so an odd length cannot be expressed
        // as a whole count and is rejected.
        if (modbusFieldString.length() % 2 != 0) {
            Log.i("应答数据", "无效的发送指令,指令必须是偶数位");
            errorCallback(null);
            return;
        }

        // The number after the equals sign is the count of character pairs; for example, a
        // 12-character field gives AT+INVDATA=6, then the field, then a newline.
        String newValue = "AT+INVDATA=" + (modbusFieldString.length() / 2) + "," + modbusFieldString + "\n";

        final byte[] values = newValue.getBytes();

        Log.i("发送数据", newValue);
        BleHelper.getInstance().write(values, new BleCommListener() {

            // Nothing happens on write success; the outcome arrives through onNotifySuccess or
            // onNotifyTimeout.
            @Override
            public void onWriteSuccess(byte[] response) {

            }

            @Override
            public void onWriteFailed(int errorCode) {
                Log.i("应答数据", "无");
                errorCallback(null);
            }

            @Override
            public void onNotifySuccess(byte[] response) {

                String result = new String(response);
                Log.i("应答数据", result.toUpperCase());

                ReplyInstruction replyInstruction = packagingBLEReplyInstruction(result.toUpperCase());
                successCallback(replyInstruction);
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                errorCallback(null);
            }
        });
    }
}
