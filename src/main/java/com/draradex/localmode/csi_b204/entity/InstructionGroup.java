/*
 * Serializable description of one read: an optional function code plus start and end register
 * addresses as hex strings. It stores the end address, while SendOfReadCommand takes a register
 * count. The count is end - start + 1, so 0010 to 0013 covers four registers.
 */
package com.draradex.localmode.csi_b204.entity;

import java.io.Serializable;

/**
 * 一次读取的寄存器范围 ( 起始与结束地址含在内, 4位16进制 )
 */
public class InstructionGroup implements Serializable {
    /**
     * 读码, 为空时由Model取默认功能码
     */
    private String readCode;
    private String startAddress;
    private String endAddress;

    public String getReadCode() {
        return readCode;
    }

    public void setReadCode( String readCode ) {
        this.readCode = readCode;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress( String startAddress ) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress( String endAddress ) {
        this.endAddress = endAddress;
    }
}
