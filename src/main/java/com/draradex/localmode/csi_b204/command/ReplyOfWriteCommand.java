/*
 * Checks whether a reply text is a write acknowledgement, reusing ReplyOfReadCommand.getModbus to
 * strip the +OK= prefix.
 */
package com.draradex.localmode.csi_b204.command;

import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;

/**
 * 蓝牙写应答: +ok=<Modbus 写应答帧>
 */
public class ReplyOfWriteCommand {

    /**
     * 以 +ok= 开头, 从站地址相符, 功能码为写 ( 06 / 10 )
     */
    public static boolean isValidReplyCommand( String result ) {
        String modbus = ReplyOfReadCommand.getModbus( result );
        // Four characters are enough, because only the address and the function code are checked;
        // the rest of the reply is not inspected.
        if( modbus.length() < 4 || !modbus.startsWith( SendModbusField.getControllerAddress() ) ){
            return false;
        }
        String functionCode = modbus.substring( 2, 4 );
        return "06".equals( functionCode ) || "10".equals( functionCode );
    }
}
