/*
 * Builds a read request in three steps. The register count becomes an inclusive end address,
 * SendModbusField builds the frame, and toString wraps the frame in an AT+INVDATA command.
 */
package com.draradex.localmode.csi_b204.command;

import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 蓝牙读指令: AT+INVDATA=<字节数>,<Modbus 读帧>\n
 */
public class SendOfReadCommand {
    private final String modbus;

    /**
     * @param addressSize 寄存器个数 ( 4位16进制 )
     */
    public SendOfReadCommand( String functionCode, String startAddress, String addressSize ) {
        modbus = new SendModbusField( functionCode, startAddress, endAddress( startAddress, addressSize ) ).toString();
    }

    static String endAddress( String startAddress, String addressSize ) {
        // End is start + count - 1: start 0010 with count 0004 gives 0x13.
        return HexConversionUtils.decToHex_U16( HexConversionUtils.hexToDec_U16( startAddress ) + HexConversionUtils.hexToDec_U16( addressSize ) - 1 );
    }

    static String toAt( String modbus ) {
        // The length field counts bytes, two hex characters each, so a 16-character frame gives
        // AT+INVDATA=8,<frame> followed by a newline.
        return "AT+INVDATA=" + ( modbus.length() / 2 ) + "," + modbus + "\n";
    }

    @Override
    public String toString() {
        return toAt( modbus );
    }
}
