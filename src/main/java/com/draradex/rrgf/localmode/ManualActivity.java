/*
 * Screen where the user types a collector serial number and is sent to the matching local-mode
 * flow. confirm normalises the input through DataLoggerUtil and asks the server for the gateway's
 * local communication mode. startConnect4LocalModePre then chooses a not-supported toast, the
 * WifiActivity sensor check, or ConnectDeviceActivity. Results from those two screens come back
 * through onActivityResult and are handed to LocalModeHelper. When the IS_NEED_LOGIN_4_LOCAL
 * preference is set, onResume logs in with the fixed account and stores the token.
 */
package com.draradex.rrgf.localmode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;
import com.draradex.commonutil.apputil.ActivityManager;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.commonwidget.widget.SubToolbar;
import com.draradex.rrgf.constant.Constant;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.net.retBean.GatewayConfigInfoRetBean;
import com.draradex.rrgf.net.retBean.LoginRetBean;
import com.draradex.rrgf.net.servicesimpl.DeviceServiceImpl;
import com.draradex.rrgf.net.servicesimpl.LoginServiceImpl;
import com.draradex.rrgf.utils.DataLoggerUtil;
import com.draradex.rrgf.utils.EncryptUtils;
import com.draradex.sensor.view.WifiActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;
import rx.functions.Action1;

public class ManualActivity extends AbstractActivity {

    @BindView(R.id.etSn)
    EditText etSn;
    @BindView(R.id.toolbar)
    SubToolbar toolbar;
    /**
     * Set only in confirm. toLocalModeSensor and the onActivityResult handlers read this field
     * rather than taking the serial as a parameter.
     */
    private String collectorSn;
    /**
     * -1 means not supported, 1 means check the Wi-Fi sensor first, and any other value goes to
     * ConnectDeviceActivity.
     */
    private int localCommMode = -1;
    private boolean isNeedLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getStackManager().pushActivity(this);
        setContentView(R.layout.input_datalogger_activity);
        ButterKnife.bind(this);
        toolbar.setRightViewVisiable(View.INVISIBLE);
        // Read once at creation, so a change to the preference takes effect only in a new instance
        // of this screen.
        isNeedLogin = SharedPrefUtil.getBoolean(mAppContext, SharedPreKey.IS_NEED_LOGIN_4_LOCAL, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from WifiActivity or ConnectDeviceActivity, but
        // toLogin exits early once a token is stored.
        if (isNeedLogin) {
            toLogin();
        }
    }

    private void toLogin() {
        String token = SharedPrefUtil.getString(mAppContext, SharedPreKey.TOKEN_4_LOCAL, "");
        // Any token already stored skips the login request entirely, however old it is.
        if (!TextUtils.isEmpty(token)) {
            return;
        }
        LoginServiceImpl impl = new LoginServiceImpl(mPActivity);
        impl.login(Constant.ACCOUNT_NAME, EncryptUtils.getSHA256Digest(Constant.ACCOUNT_PASSWORD), Constant.ACCOUNT_PASSWORD, Constant.ACCOUNT_IDENTITY)
                .subscribe(new Subscriber<LoginRetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LoginRetBean loginRetBean) {
                        if (loginRetBean != null) {
                            String tokenTy = loginRetBean.getToken_type();
                            String tokenF = loginRetBean.getAccess_token();
                            // Stored as type and token joined by one space: "bearer" and "abc"
                            // become "bearer abc". If either part is empty, nothing is saved and
                            // the next resume tries again.
                            if (!TextUtils.isEmpty(tokenTy) && !TextUtils.isEmpty(tokenF)) {
                                SharedPrefUtil.putString(mAppContext, SharedPreKey.TOKEN_4_LOCAL, tokenTy + " " + tokenF);
                            }
                        }
                    }
                });
    }

    private void checkIsCanLocalMode(final String collectorSn) {
        if (TextUtils.isEmpty(collectorSn)) {
            return;
        }
        // Reset to 0 before the request. A reply without a device serial then leaves 0 and still
        // goes on to ConnectDeviceActivity, instead of reusing the previous attempt's value.
        localCommMode = 0;
        DeviceServiceImpl.getGatewayConfigInfo4C(mPActivity, collectorSn, Constant.GATEWAY_CONFIG_INFO_IS_SIMPLE)
                .subscribe(new Subscriber<GatewayConfigInfoRetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is treated as mode 0, so the user still reaches the
                        // connect screen.
                        localCommMode = 0;
                        startConnect4LocalModePre(collectorSn, localCommMode);
                    }

                    @Override
                    public void onNext(GatewayConfigInfoRetBean gatewayConfigInfoRetBean) {
                        if (gatewayConfigInfoRetBean != null
                                && !TextUtils.isEmpty(gatewayConfigInfoRetBean.getDeviceSn())) {
                            // The default -1 becomes the not-supported case in
                            // startConnect4LocalModePre, while a mode that parses to 1 leads to
                            // the sensor check.
                            localCommMode = StringUtils.getIntValue(gatewayConfigInfoRetBean.getLocalCommMode(), -1);
                        }
                        startConnect4LocalModePre(collectorSn, localCommMode);
                    }
                });
    }

    private void startConnect4LocalModePre(final String collectorSn, final int localCommMode) {
        // Worked cases: -1 shows the toast without touching BLE, 1 opens WifiActivity, and 0 or 2
        // opens ConnectDeviceActivity with that mode.
        if (localCommMode == -1) {
            LocalModeHelper.showNotSupportLocalModeDialog(mPActivity, false);
        } else {
            if (localCommMode == 1) {
                toLocalModeSensor();
            } else {
                startConnect4LocalMode(collectorSn, localCommMode);
            }
        }
    }

    private void toLocalModeSensorPre() {
        RxPermissions rxPermissions = new RxPermissions(mPActivity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        toLocalModeSensor();
                    }
                });
    }

    private void toLocalModeSensor() {
        Intent intent = new Intent(mAppContext, WifiActivity.class);
        intent.putExtra("sn", collectorSn);
        // The result comes back with REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR, and onActivityResult
        // reads the detected sensor code from its "sensor" extra.
        startActivityForResult(intent, Constant.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR);
    }

    private void toLocalMode4Wifi(String sensor) {
        // An empty sensor code gets the Wi-Fi toast here, so no Bluetooth cleanup happens.
        if (TextUtils.isEmpty(sensor)) {
            LocalModeHelper.showNotSupportLocalModeDialog(mPActivity, false);
            return;
        }
        LocalModeHelper.gotoLocalMode4Wifi(mPActivity, sensor, collectorSn);
    }

    private void toLocalMode4Ble(String sensor) {
        if (TextUtils.isEmpty(sensor)) {
            // Passing true makes the helper also disconnect and release BleHelper.
            LocalModeHelper.showNotSupportLocalModeDialog(mPActivity, true);
            return;
        }
        LocalModeHelper.gotoLocalMode4Ble(mPActivity, sensor, collectorSn);
    }

    private void startConnect4LocalMode(String collectorSn, int localCommMode) {
        // The connect screen's result comes back with REQUEST_CODE_LOCAL_MODE_CONNECT and is
        // handled in onActivityResult.
        ConnectDeviceActivity.startFrom(mPActivity, collectorSn, localCommMode, Constant.REQUEST_CODE_LOCAL_MODE_CONNECT);
    }

    @OnClick(R.id.btn)
    void confirm() {
        String sn = etSn.getText().toString();
        // The typed text goes through the same extraction used for scan results. A null or empty
        // result shows the no-auth toast and stops.
        sn = DataLoggerUtil.getDataLoggerSnFromScanResult(sn);

        if (sn == null || "".equals(sn)) {
            String collectorSnTip = getResources().getString(R.string.collector_sn_no_auth);
            ToastUtil.showShort(mAppContext, collectorSnTip);
            return;
        }
        // Stored before the lookup, because the later callbacks and activity results read the
        // field.
        collectorSn = sn;

        checkIsCanLocalMode(collectorSn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 网关零导相关
        if (requestCode == Constant.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR) {
            // 判断是否检测到网关
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String sensor = data.getStringExtra("sensor");
                    toLocalMode4Wifi(sensor);
                }
            }
        } else if (requestCode == Constant.REQUEST_CODE_LOCAL_MODE_CONNECT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing extra defaults to 0, which, like any value other than 1 or 2, does
                    // nothing.
                    int localCommMode = data.getIntExtra("localCommMode", 0);
                    String sensor = data.getStringExtra("sensor");
                    if (localCommMode == 1) {
                        // Mode 1 from the connect screen loops back to the Wi-Fi sensor check,
                        // whose result then lands in the branch above.
                        toLocalModeSensor();
                    } else if (localCommMode == 2) {
                        toLocalMode4Ble(sensor);
                    }
                }
            }
        }
    }
}
