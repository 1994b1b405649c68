package com.yg.dinosaur.lsland;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 2131099759;
        public static int purple_200 = 2131100007;
        public static int purple_500 = 2131100008;
        public static int purple_700 = 2131100009;

        private color() {
        }

        public static int splah_color = 2131100017;
        public static int teal_200 = 2131100024;
        public static int teal_700 = 2131100025;
        public static int white = 2131100047;
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 2131886301;
        public static int com_crashlytics_android_build_id = 2131886382;
        public static int done = 2131886408;
        public static int gcm_defaultSenderId = 2131886490;
        public static int go = 2131886491;
        public static int google_api_key = 2131886492;
        public static int google_app_id = 2131886493;
        public static int google_crash_reporting_api_key = 2131886494;
        public static int google_storage_bucket = 2131886495;
        public static int next = 2131886601;
        public static int project_id = 2131886625;
        public static int search = 2131886636;
        public static int send = 2131886638;
    }

    public static final class style {

        private style() {
        }

        public static int SloganSplashStyle = 2131951950;
    }
}
