package com.draradex.commonutil.viewutil;

import android.content.Context;

public class SizeUtils {

    /**
     * dp to pixels at the screen's density, rounded, e.g. 45dp at density 3 gives 135.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
