/*
 * Forwards to B204MainActivity and closes itself at once, so it never shows a screen of its own.
 */
package com.draradex.localmode.csi.view;

import android.content.Intent;
import android.os.Bundle;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;

/**
 * B201本地模式入口：B201与B204使用相同的指令帧，打开B204的页面。
 * Intent 参数 "device" ( 采集器序列号 ) 与 "isBle" ( 是否蓝牙 )
 */
public class CSIMainActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, B204MainActivity.class);
        // The extra is renamed here: incoming "device" goes out as "deviceSN". A missing "device"
        // passes null, and a missing "isBle" passes false.
        intent.putExtra("deviceSN", getIntent().getStringExtra("device"));
        intent.putExtra("isBle", getIntent().getBooleanExtra("isBle", false));
        startActivity(intent);
        // finish() takes this activity off the back stack, so pressing back in B204MainActivity
        // does not return here.
        finish();
    }
}
