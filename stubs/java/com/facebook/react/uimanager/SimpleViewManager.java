// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// a view manager of views without React children.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
