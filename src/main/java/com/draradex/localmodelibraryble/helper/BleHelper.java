/*
 * Wraps the Ble library singleton so the app keeps at most one connected device and one pending
 * request. connectDevice first drops every connection. The shared connect callback then records
 * the device, copies the state into Device, turns on notifications and tells the connect listener.
 * write sends bytes to that device and keeps its listener as the single waiting request. The first
 * notification, a write failure or the timeout ends the request, and a per-write id makes
 * callbacks from older writes do nothing. disconnectAllDevice and release reset the shared state.
 */
package com.draradex.localmodelibraryble.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmodelibraryble.listener.BleCommListener;
import com.draradex.localmodelibraryble.listener.BleConnectListener;

/**
 * Ble操作封装类：扫描、连接、写入和应答。一次只连一个设备，一次只等一条应答；
 * 连接状态同步到 csi_b204 的 Device。
 */
public class BleHelper {

    /**
     * 等待应答的超时时间（毫秒）
     */
    public static final long NOTIFY_TIMEOUT = 5000;
    /**
     * 没有连接设备时写入失败的错误码
     */
    public static final int ERROR_NOT_CONNECTED = 2042;

    /**
     * Created lazily on first use; getInstance is synchronized so two threads cannot each create
     * an instance.
     */
    private static BleHelper sInstance;

    private BleConnectListener mConnectListener;
    /**
     * Set only when the connect callback reports a connection; write refuses to send while this is
     * null.
     */
    private BleDevice mConnectedDevice;
    /**
     * Listener of the write now waiting for a reply, or null when none is waiting. It is cleared
     * by a notification, a write failure, the timeout, disconnectAllDevice or release.
     */
    private BleCommListener mCommListener;
    /**
     * Counts writes. A callback acts only if its captured id still equals this value, which means
     * no later write has started since.
     */
    private int mWriteId;

    public static synchronized BleHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BleHelper();
        }
        return sInstance;
    }

    private final BleConnectCallback<BleDevice> mConnectCallback = new BleConnectCallback<BleDevice>() {
        @Override
        public void onConnectionChanged(BleDevice device) {
            if (device.isConnected()) {
                mConnectedDevice = device;
                Device.getInstance().setConnect(true);
                // Notifications are enabled on every connect, because replies reach write callers
                // only through mNotifyCallback.
                Ble.getInstance().enableNotify(device, true, mNotifyCallback);
                if (null != mConnectListener) {
                    mConnectListener.onConnectSuccess(device);
                }
            } else if (!device.isConnecting()) {
                // 只有本连接连上的设备断开才通知；新的连接先放下的旧连接不算
                if (device == mConnectedDevice) {
                    mConnectedDevice = null;
                    Device.getInstance().setConnect(false);
                    if (null != mConnectListener) {
                        mConnectListener.onDisconnect(device);
                    }
                }
            }
        }

        @Override
        public void onConnectFailed(BleDevice device, int errorCode) {
            if (null != mConnectListener) {
                mConnectListener.onConnectFailed(errorCode);
            }
        }
    };

    private final BleNotifyCallback<BleDevice> mNotifyCallback = new BleNotifyCallback<BleDevice>() {
        @Override
        public void onChanged(BleDevice device, byte[] data) {
            // 只把应答交给正在等待的那次写入
            BleCommListener listener = mCommListener;
            if (listener != null) {
                // Cleared before the call, so a second notification for the same write is dropped.
                // It also means the listener can start a new write from inside onNotifySuccess
                // without that write's listener being wiped afterwards.
                mCommListener = null;
                listener.onNotifySuccess(data);
            }
        }
    };

    /**
     * 手机是否支持BLE
     */
    public boolean isSupportBLE(Activity activity) {
        // Requires both the BLE system feature and a default adapter.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * 蓝牙是否打开
     */
    public boolean isBleEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan(BleScanCallback<BleDevice> callback) {
        Ble.getInstance().startScan(callback);
    }

    public void stopScan() {
        Ble.getInstance().stopScan();
    }

    public void setBLEConnectListener(BleConnectListener connectListener) {
        mConnectListener = connectListener;
    }

    public void connectDevice(BleDevice device) {
        // disconnectAllDevice sets mConnectedDevice to null first, so the old device's later
        // disconnect callback fails the identity check and is not reported.
        disconnectAllDevice();
        Ble.getInstance().connect(device, mConnectCallback);
    }

    /**
     * 停止连接或断开此设备
     */
    public void stopConnect(BleDevice device) {
        // Unlike disconnectAllDevice, this clears no state itself; the state changes when the
        // connect callback reports the disconnect.
        Ble.getInstance().disconnect(device);
    }

    /**
     * 向已连接的设备写入，设备的应答由 onNotifySuccess 返回，超时未应答则 onNotifyTimeout
     */
    public void write(byte[] data, final BleCommListener listener) {
        // Fails at once with ERROR_NOT_CONNECTED, leaving no pending listener and scheduling no
        // timeout.
        if (mConnectedDevice == null || !mConnectedDevice.isConnected()) {
            if (null != listener) {
                listener.onWriteFailed(ERROR_NOT_CONNECTED);
            }
            return;
        }
        // Example: a first write gets id 1. If a second write starts before its reply, mWriteId
        // becomes 2, and every late write callback or timeout of write 1 does nothing.
        final int writeId = ++mWriteId;
        // Replaces any earlier waiting listener, which then gets no reply, no failure and no
        // timeout.
        mCommListener = listener;
        Ble.getInstance().write(mConnectedDevice, data, new BleWriteCallback<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice device, byte[] data) {
                if (writeId == mWriteId && null != listener) {
                    listener.onWriteSuccess(data);
                }
            }

            @Override
            public void onWriteFailed(BleDevice device, int errorCode) {
                // Also requires mCommListener to still be this listener, so a failure that arrives
                // after the reply or after disconnectAllDevice reports nothing.
                if (writeId == mWriteId && mCommListener == listener) {
                    mCommListener = null;
                    if (null != listener) {
                        listener.onWriteFailed(errorCode);
                    }
                }
            }
        });
        // The timeout runs on the main thread NOTIFY_TIMEOUT ms after the write is queued, not
        // after it succeeds. It fires only if this same write is still waiting.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (writeId == mWriteId && mCommListener == listener) {
                    mCommListener = null;
                    if (null != listener) {
                        listener.onNotifyTimeout();
                    }
                }
            }
        }, NOTIFY_TIMEOUT);
    }

    /**
     * 断开所有设备
     */
    public void disconnectAllDevice() {
        // State is reset immediately instead of waiting for callbacks, so a pending write gets
        // neither a reply nor a timeout.
        Ble.getInstance().disconnectAll();
        mConnectedDevice = null;
        mCommListener = null;
        Device.getInstance().setConnect(false);
    }

    /**
     * 释放：停止扫描，断开连接，清除监听
     */
    public void release() {
        // The connect listener is cleared too, so later connect events reach no listener until
        // setBLEConnectListener is called again.
        Ble.getInstance().released();
        mConnectedDevice = null;
        mCommListener = null;
        mConnectListener = null;
        Device.getInstance().setConnect(false);
    }
}
