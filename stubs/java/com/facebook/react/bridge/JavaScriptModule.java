// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// marks an interface whose calls go to the JavaScript; the stand-in records them (ReactContext.getJSCalls).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
