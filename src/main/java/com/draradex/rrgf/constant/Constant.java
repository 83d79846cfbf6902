/*
 * Holds app-wide compile-time constants: identity strings, HTTP timeouts, router paths, a fixed
 * local-mode login account, and request codes. ManualActivity uses the request codes to tell apart
 * results from the sensor-check and connect screens.
 */
package com.draradex.rrgf.constant;

public class Constant {

    public static final String PLATFORM_NAME = "CSI Cloud";
    public static final String SYSTEM_NAME = "CSICloud";
    public static final String PLATFORM_CODE = "CSI_CLOUD";
    public static final String CHANNEL_TYPE = "Android";

    public static final int DEFAULT_HTTP_CONNECTION_TIMEOUT = 15000;
    public static final int DEFAULT_HTTP_SOCKET_TIMEOUT = 45000;
    // UDESK有关信息
    public static final String UDESK_TOKEN = "udesk_token";
    public static final String CLIENT_TYPE = "APP";
    public static final String API_CLIENT = "test"; // 固定值
    public static final String API_LOGIN_CAPTCHA = "captcha"; // 固定值
    public static final String API_LOGIN_PASSWORD = "password"; // 固定值
    public static final String CONFIG_ROUTER_GROUP_DEFAULT = "main";
    public static final String CONFIG_ROUTER_PATH_DEFAULT = "/com/draradex/rrgf/activity/MainActivity";
    public static final String CONFIG_ROUTER_PATH_COMM = "/com/draradex/solarmanpro/activity/CommQualityCheckMainActivity";
    public static final String CONFIG_ROUTER_PATH_SCAN = "/com/draradex/solarmanpro/activity/ScanCollectorActivity";
    public static final String CONFIG_ROUTER_PATH_INPUT = "/com/draradex/solarmanpro/activity/InputCollectorActivity";
    public static final String DEVICE_HISTORY_DEFAULT_PARAMS = "APo_t1";

    /**
     * 默认微信正式服务器
     */
    public static final String WEI_XIN_PAY_REFERER_FORMAL = "https://pay.vendor.example";
    public static final String WEI_XIN_PAY_REFERER_TEST = "https://paytest.vendor.example";

    public static final boolean IS_NEED_LOCAL_MODE_BLE = true;
    // 网关零导 登录账号
    public static final String ACCOUNT_NAME = "configurator@vendor.example";
    public static final String ACCOUNT_PASSWORD = "YOUR_ACCOUNT_PASSWORD";
    public static final int ACCOUNT_IDENTITY = 2;

    //网关零导
    public static final int REQUEST_CODE_ACQUIRE_PERMISSION_FORM_SET = 10;
    public static final int REQUEST_CODE_LOCAL_MODE_CONNECT = 11;
    public static final int REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR = 12;
    // 实时得到网关配置信息的类型 默认
    public static final int GATEWAY_CONFIG_INFO_IS_SIMPLE = 0;
}
