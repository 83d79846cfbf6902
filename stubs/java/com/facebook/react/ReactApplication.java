// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// the application that owns the React host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
