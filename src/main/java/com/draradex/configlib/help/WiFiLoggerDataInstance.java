/*
 * Single shared holder for the data of the logger being configured: type, model, hardware version,
 * firmware version, serial number, uid and app market. Each field starts null and keeps the last
 * value set. Nothing here clears the fields, so values carry from one configuration to the next
 * until they are overwritten.
 */
package com.draradex.configlib.help;

/**
 * 当前要配置的采集器的数据（由 JS 端 startConfig 传入）
 */
public class WiFiLoggerDataInstance {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final WiFiLoggerDataInstance instance = new WiFiLoggerDataInstance();

    private String deviceType;
    private String deviceModel;
    private String deviceHardwareVersion;
    private String firmwareVersion;
    private String deviceSn;
    private String uid;
    private String appMarket;

    public static WiFiLoggerDataInstance getInstance() {
        return instance;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceHardwareVersion() {
        return deviceHardwareVersion;
    }

    public void setDeviceHardwareVersion(String deviceHardwareVersion) {
        this.deviceHardwareVersion = deviceHardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppMarket() {
        return appMarket;
    }

    public void setAppMarket(String appMarket) {
        this.appMarket = appMarket;
    }
}
