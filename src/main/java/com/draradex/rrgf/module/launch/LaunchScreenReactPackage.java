/*
 * Each call to createNativeModules builds a fresh LaunchScreenModule for the given context, so no
 * module instance is shared between React contexts.
 */
package com.draradex.rrgf.module.launch;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers LaunchScreenModule, this package's one native module, and no views.
 */
public class LaunchScreenReactPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list; the explicit type argument makes it a
        // List<NativeModule> instead of a list of the concrete module type.
        return Arrays.<NativeModule>asList(
                new LaunchScreenModule(reactContext)
        );
    }
}
