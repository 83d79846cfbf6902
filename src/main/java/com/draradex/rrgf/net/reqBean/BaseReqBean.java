/*
 * Empty base class with no fields, extended by request beans such as LoggerReqBean.
 */
package com.draradex.rrgf.net.reqBean;

public class BaseReqBean {
}
