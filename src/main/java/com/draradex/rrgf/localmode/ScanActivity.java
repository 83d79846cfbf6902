/*
 * Scans a data logger QR code with the camera and then sends the user into local mode for that
 * logger. The camera only runs after CAMERA permission comes back through startScan, which onStart
 * calls and which is called again after a refused or unsupported scan. A successful scan takes the
 * logger serial and asks the server for its gateway config. The returned local communication mode
 * picks the path: -1 shows a not-supported dialog, 1 opens WifiActivity to find a sensor, and any
 * other value starts ConnectDeviceActivity after a location or Bluetooth permission check.
 * onActivityResult takes the sensor those screens return and hands it to LocalModeHelper, with
 * collectorSn and localCommMode holding the current scan's state between steps.
 */
package com.draradex.rrgf.localmode;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.draradex.apblecomponent.activity.ConnectDeviceActivity;
import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.commonutil.viewutil.MeasureUtils;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.commonwidget.Dialog.CustomAlertDialog;
import com.draradex.commonwidget.widget.SubTextView;
import com.draradex.rrgf.constant.Constant;
import com.draradex.rrgf.constant.SharedPreKey;
import com.draradex.rrgf.exception.PermissionRefuseException;
import com.draradex.rrgf.exception.PermissionRefusedNeverAskException;
import com.draradex.rrgf.net.retBean.GatewayConfigInfoRetBean;
import com.draradex.rrgf.net.retBean.LoginRetBean;
import com.draradex.rrgf.net.servicesimpl.DeviceServiceImpl;
import com.draradex.rrgf.net.servicesimpl.LoginServiceImpl;
import com.draradex.rrgf.rxjava.transformer.PermissionTransformer;
import com.draradex.rrgf.utils.ActivityUtils;
import com.draradex.rrgf.utils.CompatUtil;
import com.draradex.rrgf.utils.DataLoggerUtil;
import com.draradex.rrgf.utils.EncryptUtils;
import com.draradex.sensor.view.WifiActivity;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscriber;
import rx.functions.Action1;

public class ScanActivity extends AbstractActivity implements QRCodeView.Delegate {

    ZXingView mQRCodeView;
    SubTextView tvTitle;

    ToggleButton btnFlashlight;

    /**
     * Records whether camera permission was last granted (true) or refused (false); it is set
     * before each call to updatePermissionUI.
     */
    private boolean isPermission = true;
    /**
     * Guards startScan against a second permission request while one is still pending; both the
     * success and the error callback clear it.
     */
    private boolean isRequesting = false;

    /**
     * Serial of the most recently scanned logger, read later by toLocalModeSensor and the
     * LocalModeHelper calls when a child screen returns.
     */
    private String collectorSn;
    /**
     * -1 means local mode is not supported, 1 leads to the sensor (Wi-Fi) flow, and any other
     * value leads to the connect screen.
     */
    private int localCommMode = -1;
    /**
     * Read once in onCreate; when true, each onResume fetches a local token if none is stored yet.
     */
    private boolean isNeedLogin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_device_in_plant_create_layout);
        ButterKnife.bind(this);

        mQRCodeView = findViewById(R.id.zxingview);
        tvTitle = findViewById(com.draradex.rxwidget.R.id.tvTitle);
        btnFlashlight = findViewById(R.id.btnFlashlight);

        String scan = getResources().getString(R.string.scan);
        tvTitle.setText(scan);

        mQRCodeView.setDelegate(this);

        // The scan box height is the screen width minus this offset on both sides, e.g. a 1080 px
        // wide screen with a 60 px offset gives 1080 - 120 = 960 px.
        float mRectHeight = getResources().getDimension(R.dimen.scan_horizontal_offset);

        mRectHeight = MeasureUtils.getScreenWidth(mAppContext) - mRectHeight * 2;

        mQRCodeView.setRectHeight((int) (mRectHeight));

        isNeedLogin = SharedPrefUtil.getBoolean(mAppContext, SharedPreKey.IS_NEED_LOGIN_4_LOCAL, false);
        isPermission = true;
        updatePermissionUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, but toLogin returns early once a token is stored, so a login
        // request goes out only while the stored token is empty.
        if(isNeedLogin) {
            toLogin();
        }
    }

    private void toLogin() {
        String token = SharedPrefUtil.getString(mAppContext,SharedPreKey.TOKEN_4_LOCAL,"");

        if(!TextUtils.isEmpty(token)) {
            return;
        }

        // onError does nothing, so after a failed login the token stays empty and the next
        // onResume tries again.
        new LoginServiceImpl(mPActivity)
                .login("user@mail.example", EncryptUtils.getSHA256Digest("YOUR_PASSWORD"), "YOUR_PASSWORD", Constant.ACCOUNT_IDENTITY)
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
                            String tokenType = loginRetBean.getToken_type();
                            String accessToken = loginRetBean.getAccess_token();

                            if(!TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(accessToken)) {
                                // Stored as token type and access token joined by one space, e.g.
                                // "Bearer abc", and only when both parts are non-empty.
                                SharedPrefUtil.putString(mAppContext,SharedPreKey.TOKEN_4_LOCAL,tokenType + " "+accessToken);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner view's own resources after the activity's destroy handling.
        if (mQRCodeView != null) {
            mQRCodeView.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start asks for camera permission again; isRequesting stops overlapping requests
        // when onStart fires while one is still open.
        startScan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the camera and switches the torch toggle off; the toggle fires onFlashlight
        // through the binding, which closes the flashlight.
        stopScan();
        if (btnFlashlight.isChecked()) {
            btnFlashlight.toggle();
        }

    }

    /**
     * Any exception from stopping the camera is caught and ignored, so this can be called whatever
     * state the camera is in.
     */
    public void stopScan() {
        try {
            if (mQRCodeView != null) {
                mQRCodeView.stopCamera();
            }
        } catch (Exception ex) {
        }
    }

    public void startScan() {
        // Skips when the activity is finishing or a request is already outstanding.
        if (mPActivity.isFinishing() || isRequesting) {
            return;
        }
        isRequesting = true;
        RxPermissions rxPermissions = new RxPermissions(mPActivity);
        // PermissionTransformer.retryTransformer wraps the request with four dialog texts, and
        // bindUntilEvent ends the subscription at DESTROY so callbacks stop once the activity is
        // destroyed.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(PermissionTransformer.retryTransformer(mPActivity
                        , 1
                        , getResources().getString(R.string.scandevicefragment_3)
                        , getResources().getString(R.string.scandevicefragment_4)
                        , getResources().getString(R.string.scandevicefragment_5)
                        , getResources().getString(R.string.scandevicefragment_6)))
                .compose(this.<Permission>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                // A Permission reaching this callback is treated as granted: the camera starts,
                // the scan rectangle is drawn and decoding begins.
                isRequesting = false;
                isPermission = true;
                updatePermissionUI();

                if (mQRCodeView != null) {
                    mQRCodeView.startCamera();
                    mQRCodeView.showScanRect();
                    mQRCodeView.startSpot();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only the two refusal exceptions show a toast and mark permission as refused;
                // other errors just clear the flag so a later startScan can ask again.
                isRequesting = false;

                if (throwable instanceof PermissionRefuseException
                        || throwable instanceof PermissionRefusedNeverAskException) {
                    //拒绝权限
                    ToastUtil.showViewToastShort(mAppContext, getResources().getString(R.string.scandevicefragment_7));
                    isPermission = false;
                    updatePermissionUI();
                }
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        // A 200 ms vibration confirms the scan.
        Vibrator vibrator = (Vibrator) mPActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

        // Only element 0 of the parsed result is used, as the logger serial.
        String[] sns = DataLoggerUtil.getDataLoggerAndPwdSnFromScanResult(result);

        collectorSn = sns[0];
        checkIsCanLocalMode(collectorSn);
    }

    private void checkIsCanLocalMode(final String collectorSn) {
        // An empty serial ends the flow here without restarting the scanner.
        if (TextUtils.isEmpty(collectorSn)) {
            return;
        }

        // Starts at 0, so a config response without a device serial leads to the connect screen
        // rather than the not-supported dialog.
        localCommMode = 0;

        DeviceServiceImpl.getGatewayConfigInfo4C(mPActivity, collectorSn, Constant.GATEWAY_CONFIG_INFO_IS_SIMPLE)
                .subscribe(new Subscriber<GatewayConfigInfoRetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed config request also falls back to mode 0, the connect path.
                        localCommMode = 0;
                        startConnect4LocalModePre(collectorSn, localCommMode);
                    }

                    @Override
                    public void onNext(GatewayConfigInfoRetBean gatewayConfigInfoRetBean) {
                        if (gatewayConfigInfoRetBean != null && !TextUtils.isEmpty(gatewayConfigInfoRetBean.getDeviceSn())) {
                            // The mode comes back as a string; getIntValue is given -1 as its
                            // fallback, which leads to the not-supported case.
                            localCommMode = StringUtils.getIntValue(gatewayConfigInfoRetBean.getLocalCommMode(), -1);
                        }

                        startConnect4LocalModePre(collectorSn, localCommMode);
                    }
                });
    }

    private void startConnect4LocalModePre(final String collectorSn, int localCommMode) {
        // E.g. mode -1 shows the dialog and rescans, 1 opens WifiActivity, and 0 or 2 go to
        // startConnect4LocalMode.
        if (localCommMode == -1) {
            //local mode not supported
            LocalModeHelper.showNotSupportLocalModeDialog(mPActivity, false);

            // Restarting the scan lets the user try another code right away.
            startScan();
        } else if (localCommMode == 1) {
            toLocalModeSensor();
        } else {
            startConnect4LocalMode(collectorSn, localCommMode);
        }
    }

    private void toLocalModeSensorPre() {
        new RxPermissions(mPActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        toLocalModeSensor();
                    }
                });
    }

    private void toLocalModeSensor() {
        Intent intent = new Intent(mAppContext, WifiActivity.class);
        // WifiActivity gets the serial under "sn", and its result returns under
        // REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR.
        intent.putExtra("sn", collectorSn);

        startActivityForResult(intent, Constant.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR);
    }

    /**
     * Takes the "sensor" extra from WifiActivity; an empty value shows the not-supported dialog
     * with false and resumes scanning.
     */
    private void toLocalMode4Wifi(String sensor) {
        if(TextUtils.isEmpty(sensor)) {
            LocalModeHelper.showNotSupportLocalModeDialog(mPActivity, false);

            startScan();
        } else {
            LocalModeHelper.gotoLocalMode4Wifi(mPActivity, sensor, collectorSn);
        }
    }

    /**
     * Same as toLocalMode4Wifi, but it passes true to the dialog and opens the BLE variant.
     */
    private void toLocalMode4Ble(String sensor) {
        if(TextUtils.isEmpty(sensor)) {
            LocalModeHelper.showNotSupportLocalModeDialog(mPActivity, true);

            startScan();
        } else {
            LocalModeHelper.gotoLocalMode4Ble(mPActivity, sensor, collectorSn);
        }
    }


    private void startConnect4LocalMode(final String collectorSn, int localCommMode) {
        // When checkDeviceIsAndroid12 is false, fine location is checked; otherwise BLUETOOTH_SCAN
        // and BLUETOOTH_CONNECT are checked, permissions that exist only from Android 12.
        if (!ActivityUtils.checkDeviceIsAndroid12()) {
            if (ActivityCompat.checkSelfPermission(mPActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission4Location(collectorSn, localCommMode);
            } else {
                // The connect screen's result comes back in onActivityResult under
                // REQUEST_CODE_LOCAL_MODE_CONNECT.
                ConnectDeviceActivity.startFrom(mPActivity, collectorSn, localCommMode, Constant.REQUEST_CODE_LOCAL_MODE_CONNECT);
            }
        } else {
            checkBLEPermission(collectorSn, localCommMode);
        }
    }

    private void requestPermission4Location(final String collectorSn, final int localMode) {
        new RxPermissions(mPActivity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        ConnectDeviceActivity.startFrom(mPActivity, collectorSn, localMode, Constant.REQUEST_CODE_LOCAL_MODE_CONNECT);
                    }
                });
    }

    private void checkBLEPermission(final String collectorSn, final int localMode) {
        int check4Scan = ActivityCompat.checkSelfPermission(mPActivity, Manifest.permission.BLUETOOTH_SCAN);
        int check4Connect = ActivityCompat.checkSelfPermission(mPActivity, Manifest.permission.BLUETOOTH_CONNECT);

        // Both permissions must already be granted to skip the request; RxPermissions.request
        // emits true only when every requested permission is granted.
        if (check4Scan == PackageManager.PERMISSION_GRANTED
                && check4Connect == PackageManager.PERMISSION_GRANTED) {

            ConnectDeviceActivity.startFrom(mPActivity, collectorSn, localMode, Constant.REQUEST_CODE_LOCAL_MODE_CONNECT);
        } else {
            new RxPermissions(mPActivity)
                    .request(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                ConnectDeviceActivity.startFrom(mPActivity, collectorSn, localMode, Constant.REQUEST_CODE_LOCAL_MODE_CONNECT);
                            }
                        }
                    });
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is handled as a permission problem, and the user is offered the
        // app settings screen.
        requestPermissionBySetting();
    }

    private void toRequestPermission() {
        // Opens the settings page for the package of the R class; the return comes back under
        // REQUEST_CODE_ACQUIRE_PERMISSION_FORM_SET and restarts scanning.
        Intent intent = CompatUtil.openApplicationSettings(R.class.getPackage().getName());
        mPActivity.startActivityForResult(intent, Constant.REQUEST_CODE_ACQUIRE_PERMISSION_FORM_SET);
    }

    private void requestPermissionBySetting() {
        new CustomAlertDialog.Builder(mPActivity)
                .setTitle(getResources().getString(R.string.scandevicefragment_8))
                .setMessage(getResources().getString(R.string.scandevicefragment_9))
                .setPositiveButton(getResources().getString(R.string.scandevicefragment_10), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toRequestPermission();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.scandevicefragment_11), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining shows a toast and records the refusal; scanning is not
                        // restarted here.
                        ToastUtil.showViewToastShort(mAppContext, getResources().getString(R.string.scandevicefragment_12));
                        isPermission = false;
                        updatePermissionUI();

                    }
                }).create().show();
    }

    private void updatePermissionUI() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from app settings tries the camera permission flow again.
        if (requestCode == Constant.REQUEST_CODE_ACQUIRE_PERMISSION_FORM_SET) {
            startScan();
        } else if (requestCode == Constant.REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR) { // for wifi
            // A canceled result or a null intent does nothing further here.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String sensor = data.getStringExtra("sensor");
                    toLocalMode4Wifi(sensor);
                }
            }
        } else if (requestCode == Constant.REQUEST_CODE_LOCAL_MODE_CONNECT) { // for ble
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing localCommMode defaults to 0, which matches neither branch; 1
                    // switches to the sensor (Wi-Fi) flow and 2 to the BLE flow with the returned
                    // sensor.
                    int localCommMode = data.getIntExtra("localCommMode", 0);
                    String sensor = data.getStringExtra("sensor");
                    if (localCommMode == 1) {
                        toLocalModeSensor();
                    } else if (localCommMode == 2) {
                        toLocalMode4Ble(sensor);
                    }
                }
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @OnClick(R.id.btnManual)
    void onManual() {
        ActivityUtils.startActivity_(this,ManualActivity.class);
    }

    @OnCheckedChanged(R.id.btnFlashlight)
    void onFlashlight(boolean isChecked) {
        // Also reached when onStop turns the toggle off, so the torch never stays lit after the
        // activity stops.
        if(isChecked) {
            mQRCodeView.openFlashlight();
        } else {
            mQRCodeView.closeFlashlight();
        }
    }

    @OnClick(R.id.btnBack)
    void onBack() {
        onBackKey();
    }

    @Override
    public void onBackKey() {
        super.onBackKey();
    }
}
