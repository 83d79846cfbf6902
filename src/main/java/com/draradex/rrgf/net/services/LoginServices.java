/*
 * Declares three form-encoded POSTs to one token endpoint that differ only in their fields. One is
 * a plain password login, one adds an organisation id, and one carries a code in the password
 * field, typed by password_type. All three return an Observable of LoginRetBean. The two role path
 * constants are not used by any endpoint here.
 */
package com.draradex.rrgf.net.services;

import com.draradex.rrgf.net.retBean.LoginRetBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginServices {

    /**
     * Path
     */
    String LOGIN_PATH = "oauth-s/oauth/token";

    /**
     * role path
     */
    String ROLE_PATH = "auth-s/auth/role";

    /**
     * out role path
     */
    String OUT_ROLE_PATH = "auth-s/auth/out/roles";

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(LOGIN_PATH)
    Observable<LoginRetBean> login(
            @Field("grant_type") String grantType,
            @Field("username") String userName,
            @Field("password") String password,
            @Field("clear_text_pwd") String clearTextPwd,
            @Field("client_id") String clientId,
            @Field("identity_type") int identityType,
            @Field("system") String system);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(LOGIN_PATH)
    Observable<LoginRetBean> loginOrg(
            @Field("grant_type") String grantType,
            @Field("username") String userName,
            @Field("password") String password,
            @Field("clear_text_pwd") String clearTextPwd,
            @Field("client_id") String clientId,
            @Field("org_id") String orgId,
            @Field("identity_type") int identityType,
            @Field("system") String system);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(LOGIN_PATH)
    Observable<LoginRetBean> login4Verify(
            @Field("grant_type") String grantType,
            @Field("username") String userName,
            @Field("password") String password,
            @Field("password_type") String passwordType,
            @Field("client_id") String clientId,
            @Field("identity_type") int identityType,
            @Field("system") String system);

}
