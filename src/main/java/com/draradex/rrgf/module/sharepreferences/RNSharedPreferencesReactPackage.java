/*
 * The host can list this package without it adding anything to the bridge, because each factory
 * method returns the immutable empty list from Collections.
 */
package com.draradex.rrgf.module.sharepreferences;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * This package holds no native module or view, so it registers none.
 */
public class RNSharedPreferencesReactPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The empty list is immutable, so a caller that tries to append a module to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}
