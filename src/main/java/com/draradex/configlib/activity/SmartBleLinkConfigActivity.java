/*
 * A configuring screen that runs a device date step before the network check.
 */
package com.draradex.configlib.activity;

import com.draradex.rrgf.utils.SharedPrefUtil;

import rx.Observable;
import rx.functions.Action1;

/**
 * 配置中（SmartBleLink）：先读取设备最后帧时间保存为 "lastDeviceLastFrame"，再做网络校验
 */
public abstract class SmartBleLinkConfigActivity extends ApModeConfigingActivity {

    /**
     * 设备最后帧的时间
     */
    public abstract Observable<String> observableDeviceLastFrameDate();

    @Override
    protected Observable<Boolean> verfy() {
        // Each date is saved, then ignoreElements and cast drop the dates but keep completion, so
        // concatWith starts the network check only after the date stream completes; if that stream
        // errors, the check never runs and the base class reports failure.
        return observableDeviceLastFrameDate()
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String date) {
                        SharedPrefUtil.putString(mAppContext, "lastDeviceLastFrame", date);
                    }
                })
                .ignoreElements()
                .cast(Boolean.class)
                .concatWith(onVerfyByNetObservable());
    }
}
