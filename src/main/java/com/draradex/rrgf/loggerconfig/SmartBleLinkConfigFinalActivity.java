/*
 * Verifies that the logger's last reported frame has changed. Both overridden streams start from
 * one last-frame request keyed by the serial number in the shared config parameters. One stream
 * only exposes the frame's date. The verification stream compares that date with a value stored in
 * shared preferences and succeeds only when they differ, then applies LoggerStatusCheckTransformer
 * with the arguments 12 and 5.
 */
package com.draradex.rrgf.loggerconfig;

import android.os.Bundle;
import android.text.TextUtils;

import com.draradex.commonutil.log.Logger;
import com.draradex.configlib.activity.SmartBleLinkConfigActivity;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.help.ParamInstance;
import com.draradex.rrgf.exception.ConfigServerVerfyNoEnoughDataException;
import com.draradex.rrgf.net.retBean.DeviceLastFrameRetBean;
import com.draradex.rrgf.net.servicesimpl.DeviceServiceImpl;
import com.draradex.rrgf.rxjava.transformer.LoggerStatusCheckTransformer;
import com.draradex.rrgf.utils.SharedPrefUtil;

import rx.Observable;
import rx.functions.Func1;

public class SmartBleLinkConfigFinalActivity extends SmartBleLinkConfigActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared source for both streams below. Without a config parameter or serial number it is
     * empty, so neither a mapped date nor a verification result is ever emitted.
     */
    public Observable<DeviceLastFrameRetBean> observableDeviceLastFrame(){
        ConfigParam configParam = ParamInstance.getInstance().getConfigParam();
        if (configParam != null && configParam.getLoggerSn() != null) {
            return DeviceServiceImpl.getDeviceLastFrame(this, configParam.getLoggerSn());
        } else {
            return Observable.empty();
        }
    }

    @Override
    public Observable<String> observableDeviceLastFrameDate() {
        return observableDeviceLastFrame()
                .map(new Func1<DeviceLastFrameRetBean, String>() {
                    @Override
                    public String call(DeviceLastFrameRetBean deviceLastFrameRetBean) {
                        // The date is passed on unchanged, including when it is null or empty;
                        // only the verification stream rejects those.
                        return deviceLastFrameRetBean.getLastDate();
                    }
                });
    }

    @Override
    public Observable<Boolean> onVerfyByNetObservable() {
        return observableDeviceLastFrame()
                .flatMap(new Func1<DeviceLastFrameRetBean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(DeviceLastFrameRetBean deviceLastFrameRetBean) {
                        String date = deviceLastFrameRetBean.getLastDate();
                        if (!TextUtils.isEmpty(date)) {
                            try {
                                //判断建站绑定成功：第一次读取的data，与重启logger后第一次读的 data。因为可以通过两个data是否相同，来判断logger是否重启。

                                String lastDate = SharedPrefUtil.getString(mAppContext, "lastDeviceLastFrame",
                                        "");
                                Logger.d("lastDeviceLastFrame: " + lastDate + "currentDeviceLastFrame:  " + date);
                                // This is an exact string comparison: stored "1700000000" against
                                // current "1700000300" succeeds, while an identical value errors.
                                // If nothing was stored, the default is the empty string, and
                                // because empty dates are rejected earlier, any date then counts
                                // as changed.
                                if (!date.equals(lastDate)) {
                                    return Observable.just(true);
                                } else {
                                    return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                            }
                        } else {
                            // A null or empty date means no frame time is known, and it is treated
                            // as insufficient data.
                            return Observable.error(new ConfigServerVerfyNoEnoughDataException());
                        }
                    }
                })
                .compose(new LoggerStatusCheckTransformer<Boolean>(12, 5));
    }
}
