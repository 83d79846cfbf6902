package com.draradex.localmodelibraryble.listener;

/**
 * Ble通讯回调：写入结果和设备的应答（通知）
 */
public interface BleCommListener {

    /**
     * 写入成功
     */
    void onWriteSuccess(byte[] response);

    /**
     * 写入失败
     *
     * @param errorCode 错误码
     */
    void onWriteFailed(int errorCode);

    /**
     * 收到设备应答
     */
    void onNotifySuccess(byte[] response);

    /**
     * 等待应答超时
     */
    void onNotifyTimeout();
}
