/*
 * Builds a Modbus request frame for slave 01 from hex-text addresses and stores it, uppercased and
 * with its CRC appended, as the frame text. Both constructors first derive the register count from
 * the inclusive start and end addresses. The read form sends that count. The write form sends the
 * value, and for function 10 it puts the count and byte count in front of it.
 */
package com.draradex.localmode.csi_b204.instruction.send;

import com.draradex.localmode.csi_b204.instruction.BaseModbusField;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 发送的 Modbus 帧: 从站地址 + 功能码 + 起始地址 + ( 个数 | 写入值 ) + CRC
 */
public class SendModbusField extends BaseModbusField {
    /**
     * 逆变器 ( 从站 ) 地址
     */
    private static final String CONTROLLER_ADDRESS = "01";

    private String functionCode;
    private String startAddress;
    private String addressSize;

    /**
     * 读: 03 / 04
     */
    public SendModbusField( String functionCode, String startAddress, String endAddress ) {
        init( functionCode, startAddress, endAddress );
        setField( withCrc( CONTROLLER_ADDRESS + functionCode + startAddress + addressSize ) );
    }

    /**
     * 写: 06 只带值; 10 ( multiple ) 带寄存器个数、字节数与值。
     * 值左侧补0到寄存器个数的长度; 空值不补, 帧不完整, 设备不会写入
     */
    public SendModbusField( String functionCode, String startAddress, String endAddress, String value, boolean multiple ) {
        init( functionCode, startAddress, endAddress );
        String data = null == value ? "" : value;
        int count = HexConversionUtils.hexToDec_U16( addressSize );
        if( !data.isEmpty() ){
            // Pads to four digits per register: count 2 with value 1F becomes 0000001F; a value
            // already long enough is kept as is.
            data = HexConversionUtils.highFillZero( data, ( multiple ? count : 1 ) * 4 );
        }
        if( multiple ){
            // Byte count is two per register, so addressSize 0002 gives 04.
            data = addressSize + HexConversionUtils.decToHex_U8( count * 2 ) + data;
        }
        setField( withCrc( CONTROLLER_ADDRESS + functionCode + startAddress + data ) );
    }

    private void init( String functionCode, String startAddress, String endAddress ) {
        this.functionCode = functionCode;
        this.startAddress = startAddress;
        // The range is inclusive: start 0010 and end 0012 give size 3, encoded as 0003.
        int size = HexConversionUtils.hexToDec_U16( endAddress ) - HexConversionUtils.hexToDec_U16( startAddress ) + 1;
        this.addressSize = HexConversionUtils.decToHex_U16( size );
    }

    private static String withCrc( String frame ) {
        return ( frame + HexConversionUtils.getCRC16( frame ) ).toUpperCase();
    }

    public static String getControllerAddress() {
        return CONTROLLER_ADDRESS;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getAddressSize() {
        return addressSize;
    }
}
