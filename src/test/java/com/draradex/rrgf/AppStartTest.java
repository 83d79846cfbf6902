/*
 * Checks the launcher's start-up. MainActivity shows the launch_screen layout over a React root
 * view, and the React instance runs the CSICloud app. The LaunchScreen module's hide removes the
 * splash only after a delay. Destroying the activity unmounts the app, and a later hide must still
 * be callable.
 */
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashOverReactViewUntilLaunchScreenHide() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The content view's first child is the frame holding both views. The React view comes
        // first, so the splash is drawn above it.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof ReactRootView);
        assertEquals(R.layout.launch_screen, frame.getChildAt(1).getSourceLayoutResId());

        CatalystInstance instance = ((MainApplication) activity.getApplication()).getReactContext().getCatalystInstance();
        assertEquals("AppRegistry.runApplication[CSICloud, {rootTag=11}]", instance.getJSCalls().get(0).toString());
        instance.callNativeModule("LaunchScreen", "hide");
        // hide does not remove the splash at once. After 1100 ms of looper time, only the React
        // root view is left.
        assertEquals(2, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof ReactRootView);

        // At destroy the root view's app is unmounted; a later hide finds no screen and does nothing
        controller.pause().stop().destroy();
        List<CatalystInstance.JSCall> calls = instance.getJSCalls();
        // The last JS call recorded after destroy is the unmount for the same root tag that the
        // run call used.
        assertEquals("AppRegistry.unmountApplicationComponentAtRootTag[11]", calls.get(calls.size() - 1).toString());
        instance.callNativeModule("LaunchScreen", "hide");
    }
}
