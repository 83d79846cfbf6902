/*
 * Two ways to show a short toast: the system style, or a centred custom TextView.
 */
package com.draradex.commonutil.viewutil;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 以自定义视图显示的短提示（居中）
     */
    public static void showViewToastShort(Context context, String message) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        // Black with alpha 0xCC, about 80% opaque.
        view.setBackgroundColor(0xCC000000);
        // 12dp in pixels, truncated, e.g. 36 at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
