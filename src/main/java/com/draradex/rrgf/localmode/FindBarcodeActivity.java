/*
 * Screen that inflates the find_bar_code_activity layout and binds its views with ButterKnife; it
 * has no further logic.
 */
package com.draradex.rrgf.localmode;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.canadiansolar.R;

public class FindBarcodeActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_bar_code_activity);
        ButterKnife.bind(this);
    }
}
