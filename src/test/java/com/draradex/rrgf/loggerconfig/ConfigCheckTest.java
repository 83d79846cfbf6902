package com.draradex.rrgf.loggerconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.draradex.canadiansolar.R;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.bean.LoggerBean;
import com.draradex.configlib.db.LoggerDao;
import com.draradex.configlib.help.ParamInstance;
import com.draradex.configlib.help.RouterHelper;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.net.CloudTestHelper;
import com.draradex.rrgf.net.ServiceFactory;
import com.draradex.rrgf.net.retBean.LoginRetBean;
import com.draradex.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ConfigCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudTestHelper.start();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        LoginRetBean login = ServiceFactory.instanceLoginService().login4Verify("password",
                "configurator@vendor.example", "246810", "captcha", "app", 0, "android").toBlocking().first();
        SharedPrefUtil.putString(app, SharedPreKey.TOKEN_4_NET, login.getToken_type() + " " + login.getAccess_token());
    }

    @After
    public void tearDown() {
        cloud.stop();
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        ParamInstance.getInstance().setConfigParam(null);
    }

    private Activity launch(Class<? extends Activity> screen, String loggerSn, String type) {
        ParamInstance.getInstance().setConfigParam(new ConfigParam(loggerSn, type));
        return Robolectric.buildActivity(screen).setup().get();
    }

    private String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.config_tv_status)).getText().toString();
    }

    private void assertLogged(String expected) {
        List<LoggerBean> beans = LoggerDao.getInStance(app).getRecordWithLimit(10);
        StringBuilder all = new StringBuilder();
        for (LoggerBean bean : beans) {
            all.append(bean.getLoggerSn()).append(' ').append(bean.getConfigType()).append(' ').append(bean.isResult());
        }
        assertEquals(expected, all.toString());
    }

    @Test
    public void apCheckSucceedsOnceTheLastFrameIsNewerThanTheRestart() {
        long before = System.currentTimeMillis();
        Activity activity = launch(ConfigActivity.class, "2712345678", "ap");
        long restart = SharedPrefUtil.getLong(app, "timeStampWhenLoggerRestart", 0);
        assertTrue(restart >= before && restart <= System.currentTimeMillis());
        // the logger restarted a minute earlier: its frames are newer
        SharedPrefUtil.putLong(app, "timeStampWhenLoggerRestart", restart - 60000);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.config_success), status(activity));
        assertLogged("2712345678 ap true");

        RouterHelper.getInstance().setRouterPathAndGroup("/com/draradex/rrgf/activity/MainActivity", "main");
        activity.findViewById(R.id.config_btn_done).performClick();
        assertEquals("com.draradex.rrgf.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apCheckRetriesThenFailsOnEmptyOlderOrEqualDates() throws Exception {
        Activity empty = launch(ConfigActivity.class, "2712345682", "ap");
        clock.advanceTimeBy(55, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.config_checking), status(empty));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.config_failure), status(empty));

        if (System.currentTimeMillis() % 10000 > 8000) {
            Thread.sleep(2500); // stay inside one 10 s frame window of the stand-in
        }
        long window = System.currentTimeMillis() / 10000 * 10000;
        for (long restart : new long[]{window + 3600000, window + 999}) {
            Activity activity = launch(ConfigActivity.class, "2712345678", "ap");
            SharedPrefUtil.putLong(app, "timeStampWhenLoggerRestart", restart);
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            assertEquals(app.getString(R.string.config_failure), status(activity));
        }
        assertLogged("2712345678 ap false2712345678 ap false2712345682 ap false");
    }

    @Test
    public void checkWithoutSerialGivesNoResultAndOtherErrorsAreNotRetried() {
        ConfigActivity activity = (ConfigActivity) launch(ConfigActivity.class, null, "ap");
        TestSubscriber<Boolean> subscriber = new TestSubscriber<>();
        activity.onVerfyByNetObservable().subscribe(subscriber);
        subscriber.assertNoValues();
        subscriber.assertCompleted();
        assertEquals(app.getString(R.string.config_checking), status(activity));

        SharedPrefUtil.putString(app, SharedPreKey.TOKEN_4_NET, "");
        Activity noToken = launch(ConfigActivity.class, "2712345678", "ap");
        assertEquals(app.getString(R.string.config_failure), status(noToken));
        assertLogged("2712345678 ap false");
    }

    @Test
    public void smartBleLinkCheckSucceedsWhenTheDateChanged() {
        Activity activity = launch(SmartBleLinkConfigFinalActivity.class, "2712345679", "smartblelink");
        String first = SharedPrefUtil.getString(app, "lastDeviceLastFrame", "");
        assertEquals(0, Long.parseLong(first) % 10);
        // the date read first is an older frame than the one after the logger restarted
        SharedPrefUtil.putString(app, "lastDeviceLastFrame", String.valueOf(Long.parseLong(first) - 10));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.config_success), status(activity));
        assertLogged("2712345679 smartblelink true");
    }

    @Test
    public void smartBleLinkCheckRetriesThenFailsOnTheSameDate() throws Exception {
        if (System.currentTimeMillis() % 10000 > 8000) {
            Thread.sleep(2500);
        }
        Activity activity = launch(SmartBleLinkConfigFinalActivity.class, "2712345679", "smartblelink");
        clock.advanceTimeBy(55, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.config_checking), status(activity));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.config_failure), status(activity));
        assertLogged("2712345679 smartblelink false");
    }
}
