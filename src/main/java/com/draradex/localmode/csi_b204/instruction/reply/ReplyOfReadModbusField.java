/*
 * Parses a read reply's Modbus frame into slave address, function code and one 4-digit hex value
 * per register, and keeps the whole frame as its text.
 */
package com.draradex.localmode.csi_b204.instruction.reply;

import com.draradex.localmode.csi_b204.instruction.BaseModbusField;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 读应答的 Modbus 帧 ( 应答帧的 [50,n-4) ): 从站地址, 功能码, 字节数, 每寄存器4位16进制的值, CRC
 */
public class ReplyOfReadModbusField extends BaseModbusField {
    private String slaveAddress;
    private String functionCode;
    private String[] values;

    public ReplyOfReadModbusField( String result ) {
        String field = ReplyInstruction.cut( result, 50, result.length() - 4 );
        setField( field );
        slaveAddress = ReplyInstruction.cut( field, 0, 2 );
        functionCode = ReplyInstruction.cut( field, 2, 4 );
        // The count field counts bytes, so halving gives registers: a byte count of 04 gives 2
        // values.
        int count = HexConversionUtils.hexToDec_U8( ReplyInstruction.cut( field, 4, 6 ) ) / 2;
        // Clamps the count to the whole registers the text holds, so a short frame yields fewer
        // values instead of an out-of-range substring.
        count = Math.max( 0, Math.min( count, ( field.length() - 6 ) / 4 ) );
        values = new String[count];
        for( int i = 0; i < count; i++ ){
            values[i] = field.substring( 6 + 4 * i, 10 + 4 * i );
        }
    }

    public String getSlaveAddress() {
        return slaveAddress;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String[] getValues() {
        return values;
    }
}
