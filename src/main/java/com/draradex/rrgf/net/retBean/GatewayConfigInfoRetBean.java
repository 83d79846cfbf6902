/*
 * A bean with two string properties. Both fields start null and stay null until their setters run,
 * so code that reads localCommMode as a number has to allow for null.
 */
package com.draradex.rrgf.net.retBean;

/**
 * 网关参数信息：localCommMode 为字符串，调用方转为整数（1 WiFi，2 蓝牙）。
 */
public class GatewayConfigInfoRetBean {
    private String deviceSn;
    private String localCommMode;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getLocalCommMode() {
        return localCommMode;
    }

    public void setLocalCommMode(String localCommMode) {
        this.localCommMode = localCommMode;
    }
}
