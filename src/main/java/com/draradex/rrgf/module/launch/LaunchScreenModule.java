package com.draradex.rrgf.module.launch;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.draradex.rrgf.MyReactActivity;

public class LaunchScreenModule extends ReactContextBaseJavaModule {

  public LaunchScreenModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "LaunchScreen";
  }

  /**
   * Bridge methods are not called on the UI thread, so hiding the splash is posted there. The
   * current activity is looked up once; when it is not a MyReactActivity (or there is none),
   * nothing is done.
   */
  @ReactMethod
  public void hide() {
    final Activity activity = getCurrentActivity();
    if (!(activity instanceof MyReactActivity)) {
      return;
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ((MyReactActivity) activity).hideSplash();
      }
    });
  }
}
