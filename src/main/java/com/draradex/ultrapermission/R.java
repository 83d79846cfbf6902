package com.draradex.ultrapermission;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034193;
        public static final int text_blue = 2131034519;
        public static final int white = 2131034598;
        public static final int window_bg_gray = 2131034599;

        private color() {
        }
    }

    public static final class drawable {
        public static final int selector_btn_choose_or_not_bottom = 2131165697;
        public static final int selector_btn_choose_or_not_left = 2131165698;
        public static final int selector_btn_choose_or_not_right = 2131165699;
        public static final int shape_btn_chooseed_gray_bg_bottom = 2131165706;
        public static final int shape_btn_chooseed_gray_bg_left = 2131165707;
        public static final int shape_btn_chooseed_gray_bg_right = 2131165708;
        public static final int shape_btn_not_choose_white_bottom = 2131165709;
        public static final int shape_btn_not_choose_white_left = 2131165710;
        public static final int shape_btn_not_choose_white_right = 2131165711;
        public static final int shape_custom_alert_dialog = 2131165712;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnNegative = 2131230867;
        public static final int btnPositive = 2131230872;
        public static final int line = 2131231116;
        public static final int lyContent = 2131231145;
        public static final int tvMessage = 2131231523;
        public static final int tvTitle = 2131231555;

        private id() {
        }
    }

    public static final class layout {
        public static final int custom_alert_dialog = 2131427391;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755078;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertActivity_AlertStyle = 2131820544;
        public static final int Theme_Transparent = 2131821085;

        private style() {
        }
    }
}
