/*
 * Drives the local-mode entry screens under Robolectric: scanning or typing a collector serial,
 * the Wi-Fi and Bluetooth checks that learn its sensor and link mode, and routing to the matching
 * local screen or a not-supported toast. Each test runs against a CloudStandIn started in setUp,
 * and some also use the shared LoggerStandIn; tearDown stops both. waitUntil awaits results that
 * arrive from other threads. next and answer pop a started screen's intent and feed back its
 * result.
 */
package com.draradex.rrgf.localmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.draradex.canadiansolar.R;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.localmode.csi.view.CSIMainActivity;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.module.navigation.NavigationModule;
import com.draradex.rrgf.net.ServiceFactory;
import com.draradex.sensor.view.WifiActivity;
import com.draradex.stubs.cloud.CloudStandIn;
import com.draradex.stubs.logger.LoggerStandIn;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LocalModeEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LoggerStandIn logger = LoggerStandIn.getInstance();
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // Uses reflection to give ARouter's internal launcher this test's Application as its
        // Context before any screen routes through it.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        cloud = CloudStandIn.start(0);
        // the static client keeps the first test's Application
        ReflectionHelpers.setStaticField(ServiceFactory.class, "instance", ReflectionHelpers.callConstructor(ServiceFactory.class));
        // Granted up front so the screens find these permissions held; the scan test still meets
        // its no-camera dialog because no camera is registered yet.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        SharedPrefUtil.putBoolean(app, SharedPreKey.IS_NEED_LOGIN_4_LOCAL, true);
    }

    @After
    public void tearDown() {
        cloud.stop();
        logger.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times, sleeping 10 ms after each miss, so a condition gets about 15 s
        // of wall time; the first check runs with no sleep.
        for (int i = 0; i < 1500; i++, Thread.sleep(10)) {
            // Runs tasks posted to the main thread, such as results delivered from background
            // work, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail();
    }

    private static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        // Waits for the screen to start another one, then pops that intent so that the next call
        // sees the one after it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void answer(Activity activity, Intent request, String sensor, int mode) {
        // Returns the request as RESULT_OK with the sensor name and link mode, so the caller's
        // result handling routes on them.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("sensor", sensor).putExtra("localCommMode", mode));
    }

    private void assertNotSupportedToast() throws InterruptedException {
        waitUntil(() -> app.getString(R.string.local_mode_not_support_dialog_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanScreenCameraErrorTorchManualAndBack() throws Exception {
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick(); // no camera
        // Pops the settings intent started by that button; it is handed back below to resume the
        // scan.
        Intent settings = shadowOf(scan).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // With camera 0 now present, coming back from settings even as cancelled lets the scan
        // screen open and show its title.
        shadowOf(scan).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Scan", text(scan, R.id.tvTitle));
        // Each flashlight click flips the torch of camera 0, so two clicks end where they began.
        scan.findViewById(R.id.btnFlashlight).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        scan.findViewById(R.id.btnFlashlight).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        scan.findViewById(R.id.btnManual).performClick();
        next(scan, ManualActivity.class);
        scan.findViewById(R.id.btnBack).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void startLocalModeThenScannedCodesGoWhereTheCloudSays() throws Exception {
        // The scan screen is started from the Application, so its intent is taken from the
        // Application's shadow.
        new NavigationModule(new ReactApplicationContext(app)).startLocalMode("en", true);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the local login to store its token, recognised here by the space it contains,
        // before any code is scanned.
        waitUntil(() -> SharedPrefUtil.getString(app, SharedPreKey.TOKEN_4_LOCAL, "").contains(" "));

        // Mode 1 goes to the Wi-Fi check first; its answer of sensor B204 with mode 0 opens the
        // B204 screen with the serial as deviceSN.
        scan.onScanQRCodeSuccess("2712345678"); // mode 1
        answer(scan, next(scan, WifiActivity.class), "B204", 0);
        assertEquals("2712345678", next(scan, B204MainActivity.class).getStringExtra("deviceSN"));

        // Mode 2 goes to the Bluetooth connect screen; sensor B201 with mode 2 opens the CSI
        // screen flagged as Bluetooth.
        scan.onScanQRCodeSuccess("2712345679"); // mode 2
        answer(scan, next(scan, ConnectDeviceActivity.class), "B201", 2);
        assertTrue(next(scan, CSIMainActivity.class).getBooleanExtra("isBle", false));

        scan.onScanQRCodeSuccess("2712345681"); // no local mode
        assertNotSupportedToast();
    }

    @Test
    public void manualEntryChecksTheSerialAndRoutesTheSameWay() throws Exception {
        ManualActivity manual = Robolectric.setupActivity(ManualActivity.class);
        waitUntil(() -> !SharedPrefUtil.getString(app, SharedPreKey.TOKEN_4_LOCAL, "").isEmpty());
        EditText sn = manual.findViewById(R.id.etSn);
        sn.setText("27123x");
        // A serial containing a letter is refused with a toast.
        manual.findViewById(R.id.btn).performClick();
        assertEquals(app.getString(R.string.collector_sn_no_auth), ShadowToast.getTextOfLatestToast());

        sn.setText("2712345680"); // mode 0
        // Drains the main looper after the new text so any work it posted has run before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        manual.findViewById(R.id.btn).performClick();
        // Mode 0 still goes to the connect screen; sensor B999 is unknown, so the answer ends in
        // the not-supported toast.
        answer(manual, next(manual, ConnectDeviceActivity.class), "B999", 2);
        assertNotSupportedToast();
    }

    @Test
    public void findBarcodeScreenShowsItsHelp() {
        ViewGroup root = (ViewGroup) shadowOf(Robolectric.setupActivity(FindBarcodeActivity.class)).getContentView();
        assertEquals(app.getString(R.string.find_barcode_tip), ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void routingBySensor() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Lowercase b204 still opens the B204 screen, and mode 2 sets isBle.
        LocalModeHelper.gotoLocalModeBySensor(activity, "b204", "2712345678", 2);
        assertTrue(next(activity, B204MainActivity.class).getBooleanExtra("isBle", false));
        // An unknown sensor starts no screen and only shows the toast.
        LocalModeHelper.gotoLocalModeBySensor(activity, "B205", "2712345678", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotSupportedToast();
    }

    @Test
    public void wifiCheckAsksTheLoggerItsSensorAndOffersRetry() throws Exception {
        logger.start(0);
        logger.stop(); // the collector does not answer
        WifiActivity wifi = Robolectric.buildActivity(WifiActivity.class, new Intent().putExtra("sn", "2712345678")).setup().get();
        View retry = wifi.findViewById(R.id.btnRetry);
        // Retry becomes visible only once the check has given up, together with the no-answer
        // status text.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.sensor_wifi_no_answer), text(wifi, R.id.tvStatus));
        // With the logger answering again, retry reruns the check, which finishes the screen with
        // the sensor as its result.
        logger.start(0);
        retry.performClick();
        waitUntil(wifi::isFinishing);
        assertEquals("B204", shadowOf(wifi).getResultIntent().getStringExtra("sensor"));
    }

    private static String answer(Activity activity) {
        // Joins serial, mode and sensor with single spaces, and a missing mode reads as 0; a Wi-Fi
        // answer therefore reads serial, then 1, then B204.
        Intent result = shadowOf(activity).getResultIntent();
        return result.getStringExtra("collectorSn") + " " + result.getIntExtra("localCommMode", 0) + " " + result.getStringExtra("sensor");
    }

    @Test
    public void connectAsksOverWifiFirstWhenTheModeIsUnknownElseFindsTheLoggerByNameOverBle() throws Exception {
        // Reports Bluetooth LE as present so that the connect screen can fall back to it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        logger.start(0);
        // Mode 0 leaves the link mode unknown, so the screen asks over Wi-Fi first; a Wi-Fi answer
        // comes back as mode 1.
        Intent intent = new Intent().putExtra("collectorSn", logger.getSerial()).putExtra("localCommMode", 0);
        ConnectDeviceActivity wifi = Robolectric.buildActivity(ConnectDeviceActivity.class, intent).setup().get();
        waitUntil(wifi::isFinishing);
        assertEquals(logger.getSerial() + " 1 B204", answer(wifi));

        logger.stop(); // no answer over Wi-Fi: on over BLE
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, intent).setup().get();
        // With the adapter off, the screen stops on the Bluetooth-off status instead of scanning.
        waitUntil(() -> app.getString(R.string.connect_device_ble_off).equals(text(connect, R.id.tvStatus)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        connect.findViewById(R.id.btnRetry).performClick();
        // Moves the main looper's clock 3 s ahead, enough for the scan and link to report mode 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(logger.getSerial() + " 2 B204", answer(connect));

        logger.start(0); // mode 2 stays on BLE; the kept link is dropped for the new one with no failure shown
        ConnectDeviceActivity again = Robolectric.buildActivity(ConnectDeviceActivity.class, intent.putExtra("localCommMode", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(logger.getSerial() + " 2 B204", answer(again));
        assertEquals(View.GONE, again.findViewById(R.id.btnRetry).getVisibility());
    }
}
