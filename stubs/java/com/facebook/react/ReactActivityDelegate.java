// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// the activity's part of the host: loads the main component at create, and passes resume, pause
// and destroy on through its ReactDelegate.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import javax.annotation.Nullable;

/**
 * Unlike React Native's ReactActivityDelegate, this stub has no handlers for back presses, new
 * intents, activity results, key events, focus or permission results; only create, resume, pause
 * and destroy reach the ReactDelegate.
 */
public class ReactActivityDelegate {
    private final Activity mActivity;
    @Nullable
    private final String mMainComponentName;
    private ReactDelegate mReactDelegate;

    public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected @Nullable Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getPlainActivity().getApplication()).getReactNativeHost();
    }

    protected void onCreate(Bundle savedInstanceState) {
        mReactDelegate = new ReactDelegate(getPlainActivity(), getReactNativeHost(), mMainComponentName,
                getLaunchOptions()) {
            @Override
            protected ReactRootView createRootView() {
                return ReactActivityDelegate.this.createRootView();
            }
        };
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        mReactDelegate.loadApp(appKey);
        getPlainActivity().setContentView(mReactDelegate.getReactRootView());
    }

    protected void onResume() {
        mReactDelegate.onHostResume();
    }

    protected void onPause() {
        mReactDelegate.onHostPause();
    }

    protected void onDestroy() {
        mReactDelegate.onHostDestroy();
    }

    protected Context getContext() {
        return mActivity;
    }

    private Activity getPlainActivity() {
        return (Activity) getContext();
    }
}
