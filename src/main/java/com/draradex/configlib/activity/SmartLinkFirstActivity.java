/*
 * Reuses the inherited configuration form and changes only the config type, to "smartlink";
 * everything else comes from the parent.
 */
package com.draradex.configlib.activity;

/**
 * 配置表单（SmartLink，LSW 型号）
 */
public class SmartLinkFirstActivity extends ApModeWiFiFormDataActivity {

    @Override
    protected String getConfigType() {
        return "smartlink";
    }
}
