// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// the JavaScript module that receives a view's events (recorded by CatalystInstance.getJSCalls).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
