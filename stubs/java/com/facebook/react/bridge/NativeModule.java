// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// a module that the JavaScript reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
