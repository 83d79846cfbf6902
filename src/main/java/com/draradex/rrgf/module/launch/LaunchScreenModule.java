package com.draradex.rrgf.module.launch;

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
   * current activity is looked up again when the task runs, and it must be a MyReactActivity.
   */
  @ReactMethod
  public void hide() {
    getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ((MyReactActivity) getCurrentActivity()).hideSplash();
      }
    });
  }
}
