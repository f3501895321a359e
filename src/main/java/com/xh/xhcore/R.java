package com.xh.xhcore;

/**
 * 应用程序 调用的资源文件引用
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131558421;
        public static final int str_tv_exit_title = 2131558451;
        public static final int str_tv_exit_toast_content = 2131558452;
        public static final int str_btn_ok = 2131558450;
        public static final int str_btn_cancel = 2131558449;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int exit_dialog_cancel = 2131361814;
        public static final int exit_dialog_ok = 2131361817;
        public static final int exit_dialog_ok_sel = 2131361818;
        public static final int exit_dialog_cancel_sel = 2131361815;
        public static final int exit_dialog_tips_line = 2131361819;
        public static final int exit_dialog_ico_about = 2131361816;
    }

    public static final class layout {
        private layout() {
        }

        public static final int exit_dialog = 2131296327;
    }

    public static final class id {
        private id() {
        }

        public static final int bt_exit_dialog_ok = 2131165239;
        public static final int bt_exit_dialog_cancel = 2131165238;
        public static final int tv_exit_dialog_title = 2131165636;
        public static final int iv_exit_dialog_line = 2131165349;
        public static final int tv_exit_dialog_content = 2131165635;
        public static final int iv_exit_dialog_ico = 2131165348;
        public static final int ll_exit_top = 2131165435;
    }


    public static final class drawable {
        private drawable() {
        }

        public static final int exit_dialog_bg = 2131099750;

        public static final int exit_dialog_cancel_selector = 2131099751;

        public static final int exit_dialog_ok_selector = 2131099752;
    }

    public static final class color {
        private color() {
        }

        public static final int color_black = 0x7f04003e;

        public static final int color_exittext = 0x7f040041;

        public static final int color_white = 0x7f040049;
    }
}
