// Stand-in for react-native-gesture-handler's root view: its gesture handling is native code of the
// React Native host that is not here, so it is a plain React root view.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
