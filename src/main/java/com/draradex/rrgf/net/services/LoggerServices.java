package com.draradex.rrgf.net.services;

/**
 * 采集器模块接口，由 ServiceFactory 创建。
 */
public interface LoggerServices {
}
