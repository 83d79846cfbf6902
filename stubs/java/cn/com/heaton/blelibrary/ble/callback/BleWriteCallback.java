/*
 * Stand-in for the BLE library's write callback (cn.com.heaton.blelibrary, not served). Part of
 * the BLE stand-in, see Ble.
 */
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleWriteCallback<T> {

    public abstract void onWriteSuccess(T device, byte[] data);

    public void onWriteFailed(T device, int errorCode) {
    }
}
