/*
 * Reads loggerSn and configType from its intent and, on next, hands them to the configuring page
 * through the ParamInstance singleton instead of through extras. Subclasses change the flow by
 * overriding getConfigType and getConfigingActivity.
 */
package com.draradex.configlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.help.ParamInstance;
import com.draradex.rrgf.loggerconfig.ConfigActivity;

/**
 * 配置表单（AP 模式）：显示采集器序列号，下一步保存配置参数并打开配置中的页面
 */
public class ApModeWiFiFormDataActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_wifi_form_activity);
        final String loggerSn = getIntent().getStringExtra("loggerSn");
        String type = getIntent().getStringExtra("configType");
        // The intent value wins, and the override applies only when the extra is absent, e.g.
        // GrowattConfigFirstActivity opened with configType "ap" still uses "ap".
        final String configType = type != null ? type : getConfigType();
        ((TextView) findViewById(R.id.config_tv_logger_sn)).setText(getString(R.string.config_logger_sn, loggerSn));
        findViewById(R.id.config_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParamInstance.getInstance().setConfigParam(new ConfigParam(loggerSn, configType));
                // This screen is not finished, so back from the configuring page returns here;
                // each tap replaces the stored ConfigParam.
                startActivity(new Intent(mPActivity, getConfigingActivity()));
            }
        });
    }

    /**
     * 没有 configType 参数时的配置方式
     */
    protected String getConfigType() {
        return "ap";
    }

    /**
     * 下一步打开的配置中页面
     */
    protected Class<?> getConfigingActivity() {
        return ConfigActivity.class;
    }
}
