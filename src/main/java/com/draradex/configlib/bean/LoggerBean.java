/*
 * Holds one configuration record: row id, logger serial number, config type, success flag and
 * time. LoggerDao builds these beans from query rows and reads the four non-id getters when it
 * inserts a row.
 */
package com.draradex.configlib.bean;

/**
 * 一次采集器配置的记录
 */
public class LoggerBean {
    private int id;
    private String loggerSn;
    private String configType;
    private boolean result;
    private long time;

    public LoggerBean(int id, String loggerSn, String configType, boolean result, long time) {
        this.id = id;
        this.loggerSn = loggerSn;
        this.configType = configType;
        this.result = result;
        this.time = time;
    }

    public String getLoggerSn() {
        return loggerSn;
    }

    public String getConfigType() {
        return configType;
    }

    public boolean isResult() {
        return result;
    }

    public long getTime() {
        return time;
    }
}
