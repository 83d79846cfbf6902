/*
 * Builds an intent for the system's per-app details screen for the given package name, without
 * starting it. The caller launches it.
 */
package com.draradex.rrgf.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class CompatUtil {

    /**
     * 打开应用详情设置页（权限设置）
     */
    public static Intent openApplicationSettings(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }
}
