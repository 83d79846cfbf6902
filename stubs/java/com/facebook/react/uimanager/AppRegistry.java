// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// the JavaScript's registry of apps; the host asks it to run the app of each root view, and to
// unmount it when the root view is let go.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface AppRegistry extends JavaScriptModule {
    void runApplication(String appKey, WritableMap appParameters);

    void unmountApplicationComponentAtRootTag(int rootTag);
}
