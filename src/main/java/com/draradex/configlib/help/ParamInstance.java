/*
 * Process-wide holder for the ConfigParam of the configuration in progress. The field is null
 * until setConfigParam is called, and each later call replaces it.
 */
package com.draradex.configlib.help;

import com.draradex.configlib.bean.ConfigParam;

/**
 * 正在进行的配置的参数
 */
public class ParamInstance {
    private static final ParamInstance instance = new ParamInstance();

    private ConfigParam configParam;

    public static ParamInstance getInstance() {
        return instance;
    }

    public ConfigParam getConfigParam() {
        return configParam;
    }

    public void setConfigParam(ConfigParam configParam) {
        this.configParam = configParam;
    }
}
