/*
 * Stores a Modbus frame as hex text; toString returns that text, or an empty string while it is
 * unset.
 */
package com.draradex.localmode.csi_b204.instruction;

/**
 * Modbus RTU 帧 ( 16进制文本 )
 */
public class BaseModbusField {
    private String field;

    public void setField( String field ) {
        this.field = field;
    }

    @Override
    public String toString() {
        return null == field ? "" : field;
    }
}
