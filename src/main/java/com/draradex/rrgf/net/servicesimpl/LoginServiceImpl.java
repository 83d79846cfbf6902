/*
 * Fills in the fixed OAuth fields for each of the three login forms: grant type "password", a
 * client id and the system name "CSICloud". Each resulting Observable is composed with
 * ApiTransformer bound to the activity given to the constructor. Unlike the device wrapper, these
 * are instance methods that depend on ctx.
 */
package com.draradex.rrgf.net.servicesimpl;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.rrgf.net.ServiceFactory;
import com.draradex.rrgf.net.retBean.LoginRetBean;
import com.draradex.rrgf.rxjava.transformer.ApiTransformer;

import rx.Observable;

public class LoginServiceImpl {

    /**
     * This activity is passed to every ApiTransformer in this class and is set once, in the
     * constructor.
     */
    private AbstractActivity ctx;
    
    public LoginServiceImpl(AbstractActivity context)
    {
        ctx = context;
    }
    
    /**
     * 登录
     */
    public Observable<LoginRetBean> login(final String userName,
            final String password, final String clearTextPwd,final int identityType) {
        // Arguments are positional and must follow LoginServices.login: clearTextPwd maps to
        // clear_text_pwd, and identityType comes before system.
        return ServiceFactory.instanceLoginService()
                .login("password", userName, password, clearTextPwd, "YOUR_CLIENT_ID", identityType, "CSICloud")
                .compose(ApiTransformer.<LoginRetBean>apiTransformer(ctx));
    }
    
    /**
     * 登录
     */
    public Observable<LoginRetBean> loginOrg(final String userName,
            final String password, final String clearTextPwd,final String orgId,final int identityType) {
        // orgId sits between client_id and identity_type, matching the parameter order of
        // loginOrg.
        return ServiceFactory.instanceLoginService()
                .loginOrg("password", userName, password, clearTextPwd, "YOUR_CLIENT_ID", orgId,identityType,"CSICloud")
                .compose(ApiTransformer.<LoginRetBean>apiTransformer(ctx));
    }

    /**
     * 登录
     */
    public Observable<LoginRetBean> login4Verify(final String userName, final String code,int identityType) {
        // The verification code goes in the password field with password_type "captcha", while
        // grant_type stays "password".
        return ServiceFactory.instanceLoginService()
                .login4Verify("password", userName, code, "captcha", "YOUR_CLIENT_ID", identityType,"CSICloud")
                .compose(ApiTransformer.<LoginRetBean>apiTransformer(ctx));
    }


}
