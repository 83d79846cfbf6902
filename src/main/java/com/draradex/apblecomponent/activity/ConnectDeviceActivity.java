/*
 * Picks the path in onCreate from the localCommMode extra: connectWifi makes the Wi-Fi request and
 * falls back to connect, which clears the found flag and starts a scan by name. The activity
 * passes itself to BleScanConnectHelper and gets its events through the listener methods:
 * foundDevice and stopScan settle whether the scan hit, onConnectSuccess leads to readSensor, and
 * a parsed reply ends in answer, which sets the result and finishes. Every failure goes through
 * fail, whose retry button reruns connect from a fresh scan.
 */
package com.draradex.apblecomponent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;
import com.draradex.commonwidget.widget.SubButton;
import com.draradex.commonwidget.widget.SubTextView;
import com.draradex.localmodelibraryble.helper.BleHelper;
import com.draradex.localmodelibraryble.helper.BleScanConnectHelper;
import com.draradex.localmodelibraryble.listener.BleCommListener;
import com.draradex.localmodelibraryble.listener.BleConnectListener;
import com.draradex.localmodelibraryble.listener.BleScanListener;
import com.draradex.sensor.view.WifiActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.functions.Action1;

/**
 * BLE connect screen: finds the collector by its serial as the BLE name, connects, asks its sensor
 * with AT+SENSOR and returns RESULT_OK with localCommMode 2, collectorSn and sensor. Each failure
 * is shown and the user can try again or go back. With localCommMode 0 (the mode is not known) it
 * first asks the collector over its Wi-Fi, as WifiActivity does, and returns localCommMode 1 with the
 * sensor when it answers; otherwise it goes on over BLE.
 */
public class ConnectDeviceActivity extends AbstractActivity implements BleScanListener, BleConnectListener {

    private SubTextView tvStatus;
    private SubButton btnRetry;
    private String collectorSn;
    private BleScanConnectHelper helper;
    /**
     * Cleared at the start of each connect and set by foundDevice, so stopScan can tell a hit from
     * an empty scan even on a retry.
     */
    private boolean found;

    public static void startFrom(Activity activity, String collectorSn, int localCommMode, int requestCode) {
        Intent intent = new Intent(activity, ConnectDeviceActivity.class);
        intent.putExtra("collectorSn", collectorSn);
        intent.putExtra("localCommMode", localCommMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_device_activity);
        tvStatus = findViewById(R.id.tvStatus);
        btnRetry = findViewById(R.id.btnRetry);
        collectorSn = getIntent().getStringExtra("collectorSn");
        helper = new BleScanConnectHelper(this, this, this);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        // A missing extra also reads as 0, so the Wi-Fi request comes first.
        if (getIntent().getIntExtra("localCommMode", 0) == 0) {
            connectWifi();
        } else {
            connect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a scan that may still be running when the screen closes, e.g. after the back key
        // during scanning.
        BleScanConnectHelper.stopScanDevice();
    }

    private void connect() {
        found = false;
        btnRetry.setVisibility(View.GONE);
        tvStatus.setText(getString(R.string.connect_device_scanning, collectorSn));
        helper.scanDeviceByName(collectorSn);
    }

    private void connectWifi() {
        btnRetry.setVisibility(View.GONE);
        tvStatus.setText(getString(R.string.sensor_wifi_checking, collectorSn));
        // Bound until DESTROY, so neither answer nor the BLE fallback runs once the screen is
        // gone; any error, not only a missing collector, leads to the BLE scan.
        WifiActivity.requestSensor()
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String sensor) {
                        answer(1, sensor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        connect();
                    }
                });
    }

    /**
     * Mode 1 marks a sensor read over Wi-Fi and mode 2 one over BLE; collectorSn is echoed from
     * the launch extras.
     */
    private void answer(int localCommMode, String sensor) {
        Intent data = new Intent();
        data.putExtra("localCommMode", localCommMode);
        data.putExtra("collectorSn", collectorSn);
        data.putExtra("sensor", sensor);
        setResult(RESULT_OK, data);
        finish();
    }

    private void fail(String message) {
        // Once answer has finished the screen, late callbacks such as onDisconnect would otherwise
        // rewrite the status and show the retry button.
        if (isFinishing()) {
            return;
        }
        tvStatus.setText(message);
        btnRetry.setVisibility(View.VISIBLE);
    }

    private void readSensor() {
        btnRetry.setVisibility(View.GONE);
        tvStatus.setText(R.string.connect_device_reading);
        // The command goes out in the platform default charset with a trailing newline; the reply
        // is taken from onNotifySuccess, and onWriteSuccess ignores its bytes.
        BleHelper.getInstance().write("AT+SENSOR\n".getBytes(), new BleCommListener() {
            @Override
            public void onWriteSuccess(byte[] response) {
            }

            @Override
            public void onWriteFailed(int errorCode) {
                fail(getString(R.string.connect_device_no_answer));
            }

            @Override
            public void onNotifySuccess(byte[] response) {
                // "+ok=B204" gives the sensor "B204"
                String reply = new String(response).trim();
                // Case-insensitive: "+OK= B204 \r\n" is trimmed to "+OK= B204", passes, and
                // substring(4) plus trim gives "B204"; a bare "+ok=" gives an empty sensor and
                // "ERROR" fails.
                if (!reply.toLowerCase().startsWith("+ok=")) {
                    fail(getString(R.string.connect_device_no_answer));
                    return;
                }
                answer(2, reply.substring(4).trim());
            }

            @Override
            public void onNotifyTimeout() {
                fail(getString(R.string.connect_device_no_answer));
            }
        });
    }

    @Override
    public void onFailed() {
        fail(getString(R.string.connect_device_failed));
    }

    @Override
    public void notSupport() {
        fail(getString(R.string.connect_device_not_support));
    }

    @Override
    public void toOpenBLE() {
        fail(getString(R.string.connect_device_ble_off));
    }

    @Override
    public void toOpenGPS() {
        fail(getString(R.string.connect_device_gps_off));
    }

    @Override
    public void noPermission() {
        fail(getString(R.string.connect_device_no_permission));
    }

    /**
     * Progress events need no action; connect already set the scanning text.
     */
    @Override
    public void startScan() {
    }

    @Override
    public void scanning() {
    }

    @Override
    public void addDevice(BleDevice device) {
    }

    @Override
    public void foundDevice(BleDevice device) {
        found = true;
        tvStatus.setText(getString(R.string.connect_device_connecting, collectorSn));
    }

    @Override
    public void stopScan() {
        // With found set, the end of the scan is expected and nothing is shown.
        if (!found) {
            fail(getString(R.string.connect_device_not_found, collectorSn));
        }
    }

    @Override
    public void onConnectSuccess(BleDevice device) {
        readSensor();
    }

    @Override
    public void onConnectFailed(int errorCode) {
        fail(getString(R.string.connect_device_failed));
    }

    @Override
    public void onDisconnect(BleDevice device) {
        // A disconnect at any stage, including during the sensor read, shows as a connection
        // failure.
        fail(getString(R.string.connect_device_failed));
    }
}
