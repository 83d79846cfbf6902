package com.draradex.rrgf;

/**
 * 启动页：显示 JS 应用，ARouter 路由为 /com/draradex/rrgf/activity/MainActivity（AppRoutes 注册）
 */
public class MainActivity extends MyReactActivity {

    /**
     * JS 端 AppRegistry.registerComponent 注册的应用名
     */
    @Override
    protected String getMainComponentName() {
        return "CSICloud";
    }
}
