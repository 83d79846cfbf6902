package com.draradex.waveprogresslib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int mlv_borderColor = 2130903779;
        public static final int mlv_borderWidth = 2130903780;
        public static final int mlv_progressValue = 2130903781;
        public static final int mlv_shapeType = 2130903782;
        public static final int mlv_titleBottom = 2130903783;
        public static final int mlv_titleBottomColor = 2130903784;
        public static final int mlv_titleBottomSize = 2130903785;
        public static final int mlv_titleCenter = 2130903786;
        public static final int mlv_titleCenterColor = 2130903787;
        public static final int mlv_titleCenterSize = 2130903788;
        public static final int mlv_titleTop = 2130903789;
        public static final int mlv_titleTopColor = 2130903790;
        public static final int mlv_titleTopSize = 2130903791;
        public static final int mlv_waveAmplitude = 2130903792;
        public static final int mlv_waveColor = 2130903793;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131165549;

        private drawable() {
        }
    }

    public static final class id {
        public static final int circle = 2131230901;
        public static final int square = 2131231407;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755078;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820555;
        public static final int AppTheme = 2131820557;

        private style() {
        }
    }

    public static final class styleable {
        public static final int WaveLoadingView_mlv_borderColor = 0;
        public static final int WaveLoadingView_mlv_borderWidth = 1;
        public static final int WaveLoadingView_mlv_progressValue = 2;
        public static final int WaveLoadingView_mlv_shapeType = 3;
        public static final int WaveLoadingView_mlv_titleBottom = 4;
        public static final int WaveLoadingView_mlv_titleBottomColor = 5;
        public static final int WaveLoadingView_mlv_titleBottomSize = 6;
        public static final int WaveLoadingView_mlv_titleCenter = 7;
        public static final int WaveLoadingView_mlv_titleCenterColor = 8;
        public static final int WaveLoadingView_mlv_titleCenterSize = 9;
        public static final int WaveLoadingView_mlv_titleTop = 10;
        public static final int WaveLoadingView_mlv_titleTopColor = 11;
        public static final int WaveLoadingView_mlv_titleTopSize = 12;
        public static final int WaveLoadingView_mlv_waveAmplitude = 13;
        public static final int WaveLoadingView_mlv_waveColor = 14;
        public static final int[] WaveLoadingView = {2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793};

        private styleable() {
        }
    }
}
