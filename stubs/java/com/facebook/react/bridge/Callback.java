// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// a JavaScript function handed to a native method.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
