/*
 * Plain Activity that only sets main_layout as its content; its public onMyClick(View) has the
 * signature an XML android:onClick attribute requires.
 */
package com.draradex.rrgf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draradex.canadiansolar.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);
    }

    public void onMyClick(View view) {
    }
}
