/*
 * Tests the configuring screens that follow the logger Wi-Fi forms. Each screen checks the cloud
 * for the logger's last frame, shows success or failure, and stores the outcome in LoggerDao.
 * setUp logs in against the cloud, stores the token under TOKEN_4_NET, and runs IO work
 * immediately. It also hands computation timers to a TestScheduler, so only advance moves the
 * checking clock. The restart timestamp and last-frame value in shared preferences are what the
 * checks compare, and tests rewrite them to steer a result.
 */
package com.draradex.rrgf.loggerconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draradex.canadiansolar.R;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.activity.ApModeWiFiFormDataActivity;
import com.draradex.configlib.activity.GrowattConfigFirstActivity;
import com.draradex.configlib.activity.SmartBleLinkWiFiFormActivity;
import com.draradex.configlib.bean.LoggerBean;
import com.draradex.configlib.db.LoggerDao;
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
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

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
        // Immediate IO scheduling makes each cloud call finish inside the step that starts it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Timers on the computation scheduler fire only when the test clock is moved.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Blocks until the cloud answers the login, so the token is stored before any screen
        // starts.
        LoginRetBean login = ServiceFactory.instanceLoginService().login4Verify("password",
                "configurator@vendor.example", "246810", "captcha", "app", 0, "android").toBlocking().first();
        SharedPrefUtil.putString(app, SharedPreKey.TOKEN_4_NET, login.getToken_type() + " " + login.getAccess_token());
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Restores the default schedulers so these hooks do not reach later tests.
        RxJavaHooks.reset();
    }

    /** Goes on from the form screen to the configuring screen that it opens. */
    private Activity launch(Class<? extends Activity> form, String loggerSn, String configType) throws Exception {
        Intent intent = new Intent(app, form).putExtra("loggerSn", loggerSn).putExtra("configType", configType);
        Activity formActivity = Robolectric.buildActivity(form, intent).setup().get();
        assertEquals("Logger SN: " + loggerSn, text(formActivity, R.id.config_tv_logger_sn));
        formActivity.findViewById(R.id.config_btn_next).performClick();
        Intent next = shadowOf(formActivity).getNextStartedActivity();
        // Starts whatever screen the form's next button opened, found by the class name in its
        // intent.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** Each check's result reaches the main thread before the next retry is timed. */
    private void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertStatus(int status, Activity activity) {
        assertEquals(app.getString(status), text(activity, R.id.config_tv_status));
    }

    private void assertLogged(String expected) {
        StringBuilder all = new StringBuilder();
        // Records are joined with no separator between them, and the expected strings list the
        // newest first.
        for (LoggerBean bean : LoggerDao.getInStance(app).getRecordWithLimit(10)) {
            all.append(bean.getLoggerSn()).append(' ').append(bean.getConfigType()).append(' ').append(bean.isResult());
        }
        assertEquals(expected, all.toString());
    }

    @Test
    public void apCheckSucceedsOnceTheLastFrameIsNewerThanTheRestart() throws Exception {
        long before = System.currentTimeMillis();
        Activity activity = launch(ApModeWiFiFormDataActivity.class, "2712345678", "ap");
        assertTrue(activity instanceof ConfigActivity);
        // The form stored the restart time while it ran, so it lies between the two clock reads.
        long restart = SharedPrefUtil.getLong(app, "timeStampWhenLoggerRestart", 0);
        assertTrue(restart >= before && restart <= System.currentTimeMillis());
        // the logger restarted a minute earlier: its frames are newer
        SharedPrefUtil.putLong(app, "timeStampWhenLoggerRestart", restart - 60000);
        // Five seconds of test time are enough for a check to see the newer frame.
        advance(5);
        assertStatus(R.string.config_success, activity);
        assertLogged("2712345678 ap true");

        RouterHelper.getInstance().setRouterPathAndGroup("/com/draradex/rrgf/activity/MainActivity", "main");
        activity.findViewById(R.id.config_btn_done).performClick();
        assertEquals("com.draradex.rrgf.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apCheckRetriesThenFailsOnEmptyOlderOrEqualDates() throws Exception {
        Activity empty = launch(ApModeWiFiFormDataActivity.class, "2712345682", "ap");
        // Serial 2712345682 gets an empty frame date: after 55 s the screen is still checking, and
        // by 60 s it has failed.
        advance(55);
        assertStatus(R.string.config_checking, empty);
        advance(5);
        assertStatus(R.string.config_failure, empty);

        stayInOneFrameWindow();
        // Floors the current time to a multiple of 10 s, the date the frames carry; for example,
        // 1,234,567 ms gives 1,230,000.
        long window = System.currentTimeMillis() / 10000 * 10000;
        // Restarts an hour or 999 ms after that date both leave the frame older, so each check
        // fails.
        for (long restart : new long[]{window + 3600000, window + 999}) {
            // A null configType from this form is logged as growatt.
            Activity activity = launch(GrowattConfigFirstActivity.class, "2712345678", null);
            SharedPrefUtil.putLong(app, "timeStampWhenLoggerRestart", restart);
            advance(60);
            assertStatus(R.string.config_failure, activity);
        }
        assertLogged("2712345678 growatt false2712345678 growatt false2712345682 ap false");
    }

    @Test
    public void checkWithoutSerialGivesNoResultAndOtherErrorsAreNotRetried() throws Exception {
        Activity activity = launch(ApModeWiFiFormDataActivity.class, null, "ap");
        // With no serial the screen never leaves checking and logs nothing.
        advance(60);
        assertStatus(R.string.config_checking, activity);
        assertLogged("");

        // An empty token makes the check fail at once, with no time advanced.
        SharedPrefUtil.putString(app, SharedPreKey.TOKEN_4_NET, "");
        assertStatus(R.string.config_failure, launch(ApModeWiFiFormDataActivity.class, "2712345678", "ap"));
        assertLogged("2712345678 ap false");
    }

    @Test
    public void smartBleLinkCheckSucceedsOnlyWhenTheDateChanged() throws Exception {
        stayInOneFrameWindow();
        // Both reads of the last frame fall in one 10 s window, so the date never changes and the
        // check fails.
        Activity same = launch(SmartBleLinkWiFiFormActivity.class, "2712345679", "smartblelink");
        assertTrue(same instanceof SmartBleLinkConfigFinalActivity);
        advance(60);
        assertStatus(R.string.config_failure, same);

        Activity changed = launch(SmartBleLinkWiFiFormActivity.class, "2712345679", "smartblelink");
        // The first frame read is kept in preferences as a string.
        long first = Long.parseLong(SharedPrefUtil.getString(app, "lastDeviceLastFrame", ""));
        // the logger reports a newer frame after its restart than the one read first
        SharedPrefUtil.putString(app, "lastDeviceLastFrame", String.valueOf(first - 10));
        advance(5);
        assertStatus(R.string.config_success, changed);
        assertLogged("2712345679 smartblelink true2712345679 smartblelink false");
    }

    /** The stand-in's frame dates are the last multiple of 10 s: keep a case inside one. */
    private static void stayInOneFrameWindow() throws InterruptedException {
        // More than 8 s into a window, waiting 2.5 s crosses the next boundary; for example, from
        // 8,500 ms it moves to 1,000 ms into the next window.
        if (System.currentTimeMillis() % 10000 > 8000) {
            Thread.sleep(2500);
        }
    }
}
