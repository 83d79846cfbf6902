/*
 * Verifies over the network that a logger set up in access-point mode has reported fresh data. It
 * fetches the logger's last frame using the serial number held in the shared config parameters. It
 * succeeds only when that frame's time is later than a restart time saved in shared preferences.
 * Every failing case becomes a ConfigServerVerfyNoEnoughDataException error, and the resulting
 * stream then passes through LoggerStatusCheckTransformer.
 */
package com.draradex.rrgf.loggerconfig;

import android.os.Bundle;
import android.text.TextUtils;

import com.draradex.configlib.activity.ApModeConfigingActivity;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.help.ParamInstance;
import com.draradex.rrgf.exception.ConfigServerVerfyNoEnoughDataException;
import com.draradex.rrgf.net.retBean.DeviceLastFrameRetBean;
import com.draradex.rrgf.net.servicesimpl.DeviceServiceImpl;
import com.draradex.rrgf.rxjava.transformer.LoggerStatusCheckTransformer;
import com.draradex.rrgf.utils.SharedPrefUtil;

import rx.Observable;
import rx.functions.Func1;

public class ConfigActivity extends ApModeConfigingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Observable<Boolean> onVerfyByNetObservable() {
        ConfigParam configParam = ParamInstance.getInstance().getConfigParam();
        // Without a config parameter or serial number the method returns an empty stream, which
        // completes without emitting true or any error.
        if (configParam != null && configParam.getLoggerSn() != null) {
            return DeviceServiceImpl.getDeviceLastFrame(this, configParam.getLoggerSn())
                    .flatMap(new Func1<DeviceLastFrameRetBean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(DeviceLastFrameRetBean deviceLastFrameRetBean) {
                            String date = deviceLastFrameRetBean.getLastDate();
                            if (!TextUtils.isEmpty(date)) {
                                //取最新数据部分：判断data时间 > 记录的logger重启时间
                                try {
                                    long dateTime = Long.parseLong(date);
                                    long timeStampWhenLoggerRestart = SharedPrefUtil.getLong(
                                            mAppContext, "timeStampWhenLoggerRestart", Long.MAX_VALUE);
                                    // The stored restart time is divided by 1000 but the frame
                                    // time is not, so frame seconds are compared against stored
                                    // milliseconds. For example, a stored 1700000000000 becomes
                                    // 1700000000, and a frame "1700000005" gives a difference of
                                    // 5, which counts as fresh. A missing preference falls back to
                                    // Long.MAX_VALUE, giving a bound near 9.2e15 that any smaller
                                    // frame time fails.
                                    long timeDiff = dateTime - timeStampWhenLoggerRestart / 1000;
                                    boolean isRealtime = timeDiff > 0;
                                    if (isRealtime) {
                                        return Observable.just(true);
                                    }else{
                                        return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    // A frame time that is not a plain decimal long is treated the
                                    // same as data that is too old.
                                    return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                                }
                            }else{
                                return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                            }
                        }
                    })
                    .compose(new LoggerStatusCheckTransformer<Boolean>());
        } else {
            return Observable.empty();
        }
    }
}
