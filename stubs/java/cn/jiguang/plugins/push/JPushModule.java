// Stand-in for jpush-react-native's JPushModule: the JPush push service cannot be reached here,
// so there are no notifications to hand to activities and registering has nothing to do.
package cn.jiguang.plugins.push;

import android.app.Application;

public class JPushModule {

    public static void registerActivityLifecycle(Application application) {
    }
}
