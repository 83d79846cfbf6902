package com.jalvofen.iosswitch;

public final class R {
    private R() {}

    public static final class attr {
        /**
         * 外圈的宽度
         */
        public static final int outerStrokeWidth = 0x7f03032d;
        /**
         * 阴影空间
         */
        public static final int shadowSpace = 0x7f0303db;
        /**
         * 颜色
         */
        public static final int tintColor = 0x7f030480;

        private attr() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f07016d;
        public static final int shadow = 0x7f070208;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f100046;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f11000b;

        public static final int AppTheme = 0x7f11000d;

        private style() {}
    }

    public static final class styleable {
        public static final int[] ShSwitchView = { 0x7f03032d, 0x7f0303db, 0x7f030480 };

        public static final int ShSwitchView_outerStrokeWidth = 0;

        public static final int ShSwitchView_shadowSpace = 1;

        public static final int ShSwitchView_tintColor = 2;

        private styleable() {}
    }
}
