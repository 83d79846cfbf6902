/*
 * Runs the configuring flow in onCreate: it stores the restart time, then subscribes to verfy,
 * whose emissions go to onResult, which shows the outcome and stores a LoggerBean built from the
 * ConfigParam held by ParamInstance. Subclasses must supply onVerfyByNetObservable and may replace
 * verfy with a longer sequence.
 */
package com.draradex.configlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;
import com.draradex.configlib.bean.ConfigParam;
import com.draradex.configlib.bean.LoggerBean;
import com.draradex.configlib.db.LoggerDao;
import com.draradex.configlib.help.ParamInstance;
import com.draradex.configlib.help.RouterHelper;
import com.draradex.rrgf.utils.SharedPrefUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * 配置中（AP 模式）：记录采集器重启时间，再通过网络校验云端是否收到采集器的新数据，显示并记录结果
 */
public abstract class ApModeConfigingActivity extends AbstractActivity {
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_configing_activity);
        tvStatus = findViewById(R.id.config_tv_status);
        findViewById(R.id.config_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the router screen, then closes this one.
                RouterHelper.getInstance().backToRouter(mPActivity);
                finish();
            }
        });
        // 采集器以新的设置重启的时间（毫秒）
        SharedPrefUtil.putLong(mAppContext, "timeStampWhenLoggerRestart", System.currentTimeMillis());
        // Bound to the lifecycle from onCreate, so it ends at DESTROY; each onCreate, including
        // one after a configuration change, rewrites the timestamp and restarts verification.
        verfy().compose(this.<Boolean>bindToLifecycle()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error counts as failure; a stream that completes without emitting shows no
                // result and stores nothing.
                onResult(false);
            }

            @Override
            public void onNext(Boolean success) {
                onResult(success);
            }
        });
    }

    /**
     * 整个校验过程，默认即网络校验
     */
    protected Observable<Boolean> verfy() {
        return onVerfyByNetObservable();
    }

    /**
     * 网络校验：成功时发出 true
     */
    public abstract Observable<Boolean> onVerfyByNetObservable();

    private void onResult(boolean success) {
        tvStatus.setText(success ? R.string.config_success : R.string.config_failure);
        ConfigParam param = ParamInstance.getInstance().getConfigParam();
        // Writes one row per emission and needs a ConfigParam in ParamInstance;
        // ApModeWiFiFormDataActivity stores one before it opens its configuring page.
        LoggerDao.getInStance(mAppContext).insert(new LoggerBean(0, param.getLoggerSn(), param.getConfigType(),
                success, System.currentTimeMillis()));
    }
}
