/*
 * Two static helpers: an API-level test for Android 12 or newer, and a shortcut that starts an
 * activity by class with no extras.
 */
package com.draradex.rrgf.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ActivityUtils {

    /**
     * Android 12 (API 31) 及以上
     */
    public static boolean checkDeviceIsAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static void startActivity_(Activity activity, Class<? extends Activity> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
