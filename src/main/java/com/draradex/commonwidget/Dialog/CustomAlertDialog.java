/*
 * Builds the app's alert dialog: Builder collects the title, message and two button texts with
 * their listeners, and create inflates custom_alert_dialog and binds them. Any part whose text is
 * null or empty is hidden, so one builder covers one-button and message-only dialogs. create
 * returns the dialog without showing it, and each call makes a new one; the setters return the
 * builder so calls can be chained.
 */
package com.draradex.commonwidget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draradex.canadiansolar.R;

/**
 * 自定义提示框：标题、内容、取消与确定按钮；点击按钮先关闭再回调
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context, R.style.AlertActivity_AlertStyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(context);
            dialog.setContentView(R.layout.custom_alert_dialog);
            setText(dialog.findViewById(R.id.tvTitle), title);
            setText(dialog.findViewById(R.id.tvMessage), message);
            // The DialogInterface constants passed here are what the listener receives as which,
            // so one listener shared by both buttons can tell them apart.
            bindButton(dialog, dialog.findViewById(R.id.btnPositive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, dialog.findViewById(R.id.btnNegative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider is kept only when both buttons have text.
            if (TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText)) {
                dialog.findViewById(R.id.line).setVisibility(View.GONE);
            }
            return dialog;
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            // Null counts as empty, so an unset field leaves its view GONE.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private static void bindButton(final CustomAlertDialog dialog, TextView button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so the dialog closes even when the
                    // listener is null or throws.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
