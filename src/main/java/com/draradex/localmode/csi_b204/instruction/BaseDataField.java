/*
 * Holds the Modbus frame carried inside a V5 data field; the reply data field class extends it to
 * add parsed reply values.
 */
package com.draradex.localmode.csi_b204.instruction;

/**
 * V5 帧的数据域, 内含 Modbus 帧
 */
public class BaseDataField {
    private BaseModbusField modbusField;

    public BaseModbusField getModbusField() {
        return modbusField;
    }

    public void setModbusField( BaseModbusField modbusField ) {
        this.modbusField = modbusField;
    }
}
