// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// a view manager of views that hold React children.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}
