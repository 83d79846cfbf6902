/*
 * Holds the two login token strings. The getter and setter names keep the snake_case of the
 * fields, and both values stay null until set.
 */
package com.draradex.rrgf.net.retBean;

/**
 * 登录返回：token_type 与 access_token，调用方以一个空格连接保存。
 */
public class LoginRetBean {
    private String token_type;
    private String access_token;

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
