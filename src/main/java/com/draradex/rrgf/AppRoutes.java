/*
 * Fills ARouter's route table by hand: register adds ARouter's own group and a "com" group that
 * maps six activity paths to their classes. Any failure during registration is rethrown unchecked,
 * so it cannot pass silently.
 */
package com.draradex.rrgf;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.draradex.configlib.activity.ApModeWiFiFormDataActivity;
import com.draradex.configlib.activity.GrowattConfigFirstActivity;
import com.draradex.configlib.activity.SmartBleLinkWiFiFormActivity;
import com.draradex.configlib.activity.SmartLinkFirstActivity;
import com.draradex.rrgf.localmode.ScanActivity;

import java.util.Map;

/**
 * The app's ARouter routes. No annotation processor writes route classes into this build, so
 * ARouter.init's scan finds none: register() adds them, and ARouter's own service group (its
 * interceptor service, which init fetches), before ARouter.init runs.
 */
public class AppRoutes {

    public static void register() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            // The group name "com" matches the first segment of every path below, and ARouter
            // picks a path's group from that segment by default.
            LogisticsCenter.addRouteGroupDynamic("com", new IRouteGroup() {
                @Override
                public void loadInto(Map<String, RouteMeta> atlas) {
                    put(atlas, "/com/draradex/rrgf/activity/MainActivity", MainActivity.class);
                    put(atlas, "/com/draradex/rrgf/activity/scanActivity", ScanActivity.class);
                    put(atlas, "/com/draradex/configlib/activity/GrowattConfigFirstActivity", GrowattConfigFirstActivity.class);
                    put(atlas, "/com/draradex/configlib/activity/SmartLinkFirstActivity", SmartLinkFirstActivity.class);
                    put(atlas, "/com/draradex/configlib/activity/SmartBleLinkWiFiFormActivity", SmartBleLinkWiFiFormActivity.class);
                    put(atlas, "/com/draradex/configlib/activity/ApModeWiFiFormDataActivity", ApModeWiFiFormDataActivity.class);
                }
            });
        } catch (Exception e) {
            // Any exception, checked or not, is rethrown as IllegalStateException with the
            // original kept as the cause.
            throw new IllegalStateException("Cannot register routes", e);
        }
    }

    private static void put(Map<String, RouteMeta> atlas, String path, Class<?> destination) {
        // Each entry is an ACTIVITY route in group "com"; the last two arguments are the priority
        // and extra values passed to RouteMeta.build.
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, destination, path, "com", -1, Integer.MIN_VALUE));
    }
}
