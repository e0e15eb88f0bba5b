package com.selrovan.androidcontroller;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alpha = 0x7f010000;
    }

    public static final class color {
        private color() {}

        public static final int ripple_material_light = 0x7f02000d;
        public static final int secondary_text_default_material_light = 0x7f02000e;
    }

    public static final class dimen {
        private dimen() {}

        public static final int notification_large_icon_height = 0x7f03000b;
        public static final int notification_large_icon_width = 0x7f03000c;
        public static final int notification_subtext_size = 0x7f030013;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_template_icon_bg = 0x7f04001d;
    }

    public static final class id {
        private id() {}

        public static final int action_divider = 0x7f050001;
        public static final int bottom = 0x7f05000b;
        public static final int chronometer = 0x7f05000f;
        public static final int end = 0x7f050013;
        public static final int icon = 0x7f050018;
        public static final int info = 0x7f05001b;
        public static final int line1 = 0x7f05001f;
        public static final int line3 = 0x7f050020;
        public static final int none = 0x7f050021;
        public static final int normal = 0x7f050022;
        public static final int text = 0x7f05002e;
        public static final int text2 = 0x7f05002f;
        public static final int time = 0x7f050030;
        public static final int title = 0x7f050031;
        public static final int top = 0x7f050032;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f060001;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_template_part_chronometer = 0x7f070004;
        public static final int notification_template_part_time = 0x7f070005;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f090000;
        public static final int status_bar_notification_info_overflow = 0x7f090014;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ColorStateListItem = { android.R.attr.color, android.R.attr.alpha, R.attr.alpha };
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
    }
}
