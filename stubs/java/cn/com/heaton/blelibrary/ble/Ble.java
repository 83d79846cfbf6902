/*
 * Stand-in for the BLE library (cn.com.heaton.blelibrary, not served) together with what it drives:
 * the phone's Bluetooth radio and the data logger's BLE face (a device). Plain: the one peripheral in
 * range is the logger stand-in (com.draradex.stubs.logger.LoggerStandIn), advertised under its
 * serial and BLE address; a write to it is handed to LoggerStandIn.handleAt as one AT line and the
 * answer, if any, comes back as a notification. The radio's on/off state is Android's own
 * BluetoothAdapter. Callbacks arrive on the main looper, as the library delivers them.
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.stubs.logger.LoggerStandIn;

public class Ble {

    /** A scan ends by itself after this time (ms). */
    public static final long SCAN_PERIOD = 10000;
    /** Time a link takes to come up (ms). */
    public static final long CONNECT_TIME = 200;
    /** A device that never answers fails to connect after this time (ms). */
    public static final long CONNECT_TIMEOUT = 3000;

    private static Ble sInstance;

    private BleScanCallback<BleDevice> mScanCallback;
    private int mScanId;
    private BleDevice mDevice;
    private BleConnectCallback<BleDevice> mConnectCallback;
    private BleNotifyCallback<BleDevice> mNotifyCallback;

    public static synchronized Ble getInstance() {
        if (sInstance == null) {
            sInstance = new Ble();
        }
        return sInstance;
    }

    private static void post(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    private static boolean isRadioOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan(final BleScanCallback<BleDevice> callback) {
        if (!isRadioOn()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                }
            }, 0);
            return;
        }
        stopScan();
        mScanCallback = callback;
        final int scanId = ++mScanId;
        post(new Runnable() {
            @Override
            public void run() {
                if (mScanCallback != callback || scanId != mScanId) {
                    return;
                }
                callback.onStart();
                LoggerStandIn logger = LoggerStandIn.getInstance();
                callback.onLeScan(new BleDevice(logger.getBleAddress(), logger.getBleName()), -60, new byte[0]);
            }
        }, 0);
        post(new Runnable() {
            @Override
            public void run() {
                if (scanId == mScanId) {
                    stopScan();
                }
            }
        }, SCAN_PERIOD);
    }

    public void stopScan() {
        final BleScanCallback<BleDevice> callback = mScanCallback;
        if (callback == null) {
            return;
        }
        mScanCallback = null;
        mScanId++;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStop();
            }
        }, 0);
    }

    public void connect(final BleDevice device, final BleConnectCallback<BleDevice> callback) {
        if (device.isConnected() || device.isConnecting()) {
            return;
        }
        disconnectAll();
        device.setConnectionState(BleDevice.CONNECTING);
        mDevice = device;
        mConnectCallback = callback;
        final boolean inRange = isRadioOn() && device.getBleAddress().equalsIgnoreCase(LoggerStandIn.getInstance().getBleAddress());
        post(new Runnable() {
            @Override
            public void run() {
                if (mDevice != device || !device.isConnecting()) {
                    return;
                }
                if (inRange) {
                    device.setConnectionState(BleDevice.CONNECTED);
                    callback.onConnectionChanged(device);
                } else {
                    device.setConnectionState(BleDevice.DISCONNECT);
                    mDevice = null;
                    callback.onConnectFailed(device, BluetoothGatt.GATT_FAILURE);
                }
            }
        }, inRange ? CONNECT_TIME : CONNECT_TIMEOUT);
    }

    public void disconnect(final BleDevice device) {
        if (device == null || device != mDevice) {
            return;
        }
        final BleConnectCallback<BleDevice> callback = mConnectCallback;
        mDevice = null;
        mConnectCallback = null;
        mNotifyCallback = null;
        device.setConnectionState(BleDevice.DISCONNECT);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionChanged(device);
            }
        }, 0);
    }

    public void disconnectAll() {
        disconnect(mDevice);
    }

    public void enableNotify(BleDevice device, boolean enable, BleNotifyCallback<BleDevice> callback) {
        if (device == mDevice && device.isConnected()) {
            mNotifyCallback = enable ? callback : null;
        }
    }

    /**
     * Writes one AT line to the device; its answer comes back through the notify callback.
     */
    public void write(final BleDevice device, final byte[] data, final BleWriteCallback<BleDevice> callback) {
        if (device == null || device != mDevice || !device.isConnected()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFailed(device, BluetoothGatt.GATT_FAILURE);
                }
            }, 0);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteSuccess(device, data);
                String answer = LoggerStandIn.getInstance().handleAt(new String(data, StandardCharsets.US_ASCII).trim());
                BleNotifyCallback<BleDevice> notifyCallback = mNotifyCallback;
                if (answer != null && notifyCallback != null && device == mDevice) {
                    notifyCallback.onChanged(device, answer.getBytes(StandardCharsets.US_ASCII));
                }
            }
        }, 0);
    }

    public void released() {
        stopScan();
        disconnectAll();
    }
}
