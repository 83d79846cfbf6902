/*
 * Walks the app's local-mode flow end to end and prints the visible texts of each screen instead
 * of asserting. It starts the cloud and logger servers in this JVM and opens MainActivity. It then
 * does by hand what JavaScript and the user would: hide the launch screen, request local mode,
 * hand the scan screen the logger's serial as a scanned code, complete the Wi-Fi check and open
 * the B204 screens. Each hand-off is found with next, and every wait goes through waitFor.
 */
package com.draradex.rrgf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.localmode.ScanActivity;
import com.draradex.sensor.view.WifiActivity;
import com.draradex.stubs.cloud.CloudStandIn;
import com.draradex.stubs.logger.LoggerStandIn;
import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric with the cloud and logger stand-ins on this machine, plays the
 * JavaScript's part (the README's example) and prints what each screen shows.
 * Run: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        CloudStandIn.start(0);
        LoggerStandIn logger = LoggerStandIn.getInstance();
        logger.start(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the user allows what the app asks for
        shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        show("Launcher (splash over the React root view)", main);

        // The JavaScript's part
        CatalystInstance js = ((MainApplication) main.getApplication()).getReactContext().getCatalystInstance();
        js.callNativeModule("LaunchScreen", "hide");
        idle(1100);
        show("After LaunchScreen.hide", main);
        // startLocalMode with "en" and true makes MainActivity start ScanActivity, whose intent
        // the next line takes.
        js.callNativeModule("NativeNavigateMoudle", "startLocalMode", "en", true);

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the scan screen logs in to the cloud first
        waitFor(() -> !SharedPrefUtil.getString(scan, SharedPreKey.TOKEN_4_LOCAL, "").isEmpty());
        show("Scan screen", scan);
        scan.onScanQRCodeSuccess(logger.getSerial()); // what the camera reads
        // The scan screen starts WifiActivity; the test builds it and waits until it finishes.
        Intent check = next(scan, WifiActivity.class);
        WifiActivity wifi = Robolectric.buildActivity(WifiActivity.class, check).setup().get();
        waitFor(wifi::isFinishing);
        // WifiActivity's result intent is delivered back to the scan screen, which then starts
        // B204MainActivity.
        shadowOf(scan).receiveResult(check, Activity.RESULT_OK, shadowOf(wifi).getResultIntent());
        B204MainActivity b204 = Robolectric.buildActivity(B204MainActivity.class, next(scan, B204MainActivity.class)).setup().get();
        // Waits until some text on the B204 screen contains "350.0", the first PV voltage, which
        // shows the overview has data.
        waitFor(() -> texts(b204.getWindow().getDecorView(), new StringBuilder()).toString().contains("350.0"));
        show("B204 overview", b204);
    }

    private static Intent next(Activity activity, Class<?> screen) throws InterruptedException {
        // getNextStartedActivity removes each intent it returns, so intents for other classes are
        // passed over and lost. The array keeps a match across polls.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds. It does not fail on timeout; the run
        // simply carries on.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Sleeping in real time lets the network work on other threads progress before the main
        // looper is drained.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + " (" + activity.getClass().getSimpleName() + ")\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A depth-first walk that skips an invisible view together with its children. It appends
        // each non-empty TextView's text on its own indented line and returns out so callers can
        // chain.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
