/*
 * Stand-in for the BLE library's connect callback (cn.com.heaton.blelibrary, not served). Part of
 * the BLE stand-in, see Ble.
 */
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleConnectCallback<T> {

    /**
     * The link state of the device changed; read it from the device.
     */
    public abstract void onConnectionChanged(T device);

    public void onConnectFailed(T device, int errorCode) {
    }
}
