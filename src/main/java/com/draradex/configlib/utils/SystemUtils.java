/*
 * Reads string values from the application's manifest meta-data through PackageManager.
 */
package com.draradex.configlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息工具
 */
public class SystemUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data 字符串，没有时返回 null
     */
    public static String getStringMetaFromApplication(Context context, String key) {
        try {
            // GET_META_DATA is required; without it ApplicationInfo.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data. getString also gives
            // null for a missing key or a non-string value.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
