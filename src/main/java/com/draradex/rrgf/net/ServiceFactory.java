/*
 * Builds one shared Retrofit instance when the class loads and hands out typed service proxies
 * from it. Its OkHttp client runs the token interceptor and applies connect, read and write
 * timeouts in milliseconds. Bodies are parsed by a FastJson-based converter, and calls return
 * RxJava Observables, so every service shares one client and base URL.
 */
package com.draradex.rrgf.net;

import com.draradex.rrgf.MainApplication;
import com.draradex.rrgf.constant.Constant;
import com.draradex.rrgf.net.adapter.IgenFastJsonConverterFactory;
import com.draradex.rrgf.net.interceptor.AddTokenInterceptor;
import com.draradex.rrgf.net.services.DeviceServices;
import com.draradex.rrgf.net.services.LoggerServices;
import com.draradex.rrgf.net.services.LoginServices;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceFactory {
    private static ServiceFactory instance;

    static {
        // Creation happens eagerly, so the interceptor keeps whatever context getAppContext
        // returns when the class is first touched.
        instance = new ServiceFactory();
    }

    private Retrofit retrofit;

    private ServiceFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 添加token
        builder.addInterceptor(new AddTokenInterceptor(MainApplication.getAppContext()));
        // 设置超时
        builder.connectTimeout(Constant.DEFAULT_HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(Constant.DEFAULT_HTTP_SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(Constant.DEFAULT_HTTP_SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(IgenFastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("csi.cloud.baseUrl", "https://webmonitoring.example/home/"))
                .build();
    }

    public static LoggerServices instanceLoggerService() {
        // Each call builds a new proxy, but all proxies share the same client and settings.
        return instance.retrofit.create(LoggerServices.class);
    }

    public static DeviceServices instanceDeviceService() {
        return instance.retrofit.create(DeviceServices.class);
    }

    public static LoginServices instanceLoginService() {
        return instance.retrofit.create(LoginServices.class);
    }
}
