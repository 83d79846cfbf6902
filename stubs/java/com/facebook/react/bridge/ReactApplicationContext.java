// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// the React context of the application, handed to every package and native module; it comes
// with its own instance (modules, view managers, record of calls to the JavaScript).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
        initializeWithInstance(new CatalystInstance(this));
    }
}
