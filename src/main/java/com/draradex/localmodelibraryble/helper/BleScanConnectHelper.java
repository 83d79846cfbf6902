/*
 * Wraps Bluetooth LE scanning and connecting for an activity. Each scan entry point checks the
 * activity and BLE support, requests runtime permissions through RxPermissions, checks Bluetooth
 * and location again, and then starts a scan on the BleHelper singleton. Failures and missing
 * prerequisites are reported through the scan listener (notSupport, toOpenBLE, toOpenGPS,
 * noPermission, onFailed), not through return values or exceptions. Scan results with an empty
 * name or address are dropped and the rest go to addDevice. A result whose name or address matches
 * the target goes to foundDevice; with auto-connect it also stops the scan and connects one second
 * later through startConnectDevice.
 */
package com.draradex.localmodelibraryble.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.localmodelibraryble.listener.BleConnectListener;
import com.draradex.localmodelibraryble.listener.BleScanListener;
import com.draradex.localmodelibraryble.util.BleUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Ble扫描和连接封装类
 */
public class BleScanConnectHelper {

    /**
     * Used for the BLE support check, the permission request and the location-mode lookup; when
     * null, every scan call reports onFailed and returns without scanning.
     */
    private Activity mPActivity;
    private BleScanListener mScanListener;
    private BleConnectListener mConnectListener;
    /**
     * When false, the location-services check before scanning is skipped; the three-argument
     * constructor leaves it true. The check is also skipped whenever checkDeviceIsAndroid12
     * returns true.
     */
    private boolean isNeedCheckGps = true;

    public BleScanConnectHelper(Activity activity, BleScanListener scanListener, BleConnectListener connectListener) {
        this(activity, scanListener, connectListener, true);
    }


    public BleScanConnectHelper(Activity activity, BleScanListener scanListener, BleConnectListener connectListener, boolean isNeedCheckGps) {
        mPActivity = activity;
        mScanListener = scanListener;
        mConnectListener = connectListener;
        this.isNeedCheckGps = isNeedCheckGps;
    }

    /**
     * Replacing a listener also affects scans already running, because the scan callbacks read the
     * field each time they fire instead of capturing it.
     */
    public void setBleScanListener(BleScanListener scanListener) {
        mScanListener = scanListener;
    }

    public void setBleConnectListener(BleConnectListener connectListener) {
        mConnectListener = connectListener;
    }

    /**
     * 根据设备名扫描
     */
    public void scanDeviceByName() {
        scanDeviceByName("");
    }

    /**
     * 根据设备名扫描
     *
     * @param name 需要扫描的设备名
     */
    public void scanDeviceByName(String name) {
        // A null or empty name turns auto-connect off. Scanning by name with "" never reaches
        // foundDevice, because devices with empty names are filtered out, so it only lists every
        // valid device through addDevice.
        scanDeviceByName(name, !TextUtils.isEmpty(name));
    }

    /**
     * 根据设备名扫描
     *
     * @param name          需要扫描的设备名
     * @param isAutoConnect 是否需要自动连接扫到设备
     */
    public void scanDeviceByName(String name, boolean isAutoConnect) {

        if (mPActivity == null) {
            if (null != mScanListener) {
                mScanListener.onFailed();
            }
            return;
        }

        if (!BleHelper.getInstance().isSupportBLE(mPActivity)) {
            if (null != mScanListener) {
                mScanListener.notSupport();
            }
            return;
        }
        // This variant does not check Bluetooth before asking for permissions; Bluetooth being off
        // is detected only after permission is granted, whereas the address variant checks it
        // first.
        requestPermissions(name, isAutoConnect, true);
    }

    /**
     * 根据MAC地址扫描
     */
    public void scanDeviceByAddress() {
        scanDeviceByAddress("");
    }

    /**
     * 根据MAC地址扫描
     *
     * @param address 需要扫描的设备MAC地址
     */
    public void scanDeviceByAddress(String address) {
        // Same defaulting as the name variant: a non-empty address enables auto-connect.
        scanDeviceByAddress(address, !TextUtils.isEmpty(address));
    }

    /**
     * 根据MAC地址扫描
     *
     * @param address       需要扫描的设备MAC地址
     * @param isAutoConnect 是否需要自动连接扫到设备
     */
    public void scanDeviceByAddress(String address, boolean isAutoConnect) {

        if (mPActivity == null) {
            if (null != mScanListener) {
                mScanListener.onFailed();
            }
            return;
        }

        if (!BleHelper.getInstance().isSupportBLE(mPActivity)) {
            if (null != mScanListener) {
                mScanListener.notSupport();
            }
            return;
        }

        if (!BleHelper.getInstance().isBleEnable()) {
            if (null != mScanListener) {
                mScanListener.toOpenBLE();
            }
            return;
        }

        requestPermissions(address, isAutoConnect, false);
    }

    private void requestPermissions(final String nameOrAddress, final boolean isAutoConnect, final boolean isByName) {
        if (mPActivity == null) {
            if (null != mScanListener) {
                mScanListener.onFailed();
            }
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mPActivity);
        // RxPermissions emits one Boolean, which is true only if every requested permission is
        // granted. When checkDeviceIsAndroid12 is true, the set is the Bluetooth scan and connect
        // permissions; otherwise it is fine and coarse location.
        rxPermissions.request(BleUtil.checkDeviceIsAndroid12()
                        ? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}
                        : new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            //判断蓝牙可用的
                            if (!BleHelper.getInstance().isBleEnable()) {
                                if (null != mScanListener) {
                                    mScanListener.toOpenBLE();
                                }
                                return;
                            }

                            //判断GPS可用的
                            if (isNeedCheckGps && !BleUtil.checkDeviceIsAndroid12() && !isLocationEnabled(mPActivity)) {
                                if (null != mScanListener) {
                                    mScanListener.toOpenGPS();
                                }
                                return;
                            }

                            //再次判断蓝牙可用的
                            if (!BleHelper.getInstance().isBleEnable()) {
                                if (null != mScanListener) {
                                    mScanListener.toOpenBLE();
                                }
                                return;
                            }
                            startScanDevice(nameOrAddress, isAutoConnect, isByName);
                        } else {
                            if (null != mScanListener) {
                                mScanListener.noPermission();
                            }
                        }
                    }
                });
    }

    /**
     * Listener order for one scan: startScan here, scanning from onStart, then addDevice and
     * possibly foundDevice for each result, and finally stopScan from onStop or onFailed from
     * onScanFailed.
     */
    private void startScanDevice(final String nameOrAddress, final boolean isAutoConnect, final boolean isByName) {

        if (null != mScanListener) {
            mScanListener.startScan();
        }

        BleHelper.getInstance().startScan(new BleScanCallback<BleDevice>() {

            @Override
            public void onStart() {
                super.onStart();
                if (null != mScanListener) {
                    mScanListener.scanning();
                }
            }

            @Override
            public void onLeScan(final BleDevice device, int rssi, byte[] scanRecord) {
                // Dropping null devices and devices without a name or address also guarantees that
                // getBleName and getBleAddress below are non-empty before equals is called on
                // them.
                if (!isDeviceEffective(device)) {
                    return;
                }
                if (null != mScanListener) {
                    mScanListener.addDevice(device);
                }
                // Matching uses String.equals, so it is exact and case-sensitive; an address
                // written in a different letter case from the one the device reports never
                // matches.
                if (isByName) {//根据设备名扫描
                    if (device.getBleName().equals(nameOrAddress)) {
                        if (null != mScanListener) {
                            mScanListener.foundDevice(device);
                        }
                        if (isAutoConnect) {
                            // The scan is stopped first, and the connect runs 1000 ms later
                            // through postDelayed on a Handler bound to the looper of the thread
                            // running onLeScan.
                            stopScanDevice();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectDevice(device);
                                }
                            }, 1000);
                        }
                    }
                } else {//根据设备地址扫描
                    if (device.getBleAddress().equals(nameOrAddress)) {
                        if (null != mScanListener) {
                            mScanListener.foundDevice(device);
                        }
                        if (isAutoConnect) {
                            stopScanDevice();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectDevice(device);
                                }
                            }, 1000);
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                if (null != mScanListener) {
                    mScanListener.onFailed();
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                if (null != mScanListener) {
                    mScanListener.stopScan();
                }
            }
        });
    }

    /**
     * 开始连接蓝牙设备
     *
     * @param device 蓝牙设备
     */
    public void startConnectDevice(BleDevice device) {

        // An invalid device is rejected with code 2041 through onConnectFailed, and BleHelper is
        // not called in that case.
        if (!isDeviceEffective(device)) {
            if (null != mConnectListener) {
                mConnectListener.onConnectFailed(2041);
            }
            return;
        }

        // The listener is registered on the BleHelper singleton, so it applies to connections made
        // through that singleton, not only this helper's. With a null listener, this call leaves
        // the singleton's listener unchanged.
        if (null != mConnectListener) {
            BleHelper.getInstance().setBLEConnectListener(mConnectListener);
        }

        BleHelper.getInstance().connectDevice(device);
    }

    /**
     * 停止扫描蓝牙设备
     */
    public static void stopScanDevice() {
        // Static because it works only through BleHelper.getInstance(), so it needs no helper
        // instance or listener.
        BleHelper.getInstance().stopScan();
    }

    /**
     * 停止连接或断开此蓝牙设备
     *
     * @param device 蓝牙设备
     */
    public static void stopConnectDevice(BleDevice device) {
        BleHelper.getInstance().stopConnect(device);
    }

    /**
     * 判断gps 是否开启
     */
    public static boolean isLocationEnabled(Activity context) {
        // Below KitKat it returns true without checking. From KitKat on it reads
        // Settings.Secure.LOCATION_MODE: any mode other than LOCATION_MODE_OFF counts as enabled,
        // and a missing setting counts as disabled.
        int locationMode = 0;
        boolean result = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                result = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

    /**
     * 判断设备是否有效（名称和地址都不为空）
     */
    public static boolean isDeviceEffective(BleDevice bleDevice) {
        // Example: a device named "X1" whose address is "" is invalid, and so is a null device;
        // both name and address must be non-empty.
        return !(bleDevice == null || TextUtils.isEmpty(bleDevice.getBleName()) || TextUtils.isEmpty(bleDevice.getBleAddress()));
    }


}
