/*
 * Checked exception with a fixed English message; it carries no cause and no extra data.
 */
package com.draradex.rrgf.exception;

/**
 * 配置后的网络校验：云端还没有收到采集器的新数据
 */
public class ConfigServerVerfyNoEnoughDataException extends Exception {
    public ConfigServerVerfyNoEnoughDataException() {
        super("the cloud has no new data of the logger yet");
    }
}
