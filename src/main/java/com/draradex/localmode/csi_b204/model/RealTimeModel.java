/*
 * Reads the live register values of a device category over either a socket or BLE, and hands the
 * results to the model callback. getItemValue starts a chain of requests. For category index 3 it
 * first reads two condition registers, one request at a time, and stores one string per request in
 * mConditionValues. sendCommandPre then uses those values to drop items from a copy of the list,
 * renumbers the rest, reports the list through getItems, and sends one read per instruction group,
 * passing each reply to matchingRegister. Each step starts the next from its own callback, so the
 * index fields and the loading dialog are state shared across the whole chain, which ends with
 * allComplete or communicateInterrupt.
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
import com.draradex.localmode.csi_b204.entity.special.Version;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyDataField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyInstruction;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyOfReadModbusField;
import com.draradex.localmode.csi_b204.instruction.send.SendInstruction;
import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;
import com.draradex.localmode.csi_b204.task.SocketTask;
import com.draradex.localmode.csi_b204.task.TaskCallback;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;
import com.draradex.localmode.csi_b204.widget.LoadingDialog;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for real-time reads. The send and condition indexes point at the request now in flight, so
 * only one request is outstanding at a time. A new getItemValue call resets them for any chain
 * still running.
 */
public final class RealTimeModel extends AbsBaseModel<IBaseContract.IModelCallback> {
    /**
     * Modbus read function code used for an instruction group whose read code is null or empty.
     */
    private static final String FUNCTION_CODE = "03";
    /**
     * Position in mSendModbusFields of the pending data read. It is reset to 0 in sendCommandPre
     * and advanced in readNotifyComplete.
     */
    private int mSendInstructionIndex;
    /**
     * Position in mSendConditionModbusFields of the pending condition read. It is reset in
     * getItemValue and advanced in sendConditionComplete.
     */
    private int mSendConditionIndex;
    /**
     * Data reads for the category, one per instruction group, built in sendCommandPre.
     */
    private List<SendModbusField> mSendModbusFields;
    /**
     * Condition reads sent before the data reads; the list is empty except for category index 3.
     */
    private List<SendModbusField> mSendConditionModbusFields;
    /**
     * One entry per finished condition read, in request order. An entry is an empty string when
     * the read failed, timed out or was rejected, so entry 0 belongs to the first condition field
     * and entry 1 to the second.
     */
    private List<String> mConditionValues;
    /**
     * Shown when a request is sent and dismissed when the data reads finish; on the BLE paths it
     * is also dismissed when the device is found disconnected.
     */
    private LoadingDialog mLoadingDialog;

    public RealTimeModel(Context context, final IBaseContract.IModelCallback modelCallback) {
        super(context, modelCallback);
        // The dialog is created once here and reused by every read cycle of this model.
        mLoadingDialog = new LoadingDialog(context);
    }

    /**
     * For category id 1, item indexes 1 to 3 are decoded from JSON as Version objects; every other
     * item goes through the base parser.
     */
    @Override
    protected Item parsingItem(Category category, int index, String result) {
        if (category.getId() == 1 && (index == 1 || index == 2 || index == 3)) {
            return new Gson().fromJson(result, Version.class);
        } else {
            return super.parsingItem(category, index, result);
        }
    }

    /**
     * Builds one read field per instruction group, using the group's read code (or FUNCTION_CODE
     * when that is null or empty) and the group's start and end addresses. A null category or one
     * without groups gives an empty list, which makes the data chain end at once with allComplete.
     */
    private List<SendModbusField> getSendModbusFields(Category category) {
        List<SendModbusField> results = new ArrayList<>();
        if (category != null && category.getInstructionGroups() != null && !category.getInstructionGroups().isEmpty()) {
            for (InstructionGroup instructionGroup : category.getInstructionGroups()) {
                results.add(new SendModbusField(TextUtils.isEmpty(instructionGroup.getReadCode()) ? FUNCTION_CODE : instructionGroup.getReadCode(), instructionGroup.getStartAddress(), instructionGroup.getEndAddress()));
            }
        }
        return results;
    }

    private List<SendModbusField> getSendConditionModbusFields(Category category) {
        List<SendModbusField> results = new ArrayList<>();
        // Only category index 3 has condition reads: two single-register reads, function 03 at
        // 0B51 and function 04 at 825C. sendCommandPre reads their results as the battery group
        // type and the battery group count.
        if (category.getIndex() == 3) {
            results.add(new SendModbusField("03", "0B51", "0B51"));
            results.add(new SendModbusField("04", "825C", "825C"));
        }
        return results;
    }

    /**
     * Starts a read cycle by resetting the condition state, then either runs the condition reads
     * first or goes straight to sendCommandPre.
     */
    @Override
    public void getItemValue(Category category, List<Item> items) {
        mSendConditionIndex = 0;
        mSendConditionModbusFields = getSendConditionModbusFields(category);
        if (mConditionValues == null) {
            mConditionValues = new ArrayList<>();
        }
        mConditionValues.clear();
        // The filtering in sendCommandPre removes entries from this copy only, not from the
        // caller's list. The Item objects themselves are shared, so their renumbering is seen
        // through the caller's list too.
        List<Item> copyItems = new ArrayList<>(items);
        if (mSendConditionModbusFields != null && !mSendConditionModbusFields.isEmpty()) {
            // Device.isBle chooses the transport, and the same choice is made again at each step
            // of the chain.
            if (Device.getInstance().isBle()) {
                sendConditionBle(category, copyItems);
            } else {
                sendCondition(category, copyItems);
            }
        } else {
            sendCommandPre(category, copyItems);
        }
    }

    /**
     * Runs once the condition reads are done: it filters the items by the condition values,
     * publishes the list through getItems, then starts the data reads. Filtering applies only to
     * category index 3 with at least one condition value.
     */
    private void sendCommandPre(Category category, List<Item> items) {
        if (mConditionValues != null && !mConditionValues.isEmpty()) {
            List<Item> removeItems = new ArrayList<>();
            if (category.getIndex() == 3) {
                // 根据读取到的条件值过滤条目
                int batteryGroupType = mConditionValues.size() > 0 ? HexConversionUtils.hexToDec_U16(mConditionValues.get(0)) : 0;
                // Both values are parsed from the joined hex strings. A missing second entry
                // counts as 0, which skips every count-based removal below.
                int batteryGroupCount = mConditionValues.size() > 1 ? HexConversionUtils.hexToDec_U16(mConditionValues.get(1)) : 0;
                // Any type other than 2 drops all eighteen odd registers from 0x8203 to 0x8225,
                // whatever the count.
                if (batteryGroupType != 2) {
                    for (Item item : items) {
                        // Each item is matched only by the address of its first register.
                        int register = HexConversionUtils.hexToDec_U16(item.getRegisters().get(0).getAddress());
                        if (register == 0x8203
                                || register == 0x8205
                                || register == 0x8207
                                || register == 0x8209
                                || register == 0x820B
                                || register == 0x820D
                                || register == 0x820F
                                || register == 0x8211
                                || register == 0x8213
                                || register == 0x8215
                                || register == 0x8217
                                || register == 0x8219
                                || register == 0x821B
                                || register == 0x821D
                                || register == 0x821F
                                || register == 0x8221
                                || register == 0x8223
                                || register == 0x8225) {
                            removeItems.add(item);
                        }
                    }
                } else {
                    // With type 2 and a count from 1 to 8, the first count pairs starting at
                    // 0x8203/0x8205 are kept and the rest dropped. For example, count 3 keeps
                    // 0x8203 to 0x820D and drops 0x820F to 0x8225. A count outside 1 to 8 drops
                    // none of them.
                    if (batteryGroupCount > 0 && batteryGroupCount < 9) {
                        for (Item item : items) {
                            int register = HexConversionUtils.hexToDec_U16(item.getRegisters().get(0).getAddress());
                            // The checks are cumulative: a pair is dropped when the count is at
                            // most its position after the first pair, so 0x8207/0x8209 goes for
                            // count 1 and 0x8223/0x8225 goes for every count up to 8.
                            if (batteryGroupCount <= 1) {
                                if (register == 0x8207
                                        || register == 0x8209) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 2) {
                                if (register == 0x820B
                                        || register == 0x820D) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 3) {
                                if (register == 0x820F
                                        || register == 0x8211) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 4) {
                                if (register == 0x8213
                                        || register == 0x8215) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 5) {
                                if (register == 0x8217
                                        || register == 0x8219) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 6) {
                                if (register == 0x821B
                                        || register == 0x821D) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 7) {
                                if (register == 0x821F
                                        || register == 0x8221) {
                                    removeItems.add(item);
                                }
                            }
                            if (batteryGroupCount <= 8) {
                                if (register == 0x8223
                                        || register == 0x8225) {
                                    removeItems.add(item);
                                }
                            }
                        }
                    }
                }
                // Applied for every type: register 0x8233 + k, for k from 0 to 7, is dropped when
                // the count is at most k + 1. For example, count 3 drops 0x8235 to 0x823A and
                // keeps 0x8233 and 0x8234, while count 8 drops only 0x823A.
                if (batteryGroupCount > 0 && batteryGroupCount < 9) {
                    for (Item item : items) {
                        int register = HexConversionUtils.hexToDec_U16(item.getRegisters().get(0).getAddress());
                        if (batteryGroupCount <= 1) {
                            if (register == 0x8233) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 2) {
                            if (register == 0x8234) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 3) {
                            if (register == 0x8235) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 4) {
                            if (register == 0x8236) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 5) {
                            if (register == 0x8237) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 6) {
                            if (register == 0x8238) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 7) {
                            if (register == 0x8239) {
                                removeItems.add(item);
                            }
                        }
                        if (batteryGroupCount <= 8) {
                            if (register == 0x823A) {
                                removeItems.add(item);
                            }
                        }
                    }
                }
                // Removal happens after the scans so no loop changes the list it iterates. The
                // surviving items are then renumbered from 0.
                items.removeAll(removeItems);
                resetItemIndex(items);
            }
        }

        // The filtered list is reported before any data read is sent.
        if (getModelCallback() != null) {
            getModelCallback().getItems(items);
        }

        // Restarts the data chain at the first instruction group of this category.
        mSendInstructionIndex = 0;
        mSendModbusFields = getSendModbusFields(category);
        if (Device.getInstance().isBle()) {
            sendCommandBle(category, items);
        } else {
            sendCommand(category, items);
        }
    }

    /**
     * Sets each item's index to its position; for example, after removing the second of three
     * items, the other two get 0 and 1.
     */
    private void resetItemIndex(List<Item> items) {
        int itemLength = items.size();
        for (int index = 0; index < itemLength; index++) {
            items.get(index).setIndex(index);
        }
    }

    /**
     * Sends the condition read at mSendConditionIndex over the socket. Once the index is past the
     * list it hands over to sendCommandPre, which is how the condition chain ends.
     */
    private void sendCondition(final Category category, final List<Item> items) {
        if (mSendConditionModbusFields == null || mSendConditionModbusFields.size() <= mSendConditionIndex) {
            sendCommandPre(category, items);
            return;
        }
        // On a lost connection the chain stops with communicateInterrupt and no further step runs.
        if (!Device.getInstance().isConnect()) {
            if (getModelCallback() != null) {
                getModelCallback().communicateInterrupt();
            }
            return;
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        SendModbusField sendModbusField = mSendConditionModbusFields.get(mSendConditionIndex);
        final String startAddress = sendModbusField.getStartAddress();
        final String addressSize = sendModbusField.getAddressSize();
        final SendInstruction sendInstruction = new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField);
        Log.i("发送条件数据", sendInstruction.toString());
        // SocketTask calls back success with the reply text or fail. Both paths add exactly one
        // entry to mConditionValues before moving on.
        SocketTask socketTask = new SocketTask(sendInstruction.getBytes(), new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答条件数据", result);
                ReplyInstruction replyInstruction = null;
                // A reply that cannot be parsed leaves replyInstruction null and is handled like
                // an invalid reply.
                try {
                    replyInstruction = packagingReplyInstruction(result);
                } catch (Exception ignored) {
                }
                StringBuilder value = new StringBuilder("");
                if (replyInstruction != null && isValidReplyInstruction(sendInstruction, replyInstruction)) {
                    ReplyDataField replyDataField = (ReplyDataField) replyInstruction.getDataField();
                    ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) replyDataField.getModbusField();
                    if (replyOfReadModbusField.getValues() != null && replyOfReadModbusField.getValues().length > 0) {
                        // addressSize is a hex register count, and up to that many returned values
                        // are joined. For example, size 0001 with values [0002, ...] gives 0002,
                        // which sendCommandPre reads as 2.
                        int valueSize = HexConversionUtils.hexToDec_U16(addressSize);
                        for (int index = 0; index < valueSize; index++) {
                            if (replyOfReadModbusField.getValues().length > index) {
                                value.append(replyOfReadModbusField.getValues()[index]);
                            }
                        }
                    }
                }
                // An invalid reply still adds a string, possibly empty, which keeps entries
                // aligned with the condition fields.
                mConditionValues.add(value.toString());
                sendConditionComplete(category, items);
            }

            @Override
            public void fail() {
                mConditionValues.add("");
                sendConditionComplete(category, items);
            }
        });
        socketTask.execute();
    }

    /**
     * Moves to the next condition read. The index is bumped while it is inside the list, and the
     * send method then sees the end and switches to sendCommandPre. The else branch runs only when
     * the field list is null or the index is already past it.
     */
    public void sendConditionComplete(Category category, final List<Item> items) {
        if (mSendConditionModbusFields != null && mSendConditionModbusFields.size() > mSendConditionIndex) {
            mSendConditionIndex++;
        } else {
            sendCommandPre(category, items);
            return;
        }
        if (Device.getInstance().isBle()) {
            sendConditionBle(category, items);
        } else {
            sendCondition(category, items);
        }
    }

    /**
     * Sends the data read at mSendInstructionIndex over the socket. Past the last field it
     * dismisses the dialog and calls allComplete, which ends the cycle.
     */
    private void sendCommand(final Category category, final List<Item> items) {
        if (mSendModbusFields == null || mSendModbusFields.size() <= mSendInstructionIndex) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (getModelCallback() != null) {
                getModelCallback().allComplete();
            }
            return;
        }
        if (!Device.getInstance().isConnect()) {
            if (getModelCallback() != null) {
                getModelCallback().communicateInterrupt();
            }
            return;
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        SendModbusField sendModbusField = mSendModbusFields.get(mSendInstructionIndex);
        final String startAddress = sendModbusField.getStartAddress();
        final String addressSize = sendModbusField.getAddressSize();
        // Kept final so the callback can check the reply against this request and map the values
        // to this address range.
        final SendInstruction sendInstruction = new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField);
        Log.i("发送数据", sendInstruction.toString());
        // Every outcome calls matchingRegister for this address range, with null values when the
        // reply failed, was invalid or could not be parsed, and then continues through
        // readNotifyComplete.
        SocketTask socketTask = new SocketTask(sendInstruction.getBytes(), new TaskCallback() {
            @Override
            public void success(String result) {
                Log.i("应答数据", result);
                ReplyInstruction replyInstruction = null;
                try {
                    replyInstruction = packagingReplyInstruction(result);
                } catch (Exception ignored) {
                }
                if (replyInstruction != null && isValidReplyInstruction(sendInstruction, replyInstruction)) {
                    ReplyDataField replyDataField = (ReplyDataField) replyInstruction.getDataField();
                    ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) replyDataField.getModbusField();
                    matchingRegister(items, startAddress, addressSize, replyOfReadModbusField.getValues());
                } else {
                    matchingRegister(items, startAddress, addressSize, null);
                }
                readNotifyComplete(category, items);
            }

            @Override
            public void fail() {
                matchingRegister(items, startAddress, addressSize, null);
                readNotifyComplete(category, items);
            }
        });
        socketTask.execute();
    }

    /**
     * Advances to the next data read and sends it with the current transport.
     */
    public void readNotifyComplete(Category category, List<Item> items) {
        // The test passes whenever the index is at most the list size. After the last read the
        // index reaches the size, and sendCommand or sendCommandBle ends the chain with
        // allComplete. This else branch runs only for a null list or an index beyond the size.
        if (mSendModbusFields != null && mSendModbusFields.size() > mSendInstructionIndex - 1) {
            mSendInstructionIndex++;
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (getModelCallback() != null) {
                getModelCallback().allComplete();
            }
            return;
        }
        if (Device.getInstance().isBle()) {
            sendCommandBle(category, items);
        } else {
            sendCommand(category, items);
        }
    }

    /**
     * Wraps the raw reply in the instruction, data-field and read-field objects, each built from
     * the same reply string, so callers can check the header and read the values.
     */
    private ReplyInstruction packagingReplyInstruction(String result) {
        ReplyOfReadModbusField replyOfReadModbusField = new ReplyOfReadModbusField(result);
        ReplyDataField replyDataField = new ReplyDataField(result);
        replyDataField.setModbusField(replyOfReadModbusField);
        ReplyInstruction replyInstruction = new ReplyInstruction(result);
        replyInstruction.setDataField(replyDataField);
        return replyInstruction;
    }

    /**
     * Accepts a reply only when its status code is 01 and its slave address plus function code
     * match the controller address plus the function code that was sent. The comparison ignores
     * case, so 0a and 0A are equal.
     */
    private boolean isValidReplyInstruction(SendInstruction sendInstruction, ReplyInstruction replyInstruction) {
        ReplyDataField replyDataField = (ReplyDataField) replyInstruction.getDataField();
        if (!replyDataField.getStatusCode().equals("01")) {
            return false;
        }
        SendModbusField sendModbusField = (SendModbusField) sendInstruction.getDataField().getModbusField();
        ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) replyDataField.getModbusField();
        String compareReplyValue = SendModbusField.getControllerAddress() + sendModbusField.getFunctionCode();
        String validReplyValue = replyOfReadModbusField.getSlaveAddress() + replyOfReadModbusField.getFunctionCode();
        return compareReplyValue.equalsIgnoreCase(validReplyValue);
    }

    /**
     * BLE version of sendCondition. It follows the same chain and adds one entry per request, but
     * it writes the text form of a SendOfReadCommand and waits for a notification.
     */
    private void sendConditionBle(final Category category, final List<Item> items) {
        if (mSendConditionModbusFields == null || mSendConditionModbusFields.size() <= mSendConditionIndex) {
            sendCommandPre(category, items);
            return;
        }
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
        SendModbusField sendModbusField = mSendConditionModbusFields.get(mSendConditionIndex);
        final String startAddress = sendModbusField.getStartAddress();
        final String addressSize = sendModbusField.getAddressSize();
        final SendOfReadCommand sendOfReadCommand = new SendOfReadCommand(sendModbusField.getFunctionCode(), startAddress, addressSize);
        Log.i("发送条件数据", sendOfReadCommand.toString());
        BleHelper.getInstance().write(sendOfReadCommand.toString().getBytes(), new BleCommListener() {
            // A finished write does nothing; the chain continues only from the write-failure,
            // notify or timeout callback.
            @Override
            public void onWriteSuccess(byte[] data) {
            }

            @Override
            public void onWriteFailed(int state) {
                Log.i("应答条件数据", "无");
                mConditionValues.add("");
                sendConditionComplete(category, items);
            }

            @Override
            public void onNotifySuccess(byte[] data) {
                // The notified bytes are decoded with the platform default charset.
                String result = new String(data);
                Log.i("应答数据", result.toUpperCase());
                StringBuilder value = new StringBuilder("");
                if (ReplyOfReadCommand.isValidReplyCommand(result)) {
                    // A valid condition reply is also passed to matchingRegister for the current
                    // items, which the socket path does not do. The same values are then joined
                    // into the condition string as in sendCondition.
                    matchingRegister(items, startAddress, addressSize, new ReplyOfReadCommand(result).getValue());
                    String[] values = new ReplyOfReadCommand(result).getValue();
                    if (values != null && values.length > 0) {
                        int valueSize = HexConversionUtils.hexToDec_U16(addressSize);
                        for (int index = 0; index < valueSize; index++) {
                            if (values.length > index) {
                                value.append(values[index]);
                            }
                        }
                    }
                }
                mConditionValues.add(value.toString());
                sendConditionComplete(category, items);
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答条件数据", "超时");
                mConditionValues.add("");
                sendConditionComplete(category, items);
            }
        });
    }

    /**
     * BLE version of sendCommand. Each callback that ends a request calls matchingRegister, with
     * null when there is no valid reply, and then readNotifyComplete.
     */
    private void sendCommandBle(final Category category, final List<Item> items) {
        if (mSendModbusFields == null || mSendModbusFields.size() <= mSendInstructionIndex) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (getModelCallback() != null) {
                getModelCallback().allComplete();
            }
            return;
        }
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
        final String startAddress = sendModbusField.getStartAddress();
        final String addressSize = sendModbusField.getAddressSize();
        final SendOfReadCommand sendOfReadCommand = new SendOfReadCommand(sendModbusField.getFunctionCode(), startAddress, addressSize);
        Log.i("发送数据", sendOfReadCommand.toString());
        BleHelper.getInstance().write(sendOfReadCommand.toString().getBytes(), new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] data) {
            }

            @Override
            public void onWriteFailed(int state) {
                Log.i("应答数据", "无");
                matchingRegister(items, startAddress, addressSize, null);
                readNotifyComplete(category, items);
            }

            @Override
            public void onNotifySuccess(byte[] data) {
                String result = new String(data);
                Log.i("应答数据", result.toUpperCase());
                if (ReplyOfReadCommand.isValidReplyCommand(result)) {
                    matchingRegister(items, startAddress, addressSize, new ReplyOfReadCommand(result).getValue());
                } else {
                    matchingRegister(items, startAddress, addressSize, null);
                }
                readNotifyComplete(category, items);
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                matchingRegister(items, startAddress, addressSize, null);
                readNotifyComplete(category, items);
            }
        });
    }

    /**
     * Gives the base class the resource file name for this model.
     */
    @Override
    protected String getFileResource() {
        return "local_csi_b204_realtime.txt";
    }
}
