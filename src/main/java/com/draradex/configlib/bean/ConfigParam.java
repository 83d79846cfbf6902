/*
 * Holds a logger serial number and a config type. Both are set once in the constructor and are
 * only read afterwards.
 */
package com.draradex.configlib.bean;

/**
 * 配置参数：采集器序列号和配置方式
 */
public class ConfigParam {
    private String loggerSn;
    private String configType;

    public ConfigParam(String loggerSn, String configType) {
        this.loggerSn = loggerSn;
        this.configType = configType;
    }

    public String getLoggerSn() {
        return loggerSn;
    }

    public String getConfigType() {
        return configType;
    }
}
