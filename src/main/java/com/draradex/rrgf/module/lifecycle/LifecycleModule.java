/*
 * Forwards host activity resume and pause to JavaScript. The module registers itself as a
 * lifecycle listener when constructed. On each of those two callbacks it emits one event through
 * RNUtils, whose map carries the callback name under the key "lifecycle".
 */
package com.draradex.rrgf.module.lifecycle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.draradex.rrgf.utils.RNUtils;

public class LifecycleModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private ReactApplicationContext mReactContext;

    public LifecycleModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        // Without this registration none of the callbacks below would run.
        this.mReactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        WritableMap map = Arguments.createMap();
        map.putString("lifecycle", "onHostResume");
        RNUtils.sendEvent(mReactContext, "Solarman_Resp", map);
    }

    @Override
    public void onHostPause() {
        WritableMap map = Arguments.createMap();
        map.putString("lifecycle", "onHostPause");
        RNUtils.sendEvent(mReactContext, "Solarman_Resp", map);
    }

    /**
     * Destruction emits no event, so JavaScript only ever sees resume and pause.
     */
    @Override
    public void onHostDestroy() {

    }

    @Override
    public String getName() {
        return "NativeLifecycleModule";
    }
}
