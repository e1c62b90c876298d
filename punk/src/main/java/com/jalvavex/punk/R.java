package com.jalvavex.punk;

public final class R {

    public static final class array {
        public static final int set_ring_option = 2131034112;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
    }

    public static final class drawable {
        public static final int button = 2130837504;
        public static final int button_s = 2130837505;
        public static final int customringtone = 2130837506;
        public static final int ic_launcher = 2130837507;
        public static final int next = 2130837508;
        public static final int next_s = 2130837509;
        public static final int pause = 2130837510;
        public static final int pause_s = 2130837511;
        public static final int play = 2130837512;
        public static final int play_s = 2130837513;
        public static final int prev = 2130837514;
        public static final int prev_s = 2130837515;
        public static final int r1 = 2130837516;
        public static final int r10 = 2130837517;
        public static final int r11 = 2130837518;
        public static final int r12 = 2130837519;
        public static final int r13 = 2130837520;
        public static final int r14 = 2130837521;
        public static final int r15 = 2130837522;
        public static final int r16 = 2130837523;
        public static final int r17 = 2130837524;
        public static final int r18 = 2130837525;
        public static final int r19 = 2130837526;
        public static final int r2 = 2130837527;
        public static final int r20 = 2130837528;
        public static final int r3 = 2130837529;
        public static final int r4 = 2130837530;
        public static final int r5 = 2130837531;
        public static final int r6 = 2130837532;
        public static final int r7 = 2130837533;
        public static final int r8 = 2130837534;
        public static final int r9 = 2130837535;
        public static final int search = 2130837536;
        public static final int splash = 2130837537;
        public static final int star = 2130837538;
        public static final int xml_btn = 2130837539;
        public static final int xml_btn_next = 2130837540;
        public static final int xml_btn_pause = 2130837541;
        public static final int xml_btn_play = 2130837542;
        public static final int xml_btn_prev = 2130837543;
    }

    public static final class id {
        public static final int BANNER = 2131099648;
        public static final int IAB_BANNER = 2131099650;
        public static final int IAB_LEADERBOARD = 2131099651;
        public static final int IAB_MRECT = 2131099649;
        public static final int adlayout = 2131099663;
        public static final int admobview1 = 2131099658;
        public static final int btn_more = 2131099664;
        public static final int btn_next = 2131099672;
        public static final int btn_pause = 2131099670;
        public static final int btn_play = 2131099669;
        public static final int btn_prev = 2131099671;
        public static final int btn_set_ringtone = 2131099667;
        public static final int btn_set_wallpaper = 2131099666;
        public static final int imgv_single_large = 2131099660;
        public static final int iv = 2131099656;
        public static final int layout = 2131099665;
        public static final int play_layout = 2131099668;
        public static final int row = 2131099662;
        public static final int row_display_name = 2131099654;
        public static final int row_ringtone = 2131099653;
        public static final int row_starred = 2131099655;
        public static final int search_filter = 2131099652;
        public static final int seekbar = 2131099673;
        public static final int splash_image = 2131099674;
        public static final int tv_click_screen = 2131099659;
        public static final int tv_desc = 2131099657;
        public static final int tv_title = 2131099661;
    }

    public static final class layout {
        public static final int choose_contact = 2130903040;
        public static final int contact_row = 2130903041;
        public static final int desc_view = 2130903042;
        public static final int img_view_single_large = 2130903043;
        public static final int main = 2130903044;
        public static final int play = 2130903045;
        public static final int splash = 2130903046;
    }

    public static final class raw {
        public static final int r1 = 2130968576;
        public static final int r10 = 2130968577;
        public static final int r11 = 2130968578;
        public static final int r12 = 2130968579;
        public static final int r13 = 2130968580;
        public static final int r14 = 2130968581;
        public static final int r15 = 2130968582;
        public static final int r16 = 2130968583;
        public static final int r17 = 2130968584;
        public static final int r18 = 2130968585;
        public static final int r19 = 2130968586;
        public static final int r2 = 2130968587;
        public static final int r20 = 2130968588;
        public static final int r21 = 2130968589;
        public static final int r22 = 2130968590;
        public static final int r23 = 2130968591;
        public static final int r24 = 2130968592;
        public static final int r25 = 2130968593;
        public static final int r3 = 2130968594;
        public static final int r4 = 2130968595;
        public static final int r5 = 2130968596;
        public static final int r6 = 2130968597;
        public static final int r7 = 2130968598;
        public static final int r8 = 2130968599;
        public static final int r9 = 2130968600;
        public static final int sr1 = 2130968601;
        public static final int sr10 = 2130968602;
        public static final int sr11 = 2130968603;
        public static final int sr12 = 2130968604;
        public static final int sr13 = 2130968605;
        public static final int sr14 = 2130968606;
        public static final int sr15 = 2130968607;
        public static final int sr16 = 2130968608;
        public static final int sr17 = 2130968609;
        public static final int sr18 = 2130968610;
        public static final int sr19 = 2130968611;
        public static final int sr2 = 2130968612;
        public static final int sr20 = 2130968613;
        public static final int sr21 = 2130968614;
        public static final int sr22 = 2130968615;
        public static final int sr23 = 2130968616;
        public static final int sr24 = 2130968617;
        public static final int sr25 = 2130968618;
        public static final int sr3 = 2130968619;
        public static final int sr4 = 2130968620;
        public static final int sr5 = 2130968621;
        public static final int sr6 = 2130968622;
        public static final int sr7 = 2130968623;
        public static final int sr8 = 2130968624;
        public static final int sr9 = 2130968625;
    }

    public static final class string {
        public static final int alert_tip_title = 2131165205;
        public static final int app_name = 2131165184;
        public static final int btn_cancel = 2131165198;
        public static final int btn_more = 2131165186;
        public static final int btn_ok = 2131165197;
        public static final int btn_rate = 2131165204;
        public static final int btn_rate_quit = 2131165203;
        public static final int btn_set_ringtone = 2131165188;
        public static final int btn_set_wallpaper = 2131165187;
        public static final int choose_contact_title = 2131165192;
        public static final int file_view_setWallpaper_going = 2131165196;
        public static final int file_view_setWallpaper_title = 2131165195;
        public static final int menu_set_phone = 2131165200;
        public static final int menu_set_wallpaper = 2131165199;
        public static final int success_contact_ringtone = 2131165193;
        public static final int tip_no_play = 2131165189;
        public static final int tip_set_fail = 2131165191;
        public static final int tip_set_success = 2131165190;
        public static final int title_set = 2131165194;
        public static final int txt_click_screen = 2131165201;
        public static final int txt_rate = 2131165202;
        public static final int txt_tile = 2131165185;
    }

    public static final class styleable {
        public static final int[] com_google_ads_AdView = {R.attr.adSize, R.attr.adUnitId};
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    }
}
