// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// thrown by a native method when the JavaScript passed an argument it cannot use.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
