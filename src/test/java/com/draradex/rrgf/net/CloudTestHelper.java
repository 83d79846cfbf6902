package com.draradex.rrgf.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draradex.stubs.cloud.CloudStandIn;

import java.io.IOException;

import org.robolectric.util.ReflectionHelpers;

import rx.Observable;

/**
 * Test helper for calls to the cloud stand-in. ServiceFactory builds its client once per class
 * loader, holding the application context of that moment; Robolectric gives each test a new
 * application, so start() rebuilds it for the running test after starting the stand-in.
 */
public class CloudTestHelper {

    public static CloudStandIn start() throws IOException {
        CloudStandIn cloud = CloudStandIn.start(0);
        ReflectionHelpers.setStaticField(ServiceFactory.class, "instance", ReflectionHelpers.callConstructor(ServiceFactory.class));
        return cloud;
    }

    /** Subscribes and runs the main looper until the call ends: its value, or its error. */
    public static Object await(Observable<?> observable) throws InterruptedException {
        final Object[] out = new Object[1];
        observable.subscribe(v -> out[0] = v, e -> out[0] = e);
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out[0];
    }
}
