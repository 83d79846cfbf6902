/*
 * Sends a named event and its payload map from native code to JavaScript through React Native's
 * device event emitter on the given context.
 */
package com.draradex.rrgf.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNUtils {

    /**
     * 向 JS 端发送事件，JS 端通过 DeviceEventEmitter 监听 eventName
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
