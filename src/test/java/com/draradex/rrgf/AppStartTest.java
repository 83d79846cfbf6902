package com.draradex.rrgf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.draradex.canadiansolar.R;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashOverReactViewUntilLaunchScreenHide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof ReactRootView);
        assertEquals(R.layout.launch_screen, frame.getChildAt(1).getSourceLayoutResId());

        CatalystInstance instance = ((MainApplication) activity.getApplication()).getReactContext().getCatalystInstance();
        assertEquals("AppRegistry.runApplication[CSICloud, {rootTag=11}]", instance.getJSCalls().get(0).toString());
        instance.callNativeModule("LaunchScreen", "hide");
        assertEquals(2, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof ReactRootView);
    }
}
