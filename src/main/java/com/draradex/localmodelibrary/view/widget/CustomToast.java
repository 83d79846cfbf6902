/*
 * Builds one Android Toast when build() runs, from the Builder's context, message and duration;
 * show only displays that toast.
 */
package com.draradex.localmodelibrary.view.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框：由Builder设置内容和时长
 */
public class CustomToast {
    private final Toast mToast;

    private CustomToast(Builder builder) {
        // 0 为短时显示，其他为长时显示
        mToast = Toast.makeText(builder.context, builder.message,
                builder.duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public void show() {
        mToast.show();
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Defaults to 0, so without duration() the toast is short. Any other value, for example 1
         * or 3500, gives LENGTH_LONG.
         */
        private int duration;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public CustomToast build() {
            return new CustomToast(this);
        }
    }
}
