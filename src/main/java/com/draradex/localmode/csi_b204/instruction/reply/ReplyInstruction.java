/*
 * Splits a collector reply, given as hex text, into its V5 header and trailer fields by fixed
 * character positions. The constructor fills every string field except the data field, which stays
 * null until a caller attaches one through setDataField. The checksum and end are measured from
 * the end of the text, so any data length works. The package-level cut helper is shared with the
 * reply data field and Modbus field parsers.
 */
package com.draradex.localmode.csi_b204.instruction.reply;

import com.draradex.localmode.csi_b204.instruction.BaseDataField;

/**
 * 采集器应答的 V5 帧 ( 16进制文本 ), 各段按位置截取:
 * 起始 [0,2), 长度 [2,6), 控制码 [6,10), 序号 [10,14), 采集器序列号 [14,22), 数据域 [22,n-4), 校验和 [n-4,n-2), 结束 [n-2,n)
 * 文本过短时缺的段为空串
 */
public class ReplyInstruction {
    private String start;
    private String dataLength;
    private String controlCode;
    private String serial;
    private String deviceSN;
    private BaseDataField dataField;
    private String checksum;
    private String end;

    public ReplyInstruction( String result ) {
        String text = null == result ? "" : result;
        start = cut( text, 0, 2 );
        dataLength = cut( text, 2, 6 );
        controlCode = cut( text, 6, 10 );
        serial = cut( text, 10, 14 );
        deviceSN = cut( text, 14, 22 );
        // For text shorter than four characters the start index is negative, so cut returns an
        // empty string instead of throwing.
        checksum = cut( text, text.length() - 4, text.length() - 2 );
        end = cut( text, text.length() - 2, text.length() );
    }

    static String cut( String text, int from, int to ) {
        // Any out-of-range or empty span gives an empty string, e.g. cut("A5", 0, 6) returns ""
        // because 6 exceeds the length 2.
        if( null == text || from < 0 || to > text.length() || from >= to ){
            return "";
        }
        return text.substring( from, to );
    }

    public void setStart( String start ) {
        this.start = start;
    }

    public void setDataLength( String dataLength ) {
        this.dataLength = dataLength;
    }

    public void setControlCode( String controlCode ) {
        this.controlCode = controlCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial( String serial ) {
        this.serial = serial;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN( String deviceSN ) {
        this.deviceSN = deviceSN;
    }

    public BaseDataField getDataField() {
        return dataField;
    }

    public void setDataField( BaseDataField dataField ) {
        this.dataField = dataField;
    }

    public void setChecksum( String checksum ) {
        this.checksum = checksum;
    }

    public void setEnd( String end ) {
        this.end = end;
    }
}
