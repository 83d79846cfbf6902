/*
 * Tests BleScanConnectHelper and BleHelper under Robolectric against LoggerStandIn's Bluetooth LE
 * side. A single dynamic proxy implements the scan, connect and communication listener interfaces
 * and records each callback name in events. A byte[] first argument is appended as text and an
 * Integer first argument as a number, so each test can assert the exact callback sequence. setUp
 * grants LE support, an enabled adapter, and scan and connect permissions, and tests withdraw them
 * to reach the refusal paths. tearDown releases the BleHelper singleton and clears Device's BLE
 * flag, since both outlive the test.
 */
package com.draradex.localmodelibraryble.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.model.OverviewModel;
import com.draradex.localmodelibraryble.listener.BleCommListener;
import com.draradex.localmodelibraryble.listener.BleConnectListener;
import com.draradex.localmodelibraryble.listener.BleScanListener;
import com.draradex.rrgf.localmode.LocalModeHelper;
import com.draradex.stubs.logger.LoggerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

@RunWith(RobolectricTestRunner.class)
public class BleScanConnectHelperTest {
    /**
     * An ordered record of callbacks; tests clear it before each step they check.
     */
    private final List<String> events = new ArrayList<>();
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{BleScanListener.class, BleConnectListener.class, BleCommListener.class},
            (proxy, method, args) -> {
                String event = method.getName();
                // The args null check covers callbacks declared without parameters. Returning null
                // fits the listener methods, whose results the helper does not use here.
                if (args != null && args[0] instanceof byte[]) {
                    event += ":" + new String((byte[]) args[0]);
                } else if (args != null && args[0] instanceof Integer) {
                    event += ":" + args[0];
                }
                events.add(event);
                return null;
            });
    private FragmentActivity activity;
    private LoggerStandIn logger;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This is the default case: LE supported, adapter on, and the Android 12 scan and connect
        // permissions granted.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        logger = LoggerStandIn.getInstance();
    }

    @After
    public void tearDown() {
        // Releasing drops any link so the next test starts disconnected; idle(0) then runs
        // whatever the release posted.
        BleHelper.getInstance().release();
        Device.getInstance().setBle(false);
        idle(0);
    }

    private BleScanConnectHelper helper(boolean isNeedCheckGps) {
        // The same proxy serves as both the scan listener and the connect listener.
        return new BleScanConnectHelper(activity, (BleScanListener) listener, (BleConnectListener) listener, isNeedCheckGps);
    }

    private void idle(long millis) {
        // idleFor advances Robolectric's clock, so scheduled scan, connect and notify timeouts
        // fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user refuses the permissions that RxPermissions asked for. */
    private void deny(String... names) {
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Calls onRequestPermissionsResult on the fragment tagged "RxPermissions" in place of the
        // system dialog, reporting every listed permission as denied.
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42, names, results);
    }

    private void write(String text) {
        events.clear();
        BleHelper.getInstance().write(text.getBytes(), (BleCommListener) listener);
        // Advancing by NOTIFY_TIMEOUT guarantees that either the logger's notify or the timeout
        // callback has fired before the caller checks.
        idle(BleHelper.NOTIFY_TIMEOUT);
    }

    @Test
    public void findsLoggerBySerialConnectsAndTalks() {
        helper(true).scanDeviceByName(logger.getSerial());
        // At 999 ms the device has been found and the scan stopped, but the connection has not
        // completed. Another 1000 ms brings onConnectSuccess as the sixth event.
        idle(999);
        assertEquals(Arrays.asList("startScan", "scanning", "addDevice", "foundDevice", "stopScan"), events);
        assertFalse(Device.getInstance().isConnect());
        idle(1000);
        assertEquals("onConnectSuccess", events.get(5));
        assertTrue(Device.getInstance().isConnect());

        write("AT+SENSOR\n");
        // Each write is echoed as onWriteSuccess with the sent bytes. The logger answers AT+SENSOR
        // with "+ok=B204", while an unknown command gets no answer, so the notify timeout fires
        // instead.
        assertEquals(Arrays.asList("onWriteSuccess:AT+SENSOR\n", "onNotifySuccess:+ok=B204"), events);
        write("AT+NOTHING\n");
        assertEquals(Arrays.asList("onWriteSuccess:AT+NOTHING\n", "onNotifyTimeout"), events);

        events.clear();
        helper(true).scanDeviceByName(logger.getSerial()); // the new link drops the old one, unreported
        idle(2000);
        assertEquals(Arrays.asList("startScan", "scanning", "addDevice", "foundDevice", "stopScan", "onConnectSuccess"), events);
        Ble.getInstance().disconnectAll(); // the logger drops the link
        idle(0);
        // After the drop, Device's connect flag must clear and onDisconnect must be reported. A
        // later write then fails at once with ERROR_NOT_CONNECTED.
        assertFalse(Device.getInstance().isConnect());
        assertTrue(events.contains("onDisconnect"));
        write("AT+SENSOR\n");
        assertEquals(Arrays.asList("onWriteFailed:" + BleHelper.ERROR_NOT_CONNECTED), events);
    }

    @Test
    public void b204OverviewReadsDcAcOverBle() {
        helper(true).scanDeviceByAddress(logger.getBleAddress());
        idle(2000);
        // OverviewModel reads Device to choose its transport and target, so BLE mode and the
        // logger's serial are set after the connection.
        Device.getInstance().setBle(true);
        Device.getInstance().setDeviceSN(logger.getSerial());
        List<Item> read = new ArrayList<>();
        Map<String, Object> calls = new HashMap<>();
        // A one-element array lets the callback lambda reach the model that the same statement is
        // building.
        OverviewModel[] model = new OverviewModel[1];
        // The callback proxy keeps the last first-argument for each method name and chains the
        // reads. getOverCategories starts a read of the first category's items, and getOverItems
        // collects them into read.
        model[0] = new OverviewModel(activity, (IBaseContract.IModelCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IBaseContract.IModelCallback.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args == null ? null : args[0]);
                    if (method.getName().equals("getOverCategories")) {
                        Category category = ((List<Category>) args[0]).get(0);
                        model[0].getOverItems(category, category.getItems());
                    } else if (method.getName().equals("getOverItems")) {
                        read.addAll((List<Item>) args[0]);
                    }
                    return null;
                }));
        model[0].getOverCategorys();
        idle(BleHelper.NOTIFY_TIMEOUT);
        // The first category yields 25 items. Item 1's register text is the logger's 0x8101
        // written as four hex digits, and its value shows as 350.0V.
        assertEquals(25, read.size());
        assertEquals(String.format("%04X", logger.getRegister(0x8101)), read.get(1).getAllRegisterValues());
        assertEquals("350.0V", read.get(1).getViewValue());

        // The link drops during the first of inverter information's two reads: the chain stops and its loading dialog closes
        model[0].getCategories();
        // Each step takes the previous callback's argument from calls: the categories, then the
        // first category's items, then their values.
        Category info = ((List<Category>) calls.get("getCategories")).get(0);
        model[0].getItems(info);
        model[0].getItemValue(info, (List<Item>) calls.get("getItems"));
        Ble.getInstance().disconnectAll();
        idle(BleHelper.NOTIFY_TIMEOUT);
        // The interrupt must be reported to the callback, and the latest dialog, the loading one,
        // must no longer be showing.
        assertTrue(calls.containsKey("communicateInterrupt"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusesWithoutActivityOrBle() {
        // A null activity fails at once with onFailed. Then, with LE unsupported, an address scan
        // reports notSupport before any other check.
        new BleScanConnectHelper(null, (BleScanListener) listener, null).scanDeviceByName("x");
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        helper(true).scanDeviceByAddress("x");
        assertEquals(Arrays.asList("onFailed", "notSupport"), events);
    }

    @Test
    public void addressScanChecksBluetoothBeforePermissionsNameScanAfter() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        // With Bluetooth off and scan permission denied, the address scan stops at toOpenBLE. The
        // name scan requests permissions first and reports nothing until deny answers it with
        // noPermission.
        helper(true).scanDeviceByAddress(logger.getBleAddress());
        helper(true).scanDeviceByName(logger.getSerial());
        assertEquals(Arrays.asList("toOpenBLE"), events);
        deny(Manifest.permission.BLUETOOTH_SCAN);
        assertEquals(Arrays.asList("toOpenBLE", "noPermission"), events);
    }

    @Test
    public void olderAndroidAsksLocationAndChecksLocationServices() {
        // Forces SDK_INT to Android 11 (R) so the helper takes the location-permission path. The
        // finally block sets it to VANILLA_ICE_CREAM for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            // The first scan asks for location permissions and gets noPermission when they are
            // denied. With them granted and the GPS check on, location mode off yields toOpenGPS.
            // With the check off, using the two-argument form with false, the scan reaches
            // foundDevice.
            helper(true).scanDeviceByName(logger.getSerial());
            deny(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            helper(true).scanDeviceByName(logger.getSerial());
            helper(false).scanDeviceByName(logger.getSerial(), false);
            idle(0);
            assertEquals(Arrays.asList("noPermission", "toOpenGPS", "startScan", "scanning", "addDevice", "foundDevice"), events);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void addressMustMatchExactlyAndInvalidDeviceFails() {
        // A lower-cased address does not match, so the device is added to the scan list but never
        // reported as found, and no connection follows.
        helper(true).scanDeviceByAddress(logger.getBleAddress().toLowerCase(), true);
        idle(2000);
        assertEquals(Arrays.asList("startScan", "scanning", "addDevice"), events);
        // Connecting to a BleDevice built from the address with an empty name fails with code
        // 2041, which is the fourth event.
        helper(true).startConnectDevice(new BleDevice(logger.getBleAddress(), ""));
        assertEquals("onConnectFailed:2041", events.get(3));
    }

    @Test
    public void notSupportedSensorOnBleDisconnectsAndReleases() {
        helper(true).scanDeviceByAddress(logger.getBleAddress());
        idle(2000);
        assertTrue(Device.getInstance().isConnect());
        // Showing the not-supported dialog for sensor "B999" with true drops the link. Device then
        // reports disconnected, and writes fail with ERROR_NOT_CONNECTED.
        LocalModeHelper.showNotSupportLocalModeDialog(activity, "B999", true);
        assertFalse(Device.getInstance().isConnect());
        write("AT+SENSOR\n");
        assertEquals(Arrays.asList("onWriteFailed:" + BleHelper.ERROR_NOT_CONNECTED), events);
    }
}
