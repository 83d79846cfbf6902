/*
 * Hosts the React Native runtime and sets up app-wide services. attachBaseContext applies the
 * stored language before anything else runs. onCreate then sets the WebView data directory for
 * secondary processes and stores the static application context, after which it starts routing,
 * activity results, logging, SoLoader, the React context listener, the language preferences and
 * push lifecycle tracking. The ReactNativeHost loads a prebuilt bundle asset with the listed
 * native packages, and the listener captures the ReactContext once it exists so getReactContext
 * can return it. Static helpers give the process name, a main-process test and the version name.
 */
package com.draradex.rrgf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.jiguang.plugins.push.JPushModule;
import cn.jiguang.plugins.push.JPushPackage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.draradex.basecomponent.constant.SharedPreKey;
import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.basecomponent.util.SupportLanguageHelper;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.rrgf.module.common.CommonReactPackage;
import com.draradex.rrgf.module.launch.LaunchScreenReactPackage;
import com.draradex.rrgf.module.lifecycle.LifecyclePackage;
import com.draradex.rrgf.module.location.AMapLocationReactPackage;
import com.draradex.rrgf.module.mpchart.MPChartPackage;
import com.draradex.rrgf.module.navigation.NavigationPackage;
import com.draradex.rrgf.module.rni18.RNI18nPackage;
import com.draradex.rrgf.module.sharepreferences.RNSharedPreferencesReactPackage;
import com.draradex.rrgf.module.talkingdata.TalkingDataPackage;
import com.draradex.rrgf.module.webview.WebViewReactPackage;
import com.draradex.rrgf.module.wifilog.WifiLogPackage;
import com.draradex.rrgf.utils.LanguageUtils;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage;
import com.orhanobut.logger.Logger;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.art.ARTPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativerestart.RestartPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.tendcloud.tenddata.TCAgent;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.zoontek.rnpermissions.RNPermissionsPackage;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.reactnative.camera.RNCameraPackage;
import org.reactnative.maskedview.RNCMaskedViewPackage;

import rx_activity_result.RxActivityResult;

public class MainApplication extends MultiDexApplication implements ReactApplication {
    /**
     * Set in onCreate, so getAppContext returns null before that, including while
     * attachBaseContext runs.
     */
    private static Context appContext;


    /**
     * Null until the React instance manager reports an initialised context through the listener
     * below; each newly initialised context replaces the previous one.
     */
    private ReactContext mReactContext;
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * The instance manager this host creates on the first getReactInstanceManager call is shared
     * by the listener registration, onTerminate and the activities that render React content.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // With developer support off, the host does not use the packager; JavaScript
                    // is read from the bundled asset named in getBundleAssetName, which is why
                    // getJSMainModuleName can return null.
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Every native module and view manager that the JavaScript code uses must be
                    // listed here, or it is unavailable from JavaScript; Arrays.asList returns a
                    // fixed-size list.
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = Arrays.<ReactPackage>asList(
                            new OrientationPackage(),
                            new JPushPackage(),
                            new RNGestureHandlerPackage(),
                            new AsyncStoragePackage(),
                            new WebViewReactPackage(),
                            new RNCWebViewPackage(),
                            new TalkingDataPackage(),
                            new MainReactPackage(),
                            new RNDeviceInfo(),
                            new ReactNativeExceptionHandlerPackage(),
                            new RNCameraPackage(),
                            new SvgPackage(),
                            new PickerPackage(),
                            new PickerViewPackage(),
                            new RNI18nPackage(),
                            new LaunchScreenReactPackage(),
                            new CommonReactPackage(),
                            new AMapLocationReactPackage(),
                            new MPChartPackage(),
                            new NavigationPackage(),
                            new SafeAreaContextPackage(),
                            new RNCMaskedViewPackage(),
                            new RNScreensPackage(),
                            new ReanimatedPackage(),
                            new RNCViewPagerPackage(),
                            new ARTPackage(),
                            new RNPermissionsPackage(),
                            new WifiLogPackage(),
                            new RNSharedPreferencesReactPackage(),
                            new RestartPackage(),
                            new LifecyclePackage()
                    );
                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return null;
                }

                @Override
                protected String getBundleAssetName() {
                    return "index.android.bundle";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public ReactContext getReactContext() {
        return mReactContext;
    }

    private final ReactInstanceManager.ReactInstanceEventListener mReactInstanceEventListener = new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
            mReactContext = context;
        }
    };

    private void registerReactInstanceEventListener() {
        // Paired with unRegisterReactInstanceEventListener in onTerminate; both act on the same
        // listener instance, so the remove call matches the add call.
        mReactNativeHost.getReactInstanceManager().addReactInstanceEventListener(mReactInstanceEventListener);
    }

    private void unRegisterReactInstanceEventListener() {
        mReactNativeHost.getReactInstanceManager().removeReactInstanceEventListener(mReactInstanceEventListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first in onCreate because WebView.setDataDirectorySuffix must be called before any
        // WebView is created in the process.
        webviewSetPath(getApplicationContext());
        appContext = getApplicationContext();
        AppRoutes.register();
        ARouter.init(this);
        RxActivityResult.register(this);
        Logger.init("applog").methodCount(10);
        // SoLoader is initialised before the next line first obtains the React instance manager
        // from the host.
        SoLoader.init(this, /* native exopackage */ false);
        registerReactInstanceEventListener();
        initLanguage();
        JPushModule.registerActivityLifecycle(this);
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }

    /**
     * 初始化第三方服务
     */
    public static void initThirdSDK() {
        // Static and not called from onCreate. It reads appContext, so calling it before onCreate
        // passes null to both initialisers.
        configBugly(getAppContext());
        initTalkingData(getAppContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unRegisterReactInstanceEventListener();
    }

    /**
     * Derives a language code from the first system locale (getLocales on N and later, the locale
     * field before) and saves it as LAN_DEFAULT. It then reads LAN, writes that same value back
     * and applies it, so the stored LAN value, not the system locale, decides the language
     * applied.
     */
    private void initLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        int languageCode = LanguageUtils.formatLanguageTypeByLocale(locale.getLanguage());
        SharedPrefUtil.putInt(getApplicationContext(), SharedPreKey.LAN_DEFAULT, languageCode);
        int languageType = SharedPrefUtil.getInt(getApplicationContext(), SharedPreKey.LAN);
        SharedPrefUtil.putInt(getApplicationContext(), SharedPreKey.LAN, languageType);
        LanguageUtils.setApplicationLanguage(getApplicationContext(), languageType);
    }

    private static void configBugly(Context context) {
    }

    /**
     * 初始化talkingData
     */
    private static void initTalkingData(Context ctx) {
        TCAgent.LOG_ON = true;
        TCAgent.init(ctx);
    }

    /**
     * 获取版本号
     */
    public static String getVersion(Context context) {
        // Returns the versionName reported by PackageManager for this package, or an empty string
        // if the lookup throws any exception.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void webviewSetPath(Context context) {
        // On API 28 and later, each process other than the main one gets a WebView data directory
        // suffix equal to its own process name, because processes of one app cannot share a
        // WebView data directory; the main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            if (!isMainProcess(context)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Uses the application context when there is one and otherwise the given context.
        context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int myPid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns an empty string when the activity service or its list of running processes is
        // unavailable.
        if (manager == null || manager.getRunningAppProcesses() == null || manager.getRunningAppProcesses().isEmpty()) {
            return processName;
        }
        // Walks the running processes looking for this pid; the last match wins, and the name
        // stays empty if no process matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == myPid) {
                processName = process.processName;
            }
        }
        return processName;
    }


    public static boolean isMainProcess(Context context) {
        // The main process is the one named after the package, so an empty name from a failed
        // lookup counts as not main.
        String processName = getCurrentProcessName(context);
        return processName != null ? processName.equals(context.getPackageName()) : true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The supported-language list is set first, and then the base context is wrapped with the
        // stored LAN value, which defaults to 0. Preferences are read through base because this
        // runs before onCreate, while appContext is still null.
        SupportLanguageHelper.getInstance().setSupportLanguageTypeList(LanguageUtils.formatSupportLanguageTypeList());
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, SharedPrefUtil.getInt(base, SharedPreKey.LAN, 0)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the static application context and the stored LAN value (default 0) to
        // LanguageUtil.attachBaseContext; the context it returns is not used here.
        Context context = MainApplication.getAppContext();
        LanguageUtil.attachBaseContext(context, SharedPrefUtil.getInt(context, SharedPreKey.LAN, 0));
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }

}
