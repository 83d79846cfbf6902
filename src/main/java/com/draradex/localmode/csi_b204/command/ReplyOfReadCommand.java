/*
 * Parses a read reply of the form +OK=<hex frame> into 4-character register values. Check the text
 * with isValidReplyCommand first, because the constructor assumes the byte-count field exists and
 * enough data follows it.
 */
package com.draradex.localmode.csi_b204.command;

import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 蓝牙读应答: +ok=<Modbus 读应答帧>
 */
public class ReplyOfReadCommand {
    private static final String PREFIX = "+OK=";

    private final String[] value;

    public ReplyOfReadCommand( String result ) {
        String modbus = getModbus( result );
        // Frame layout: address in characters 0-1, function code in 2-3, byte count in 4-5, then
        // data. Half the byte count is the register count, e.g. byte count 04 gives 2 registers.
        int count = HexConversionUtils.hexToDec_U8( modbus.substring( 4, 6 ) ) / 2;
        value = new String[count];
        for( int i = 0; i < count; i++ ){
            // Register i is characters 6+4i to 9+4i; for frame 0103040001000A the values are
            // "0001" and "000A".
            value[i] = modbus.substring( 6 + 4 * i, 10 + 4 * i );
        }
    }

    static String getModbus( String result ) {
        // Null becomes empty. Trimming and upper-casing let a lowercase "+ok=" prefix and
        // lowercase hex match.
        String text = null == result ? "" : result.trim().toUpperCase();
        // Text without the prefix yields an empty string, which both validators reject on length.
        return text.startsWith( PREFIX ) ? text.substring( PREFIX.length() ) : "";
    }

    /**
     * 以 +ok= 开头, 从站地址相符, 功能码为读 ( 03 / 04 ), 字节数与长度相符
     */
    public static boolean isValidReplyCommand( String result ) {
        String modbus = getModbus( result );
        if( modbus.length() < 6 || !modbus.startsWith( SendModbusField.getControllerAddress() ) ){
            return false;
        }
        String functionCode = modbus.substring( 2, 4 );
        if( !"03".equals( functionCode ) && !"04".equals( functionCode ) ){
            return false;
        }
        // Needs two characters per data byte after the 6 header characters; extra trailing
        // characters are allowed.
        return modbus.length() >= 6 + 2 * HexConversionUtils.hexToDec_U8( modbus.substring( 4, 6 ) );
    }

    public String[] getValue() {
        return value;
    }
}
