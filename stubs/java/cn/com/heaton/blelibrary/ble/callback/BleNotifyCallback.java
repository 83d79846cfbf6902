/*
 * Stand-in for the BLE library's notification callback (cn.com.heaton.blelibrary, not served).
 * Part of the BLE stand-in, see Ble.
 */
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleNotifyCallback<T> {

    /**
     * The device sent data on its notify characteristic.
     */
    public abstract void onChanged(T device, byte[] data);
}
