/*
 * Follows the app's language from first start, through a switch requested from JavaScript, to the
 * next start. It reads the saved LAN and LAN_DEFAULT values through SharedPrefUtil and each
 * context's first configured locale.
 */
package com.draradex.rrgf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.draradex.basecomponent.constant.SharedPreKey;
import com.draradex.commonutil.apputil.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static String locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    @Test
    public void systemLanguageAtStartThenSetLanguageSwitchesAndSavedOneAppliesAtNextStart() {
        MainApplication app = (MainApplication) Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        // On first start LAN_DEFAULT is 2, LAN is 0, and the system's en_US is in use.
        assertEquals(2, SharedPrefUtil.getInt(app, SharedPreKey.LAN_DEFAULT));
        assertEquals(0, SharedPrefUtil.getInt(app, SharedPreKey.LAN));
        assertEquals("en_US", locale(app));

        // setLanguage with "zh-CN" switches the app's resources and the JVM default locale to
        // zh_CN, and saves LAN as 1.
        app.getReactContext().getCatalystInstance().callNativeModule("NativeNavigateMoudle", "setLanguage", "zh-CN");
        assertEquals("zh_CN", locale(app));
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        assertEquals(1, SharedPrefUtil.getInt(app, SharedPreKey.LAN));

        Configuration english = new Configuration();
        english.setLocale(Locale.US);
        MainApplication next = new MainApplication();
        // A fresh MainApplication attached to an English base context still comes up as zh_CN, so
        // at attachBaseContext the saved LAN wins over the system locale.
        ReflectionHelpers.callInstanceMethod(MainApplication.class, next, "attachBaseContext",
                ClassParameter.from(Context.class, app.createConfigurationContext(english)));
        assertEquals("zh_CN", locale(next));

        // With LAN 6 saved and the system set to French, a configuration change applies "es" to
        // the app and to a newly started activity.
        SharedPrefUtil.putInt(app, SharedPreKey.LAN, 6);
        RuntimeEnvironment.setQualifiers("fr-rFR");
        app.onConfigurationChanged(Resources.getSystem().getConfiguration());
        assertEquals("es", locale(app));
        assertEquals("es", locale(Robolectric.setupActivity(MainActivity.class)));
    }
}
