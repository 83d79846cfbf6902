/*
 * Calls NavigationModule.startConfig once for each logger type. For each call it checks which
 * configuration activity starts and its loggerSn and configType extras. After the loop it checks
 * the manual URLs saved to preferences and the fields of the shared WiFiLoggerDataInstance.
 * Finally it checks that RouterHelper sends the app back to MainActivity.
 */
package com.draradex.configlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.help.RouterHelper;
import com.draradex.configlib.help.WiFiLoggerDataInstance;
import com.draradex.rrgf.MainActivity;
import com.draradex.rrgf.module.navigation.NavigationModule;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the first test's Application
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    /**
     * Builds one manual-file entry. A null url leaves the fileUrl key out of the map rather than
     * storing null.
     */
    private static JavaOnlyMap file(String scene, String type, String url) {
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("scene", scene);
        map.putString("type", type);
        if (url != null) {
            map.putString("fileUrl", url);
        }
        return map;
    }

    @Test
    public void startConfigOpensTheModelsScreenWithItsData() {
        NavigationModule module = new NavigationModule(new ReactApplicationContext(app));
        // Puts in an old value so the later assertion can show that a scene and type missing from
        // the list is reset to an empty string.
        SharedPrefUtil.putString(app, "bluetoothManual_DOC", "old");
        // Each row holds the second argument to startConfig, the expected activity's simple name,
        // and the expected configType extra. The null row expects the AP form with "ap".
        String[][] cases = {{"Growatt", "GrowattConfigFirstActivity", null}, {"LSW", "SmartLinkFirstActivity", null},
                {"smartblelink", "SmartBleLinkWiFiFormActivity", "smartblelink"},
                {null, "ApModeWiFiFormDataActivity", "ap"}};
        for (String[] c : cases) {
            // A new list for every iteration gives each call the same input.
            JavaOnlyArray files = new JavaOnlyArray();
            files.pushMap(file("wifiAP", "DOC", "http://doc"));
            files.pushMap(file("wifiAP", "PDF", "http://pdf"));
            files.pushMap(file("bluetoothManual", "VIDEO", null));
            module.startConfig("2712345678", c[0], null, "H1", "F1", "en", "ch1", files);
            // getNextStartedActivity removes the launch it returns from the queue, so each
            // iteration sees only its own launch.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals("com.draradex.configlib.activity." + c[1], intent.getComponent().getClassName());
            assertEquals("2712345678", intent.getStringExtra("loggerSn"));
            assertEquals(c[2], intent.getStringExtra("configType"));
        }
        // These preference checks run once after the loop, so they show the state after the last
        // call.
        assertEquals("http://doc", SharedPrefUtil.getString(app, "wifiAP_DOC", null));
        assertEquals("", SharedPrefUtil.getString(app, "wifiAP_VIDEO", null));
        assertEquals("", SharedPrefUtil.getString(app, "bluetoothManual_DOC", null));
        WiFiLoggerDataInstance data = WiFiLoggerDataInstance.getInstance();
        // Six fields are joined into one string so a single assertion covers them all. The empty
        // segment is the device model.
        assertEquals("2712345678|ch1||H1|F1|googleplay", data.getDeviceSn() + "|" + data.getUid() + "|"
                + data.getDeviceModel() + "|" + data.getDeviceHardwareVersion() + "|" + data.getFirmwareVersion()
                + "|" + data.getAppMarket());
        // Going back with the application context has to start MainActivity, which is the next
        // launch left in the queue.
        RouterHelper.getInstance().backToRouter(app);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
