package com.yg.applovin;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int slide_in_up = 2130772011;
        public static int slide_out_down = 2130772012;
    }

    public static final class dimen {
        private dimen() {}

        public static int banner_height = 2131165341;
    }

    public static final class drawable {
        private drawable() {}

        public static int ad_close = 2131230823;
        public static int ad_logo = 2131230832;
        public static int ad_mask_v2 = 2131230833;
        public static int ic_launcher_background = 2131231427;
        public static int image_view_radio_shap = 2131231447;
        public static int max_close_img = 2131231454;
        public static int max_it_close_img = 2131231455;
        public static int native_call_to_action_shape = 2131231620;
        public static int native_flag_rounded_corners_shape = 2131231621;
        public static int nb_border_layout = 2131231623;
        public static int no_net_logo = 2131231624;
        public static int no_network_bdg = 2131231625;
        public static int no_network_bottom_yy = 2131231626;
        public static int shape = 2131231646;
        public static int star1 = 2131231667;
        public static int time_bg = 2131231670;
        public static int yz_logo = 2131231761;
    }

    public static final class id {
        private id() {}

        public static int ab_native_banner_view = 2131361806;
        public static int ad_body = 2131361868;
        public static int ad_call_to_action = 2131361870;
        public static int ad_flag = 2131361881;
        public static int ad_media = 2131361884;
        public static int ad_options_view = 2131361886;
        public static int ad_stars = 2131361889;
        public static int ad_store = 2131361890;
        public static int ad_title = 2131361891;
        public static int ad_view = 2131361894;
        public static int advertiser_textView = 2131361901;
        public static int back_view = 2131362347;
        public static int background = 2131362348;
        public static int body_text_view = 2131362413;
        public static int bottom_view = 2131362416;
        public static int call_btn = 2131362440;
        public static int closeBtnView = 2131362473;
        public static int close_btn_root_view = 2131362474;
        public static int content_ad_view = 2131362485;
        public static int content_view = 2131362489;
        public static int cp_ad_view = 2131362495;
        public static int cp_close_btn_view = 2131362496;
        public static int cp_close_time_view = 2131362497;
        public static int custom_max_banner = 2131362501;
        public static int fake_close = 2131362609;
        public static int filter_mask_view = 2131362619;
        public static int filter_mask_view_2 = 2131362620;
        public static int full_view = 2131362641;
        public static int icon_image_view = 2131362674;
        public static int icon_view = 2131362677;
        public static int imgView = 2131362688;
        public static int logoView = 2131362951;
        public static int native_ad_content_image_area = 2131363184;
        public static int native_ad_domain = 2131363185;
        public static int native_ad_from = 2131363186;
        public static int native_ad_install_btn = 2131363187;
        public static int native_ad_logo = 2131363188;
        public static int native_ad_title = 2131363189;
        public static int native_ad_view = 2131363190;
        public static int native_ad_warning = 2131363192;
        public static int native_close_btn = 2131363194;
        public static int native_icon = 2131363197;
        public static int native_icon_Layout = 2131363198;
        public static int native_more = 2131363202;
        public static int native_render_banner = 2131363205;
        public static int native_self_adlogo = 2131363206;
        public static int native_small_view = 2131363207;
        public static int ni_ad_container = 2131363219;
        public static int pg_log_view = 2131363250;
        public static int right_view = 2131363278;
        public static int true_close = 2131363417;
        public static int tv_time = 2131363427;
        public static int yandex_close_view = 2131363464;
    }

    public static final class layout {
        private layout() {}

        public static int ab_native_banner = 2131558400;
        public static int at_native_ad_banner = 2131558617;
        public static int at_native_ad_insert = 2131558618;
        public static int at_native_ad_insert_land = 2131558619;
        public static int close_btn_view = 2131558781;
        public static int custom_adapter_native_banner = 2131558784;
        public static int native_ad_insert = 2131558926;
        public static int native_ad_insert_admob = 2131558927;
        public static int native_ad_insert_admob_land = 2131558928;
        public static int native_ad_insert_admob_land_v2 = 2131558929;
        public static int native_ad_insert_admob_v2 = 2131558930;
        public static int native_ad_insert_googleplay_v2 = 2131558931;
        public static int native_ad_insert_googleplay_v2_land = 2131558932;
        public static int native_ad_insert_googleplay_v3 = 2131558933;
        public static int native_ad_insert_googleplay_v3_land = 2131558934;
        public static int native_ad_insert_googleplay_v4 = 2131558935;
        public static int native_ad_insert_googleplay_v4_land = 2131558936;
        public static int native_ad_insert_googleplay_v5 = 2131558937;
        public static int native_ad_insert_googleplay_v5_land = 2131558938;
        public static int native_ad_insert_v3_topon = 2131558939;
        public static int native_ad_insert_v3_topon_landscap = 2131558940;
        public static int native_banner_new = 2131558941;
        public static int native_banner_v3 = 2131558942;
        public static int native_banner_v4 = 2131558943;
        public static int native_banner_v4_land = 2131558944;
        public static int native_icon_layout = 2131558945;
        public static int no_network_dialog = 2131558961;
        public static int td_native_ad_insert = 2131558985;
        public static int td_native_ad_insert_land = 2131558986;
        public static int td_native_banner = 2131558987;
        public static int welcome_layout = 2131559003;
        public static int xm_native_ad_insert = 2131559004;
        public static int xm_native_ad_insert_land = 2131559005;
        public static int xm_native_banner = 2131559006;
    }

    public static final class style {
        private style() {}

        public static int DialogAnimation = 2131951842;
        public static int MyAlertDialogStyle = 2131951895;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132082690;
    }
}
