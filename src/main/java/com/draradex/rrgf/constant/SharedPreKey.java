/*
 * Names the SharedPreferences keys for the local-mode token, the network token, and the flag that
 * makes ManualActivity log in on resume.
 */
package com.draradex.rrgf.constant;

public class SharedPreKey {
    // 是否需要检测接口开关
    public static String CHECK_API = "check_api";

    // 网关零导 登录token
    public static String TOKEN_4_LOCAL = "token_4_local";
    // 网项目登录token
    public static String TOKEN_4_NET = "TOKEN_4_NET";
    // 网关零导 是否需要登录
    public static String IS_NEED_LOGIN_4_LOCAL = "is_need_login_4_local";
}
