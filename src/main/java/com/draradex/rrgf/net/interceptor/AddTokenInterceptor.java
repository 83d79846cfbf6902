/*
 * Adds an authorization header to outgoing requests unless the URL contains a white-list fragment.
 * The token is read from shared preferences. For the local device-config path, when the network
 * token is empty and the local-login flag is set, a separate local token is used. If no token is
 * found, intercept throws TokenInvalideException and the request is never passed on.
 */
package com.draradex.rrgf.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.exception.TokenInvalideException;
import com.draradex.rrgf.net.services.DeviceServices;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddTokenInterceptor implements Interceptor {
    // 不需要Token的接口
    private final String[] WHITE_LIST = 
    {
        "oauth/token",
        "region-s/dict/",
        "region-s/ip/",
        "region-s/area/",
        "acc/user/email",
        "acc/user/phone-number",
        "announcement-s/announcement/content",
        "announcement-s/app/upgrade/latest-version",
        "announcement-s/app/upgrade/add-version"
    };
    
    // 本地接口列表
    private final String[] LOCAL_LIST = 
    {
        DeviceServices.DEVICE_CONFIG_PATH + "/open/device",
    };
    
    private Context ctx;

    public AddTokenInterceptor(Context context) {
        ctx = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response;
        
        // 需要验证
        if(isNeedVerify(request.url().toString()))
        {
            String token = SharedPrefUtil.getString(ctx,
                    SharedPreKey.TOKEN_4_NET, "");
            
            // 判断本地参数请求
            if(TextUtils.isEmpty(token) && isLocalRequest(request.url().toString()))
            {
                if(SharedPrefUtil.getBoolean(ctx, SharedPreKey.IS_NEED_LOGIN_4_LOCAL, false))
                {
                    token = SharedPrefUtil.getString(ctx, SharedPreKey.TOKEN_4_LOCAL, "");
                }
            }
            
            // An empty token here means neither source supplied one.
            if(TextUtils.isEmpty(token))
                throw new TokenInvalideException("igen token is null");
            
            request = formNewRequest(request, token);

            response = chain.proceed(request);

        }
        else
        {
            response = chain.proceed(request);
        }
        return response;
    }

    /**
     * 格式化新的请求
     */
    private synchronized Request formNewRequest(Request request, String token) {
        // Requests are immutable, so a rebuilt copy carrying the token is returned and the caller
        // proceeds with it.
        request = request.newBuilder()
                .addHeader("authorization", token)
                .build();

        return request;
    }

    /**
     * 判断是否需要验证
     */
    private boolean isNeedVerify(String url) {
        // An empty URL is treated as needing a token.
        if (!TextUtils.isEmpty(url)) {
            // 判断url是否在WHITE_LIST中
            if (WHITE_LIST != null && WHITE_LIST.length > 0) {
                for (String whiteUrl : WHITE_LIST) {
                    // The first fragment found anywhere in the URL exempts it, so list order does
                    // not matter.
                    if (url.contains(whiteUrl)) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return true;
        }
    }
    
    
    /**
     * 判断是否是本地请求
     */
    private boolean isLocalRequest(String url)
    {
        if (!TextUtils.isEmpty(url)) {
            // 判断url是否在LOCAL_LIST中
            if (LOCAL_LIST != null && LOCAL_LIST.length > 0) {
                for (String localUrl : LOCAL_LIST) {
                    // An empty URL or no match means the request is not local.
                    if (url.contains(localUrl)) {
                        return true;
                    }
                }
            }
            
            return false;
        } else {
            return false;
        }
    }
}
