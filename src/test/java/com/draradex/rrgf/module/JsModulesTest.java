/*
 * Exercises the native modules the React Native side calls, invoking them through the app's
 * CatalystInstance while a MainActivity is running. Callbacks and promises built here push their
 * first argument into results, so each test reads answers in call order, whether resolved or
 * rejected. setUp starts MainActivity with a data extra that dataToJS later returns.
 */
package com.draradex.rrgf.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.draradex.rrgf.MainActivity;
import com.draradex.rrgf.MainApplication;
import com.draradex.rrgf.TestActivity;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsModulesTest {
    private ActivityController<MainActivity> main;
    private CatalystInstance js;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The JSON in the data extra is what dataToJS hands back unchanged.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("data", "{\"sn\":1}")).setup();
        js = ((MainApplication) RuntimeEnvironment.getApplication()).getReactContext().getCatalystInstance();
    }

    private Callback callback() {
        return args -> results.add(args[0]);
    }

    private PromiseImpl promise() {
        // Both resolve and reject land in results, so a test tells them apart by what it reads,
        // such as a code in a map.
        return new PromiseImpl(callback(), callback());
    }

    @Test
    public void startActivityFromJsAndDataToJs() {
        js.callNativeModule("NativeNavigateMoudle", "startActivityFromJS", TestActivity.class.getName(), "p=1");
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p=1", started.getStringExtra("params"));
        try {
            // A class name that does not exist throws JSApplicationIllegalArgumentException back
            // to the caller.
            js.callNativeModule("NativeNavigateMoudle", "startActivityFromJS", "com.draradex.NoSuchActivity", "");
            fail();
        } catch (JSApplicationIllegalArgumentException expected) {
        }

        js.callNativeModule("NativeNavigateMoudle", "dataToJS", callback(), callback());
        assertEquals("{\"sn\":1}", results.get(0));
    }

    @Test
    public void dataToJsWithoutDataGivesPlaceholder() {
        // Destroys the first activity and starts one with no data extra, so dataToJS has nothing
        // to return and gives its fixed placeholder text.
        main.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        js.callNativeModule("NativeNavigateMoudle", "dataToJS", callback(), callback());
        assertEquals("没有数据", results.get(0));
    }

    @Test
    public void initThirdSdkResolves() {
        js.callNativeModule("NativeNavigateMoudle", "initThirdSDK", promise());
        assertEquals(true, results.get(0));
    }

    @Test
    public void lifecycleEventsReachJs() {
        main.pause();
        main.resume();
        List<String> events = new ArrayList<>();
        // Lifecycle events reach JS as emit calls named Solarman_Resp, whose map holds the
        // lifecycle name.
        for (CatalystInstance.JSCall call : js.getJSCalls()) {
            if (call.method.equals("emit") && "Solarman_Resp".equals(call.args[0])) {
                events.add(((ReadableMap) call.args[1]).getString("lifecycle"));
            }
        }
        // The first onHostResume comes from setup; the pause and resume above add the other two.
        assertEquals("[onHostResume, onHostPause, onHostResume]", events.toString());
    }

    @Test
    public void locationAnswersWhatTheServiceHoldsAndRejectsWithout() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is held but no fix exists yet, so the promise is rejected with code
        // NO_LOCATION.
        js.callNativeModule("AMapLocation", "getLocation", promise());
        assertEquals("NO_LOCATION", ((ReadableMap) results.get(0)).getString("code"));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(43.65);
        location.setLongitude(-79.38);
        location.setTime(System.currentTimeMillis());
        // Gives the location service a simulated GPS fix, and the next call answers with it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        js.callNativeModule("AMapLocation", "getLocation", promise());
        ReadableMap answer = (ReadableMap) results.get(1);
        assertEquals(43.65, answer.getDouble("latitude"), 1e-9);
        assertEquals(-79.38, answer.getDouble("longitude"), 1e-9);

        // Without the permission the call is rejected with NO_PERMISSION, even though a fix is
        // held.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        js.callNativeModule("AMapLocation", "getLocation", promise());
        assertEquals("NO_PERMISSION", ((ReadableMap) results.get(2)).getString("code"));
    }
}
