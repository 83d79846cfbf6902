// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// the JavaScript promise a native method settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
