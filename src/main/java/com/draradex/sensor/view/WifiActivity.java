/*
 * Runs a one-off TCP query when the screen opens and again on each retry tap. requestSensor
 * connects to the logger address on an IO thread, sends the AT command, reads one reply line and
 * parses it. checkSensor then either finishes with the sensor text or shows the failure text and
 * the retry button. The subscription is bound to DESTROY, so a reply that arrives after the screen
 * closes is dropped.
 */
package com.draradex.sensor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;
import com.draradex.commonwidget.widget.SubButton;
import com.draradex.commonwidget.widget.SubTextView;
import com.draradex.localmode.csi_b204.task.SocketTask;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Wi-Fi sensor check: asks the collector (extra "sn") on the logger's Wi-Fi for its sensor with
 * AT+SENSOR and returns RESULT_OK with the "sensor" extra. When the collector does not answer the
 * user can try again or go back.
 */
public class WifiActivity extends AbstractActivity {

    /**
     * The value is in milliseconds and is used for the connect and for every blocking read, so a
     * collector that never answers fails after about five seconds per wait.
     */
    private static final int TIMEOUT = 5000;

    private SubTextView tvStatus;
    private SubButton btnRetry;
    private String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_wifi_activity);
        tvStatus = findViewById(R.id.tvStatus);
        btnRetry = findViewById(R.id.btnRetry);
        // This may be null when the extra is missing. It is only used in the status text.
        sn = getIntent().getStringExtra("sn");
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSensor();
            }
        });
        checkSensor();
    }

    private void checkSensor() {
        tvStatus.setText(getString(R.string.sensor_wifi_checking, sn));
        // Hiding the button while a query runs stops a second tap from starting an overlapping
        // query.
        btnRetry.setVisibility(View.GONE);
        requestSensor()
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String sensor) {
                        Intent data = new Intent();
                        data.putExtra("sensor", sensor);
                        // The caller gets the sensor text through its activity result, with
                        // RESULT_OK.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure ends here, whether it is a failed connect, a timeout, or a
                        // reply without the expected prefix.
                        tvStatus.setText(R.string.sensor_wifi_no_answer);
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 在 io 线程上向采集器问 sensor，结果回到主线程
     */
    public static Observable<String> requestSensor() {
        // fromCallable waits until subscription to open the socket, so each retry makes a new
        // connection.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return readSensor();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 向采集器的本地地址发送 AT+SENSOR，应答 "+ok=B204"
     */
    private static String readSensor() throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(SocketTask.getLoggerAddress(), TIMEOUT);
            // Without a read timeout, a collector that accepts the connection but never answers
            // would block in.read forever.
            socket.setSoTimeout(TIMEOUT);
            socket.getOutputStream().write("AT+SENSOR\n".getBytes(StandardCharsets.US_ASCII));
            socket.getOutputStream().flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                int b;
                // Reads one byte at a time until a newline or the end of the stream. A reply that
                // ends without a newline still counts.
                while ((b = in.read()) != -1 && b != '\n') {
                    reply.write(b);
                }
            } catch (SocketTimeoutException e) {
                // A timeout after some bytes have arrived keeps the partial line. A timeout with
                // nothing read is rethrown and shown as no answer.
                if (reply.size() == 0) {
                    throw e;
                }
            }
            return parseSensor(new String(reply.toByteArray(), StandardCharsets.US_ASCII));
        }
    }

    /**
     * "+ok=B204" gives "B204"; any other reply is no answer.
     */
    private static String parseSensor(String reply) throws IOException {
        String text = reply.trim();
        // The prefix check ignores case, so "+OK=" also matches. For example, "+ok= B204 \r" trims
        // to "+ok= B204", then substring(4) gives " B204", and the final trim gives "B204".
        if (!text.toLowerCase().startsWith("+ok=")) {
            throw new IOException("no sensor in reply: " + text);
        }
        return text.substring(4).trim();
    }
}
