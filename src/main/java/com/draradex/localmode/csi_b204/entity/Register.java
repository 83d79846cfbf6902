/*
 * Serializable pair of register address and value, both hex strings; value stays null until
 * setValue runs.
 */
package com.draradex.localmode.csi_b204.entity;

import java.io.Serializable;

/**
 * 寄存器: 地址与读到的值 ( 均为4位16进制 )
 */
public class Register implements Serializable {
    private String address;
    private String value;

    public String getAddress() {
        return address;
    }

    public void setAddress( String address ) {
        this.address = address;
    }

    public String getValue() {
        return value;
    }

    public void setValue( String value ) {
        this.value = value;
    }
}
