/*
 * Overrides two hooks of ApModeWiFiFormDataActivity: the config type string becomes "smartblelink"
 * and the configuring activity class becomes SmartBleLinkConfigFinalActivity.
 */
package com.draradex.configlib.activity;

import com.draradex.rrgf.loggerconfig.SmartBleLinkConfigFinalActivity;

/**
 * 配置表单（SmartBleLink）
 */
public class SmartBleLinkWiFiFormActivity extends ApModeWiFiFormDataActivity {

    @Override
    protected String getConfigType() {
        return "smartblelink";
    }

    @Override
    protected Class<?> getConfigingActivity() {
        return SmartBleLinkConfigFinalActivity.class;
    }
}
