/*
 * Runs login and device service calls against the cloud server that CloudTestHelper.start launches
 * and rebuilds ServiceFactory for. Tokens are set through the JS bridge's NativeNavigateMoudle
 * module, as the JavaScript would set them. setUp resets ARouter's context, starts the server,
 * builds a bare Host activity that serves as the Context for service calls, and sets up
 * MainActivity so that its React context's CatalystInstance can call native modules. Each call's
 * Observable is run with await, which returns either the value or the error object, so failures
 * are checked with instanceof or HttpException.code().
 */
package com.draradex.rrgf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.draradex.rrgf.net.CloudTestHelper.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.rrgf.MainActivity;
import com.draradex.rrgf.MainApplication;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.exception.TokenInvalideException;
import com.draradex.rrgf.localmode.ScanActivity;
import com.draradex.rrgf.net.retBean.DeviceLastFrameRetBean;
import com.draradex.rrgf.net.retBean.GatewayConfigInfoRetBean;
import com.draradex.rrgf.net.retBean.LoginRetBean;
import com.draradex.rrgf.net.servicesimpl.DeviceServiceImpl;
import com.draradex.rrgf.net.servicesimpl.LoginServiceImpl;
import com.draradex.rrgf.utils.EncryptUtils;
import com.draradex.stubs.cloud.CloudStandIn;
import com.facebook.react.bridge.CatalystInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {
    /**
     * The serial used for every device call. The gateway config call echoes it back.
     */
    private static final String LOGGER_SN = "2712345678";

    /**
     * An empty concrete subclass, so the services get an AbstractActivity to work with.
     */
    public static class Host extends AbstractActivity {
    }

    private CloudStandIn cloud;
    private AbstractActivity host;
    private CatalystInstance js;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the first test's Application
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        // Must run before any service call so that the client is built for this test's
        // application.
        cloud = CloudTestHelper.start();
        host = Robolectric.buildActivity(Host.class).setup().get();
        Robolectric.buildActivity(MainActivity.class).setup();
        js = ((MainApplication) RuntimeEnvironment.getApplication()).getReactContext().getCatalystInstance();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Returns "token_type access_token", the form that setNetToken receives.
     */
    private String login() throws InterruptedException {
        LoginRetBean bean = (LoginRetBean) await(new LoginServiceImpl(host)
                .login("user@mail.example", EncryptUtils.getSHA256Digest("YOUR_PASSWORD"), "YOUR_PASSWORD", 2));
        return bean.getToken_type() + " " + bean.getAccess_token();
    }

    @Test
    public void setNetTokenIsSentWithDeviceCalls() throws Exception {
        js.callNativeModule("NativeNavigateMoudle", "setNetToken", login());
        DeviceLastFrameRetBean frame = (DeviceLastFrameRetBean) await(DeviceServiceImpl.getDeviceLastFrame(host, LOGGER_SN));
        long now = System.currentTimeMillis() / 1000;
        // lastDate is in epoch seconds, and must be under 11 s old.
        assertTrue(frame.getLastDate(), now - Long.parseLong(frame.getLastDate()) < 11);

        js.callNativeModule("NativeNavigateMoudle", "setNetToken", "bearer forged");
        // A forged token reaches the server and is refused with 401, which shows that the set
        // token is actually sent.
        assertEquals(401, ((HttpException) await(DeviceServiceImpl.getDeviceLastFrame(host, LOGGER_SN))).code());
    }

    @Test
    public void withoutTokenCallFailsBeforeAnythingIsSent() throws Exception {
        // The server is down, yet the result is TokenInvalideException, because the call fails on
        // the missing token before any request.
        cloud.stop();
        assertTrue(await(DeviceServiceImpl.getDeviceLastFrame(host, LOGGER_SN)) instanceof TokenInvalideException);
    }

    @Test
    public void startLocalModeLogsInAndLocalTokenServesOnlyTheLocalCall() throws Exception {
        // Starting local mode launches ScanActivity, whose setup leads to the local token being
        // stored.
        js.callNativeModule("NativeNavigateMoudle", "startLocalMode", "en", true);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildActivity(ScanActivity.class, scan).setup();
        // Polls up to 500 × 10 ms, idling the main looper, until TOKEN_4_LOCAL is non-empty.
        for (int i = 0; i < 500 && SharedPrefUtil.getString(host, SharedPreKey.TOKEN_4_LOCAL, "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        GatewayConfigInfoRetBean config = (GatewayConfigInfoRetBean) await(DeviceServiceImpl.getGatewayConfigInfo4C(host, LOGGER_SN, 0));
        assertEquals(LOGGER_SN, config.getDeviceSn());
        // The local token is accepted for this call, which reports local comm mode "1".
        assertEquals("1", config.getLocalCommMode());
        // the local token serves no other call, and only while local login is on
        assertTrue(await(DeviceServiceImpl.getDeviceLastFrame(host, LOGGER_SN)) instanceof TokenInvalideException);
        // With local login switched off, the stored local token no longer serves even the gateway
        // config call.
        SharedPrefUtil.putBoolean(host, SharedPreKey.IS_NEED_LOGIN_4_LOCAL, false);
        assertTrue(await(DeviceServiceImpl.getGatewayConfigInfo4C(host, LOGGER_SN, 0)) instanceof TokenInvalideException);
    }

    @Test
    public void threeLoginsAndWrongPassword() throws Exception {
        // One service instance is used for all three login routes: password, organisation code and
        // verification code.
        LoginServiceImpl impl = new LoginServiceImpl(host);
        String sha = EncryptUtils.getSHA256Digest("YOUR_ACCOUNT_PASSWORD");
        String user = "configurator@vendor.example";
        assertEquals("bearer", ((LoginRetBean) await(impl.login(user, sha, "YOUR_ACCOUNT_PASSWORD", 2))).getToken_type());
        assertTrue(((LoginRetBean) await(impl.loginOrg(user, sha, "YOUR_ACCOUNT_PASSWORD", "1001", 2))).getAccess_token().length() > 0);
        assertTrue(((LoginRetBean) await(impl.login4Verify(user, "246810", 2))).getAccess_token().length() > 0);

        // A wrong password is refused by the server with HTTP 400.
        assertEquals(400, ((HttpException) await(impl.login(user, EncryptUtils.getSHA256Digest("wrong"), "wrong", 2))).code());
    }
}
