// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// holds the JavaScript module that receives app-wide events (recorded by CatalystInstance.getJSCalls).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, @Nullable Object data);
    }
}
