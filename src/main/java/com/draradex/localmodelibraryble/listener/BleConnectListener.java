package com.draradex.localmodelibraryble.listener;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * Ble连接回调
 */
public interface BleConnectListener {

    /**
     * 连接成功
     */
    void onConnectSuccess(BleDevice device);

    /**
     * 连接失败
     *
     * @param errorCode 错误码
     */
    void onConnectFailed(int errorCode);

    /**
     * 连接断开
     */
    void onDisconnect(BleDevice device);
}
