package com.cyderix.commonlib;

public final class R {
    public static final class string {
        public static final int app_name=0x7f08001c;
    }
    public static final class layout {
        public static final int toast_content_view=0x7f0400f7;
    }
    public static final class id {
        public static final int toast_iv_flag=0x7f0f0466;
        public static final int toast_tv_msg=0x7f0f0467;
    }
    public static final class drawable {
        public static final int rounded_rectangle_translucent_bg=0x7f0200d0;
    }
}
