/*
 * Keeps one ARouter path and group in a shared instance and later navigates back to that page.
 * setRouterPathAndGroup must run before backToRouter; until then routerPath is null and
 * backToRouter does nothing.
 */
package com.draradex.configlib.help;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 配置结束后要返回的页面（ARouter 路径和分组）
 */
public class RouterHelper {
    private static final RouterHelper instance = new RouterHelper();

    private String routerPath;
    private String routerGroup;

    public static RouterHelper getInstance() {
        return instance;
    }

    public void setRouterPathAndGroup(String routerPath, String routerGroup) {
        this.routerPath = routerPath;
        this.routerGroup = routerGroup;
    }

    /**
     * 返回到设置的页面，关闭它上面的配置页面
     */
    public void backToRouter(Context context) {
        if (routerPath != null) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
            // finishes the activities above it in the task.
            ARouter.getInstance().build(routerPath, routerGroup)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(context);
        }
    }
}
