/*
 * Checks two rules the local-mode flow relies on: how a scanned collector serial and optional
 * password are parsed, and how PermissionTransformer's retry explains a refusal in a dialog and
 * asks again.
 */
package com.draradex.rrgf.localmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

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

@RunWith(RobolectricTestRunner.class)
public class LocalModeRulesTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void collectorSerialIsDigitsFittingUnsigned32BitsWithAnOptionalPassword() {
        // Surrounding spaces are trimmed, and a missing password comes back as null.
        assertArrayEquals(new String[]{"2712345678", null}, DataLoggerUtil.getDataLoggerAndPwdSnFromScanResult(" 2712345678 "));
        // 4294967295 is 2^32 - 1, the largest value accepted; the text after the semicolon is the
        // password.
        assertArrayEquals(new String[]{"4294967295", "pw12"}, DataLoggerUtil.getDataLoggerAndPwdSnFromScanResult("4294967295;pw12"));
        // A value too large by one, eleven digits, a letter, empty, a prefix and null all give
        // null.
        for (String bad : new String[]{"4294967296", "27123456789", "2712A45678", "", "SN:2712345678", null}) {
            assertNull(bad, DataLoggerUtil.getDataLoggerSnFromScanResult(bad));
        }
    }

    /** Asks once a subscription, answering from answers in turn; clicks the dialog's button, if any. */
    private String request(Activity activity, int button, Permission... answers) {
        events.clear();
        // A one-cell array lets the lambda advance the count; defer reruns the lambda on each
        // resubscription, so each ask takes the next answer.
        int[] asks = {0};
        Observable.defer(() -> {
            events.add("ask");
            return Observable.just(answers[asks[0]++]);
        }).compose(PermissionTransformer.retryTransformer(activity, 1, "t", "m", "yes", "no"))
                .subscribe(p -> events.add("granted"), e -> events.add(e.getClass().getSimpleName()));
        if (button != 0) {
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
        }
        return events.toString();
    }

    @Test
    public void refusalIsExplainedAndAskedAgainUpToTheCountThenEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Permission arguments are name, granted, and whether a rationale may be shown; a false
        // rationale marks a never-ask-again refusal.
        Permission refused = new Permission("p", false, true);
        Permission never = new Permission("p", false, false);
        // With a count of 1, confirming the dialog asks once more, and a second refusal ends in
        // PermissionRefuseException.
        assertEquals("[ask, ask, PermissionRefuseException]", request(activity, R.id.btnPositive, refused, refused));
        assertEquals("[ask, ask, granted]", request(activity, R.id.btnPositive, refused, new Permission("p", true, false)));
        assertEquals("[ask, PermissionRefuseException]", request(activity, R.id.btnNegative, refused));
        // A never-ask refusal ends at once with no dialog, so no button is clicked.
        assertEquals("[ask, PermissionRefusedNeverAskException]", request(activity, 0, never));
    }
}
