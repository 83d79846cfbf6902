/*
 * Stand-in for the BLE library's device (cn.com.heaton.blelibrary, not served): a scanned BLE
 * peripheral, its name, address and link state. Part of the BLE stand-in, see Ble.
 */
package cn.com.heaton.blelibrary.ble.model;

public class BleDevice {

    public static final int DISCONNECT = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    private final String mBleAddress;
    private final String mBleName;
    private int mConnectionState = DISCONNECT;

    public BleDevice(String address, String name) {
        mBleAddress = address;
        mBleName = name;
    }

    public String getBleName() {
        return mBleName;
    }

    public String getBleAddress() {
        return mBleAddress;
    }

    public boolean isConnected() {
        return mConnectionState == CONNECTED;
    }

    public boolean isConnecting() {
        return mConnectionState == CONNECTING;
    }

    public void setConnectionState(int state) {
        mConnectionState = state;
    }
}
