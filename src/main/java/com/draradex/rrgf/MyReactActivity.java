/*
 * React Native activity that installs MyReactActivityDelegate and keeps it, so hideSplash can fade
 * out the launch-screen overlay; before the delegate exists, hideSplash does nothing.
 */
package com.draradex.rrgf;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class MyReactActivity extends ReactActivity {

    private MyReactActivityDelegate myReactActivityDelegate;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        myReactActivityDelegate = new MyReactActivityDelegate(this, getMainComponentName());
        return myReactActivityDelegate;
    }

    public void hideSplash() {
        if (myReactActivityDelegate != null) {
            myReactActivityDelegate.hide();
        }
    }
}
