/*
 * Builds a write request the same way as SendOfReadCommand, reusing its end-address and
 * AT-wrapping helpers, and also passes the hex value to SendModbusField.
 */
package com.draradex.localmode.csi_b204.command;

import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;

/**
 * 蓝牙写指令: AT+INVDATA=<字节数>,<Modbus 写帧 ( 06 或 10 )>\n
 */
public class SendOfWriteCommand {
    private static final String FUNCTION_CODE_WRITE_MULTIPLE = "10";

    private final String modbus;

    /**
     * @param addressSize 寄存器个数 ( 4位16进制 )
     * @param value       写入值 ( 16进制 )
     */
    public SendOfWriteCommand( String functionCode, String startAddress, String addressSize, String value ) {
        // The final flag is true only when functionCode is "10"; "06" and every other code give
        // false.
        modbus = new SendModbusField( functionCode, startAddress, SendOfReadCommand.endAddress( startAddress, addressSize ),
                value, FUNCTION_CODE_WRITE_MULTIPLE.equals( functionCode ) ).toString();
    }

    @Override
    public String toString() {
        return SendOfReadCommand.toAt( modbus );
    }
}
