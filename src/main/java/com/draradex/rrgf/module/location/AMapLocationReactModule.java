/*
 * Native module, called AMapLocation in JavaScript, with one promise method that reads the phone's
 * last known position from Android's LocationManager. It requests no new fix. Instead it picks the
 * newest cached location among the enabled providers and resolves its latitude and longitude, or
 * rejects with NO_PERMISSION or NO_LOCATION.
 */
package com.draradex.rrgf.module.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * 定位：从系统定位服务取一次手机位置（纬度、经度）。
 */
public class AMapLocationReactModule extends ReactContextBaseJavaModule {

    public AMapLocationReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 取最新的已知位置；没有定位权限或没有位置时 reject。
     */
    @ReactMethod
    public void getLocation(Promise promise) {
        Context context = getReactApplicationContext();
        // Either fine or coarse permission is enough; the call rejects only when both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            promise.reject("NO_PERMISSION", "location permission denied");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // If the service is missing, best stays null and the call ends with NO_LOCATION.
        if (manager != null) {
            // getProviders(true) lists only enabled providers. For example, a gps fix with time
            // 1000 and a network fix with time 2000 gives the network fix, because it is newer.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            promise.reject("NO_LOCATION", "no location");
            return;
        }
        WritableMap map = Arguments.createMap();
        // Values are in degrees, as Location reports them; no other field, such as accuracy, is
        // sent.
        map.putDouble("latitude", best.getLatitude());
        map.putDouble("longitude", best.getLongitude());
        promise.resolve(map);
    }

    @Override
    public String getName() {
        return "AMapLocation";
    }
}
