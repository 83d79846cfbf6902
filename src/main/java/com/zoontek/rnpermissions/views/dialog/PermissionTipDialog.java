/*
 * Shows a cancelable, full-screen dialog with a title and a description. onCreateView builds a
 * borderless, transparent-backed view and fills both texts from the fragment arguments.
 * onActivityCreated then sizes the window to the full screen and sets its animation. setTitle and
 * setTipContent can replace the texts later, but only once the views exist.
 */
package com.zoontek.rnpermissions.views.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zoontek.rnpermissions.R;

import java.util.Objects;

public class PermissionTipDialog extends DialogFragment {
    /**
     * Callers put the title and description strings under these keys in the bundle that
     * getArguments returns.
     */
    public static final String TAG_TITLE = "PERMISSION_TITLE";
    public static final String TAG_DESC = "PERMISSION_DESC";

    private TextView mTitleView;
    private TextView mDescView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title bar is removed before the layout is inflated, since Android expects window
        // features to be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_permission_tips, container, false);

        mTitleView = view.findViewById(R.id.tv_permission_name);
        mDescView = view.findViewById(R.id.tv_permission_desc);

        // With no arguments, the texts from the layout stay as they are.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitleView.setText(bundle.getString(TAG_TITLE));
            mDescView.setText(bundle.getString(TAG_DESC));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Set maximum size
        Window window = dialog.getWindow();
        // This throws if the fragment is no longer attached to a context.
        Resources resources = Objects.requireNonNull(getContext()).getResources();

        if (window != null && resources != null) {
            // The decor padding is cleared so the MATCH_PARENT size below fills the window edge to
            // edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.dialog_animation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * The view is null until onCreateView runs, so a call made before then is dropped without
     * effect.
     */
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTipContent(String content) {
        if (mDescView != null) {
            mDescView.setText(content);
        }
    }
}
