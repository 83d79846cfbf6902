/*
 * Reads and writes the device parameters of one category, over a socket link or over BLE depending
 * on the Device singleton. For reads, getItemValue builds one read instruction per instruction
 * group and sends them one at a time. Each reply, or each failure, is matched onto the items by
 * matchingRegister, and sendComplete advances a shared index until the last group, then reports
 * allComplete. For writes, setValue picks the transport, builds one or two write commands from an
 * item's first and last register addresses, and sends them in sequence. It reports writeSuccess
 * only after every reply validates, and writeFailed on the first error.
 */
package com.draradex.localmode.csi_b204.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.command.ReplyOfReadCommand;
import com.draradex.localmode.csi_b204.command.ReplyOfWriteCommand;
import com.draradex.localmode.csi_b204.command.SendOfReadCommand;
import com.draradex.localmode.csi_b204.command.SendOfWriteCommand;
import com.draradex.localmode.csi_b204.contract.IParamsContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.entity.InstructionGroup;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.entity.special.DeviceName;
import com.draradex.localmode.csi_b204.entity.special.PIDFunctionTime;
import com.draradex.localmode.csi_b204.entity.special.RCTTime;
import com.draradex.localmode.csi_b204.entity.special.Restart;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyDataField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyInstruction;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyOfReadModbusField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyOfWriteModbusField;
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
 * @description :参数数据Model
 */
public final class ParamsModel extends AbsBaseModel<IParamsContract.IModelCallback> {
    /**
     * Shown by request and requestBle while a read chain runs, and dismissed by sendComplete when
     * the chain ends or the BLE link drops.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Position in mSendInstructionsOfRead of the group being read. setSendInstructionsOfRead
     * resets it to 0 and sendComplete increments it, so one read chain at a time shares it.
     */
    private int mSendInstructionIndex;
    /**
     * Read instructions for the category passed to the latest getItemValue call; the list is
     * cleared and rebuilt on each call.
     */
    private final List<SendInstruction> mSendInstructionsOfRead = new ArrayList<>();

    /**
     * Modbus function codes as hex strings: read holding registers, write single register and
     * write multiple registers.
     */
    private static final String FUNCTION_CODE_READ = "03";
    private static final String FUNCTION_CODE_WRITE = "06";
    private static final String FUNCTION_CODE_WRITE_MULTIPLE = "10";

    /**
     * The loading dialog is created once, with the same context the base model receives.
     */
    public ParamsModel(Context context, IParamsContract.IModelCallback modelCallback) {
        super(context, modelCallback);
        mLoadingDialog = new LoadingDialog(context);
    }

    @Override
    protected String getFileResource() {
        // File name the base model is given as the source of the parameter definitions.
        return "local_csi_b204_params.txt";
    }

    /**
     * Each special match builds a fresh Gson instance and returns the subclass; the caller still
     * receives it typed as Item.
     */
    @Override
    protected Item parsingItem(Category category, int index, String jsonOfItem) {
        // These category id and item index pairs map to special Item subclasses; every other
        // pair uses the base parser.
        if (category.getId() == 6 && (index == 1 || index == 2)) {
            return new Gson().fromJson(jsonOfItem, Restart.class);
        }
        if (category.getId() == 8 && index == 1) {
            return new Gson().fromJson(jsonOfItem, DeviceName.class);
        }
        if (category.getId() == 8 && index == 2) {
            return new Gson().fromJson(jsonOfItem, RCTTime.class);
        }
        if (category.getId() == 8 && (index == 5 || index == 6)) {
            return new Gson().fromJson(jsonOfItem, PIDFunctionTime.class);
        }
        return super.parsingItem(category, index, jsonOfItem);
    }

    /**
     * Starts an asynchronous read of the whole category. Control then passes from request or
     * requestBle to sendComplete and back until every group is done. Results arrive through the
     * model callback, not as a return value.
     */
    @Override
    public void getItemValue(Category category, List<Item> items) {
        setSendInstructionsOfRead(category);
        if (Device.getInstance().isBle()) {
            requestBle(items);
        } else {
            request(items);
        }
    }

    /**
     * One instruction per group, in the group order of the category. A group with an empty read
     * code falls back to function code 03, and each instruction carries the device serial number.
     */
    private void setSendInstructionsOfRead(Category category) {
        mSendInstructionsOfRead.clear();
        mSendInstructionIndex = 0;

        List<InstructionGroup> instructionGroups = category.getInstructionGroups();
        for (InstructionGroup instructionGroup : instructionGroups) {
            SendModbusField sendModbusField = new SendModbusField(TextUtils.isEmpty(instructionGroup.getReadCode()) ? FUNCTION_CODE_READ : instructionGroup.getReadCode(), instructionGroup.getStartAddress(), instructionGroup.getEndAddress());
            SendInstruction sendInstruction = new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField);
            mSendInstructionsOfRead.add(sendInstruction);
        }
    }

    /**
     * Sends the group at mSendInstructionIndex over a socket task. The dialog is shown only if it
     * is not already up, so it stays open across the chained reads.
     */
    private void request(List<Item> items) {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        SendInstruction sendInstruction = mSendInstructionsOfRead.get(mSendInstructionIndex);
        SendModbusField sendModbusField = (SendModbusField) sendInstruction.getDataField().getModbusField();
        // The start address and size are captured before the task runs, so the callback matches
        // values to the same register range that was requested.
        String startAddress = sendModbusField.getStartAddress();
        String addressSize = sendModbusField.getAddressSize();
        Log.i("发送数据", sendInstruction.toString());

        new SocketTask(sendInstruction.getBytes(), new TaskCallback() {
            @Override
            public void success(String data) {
                Log.i("应答数据", data);
                // A parse exception is swallowed and leaves the reply null, which takes the same
                // path as an invalid reply: the items of this range are matched with null values.
                ReplyInstruction replyInstruction = null;
                try {
                    replyInstruction = packagingReplyInstructionOfRead(data);
                } catch (Exception e) {
                }

                if (replyInstruction != null && isValidReplyInstructionOfRead(sendInstruction, replyInstruction)) {
                    ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) replyInstruction.getDataField().getModbusField();
                    matchingRegister(items, startAddress, addressSize, replyOfReadModbusField.getValues());
                } else {
                    matchingRegister(items, startAddress, addressSize, null);
                }

                // Every outcome, success or not, ends in sendComplete, so a failed group does not
                // stop the later groups from being read.
                sendComplete(items);
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                // A socket failure is treated like an invalid reply: null values for this range,
                // then the chain continues.
                matchingRegister(items, startAddress, addressSize, null);
                sendComplete(items);
            }
        }).execute();
    }

    /**
     * Decides whether the chain is finished. With three groups, indexes 0, 1 and 2 are sent. After
     * index 2 replies, 2 >= 3 - 1 holds, so the dialog closes and allComplete fires; after index 0
     * or 1 the index is incremented and the next group is sent.
     */
    private void sendComplete(List<Item> items) {
        if (mSendInstructionIndex >= mSendInstructionsOfRead.size() - 1) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            getModelCallback().allComplete();
        } else {
            ++mSendInstructionIndex;

            // Over BLE the connection is checked before each following read. If it has dropped,
            // the dialog closes and the remaining groups are abandoned through communicateInterrupt.
            if (Device.getInstance().isBle()) {
                if (Device.getInstance().isConnect()) {
                    requestBle(items);
                } else {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (getModelCallback() != null) {
                        getModelCallback().communicateInterrupt();
                    }
                }

            } else {
                // The socket branch sends the next group without any connection check.
                request(items);
            }
        }
    }

    /**
     * Wraps the raw reply string in the read field, the data field and the instruction, each
     * constructed from the same string. Any parse exception propagates to the catch in request.
     */
    private ReplyInstruction packagingReplyInstructionOfRead(String fieldValues) {
        ReplyOfReadModbusField replyOfReadModbusField = new ReplyOfReadModbusField(fieldValues);

        ReplyDataField replyDataField = new ReplyDataField(fieldValues);
        replyDataField.setModbusField(replyOfReadModbusField);

        ReplyInstruction replyInstruction = new ReplyInstruction(fieldValues);
        replyInstruction.setDataField(replyDataField);
        return replyInstruction;
    }

    /**
     * A reply is accepted only when its status code is "01". In addition, the slave address plus
     * function code it echoes must equal the controller address plus function code that was sent,
     * compared without regard to case.
     */
    private boolean isValidReplyInstructionOfRead(SendInstruction sendInstruction, ReplyInstruction replyInstruction) {
        ReplyDataField dataField = (ReplyDataField) replyInstruction.getDataField();
        if (!dataField.getStatusCode().equals("01")) {
            return false;
        }

        SendModbusField sendModbusField = (SendModbusField) sendInstruction.getDataField().getModbusField();
        ReplyOfReadModbusField replyOfReadModbusField = (ReplyOfReadModbusField) dataField.getModbusField();
        String send = SendModbusField.getControllerAddress() + sendModbusField.getFunctionCode();
        String recv = replyOfReadModbusField.getSlaveAddress() + replyOfReadModbusField.getFunctionCode();
        return send.equalsIgnoreCase(recv);
    }

    /**
     * BLE variant of request. The read is sent as the text of a SendOfReadCommand, encoded with
     * the platform default charset, and the reply comes back as bytes in onNotifySuccess.
     */
    private void requestBle(List<Item> items) {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        SendInstruction sendInstruction = mSendInstructionsOfRead.get(mSendInstructionIndex);
        SendModbusField sendModbusField = (SendModbusField) sendInstruction.getDataField().getModbusField();
        String startAddress = sendModbusField.getStartAddress();
        String addressSize = sendModbusField.getAddressSize();
        SendOfReadCommand sendOfReadCommand = new SendOfReadCommand(sendModbusField.getFunctionCode(), startAddress, addressSize);
        Log.i("发送数据", sendOfReadCommand.toString());
        byte[] bytes = sendOfReadCommand.toString().getBytes();

        BleHelper.getInstance().write(bytes, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] bytes) {

            }

            @Override
            public void onWriteFailed(int code) {
                // A failed write records null values for this range and still moves on to the next
                // group.
                Log.i("应答数据", "无");
                matchingRegister(items, startAddress, addressSize, null);
                sendComplete(items);
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {
                String receiveData = new String(bytes);
                Log.i("应答数据", receiveData.toUpperCase());

                // Only a reply accepted by ReplyOfReadCommand is parsed. Anything else gives null
                // values for this range, as a timeout does.
                if (ReplyOfReadCommand.isValidReplyCommand(receiveData)) {
                    ReplyOfReadCommand replyOfReadCommand = new ReplyOfReadCommand(receiveData);
                    matchingRegister(items, startAddress, addressSize, replyOfReadCommand.getValue());
                } else {
                    matchingRegister(items, startAddress, addressSize, null);
                }

                sendComplete(items);
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                matchingRegister(items, startAddress, addressSize, null);
                sendComplete(items);
            }
        });
    }

    // 设置数值
    public void setValue(Item item, String value) {
        // Over BLE the write is refused with communicateInterrupt when the link is down; the
        // socket path is taken without that check.
        if (Device.getInstance().isBle()) {
            if (Device.getInstance().isConnect()) {
                setValueBle(item, value);
            } else {
                if (getModelCallback() != null) {
                    getModelCallback().communicateInterrupt();
                }
            }
        } else {
            setValueSocket(item, value);
        }
    }

    /**
     * Builds the socket write instructions for one item from its first and last registers, then
     * starts the write chain at index 0.
     */
    public void setValueSocket(Item item, String value) {
        final String startAddress = item.getRegisters().get(0).getAddress();
        String endAddress = item.getRegisters().get(item.getRegisters().size() - 1).getAddress();

        // The item's own write code wins. Otherwise the address span decides: registers 0100 to
        // 0101 give 1 - 0 = 1 and code 10, while a single register gives a span of 0 and code 06.
        String writeCode = item.getWriteCode();
        if (TextUtils.isEmpty(writeCode)) {
            int subtract = HexConversionUtils.hexToDec_U16(endAddress) - HexConversionUtils.hexToDec_U16(startAddress);
            if (subtract >= 1) {
                writeCode = FUNCTION_CODE_WRITE_MULTIPLE;
            } else {
                writeCode = FUNCTION_CODE_WRITE;
            }
        }

        List<SendInstruction> sendInstructions = new ArrayList<>();

        // Items starting at 0905 or 0907 are written as two single-register writes. The value is
        // formatted to eight characters by highFillZero; the first four go to the start register
        // and the last four to the end register. For example, 1234ABCD writes 1234 then ABCD. If
        // the formatted value is not eight characters long, both halves stay empty.
        if (startAddress.equals("0905") || startAddress.equals("0907")) {
            String formatValue = HexConversionUtils.highFillZero(value, 8);
            String data1 = "";
            String data2 = "";
            if (formatValue != null && formatValue.length() == 8) {
                data1 = formatValue.substring(0, 4);
                data2 = formatValue.substring(4, 8);
            }

            SendModbusField sendModbusField = new SendModbusField(FUNCTION_CODE_WRITE, startAddress, startAddress, data1, false);
            sendInstructions.add(new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField));

            sendModbusField = new SendModbusField(FUNCTION_CODE_WRITE, endAddress, endAddress, data2, false);
            sendInstructions.add(new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField));
        } else {
            // The final flag is true only when the multiple-register code 10 is used.
            SendModbusField sendModbusField = new SendModbusField(writeCode, startAddress, endAddress, value, writeCode.equals(FUNCTION_CODE_WRITE_MULTIPLE));
            sendInstructions.add(new SendInstruction(Device.getInstance().getDeviceSN(), sendModbusField));
        }

        sendValueSocket(0, sendInstructions);
    }

    /**
     * Sends the instruction at index and, on a valid reply, calls itself with index + 1. With two
     * instructions, indexes 0 and 1 are sent and index 2 reports writeSuccess. An empty list
     * reports writeFailed.
     */
    private void sendValueSocket(int index, final List<SendInstruction> sendInstructions) {
        if (sendInstructions == null || sendInstructions.size() == 0) {
            getModelCallback().writeFailed(getContext().getString(R.string.local_csi_write_error));
            return;
        }

        if (sendInstructions.size() - 1 < index || sendInstructions.get(index) == null) {
            getModelCallback().writeSuccess();
            return;
        }

        final SendInstruction sendInstruction = sendInstructions.get(index);

        Log.i("发送数据", sendInstruction.toString());

        new SocketTask(sendInstruction.getBytes(), new TaskCallback() {
            @Override
            public void success(String data) {
                Log.i("应答数据", data.toUpperCase());
                ReplyInstruction replyInstruction = null;
                try {
                    replyInstruction = packagingReplyInstructionOfWrite(data);
                } catch (Exception e) {
                }

                if (replyInstruction != null && isValidReplyInstructionOfWrite(sendInstruction, replyInstruction)) {
                    sendValueSocket(index + 1, sendInstructions);
                } else if (replyInstruction != null && replyInstruction.getDataField() != null) {
                    ReplyOfWriteModbusField replyOfWriteModbusField = (ReplyOfWriteModbusField) replyInstruction.getDataField().getModbusField();
                    getModelCallback().writeFailed(replyOfWriteModbusField.toString());
                } else {
                    // The reply could not be parsed at all, so this callback's own fail path
                    // reports the generic write error.
                    fail();
                }
            }

            @Override
            public void fail() {
                Log.i("应答数据", "超时");
                getModelCallback().writeFailed(getContext().getString(R.string.local_csi_write_error));
            }
        }).execute();
    }

    /**
     * Same layering as packagingReplyInstructionOfRead, but with the write field. Exceptions
     * propagate to the catch in sendValueSocket.
     */
    private ReplyInstruction packagingReplyInstructionOfWrite(String fieldValues) {
        ReplyOfWriteModbusField replyOfWriteModbusField = new ReplyOfWriteModbusField(fieldValues);

        ReplyDataField replyDataField = new ReplyDataField(fieldValues);
        replyDataField.setModbusField(replyOfWriteModbusField);

        ReplyInstruction replyInstruction = new ReplyInstruction(fieldValues);
        replyInstruction.setDataField(replyDataField);
        return replyInstruction;
    }

    /**
     * Same acceptance rule as isValidReplyInstructionOfRead, applied to the write reply field.
     */
    private boolean isValidReplyInstructionOfWrite(SendInstruction sendInstruction, ReplyInstruction replyInstruction) {
        ReplyDataField dataField = (ReplyDataField) replyInstruction.getDataField();
        if (!dataField.getStatusCode().equals("01")) {
            return false;
        }

        SendModbusField sendModbusField = (SendModbusField) sendInstruction.getDataField().getModbusField();
        ReplyOfWriteModbusField replyOfWriteModbusField = (ReplyOfWriteModbusField) dataField.getModbusField();
        String send = SendModbusField.getControllerAddress() + sendModbusField.getFunctionCode();
        String recv = replyOfWriteModbusField.getSlaveAddress() + replyOfWriteModbusField.getFunctionCode();
        return send.equalsIgnoreCase(recv);
    }

    /**
     * BLE variant of setValueSocket. The command carries a register count rather than an end
     * address.
     */
    public void setValueBle(Item item, String value) {
        String startAddress = item.getRegisters().get(0).getAddress();
        String endAddress = item.getRegisters().get(item.getRegisters().size() - 1).getAddress();
        int subtract = HexConversionUtils.hexToDec_U16(endAddress) - HexConversionUtils.hexToDec_U16(startAddress);
        // The count is the span plus one. For example, 0100 to 0103 gives 3 + 1 = 4, converted to
        // hex by decToHex_U16.
        String addressSize = HexConversionUtils.decToHex_U16(subtract + 1);

        String writeCode = item.getWriteCode();
        if (TextUtils.isEmpty(writeCode)) {
            if (subtract >= 1) {
                writeCode = FUNCTION_CODE_WRITE_MULTIPLE;
            } else {
                writeCode = FUNCTION_CODE_WRITE;
            }
        }

        List<SendOfWriteCommand> sendOfWriteCommands = new ArrayList<>();
        // Same split of the 0905 and 0907 items into two halves as the socket path, but each
        // command declares a count of one register.
        if (startAddress.equals("0905") || startAddress.equals("0907")) {
            String formatValue = HexConversionUtils.highFillZero(value, 8);
            String data1 = "";
            String data2 = "";
            if (formatValue != null && formatValue.length() == 8) {
                data1 = formatValue.substring(0, 4);
                data2 = formatValue.substring(4, 8);
            }

            SendOfWriteCommand sendOfWriteCommand = new SendOfWriteCommand(FUNCTION_CODE_WRITE, startAddress, HexConversionUtils.decToHex_U16(1), data1);
            sendOfWriteCommands.add(sendOfWriteCommand);

            sendOfWriteCommand = new SendOfWriteCommand(FUNCTION_CODE_WRITE, endAddress, HexConversionUtils.decToHex_U16(1), data2);
            sendOfWriteCommands.add(sendOfWriteCommand);
        } else {
            SendOfWriteCommand sendOfWriteCommand = new SendOfWriteCommand(writeCode, startAddress, addressSize, value);
            sendOfWriteCommands.add(sendOfWriteCommand);
        }

        sendValueBle(0, sendOfWriteCommands);
    }

    /**
     * Sends the BLE write commands one after another, moving to index + 1 only from
     * onNotifySuccess. Reaching the end of the list reports writeSuccess, and an empty list
     * reports writeFailed.
     */
    private void sendValueBle(int index, List<SendOfWriteCommand> sendOfWriteCommands) {
        if (sendOfWriteCommands == null || sendOfWriteCommands.size() == 0) {
            getModelCallback().writeFailed(getContext().getString(R.string.local_csi_write_error));
            return;
        }

        if (sendOfWriteCommands.size() - 1 < index || sendOfWriteCommands.get(index) == null) {
            getModelCallback().writeSuccess();
            return;
        }

        SendOfWriteCommand sendOfWriteCommand = sendOfWriteCommands.get(index);
        Log.i("发送数据", sendOfWriteCommand.toString());
        byte[] bytes = sendOfWriteCommand.toString().getBytes();

        BleHelper.getInstance().write(bytes, new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] bytes) {

            }

            // A failed BLE write stops the chain, so any later commands in the list are never
            // sent.
            @Override
            public void onWriteFailed(int code) {
                Log.i("应答数据", "失败");
                getModelCallback().writeFailed(getContext().getString(R.string.local_csi_write_error));
            }

            @Override
            public void onNotifySuccess(byte[] bytes) {
                String receiveData = new String(bytes);
                Log.i("应答数据", receiveData.toUpperCase());

                // Any reply that ReplyOfWriteCommand does not accept ends the chain with the
                // generic write error.
                if (ReplyOfWriteCommand.isValidReplyCommand(receiveData)) {
                    sendValueBle(index + 1, sendOfWriteCommands);
                } else {
                    getModelCallback().writeFailed(getContext().getString(R.string.local_csi_write_error));
                }
            }

            @Override
            public void onNotifyTimeout() {
                Log.i("应答数据", "超时");
                // A timeout is reported with its own timeout message instead of the generic write
                // error.
                getModelCallback().writeFailed(getContext().getString(R.string.local_csi_error_reply_timeout));
            }
        });
    }
}
