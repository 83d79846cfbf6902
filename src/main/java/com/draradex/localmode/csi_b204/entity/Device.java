/*
 * Lazily created shared record of the connected device: serial number, BLE flag and connection
 * state. getInstance is synchronized, so concurrent first calls still create one instance. Until
 * set, the serial is null and both flags are false.
 */
package com.draradex.localmode.csi_b204.entity;

/**
 * 当前连接的设备 ( 采集器序列号, 是否蓝牙, 是否已连接 )
 */
public class Device {
    private static Device sInstance;

    private String deviceSN;
    private boolean ble;
    private boolean connect;

    private Device() {
    }

    public static synchronized Device getInstance() {
        if( null == sInstance ){
            sInstance = new Device();
        }
        return sInstance;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN( String deviceSN ) {
        this.deviceSN = deviceSN;
    }

    public boolean isBle() {
        return ble;
    }

    public void setBle( boolean ble ) {
        this.ble = ble;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect( boolean connect ) {
        this.connect = connect;
    }
}
