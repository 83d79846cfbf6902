package com.draradex.rrgf.localmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.draradex.canadiansolar.R;
import com.draradex.rrgf.rxjava.transformer.PermissionTransformer;
import com.draradex.rrgf.utils.DataLoggerUtil;
import com.tbruyelle.rxpermissions.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

@RunWith(RobolectricTestRunner.class)
public class LocalModeRulesTest {

    @Test
    public void collectorSerialIsDigitsFittingUnsigned32BitsWithAnOptionalPassword() {
        assertArrayEquals(new String[]{"2712345678", null}, DataLoggerUtil.getDataLoggerAndPwdSnFromScanResult(" 2712345678 "));
        assertArrayEquals(new String[]{"4294967295", "pw12"}, DataLoggerUtil.getDataLoggerAndPwdSnFromScanResult("4294967295;pw12"));
        for (String bad : new String[]{"4294967296", "27123456789", "2712A45678", "", "SN:2712345678", null}) {
            assertNull(bad, DataLoggerUtil.getDataLoggerSnFromScanResult(bad));
        }
    }

    private final List<String> events = new ArrayList<>();

    /** Subscribes to a permission asked once a subscription, answering from answers in turn. */
    private void request(Activity activity, final Permission... answers) {
        final int[] asks = {0};
        Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                events.add("ask");
                return Observable.just(answers[asks[0]++]);
            }
        }).compose(PermissionTransformer.retryTransformer(activity, 1, "t", "m", "yes", "no"))
                .subscribe(p -> events.add("granted"), e -> events.add(e.getClass().getSimpleName()));
    }

    private static void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void refusalIsExplainedAndAskedAgainUpToTheCountThenEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Permission refused = new Permission("p", false, true);

        request(activity, refused, refused);
        click(R.id.btnPositive);
        assertEquals("[ask, ask, PermissionRefuseException]", events.toString());

        events.clear();
        request(activity, refused, new Permission("p", true, false));
        click(R.id.btnPositive);
        assertEquals("[ask, ask, granted]", events.toString());

        events.clear();
        request(activity, refused);
        click(R.id.btnNegative);
        assertEquals("[ask, PermissionRefuseException]", events.toString());

        events.clear();
        ShadowDialog.reset();
        request(activity, new Permission("p", false, false));
        assertEquals("[ask, PermissionRefusedNeverAskException]", events.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
