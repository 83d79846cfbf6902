/*
 * Stand-in for the BLE library's scan callback (cn.com.heaton.blelibrary, not served). Part of the
 * BLE stand-in, see Ble.
 */
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleScanCallback<T> {

    public void onStart() {
    }

    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onScanFailed(int errorCode) {
    }

    public void onStop() {
    }
}
