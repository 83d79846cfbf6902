// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// holds the activity's root view, unmounts it at destroy, and passes the activity's lifecycle to
// the instance manager.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import javax.annotation.Nullable;

public class ReactDelegate {
    private final Activity mActivity;
    private final ReactNativeHost mReactNativeHost;
    @Nullable
    private final Bundle mLaunchOptions;
    private ReactRootView mReactRootView;

    /**
     * The appKey argument is not stored in this stub; only the key passed to loadApp is used.
     */
    public ReactDelegate(Activity activity, ReactNativeHost reactNativeHost, @Nullable String appKey,
                         @Nullable Bundle launchOptions) {
        mActivity = activity;
        mReactNativeHost = reactNativeHost;
        mLaunchOptions = launchOptions;
    }

    /**
     * React Native passes resume, pause and destroy on only when the host already has an instance
     * manager; this stub always calls through, so getReactInstanceManager builds one if there is
     * none.
     */
    public void onHostResume() {
        getReactInstanceManager().onHostResume(mActivity);
    }

    public void onHostPause() {
        getReactInstanceManager().onHostPause(mActivity);
    }

    public void onHostDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    public void loadApp(String appKey) {
        if (mReactRootView != null) {
            throw new IllegalStateException("The app is already loaded");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactInstanceManager(), appKey, mLaunchOptions);
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactNativeHost.getReactInstanceManager();
    }
}
