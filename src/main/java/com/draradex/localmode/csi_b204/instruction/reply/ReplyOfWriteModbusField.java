/*
 * Parses a write reply's Modbus frame from the reply hex text, keeping the whole frame as text and
 * extracting only slave address and function code, which are empty strings when the frame is too
 * short.
 */
package com.draradex.localmode.csi_b204.instruction.reply;

import com.draradex.localmode.csi_b204.instruction.BaseModbusField;

/**
 * 写应答的 Modbus 帧 ( 应答帧的 [50,n-4) ): 从站地址, 功能码, 其余原样
 */
public class ReplyOfWriteModbusField extends BaseModbusField {
    private String slaveAddress;
    private String functionCode;

    public ReplyOfWriteModbusField( String result ) {
        String field = ReplyInstruction.cut( result, 50, result.length() - 4 );
        setField( field );
        slaveAddress = ReplyInstruction.cut( field, 0, 2 );
        functionCode = ReplyInstruction.cut( field, 2, 4 );
    }

    public String getSlaveAddress() {
        return slaveAddress;
    }

    public String getFunctionCode() {
        return functionCode;
    }
}
