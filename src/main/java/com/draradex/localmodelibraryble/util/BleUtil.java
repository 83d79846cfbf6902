/*
 * Checks whether the running system is API level 31 (Android 12) or newer.
 */
package com.draradex.localmodelibraryble.util;

import android.os.Build;

/**
 * Ble工具类
 */
public class BleUtil {

    /**
     * 是否Android 12及以上（需要BLUETOOTH_SCAN和BLUETOOTH_CONNECT权限）
     */
    public static boolean checkDeviceIsAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
