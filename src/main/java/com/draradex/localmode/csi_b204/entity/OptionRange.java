/*
 * Maps one integer register value to its display text; Fault reads key as a bit position instead.
 */
package com.draradex.localmode.csi_b204.entity;

import java.io.Serializable;

/**
 * 选项映射: 寄存器值与显示文本
 */
public class OptionRange implements Serializable {
    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public void setKey( int key ) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue( String value ) {
        this.value = value;
    }
}
