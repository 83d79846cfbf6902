/*
 * Hands React Native two view managers, new MPBarChartManager and ChartViewManager instances on
 * every call, and no native modules.
 */
package com.draradex.rrgf.module.mpchart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Exposes the MPBarChart and MPChart views and no native module.
 */
public class MPChartPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The order of this list does not set the names used in JavaScript; each manager's getName
        // does.
        return Arrays.<ViewManager>asList(
                new MPBarChartManager(),
                new ChartViewManager()
        );
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
