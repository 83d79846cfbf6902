/*
 * Builds the complete V5 request frame for one Modbus frame once, at construction, and keeps it as
 * uppercase hex text. buildFrame joins the fixed frame type, sensor type and zeroed times with the
 * Modbus text into the data field. It then puts the data length, control code, the next shared
 * serial and the serial number in front and adds the checksum of that body. getBytes converts the
 * stored text for sending, so each instance uses exactly one serial, however often it is sent.
 */
package com.draradex.localmode.csi_b204.instruction.send;

import com.draradex.localmode.csi_b204.instruction.BaseDataField;
import com.draradex.localmode.csi_b204.instruction.BaseModbusField;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 发往采集器的 V5 帧:
 * 起始 A5, 数据域长度 ( 2字节小端 ), 控制码 4510, 序号 ( 2字节 ), 采集器序列号 ( 无符号32位小端 ),
 * 数据域 ( 帧类型 02, 传感器类型 0000, 三个4字节时间, Modbus 帧 ), 校验和, 结束 15
 */
public class SendInstruction {
    private static final String START = "A5";
    private static final String CONTROL_CODE = "1045";
    private static final String FRAME_TYPE = "02";
    private static final String SENSOR_TYPE = "0000";
    private static final String TIME = "00000000";
    private static final String END = "15";

    /**
     * Shared by every instance and changed only inside nextSerial, which is synchronized so
     * concurrent builders get distinct values.
     */
    private static int sSerial;

    private String deviceSN;
    private BaseDataField dataField;
    private final String frame;

    public SendInstruction( String deviceSN, BaseModbusField modbusField ) {
        this.deviceSN = deviceSN;
        this.dataField = new BaseDataField();
        this.dataField.setModbusField( modbusField );
        this.frame = buildFrame();
    }

    private static synchronized int nextSerial() {
        // Wraps at 16 bits: the first call gives 1, and after FFFF the next serial is 0.
        sSerial = ( sSerial + 1 ) & 0xFFFF;
        return sSerial;
    }

    private String buildFrame() {
        long sn = 0;
        try {
            // A number wider than 32 bits keeps only its low four bytes, because littleEndian
            // emits just four.
            sn = Long.parseLong( deviceSN.trim() );
        } catch ( Exception e ) {
            // 序列号为空或非数字时按0发送
        }
        String data = FRAME_TYPE + SENSOR_TYPE + TIME + TIME + TIME + dataField.getModbusField().toString();
        // The length counts data-field bytes, i.e. hex characters halved; the checksum covers this
        // body but not the start or end marker.
        String body = littleEndian( data.length() / 2, 2 ) + CONTROL_CODE + littleEndian( nextSerial(), 2 )
                + littleEndian( sn, 4 ) + data;
        return ( START + body + HexConversionUtils.getCheckSum( body ) + END ).toUpperCase();
    }

    /**
     * Emits the lowest byte first, two hex digits each: value 0x1234 with 2 bytes gives "3412".
     */
    private static String littleEndian( long value, int bytes ) {
        StringBuilder builder = new StringBuilder();
        for( int i = 0; i < bytes; i++ ){
            builder.append( HexConversionUtils.decToHex_U8( (int) ( ( value >> ( 8 * i ) ) & 0xFF ) ) );
        }
        return builder.toString();
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public BaseDataField getDataField() {
        return dataField;
    }

    public byte[] getBytes() {
        return HexConversionUtils.hexToBytes( frame );
    }

    @Override
    public String toString() {
        return frame;
    }
}
