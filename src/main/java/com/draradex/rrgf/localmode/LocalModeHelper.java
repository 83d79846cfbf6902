/*
 * Routes a collector serial number to the local-mode screen for its sensor model, over Wi-Fi or
 * BLE, or shows a not-supported toast. gotoLocalModeBySensor picks the transport from an int, and
 * the Wi-Fi and BLE methods pick the target activity from the sensor code. Once the activity and
 * serial are present, an empty or unmatched sensor ends in the full showNotSupportLocalModeDialog
 * overload. In BLE mode that overload also disconnects all devices and releases the BleHelper
 * instance.
 */
package com.draradex.rrgf.localmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.draradex.canadiansolar.R;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.localmode.csi.view.CSIMainActivity;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.localmodelibraryble.helper.BleHelper;

public class LocalModeHelper {


    /**
     * 先判断sensor 是否是wifi 还是ble
     * @param mPActivity
     * @param sensor
     * @param collectorSn
     * @param local 1 wifi   2 ble
     */
    public static void gotoLocalModeBySensor(Activity mPActivity, String sensor, String collectorSn, int local) {
        gotoLocalModeBySensor(mPActivity, sensor, collectorSn, local, null);
    }
    public static void gotoLocalModeBySensor(Activity mPActivity, String sensor, String collectorSn, int local, NotSupportLocalModeCallback mCallback) {
        // A null activity or an empty serial returns silently with no toast, while an empty sensor
        // does show the not-supported toast.
        if (mPActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(collectorSn)) {
            return;
        }
        if (TextUtils.isEmpty(sensor)) {
            showNotSupportLocalModeDialog(mPActivity, sensor, false, mCallback);
            return;
        }
        // Only 1 (Wi-Fi) and 2 (BLE) are handled; any other value does nothing, not even a toast.
        if (local == 1) {
            gotoLocalMode4Wifi(mPActivity, sensor, collectorSn, mCallback);
        } else if (local == 2) {
            gotoLocalMode4Ble(mPActivity, sensor, collectorSn, mCallback);
        }
    }

    /**
     * 去网关零导页面 sensor wifi
     * @param mPActivity
     * @param sensor
     * @param collectorSn
     */
    public static void gotoLocalMode4Wifi(Activity mPActivity, String sensor, String collectorSn) {
        gotoLocalMode4Wifi(mPActivity, sensor, collectorSn, null);
    }

    /**
     * ManualActivity reaches this through the three-argument overload after a sensor check returns
     * a model code.
     */
    public static void gotoLocalMode4Wifi(Activity mPActivity, String sensor, String collectorSn, NotSupportLocalModeCallback mCallback) {
        if (mPActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(collectorSn)) {
            return;
        }
        if (TextUtils.isEmpty(sensor)) {
            showNotSupportLocalModeDialog(mPActivity, sensor, false, mCallback);
            return;
        }
        Intent intent;
        // Only the listed spellings match, so "b204" opens B204MainActivity but "B204-x" reaches
        // the default toast.
        switch (sensor) {
            case "B204":
            case "b204":
                intent = new Intent(mPActivity, B204MainActivity.class);
                // B204MainActivity gets the serial under "deviceSN", while CSIMainActivity gets it
                // under "device". Each key must match what its target screen reads.
                intent.putExtra("deviceSN", collectorSn);
                intent.putExtra("isBle", false);
                mPActivity.startActivity(intent);
                break;
            case "B201":
            case "b201":
                intent = new Intent(mPActivity, CSIMainActivity.class);
                intent.putExtra("device", collectorSn);
                intent.putExtra("isBle", false);
                mPActivity.startActivity(intent);
                break;
            default:
                showNotSupportLocalModeDialog(mPActivity, sensor, false, mCallback);
                break;
        }
    }

    /**
     * 去网关零导页面 sensor ble
     * @param mPActivity
     * @param sensor
     * @param collectorSn
     */
    public static void gotoLocalMode4Ble(Activity mPActivity, String sensor, String collectorSn) {
        gotoLocalMode4Ble(mPActivity, sensor, collectorSn, null);
    }

    public static void gotoLocalMode4Ble(Activity mPActivity, String sensor, String collectorSn, NotSupportLocalModeCallback mCallback) {
        if (mPActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(collectorSn)) {
            return;
        }
        if (TextUtils.isEmpty(sensor)) {
            // Passes true so the BLE connection is also torn down when BLE local mode cannot go
            // on.
            showNotSupportLocalModeDialog(mPActivity, sensor, true, mCallback);
            return;
        }
        Intent intent;
        switch (sensor) {
            case "B204":
            case "b204":
                intent = new Intent(mPActivity, B204MainActivity.class);
                intent.putExtra("deviceSN", collectorSn);
                // The routing is the same as in the Wi-Fi version, except that isBle is true for
                // both targets.
                intent.putExtra("isBle", true);
                mPActivity.startActivity(intent);
                break;
            case "B201":
            case "b201":
                intent = new Intent(mPActivity, CSIMainActivity.class);
                intent.putExtra("device", collectorSn);
                intent.putExtra("isBle", true);
                mPActivity.startActivity(intent);
                break;
            default:
                showNotSupportLocalModeDialog(mPActivity, sensor, true, mCallback);
                break;
        }
    }

    /**
     * 没匹配上 sensor 统一提示toast
     * @param mContext
     */
    public static void showNotSupportLocalModeDialog(Context mContext) {
        // Passes an empty sensor and no callback. With isBle false, no Bluetooth state is touched.
        showNotSupportLocalModeDialog(mContext, "", false, null);
    }

    /**
     * 没匹配上 sensor 统一提示toast
     * @param mContext
     * @param isBle
     */
    public static void showNotSupportLocalModeDialog(Context mContext, boolean isBle) {
        showNotSupportLocalModeDialog(mContext, "", isBle, null);
    }
    /**
     * 没匹配上 sensor 统一提示toast
     * @param mContext
     * @param isBle
     * @param mCallback
     */
    public static void showNotSupportLocalModeDialog(Context mContext, boolean isBle, NotSupportLocalModeCallback mCallback) {
        showNotSupportLocalModeDialog(mContext, "", isBle, mCallback);
    }
    /**
     * 没匹配上 sensor 统一提示toast
     * @param mContext
     * @param sensor
     * @param isBle
     */
    public static void showNotSupportLocalModeDialog(Context mContext, String sensor, boolean isBle) {
        showNotSupportLocalModeDialog(mContext, sensor, isBle, null);
    }
    /**
     * 没匹配上 sensor 统一提示toast，ble 模式下断开并释放蓝牙
     * @param mContext
     * @param sensor
     * @param isBle
     * @param mCallback
     */
    public static void showNotSupportLocalModeDialog(Context mContext, String sensor, boolean isBle, NotSupportLocalModeCallback mCallback) {
        // mContext must be non-null, because its resources are read for the message before
        // anything else.
        ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.local_mode_not_support_dialog_message));
        if (isBle) {
            // Disconnects every device before it releases the instance returned by
            // BleHelper.getInstance().
            BleHelper.getInstance().disconnectAllDevice();
            BleHelper.getInstance().release();
        }
    }
    /**
     * Callback type taken by the routing and toast methods, with one method for show and one for
     * dismiss.
     */
    public interface NotSupportLocalModeCallback {
        void onShowDialog();
        void onDismissDialog();
    }
}
