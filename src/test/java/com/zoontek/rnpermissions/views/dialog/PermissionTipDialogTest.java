/*
 * Checks that PermissionTipDialog takes its title and description from the argument bundle keys
 * TAG_TITLE and TAG_DESC and shows them in its two text views. The dialog is hosted by
 * MainActivity's support fragment manager.
 */
package com.zoontek.rnpermissions.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.draradex.rrgf.MainActivity;
import com.zoontek.rnpermissions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipDialogTest {

    @Test
    public void showsTitleAndDescriptionFromArguments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionTipDialog dialog = new PermissionTipDialog();
        Bundle args = new Bundle();
        args.putString(PermissionTipDialog.TAG_TITLE, "Camera");
        args.putString(PermissionTipDialog.TAG_DESC, "Needed to scan the logger's barcode");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "tips");
        // DialogFragment.show commits its transaction asynchronously. Idling the main looper runs
        // it, so getDialog() and getView() are non-null afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Camera", ((TextView) dialog.getView().findViewById(R.id.tv_permission_name)).getText().toString());
        assertEquals("Needed to scan the logger's barcode",
                ((TextView) dialog.getView().findViewById(R.id.tv_permission_desc)).getText().toString());
    }
}
