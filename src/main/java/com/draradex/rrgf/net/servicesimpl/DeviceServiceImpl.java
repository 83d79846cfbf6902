/*
 * Wraps the Retrofit device endpoints and composes each Observable with ApiTransformer bound to
 * the given activity before returning it. The methods are static and take the activity as a
 * parameter, so they do not read the ctx field set by the constructor.
 */
package com.draradex.rrgf.net.servicesimpl;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.rrgf.net.ServiceFactory;
import com.draradex.rrgf.net.retBean.DeviceLastFrameRetBean;
import com.draradex.rrgf.net.retBean.GatewayConfigInfoRetBean;
import com.draradex.rrgf.rxjava.transformer.ApiTransformer;

import rx.Observable;

/**
 * 设备模块
 */
public class DeviceServiceImpl {
    
    private AbstractActivity ctx;
    
    public DeviceServiceImpl(AbstractActivity context)
    {
        ctx = context;
    }
    
    /**
     * 获取设备最后帧报文
     */
    public static Observable<DeviceLastFrameRetBean> getDeviceLastFrame(
            final AbstractActivity activity,final String deviceSn)
    {
        // Nothing is sent until subscription; the transformer only wraps the Observable returned
        // by the proxy.
        return ServiceFactory.instanceDeviceService().getDeviceLastFrame(deviceSn)
                .compose(ApiTransformer.<DeviceLastFrameRetBean>apiTransformer(activity));
    }
    
    /**
     * 获取网关参数信息。(添加设备)
     */
    public static Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4C(
            final AbstractActivity activity,final String deviceSn,final int isGetSimple) {
        // This calls the open config path, which the interceptor may authorize with the local
        // token.
        return ServiceFactory
                .instanceDeviceService()
                .getGatewayConfigInfo4C(deviceSn,isGetSimple)
                .compose(ApiTransformer.<GatewayConfigInfoRetBean>apiTransformer(activity));
    }
}
