/*
 * Keeps only the status code of a reply's data field, cut at a fixed position; the Modbus part
 * goes through the base class setter.
 */
package com.draradex.localmode.csi_b204.instruction.reply;

import com.draradex.localmode.csi_b204.instruction.BaseDataField;

/**
 * 应答帧的数据域: 帧类型 [22,24), 状态 [24,26) ( 01 为成功 ), 三个时间 [26,50), 之后为 Modbus 帧
 */
public class ReplyDataField extends BaseDataField {
    private String statusCode;

    public ReplyDataField( String result ) {
        // cut returns an empty string when the reply is shorter than 26 characters, so a truncated
        // reply does not throw here.
        statusCode = ReplyInstruction.cut( result, 24, 26 );
    }

    public String getStatusCode() {
        return statusCode;
    }
}
