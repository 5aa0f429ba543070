package tao.cyderix.com.uploadimage;

public final class R {
    public static final class attr {
        public static final int default_src = 2130772343;
        public static final int textSize_px = 2130772342;
    }

    public static final class id {
        public static final int upload_img = 2131690572;
        public static final int upload_tip = 2131690573;
    }

    public static final class layout {
        public static final int simple_upload_layout = 2130968813;
    }

    public static final class string {
        public static final int app_name = 2131230748;
    }

    public static final class styleable {
        public static final int[] UploadView = new int[]{R.attr.textSize_px, R.attr.default_src};
        public static final int UploadView_default_src = 1;
        public static final int UploadView_textSize_px = 0;
    }
}
