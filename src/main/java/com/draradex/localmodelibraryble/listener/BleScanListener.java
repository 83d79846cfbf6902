package com.draradex.localmodelibraryble.listener;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * Ble扫描回调
 */
public interface BleScanListener {

    /**
     * 扫描失败
     */
    void onFailed();

    /**
     * 手机不支持BLE
     */
    void notSupport();

    /**
     * 需要打开蓝牙
     */
    void toOpenBLE();

    /**
     * 需要打开GPS
     */
    void toOpenGPS();

    /**
     * 没有权限
     */
    void noPermission();

    /**
     * 开始扫描
     */
    void startScan();

    /**
     * 扫描中
     */
    void scanning();

    /**
     * 扫描到有效设备
     */
    void addDevice(BleDevice device);

    /**
     * 扫描到需要的设备
     */
    void foundDevice(BleDevice device);

    /**
     * 停止扫描
     */
    void stopScan();
}
