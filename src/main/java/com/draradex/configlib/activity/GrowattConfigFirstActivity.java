/*
 * The same form; "growatt" is used only when the intent carries no configType.
 */
package com.draradex.configlib.activity;

/**
 * 配置表单（Growatt 型号）
 */
public class GrowattConfigFirstActivity extends ApModeWiFiFormDataActivity {

    @Override
    protected String getConfigType() {
        return "growatt";
    }
}
