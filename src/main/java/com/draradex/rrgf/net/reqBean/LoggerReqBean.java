/*
 * Empty subclass of BaseReqBean that adds no fields or methods.
 */
package com.draradex.rrgf.net.reqBean;

public class LoggerReqBean extends BaseReqBean {
}
