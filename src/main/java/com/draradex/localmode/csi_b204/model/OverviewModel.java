/*
 * Reads register values for the items of an overview screen, one instruction group at a time, and
 * fills them in through the inherited matchingRegister. getOverItems and getItemValue both build a
 * list of read requests from the category's instruction groups, reset the shared index to zero and
 * start a chain. Each request goes out over a SocketTask or over BLE, each reply or failure feeds
 * matchingRegister, and readNotifyComplete advances the index and sends the next request. When the
 * index reaches the end of the list, the chain reports getOverItems on the overview path, or
 * dismisses the dialog and reports allComplete otherwise. getOverCategorys separately builds the
 * single top-level category from a JSON asset.
 */
package com.draradex.localmode.csi_b204.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.localmode.csi_b204.command.ReplyOfReadCommand;
import com.draradex.localmode.csi_b204.command.SendOfReadCommand;
import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.entity.InstructionGroup;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.entity.special.Fault;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyDataField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyInstruction;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyOfReadModbusField;
import com.draradex.localmode.csi_b204.instruction.send.SendInstruction;
import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;
import com.draradex.localmode.csi_b204.task.SocketTask;
import com.draradex.localmode.csi_b204.task.TaskCallback;
import com.draradex.localmode.csi_b204.util.FileUtils;
import com.draradex.localmode.csi_b204.widget.LoadingDialog;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OverviewModel extends AbsBaseModel<IBaseContract.IModelCallback> {

    /**
     * Read function code used whenever an instruction group leaves its read code empty.
     */
    private static final String FUNCTION_CODE = "04";

    private Context mContext;
    private LoadingDialog mLoadingDialog;

    /**
     * Position of the next request in mSendModbusFields. It is shared by both transports and by
     * readNotifyComplete, and reset to zero at the start of each chain, so starting a new chain
     * while one is running restarts the same index.
     */
    private int mSendInstructionIndex;
    private List<SendModbusField> mSendModbusFields;

    public OverviewModel(Context context, IBaseContract.IModelCallback callback) {
        super(context, callback);
        this.mContext = context;
        mLoadingDialog = new LoadingDialog(mContext);
    }

    /**
     * Items of the category with index 1 are parsed into Fault objects with Gson; a null category
     * and every other index fall back to the base parser.
     */
    @Override
    protected Item parsingItem(Category category, int index, String text) {
        if (category != null) {
            if (category.getIndex() == 1) {
                return new Gson().fromJson(text, Fault.class);
            }
        }
        return super.parsingItem(category, index, text);
    }

    /**
     * Builds one request per instruction group, in group order, from the group's start and end
     * addresses. A null category or one without groups yields an empty list, which makes the chain
     * finish on its first call.
     */
    private List<SendModbusField> getSendModbusFields(Category category) {
        List<SendModbusField> sendModbusFields = new ArrayList<>();
        if (category != null && category.getInstructionGroups() != null && !category.getInstructionGroups().isEmpty()) {
            for (InstructionGroup instructionGroup : category.getInstructionGroups()) {
                sendModbusFields.add(new SendModbusField(TextUtils.isEmpty(instructionGroup.getReadCode()) ? FUNCTION_CODE : instructionGroup.getReadCode(), instructionGroup.getStartAddress(), instructionGroup.getEndAddress()));
            }
        }

        return sendModbusFields;
    }

    //DC/AC (大类)
    public void getOverCategorys() {
        // Builds one category with id and index 0 from the asset's instructionGroups and items
        // arrays; items are parsed with a null category, so they use the base parser. The category
        // is added only after both arrays parse, so a JSONException leaves the list empty, and the
        // finally block still reports that list to the callback.
        List<Category> categories = new ArrayList<>();
        String text = FileUtils.readTxtFromAssets(mContext, getOverFileResource());

        try {
            JSONObject jsonObject = new JSONObject(text);

            JSONArray instructionGroupArray = jsonObject.getJSONArray("instructionGroups");
            List<InstructionGroup> instructionGroups = new ArrayList<>(instructionGroupArray.length());
            for (int i = 0; i < instructionGroupArray.length(); i++) {
                instructionGroups.add(parsingInstructionGroup(instructionGroupArray.getString(i)));
            }

            JSONArray itemArray = jsonObject.getJSONArray("items");
            List<Item> items = new ArrayList<>(itemArray.length());
            for (int i = 0; i < itemArray.length(); i++) {
                items.add(parsingItem(null, 0, itemArray.getString(i)));
            }

            Category category = new Category();
            category.setId(0);
            category.setIndex(0);
            category.setInstructionGroups(instructionGroups);
            category.setItems(items);

            categories.add(category);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (getModelCallback() != null) {
                getModelCallback().getOverCategories(categories);
            }
        }
    }

    //DC/AC (小类)
    public void getOverItems(Category category, List<Item> items) {
        // Resets the shared chain state and starts with isOver true, so the chain ends with
        // getOverItems instead of allComplete and does not dismiss the loading dialog.
        mSendInstructionIndex = 0;

        if (mSendModbusFields != null) {
            mSendModbusFields.clear();
        }
        mSendModbusFields = getSendModbusFields(category);

        if (Device.getInstance().isBle()) {
            sendCommandBle(items, true);
        } else {
            sendCommand(items, true);
        }
    }

    @Override
    public void getItemValue(Category category, List<Item> items) {
        // Same setup as getOverItems but with isOver false, so completion dismisses the dialog and
        // reports allComplete.
        mSendInstructionIndex = 0;

        if (mSendModbusFields != null) {
            mSendModbusFields.clear();
        }
        mSendModbusFields = getSendModbusFields(category);

        if (Device.getInstance().isBle()) {
            sendCommandBle(items, false);
        } else {
            sendCommand(items, false);
        }
    }

    private void sendCommand(final List<Item> items, final boolean isOver) {
        // End of chain: an index equal to the list size means every group has been read. For
        // example, with three groups the requests use indices 0, 1 and 2, and the call with index
        // 3 lands here.
        if (mSendModbusFields == null || mSendModbusFields.size() <= mSendInstructionIndex) {
            if (isOver) {
                if (getModelCallback() != null) {
                    getModelCallback().getOverItems(items);
                }
            } else {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (getModelCallback() != null) {
                    getModelCallback().allComplete();
                }
            }
            return;
        }

        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        SendModbusField sendModbusField = mSendModbusFields.get(mSendInstructionIndex);
        // Start and size are captured before the asynchronous task, so the callbacks match the
        // reply against the registers this request asked for.
        final String start = sendModbusField.getStartAddress();
        final String size = sendModbusField.getAddressSize();

        final SendInstruction sendInstruction = new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField);
        Log.i("发送数据", sendInstruction.toString());
        new SocketTask(sendInstruction.getBytes(), new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result);

                ReplyInstruction replyInstruction = null;

                // Any exception while parsing the reply is swallowed and leaves replyInstruction
                // null, which is then handled like an invalid reply.
                try {
                    replyInstruction = packagingReplyInstruction(result);
                } catch (Exception e) {

                }

                if (replyInstruction != null && isValidReplyInstruction(sendInstruction, replyInstruction)) {
                    ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) replyInstruction.getDataField().getModbusField();
                    matchingRegister(items, start, size, replyOfReadModbusField.getValues());
                } else {
                    // An invalid or unparsable reply, like a failed task below, still passes null
                    // to matchingRegister and moves the chain on, so one bad group does not stop
                    // the remaining reads.
                    matchingRegister(items, start, size, null);
                }

                readNotifyComplete(items, isOver);
            }

            @Override
            public void fail() {

                matchingRegister(items, start, size, null);

                readNotifyComplete(items, isOver);
            }
        }).execute();
    }

    /**
     * Called after each reply or failure. For an index reached through the send methods the size
     * check holds, so it increments the index and re-enters the send method for the current
     * transport, which ends the chain once the index reaches the list size.
     */
    public void readNotifyComplete(List<Item> items, boolean isOver) {
        if (mSendModbusFields != null && mSendModbusFields.size() > mSendInstructionIndex - 1) {
            mSendInstructionIndex++;
            if (Device.getInstance().isBle()) {
                sendCommandBle(items, isOver);
            } else {
                sendCommand(items, isOver);
            }
        } else {
            if (isOver) {
                if (getModelCallback() != null) {
                    getModelCallback().getOverItems(items);
                }
            } else {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (getModelCallback() != null) {
                    getModelCallback().allComplete();
                }
            }
        }
    }

    private ReplyInstruction packagingReplyInstruction(String result) {
        ReplyOfReadModbusField modbusField = new ReplyOfReadModbusField(result);

        ReplyDataField dataField = new ReplyDataField(result);
        dataField.setModbusField(modbusField);

        ReplyInstruction replyInstruction = new ReplyInstruction(result);
        replyInstruction.setDataField(dataField);

        return replyInstruction;
    }

    /**
     * A reply counts only if its status code is 01 and its slave address plus function code equals
     * the controller address plus function code that were sent, compared without regard to case.
     */
    private boolean isValidReplyInstruction(SendInstruction sendInstruction, ReplyInstruction replyInstruction) {
        ReplyDataField replyDataField = (ReplyDataField) replyInstruction.getDataField();
        if (!replyDataField.getStatusCode().equals("01")) {
            return false;
        }
        SendModbusField sendModbusField = (SendModbusField) sendInstruction.getDataField().getModbusField();
        ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) replyDataField.getModbusField();
        String sendAddressAndCode = SendModbusField.getControllerAddress() + sendModbusField.getFunctionCode();
        String replyAddressAndCode = replyOfReadModbusField.getSlaveAddress() + replyOfReadModbusField.getFunctionCode();
        return sendAddressAndCode.equalsIgnoreCase(replyAddressAndCode);
    }

    private void sendCommandBle(final List<Item> items, final boolean isOver) {
        // Same end-of-chain handling as the socket path, checked before the connection test, so a
        // finished chain reports completion even when disconnected.
        if (mSendModbusFields == null || mSendModbusFields.size() <= mSendInstructionIndex) {
            if (isOver) {
                if (getModelCallback() != null) {
                    getModelCallback().getOverItems(items);
                }
            } else {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (getModelCallback() != null) {
                    getModelCallback().allComplete();
                }
            }
            return;
        }

        // When disconnected, the dialog closes and the chain stops after communicateInterrupt;
        // neither getOverItems nor allComplete is called.
        if (!Device.getInstance().isConnect()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (getModelCallback() != null) {
                getModelCallback().communicateInterrupt();
            }
            return;
        }

        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        SendModbusField sendModbusField = mSendModbusFields.get(mSendInstructionIndex);
        final String start = sendModbusField.getStartAddress();
        final String size = sendModbusField.getAddressSize();

        // Over BLE the request is sent as the text form of a SendOfReadCommand built from the
        // function code, start and size, not as a framed SendInstruction.
        SendOfReadCommand sendOfReadCommand = new SendOfReadCommand(sendModbusField.getFunctionCode(), start, size);
        Log.i("发送数据", sendOfReadCommand.toString());
        final byte[] values = sendOfReadCommand.toString().getBytes();
        BleHelper.getInstance().write(values, new BleCommListener() {

            // Write success needs no action; the chain continues from the notify, timeout or
            // write-failure callbacks.
            @Override
            public void onWriteSuccess(byte[] response) {

            }

            @Override
            public void onWriteFailed(int errorCode) {
                Log.i("应答数据", "无");

                matchingRegister(items, start, size, null);

                readNotifyComplete(items, isOver);
            }

            @Override
            public void onNotifySuccess(byte[] response) {

                String result = new String(response);
                Log.i("应答数据", result.toUpperCase());

                // Only replies accepted by ReplyOfReadCommand.isValidReplyCommand supply values;
                // anything else is matched with null before the chain moves on.
                if (ReplyOfReadCommand.isValidReplyCommand(result)) {
                    ReplyOfReadCommand command = new ReplyOfReadCommand(result);
                    matchingRegister(items, start, size, command.getValue());
                } else {
                    matchingRegister(items, start, size, null);
                }

                readNotifyComplete(items, isOver);
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");

                matchingRegister(items, start, size, null);

                readNotifyComplete(items, isOver);
            }
        });
    }

    /**
     * Asset file name supplied through the base class hook; getOverFileResource names the separate
     * asset read by getOverCategorys.
     */
    @Override
    protected String getFileResource() {
        return "local_csi_b204_overview.txt";
    }

    protected String getOverFileResource() {
        return "local_csi_b204_dcac.txt";
    }

}
