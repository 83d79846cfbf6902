/*
 * Declares Retrofit GET endpoints, relative to the factory's base URL, for a device's last frame
 * and for gateway configuration. Each returns an Observable of the parsed bean. The config path
 * constant is also read by the token interceptor to recognise local requests.
 */
package com.draradex.rrgf.net.services;

import com.draradex.rrgf.net.retBean.DeviceLastFrameRetBean;
import com.draradex.rrgf.net.retBean.GatewayConfigInfoRetBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceServices {

    /********************************************* 设备端 ********************************************/
    /**
     * Path
     */
    String DEVICE_PATH = "device-s/device";

    /**
     * 获取设备最后帧报文。
     */
    @GET(DEVICE_PATH + "/deviceMsg/{deviceSn}")
    Observable<DeviceLastFrameRetBean> getDeviceLastFrame(
            @Path("deviceSn") String deviceSn);

    /********************************************* 配置端 ********************************************/
    /**
     * Path
     */
    String DEVICE_CONFIG_PATH = "deviceConfig-s/mix/config";
    
    /**
     * 获取网关参数信息。(添加设备)
     */
    @GET(DEVICE_CONFIG_PATH + "/open/device/{deviceSn}")
    Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4C(
            @Path("deviceSn") String deviceSn,
            @Query("isGetSimple") int isGetSimple);

    /**
     * 获取网关参数信息。
     */
    @GET(DEVICE_CONFIG_PATH + "/device/{deviceSn}")
    Observable<GatewayConfigInfoRetBean> getGatewayConfigInfo4B(
            @Path("deviceSn") String deviceSn,
            @Query("isGetSimple") int isGetSimple);

}
