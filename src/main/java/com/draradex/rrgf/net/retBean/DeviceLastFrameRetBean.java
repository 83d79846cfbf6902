/*
 * A bean with one string property. The field starts null and changes only through its setter.
 */
package com.draradex.rrgf.net.retBean;

/**
 * 设备最后帧报文：lastDate 为最后一帧的时间（秒级时间戳字符串）。
 */
public class DeviceLastFrameRetBean {
    private String lastDate;

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
