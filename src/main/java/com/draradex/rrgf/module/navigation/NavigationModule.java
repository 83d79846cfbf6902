/*
 * Connects a React Native JavaScript layer to native Android screens and settings through methods
 * the JS side reaches by the name getName returns. Calls either open a screen (by class name or by
 * ARouter path), write shared preferences, or change the app language. Several of them go through
 * setApplicationLanguage before opening a screen, so the new screen uses the chosen language.
 * startConfig fills preference keys and the WiFiLoggerDataInstance singleton before it navigates,
 * so the screen it opens can read them. The other calls pass intent data back to JS through
 * callbacks, start third-party SDK setup with a promise result, or end the process.
 */
package com.draradex.rrgf.module.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.commonutil.log.Logger;
import com.draradex.configlib.help.RouterHelper;
import com.draradex.configlib.help.WiFiLoggerDataInstance;
import com.draradex.configlib.utils.SystemUtils;
import com.draradex.rrgf.MainApplication;
import com.draradex.rrgf.constant.Constant;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.utils.LanguageUtils;

public class NavigationModule extends ReactContextBaseJavaModule {
  /**
   * Holds the React application context given to the constructor; every preference write and
   * language change uses it.
   */
  private Context context;

  public NavigationModule(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  /**
   *启动原生Activity
   * @param activityName 完整的Android类名
   */
  @ReactMethod
  public void startActivityFromJS(String activityName, String params) {
    // Any failure, such as an unknown class name in Class.forName, is rethrown as a JS argument
    // exception with the message appended. With no current activity the call does nothing and
    // raises no error.
    try {
      Activity currentActivity = getCurrentActivity();
      if (null != currentActivity) {
        Class toActivity = Class.forName(activityName);
        Intent intent = new Intent(currentActivity, toActivity);
        // The params string is passed on unchanged as the "params" extra, for the target activity
        // to read.
        intent.putExtra("params", params);
        currentActivity.startActivity(intent);
      }
    } catch (Exception e) {
      throw new JSApplicationIllegalArgumentException("不能打开Activity : " + e.getMessage());
    }
  }

  @ReactMethod
  public void setLanguage(String language) {//传入“zh-cn”这样的字符串
    setApplicationLanguage(language);
  }

  /**
   * //网络模式Token缓存
   * @param token
   */
  @ReactMethod
  public void setNetToken(String token) {
    SharedPrefUtil.putString(context, SharedPreKey.TOKEN_4_NET, token);
  }

  /**
   * //本地模式
   * @param language 传入“zh-cn”这样的字符串
   * @param isLogin
   */
  @ReactMethod
  public void startLocalMode(String language, boolean isLogin) {//传入“zh-cn”这样的字符串
    // The login flag is stored first. When login is required the local token is reset to an empty
    // string, so a token saved earlier is not reused.
    SharedPrefUtil.putBoolean(context, SharedPreKey.IS_NEED_LOGIN_4_LOCAL, isLogin);
    if (isLogin) {
      SharedPrefUtil.putString(context, SharedPreKey.TOKEN_4_LOCAL, "");
    }
    setApplicationLanguage(language);
    // The language is applied before this navigation, so the scan screen opens in the new
    // language.
    Postcard postcard = ARouter.getInstance().build("/com/draradex/rrgf/activity/scanActivity", "main");
    postcard.navigation();
  }

  /**
   *采集器链接指导
   * @param loggerSn
   * @param model
   */
  @ReactMethod
  public void startConfig(String loggerSn, String modelT, String model, String deviceHardwareVersion, String firmwareVersion, String language, String channelID, ReadableArray array) {//传入“zh-cn”这样的字符串
    //四个文档、视频遍历赋值SharePrefence
    SharedPrefUtil.putString(context, "wifiAP_DOC","");
    // All four guide keys are cleared first, so a scene or type missing from the array leaves its
    // key empty rather than keeping a value from an earlier call.
    SharedPrefUtil.putString(context, "wifiAP_VIDEO","");
    SharedPrefUtil.putString(context, "bluetoothManual_DOC","");
    SharedPrefUtil.putString(context, "bluetoothManual_VIDEO","");
    for(int i=0;i<array.size();i++){
      ReadableMap map = array.getMap(i);
      // Entries missing any of the three keys are skipped. The preference key is the scene plus a
      // suffix: scene "wifiAP" with type "DOC" writes key "wifiAP_DOC". Any type other than DOC or
      // VIDEO is ignored.
      if (map.hasKey("type")&&map.hasKey("fileUrl")&&map.hasKey("scene")) {
        String type = map.getString("type");
        String fileUrl = map.getString("fileUrl");
        String scene = map.getString("scene");
        if("DOC".equals(type))
          SharedPrefUtil.putString(context, scene+"_DOC",fileUrl);
        else if("VIDEO".equals(type))
          SharedPrefUtil.putString(context, scene+"_VIDEO",fileUrl);
      }
    }
    setApplicationLanguage(language);
    // The shared instance is filled before navigation. Null model and version strings become empty
    // strings, while the serial number and channel ID are stored as given.
    final WiFiLoggerDataInstance wiFiLoggerDataInstance = WiFiLoggerDataInstance.getInstance();
    wiFiLoggerDataInstance.setDeviceType("采集器");
    wiFiLoggerDataInstance.setDeviceModel(model==null?"":model);
    wiFiLoggerDataInstance.setDeviceHardwareVersion(deviceHardwareVersion==null?"":deviceHardwareVersion);
    wiFiLoggerDataInstance.setFirmwareVersion(firmwareVersion==null?"":firmwareVersion);
    wiFiLoggerDataInstance.setDeviceSn(loggerSn);
    wiFiLoggerDataInstance.setUid(channelID);
    wiFiLoggerDataInstance.setAppMarket(SystemUtils.getStringMetaFromApplication(context,"TD_CHANNEL_ID"));
    RouterHelper.getInstance().setRouterPathAndGroup(Constant.CONFIG_ROUTER_PATH_DEFAULT, Constant.CONFIG_ROUTER_GROUP_DEFAULT);
    // modelT picks the screen with case-sensitive matches: "Growatt", "LSW" and "smartblelink"
    // each have their own screen. Null or any other value goes to the AP form with configType
    // "ap".
    if (modelT!=null&&modelT.equals("Growatt")){
      Postcard postcard = ARouter.getInstance().build("/com/draradex/configlib/activity/GrowattConfigFirstActivity",
          "configlib");
      postcard.withString("loggerSn",loggerSn).navigation();
    }else if (modelT!=null&&modelT.equals("LSW")){
      Postcard postcard = ARouter.getInstance().build("/com/draradex/configlib/activity/SmartLinkFirstActivity",
          "configlib");
      postcard.withString("loggerSn",loggerSn).navigation();
    }else if (modelT!=null&&modelT.equals("smartblelink")){
      Postcard postcard = ARouter.getInstance().build("/com/draradex/configlib/activity/SmartBleLinkWiFiFormActivity",
          "configlib");
      postcard.withString("configType","smartblelink")
          .withString("loggerSn",loggerSn).navigation();
    }else{
      Postcard postcard = ARouter.getInstance().build("/com/draradex/configlib/activity/ApModeWiFiFormDataActivity",
          "configlib");
      postcard.withString("loggerSn",loggerSn)
          .withString("configType","ap").navigation();
    }
  }

  public void setApplicationLanguage(String language) {
    //"zh-cn"这样的语言代码转为语言索引
    int languageTypeNative = LanguageUtils.convertLanguageCodeToLanguageIndex(language);
    LanguageUtils.setApplicationLanguage(context,languageTypeNative);
    SharedPrefUtil.putInt(context, com.draradex.basecomponent.constant.SharedPreKey.LAN,
        languageTypeNative);
  }

  /**
   * //JS端调用原生端页面，原生端给JS端中传数据
   * @param successBack
   * @param errorBack
   */
  @ReactMethod
  public void dataToJS(Callback successBack,Callback errorBack) {
    try {
      // A null current activity throws here, and errorBack then receives the exception message.
      // Null or empty data is replaced by a fixed placeholder before successBack runs.
      String data = getCurrentActivity().getIntent().getStringExtra("data");

      if (TextUtils.isEmpty(data)) {
        data = "没有数据";
      }
      successBack.invoke(data);
    } catch (Exception e) {
      errorBack.invoke(e.getMessage());
    }
  }

  /**
   * promise第三方SDK初始化
   * @param promise
   */
  @ReactMethod
  public void initThirdSDK(final Promise promise) {
    Logger.i("start init third SDK");
    try {
      // The promise resolves true only if setup returns without throwing, and any exception
      // rejects it. A null promise just skips reporting.
      MainApplication.initThirdSDK();
      if (promise!=null)
        promise.resolve(true);
    } catch (Exception e) {
      if (promise!=null)
        promise.reject(e);
    }
  }

  @ReactMethod
  public void exitApp(){
    Log.e("TAG", "exitApp: " );
    // Ends this app's own process. System.exit runs only if the kill has not yet taken effect.
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  /**
   * 模块名称
   * @return
   */
  @Override
  public String getName() {
    // JS looks up this module by this exact string, so changing it breaks every JS caller.
    return "NativeNavigateMoudle";
  }
}
