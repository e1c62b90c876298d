package com.jalvavex.car;

public final class R {
    public static final class array {
        public static final int set_ring_option=0x7f050000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int button_s=0x7f020001;
        public static final int customringtone=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int next=0x7f020004;
        public static final int next_s=0x7f020005;
        public static final int pause=0x7f020006;
        public static final int pause_s=0x7f020007;
        public static final int play=0x7f020008;
        public static final int play_s=0x7f020009;
        public static final int prev=0x7f02000a;
        public static final int prev_s=0x7f02000b;
        public static final int r1=0x7f02000c;
        public static final int r10=0x7f02000d;
        public static final int r11=0x7f02000e;
        public static final int r12=0x7f02000f;
        public static final int r13=0x7f020010;
        public static final int r14=0x7f020011;
        public static final int r15=0x7f020012;
        public static final int r16=0x7f020013;
        public static final int r17=0x7f020014;
        public static final int r18=0x7f020015;
        public static final int r19=0x7f020016;
        public static final int r2=0x7f020017;
        public static final int r20=0x7f020018;
        public static final int r3=0x7f020019;
        public static final int r4=0x7f02001a;
        public static final int r5=0x7f02001b;
        public static final int r6=0x7f02001c;
        public static final int r7=0x7f02001d;
        public static final int r8=0x7f02001e;
        public static final int r9=0x7f02001f;
        public static final int search=0x7f020020;
        public static final int splash=0x7f020021;
        public static final int star=0x7f020022;
        public static final int xml_btn=0x7f020023;
        public static final int xml_btn_next=0x7f020024;
        public static final int xml_btn_pause=0x7f020025;
        public static final int xml_btn_play=0x7f020026;
        public static final int xml_btn_prev=0x7f020027;
    }
    public static final class id {
        public static final int BANNER=0x7f060000;
        public static final int IAB_BANNER=0x7f060002;
        public static final int IAB_LEADERBOARD=0x7f060003;
        public static final int IAB_MRECT=0x7f060001;
        public static final int adlayout=0x7f06000f;
        public static final int admobview1=0x7f06000a;
        public static final int btn_more=0x7f060010;
        public static final int btn_next=0x7f060018;
        public static final int btn_pause=0x7f060016;
        public static final int btn_play=0x7f060015;
        public static final int btn_prev=0x7f060017;
        public static final int btn_set_ringtone=0x7f060013;
        public static final int btn_set_wallpaper=0x7f060012;
        public static final int imgv_single_large=0x7f06000c;
        public static final int iv=0x7f060008;
        public static final int layout=0x7f060011;
        public static final int play_layout=0x7f060014;
        public static final int row=0x7f06000e;
        public static final int row_display_name=0x7f060006;
        public static final int row_ringtone=0x7f060005;
        public static final int row_starred=0x7f060007;
        public static final int search_filter=0x7f060004;
        public static final int seekbar=0x7f060019;
        public static final int splash_image=0x7f06001a;
        public static final int tv_click_screen=0x7f06000b;
        public static final int tv_desc=0x7f060009;
        public static final int tv_title=0x7f06000d;
    }
    public static final class layout {
        public static final int choose_contact=0x7f030000;
        public static final int contact_row=0x7f030001;
        public static final int desc_view=0x7f030002;
        public static final int img_view_single_large=0x7f030003;
        public static final int main=0x7f030004;
        public static final int play=0x7f030005;
        public static final int splash=0x7f030006;
    }
    public static final class raw {
        public static final int r1=0x7f040000;
        public static final int r10=0x7f040001;
        public static final int r11=0x7f040002;
        public static final int r12=0x7f040003;
        public static final int r13=0x7f040004;
        public static final int r14=0x7f040005;
        public static final int r15=0x7f040006;
        public static final int r16=0x7f040007;
        public static final int r17=0x7f040008;
        public static final int r18=0x7f040009;
        public static final int r19=0x7f04000a;
        public static final int r2=0x7f04000b;
        public static final int r20=0x7f04000c;
        public static final int r21=0x7f04000d;
        public static final int r22=0x7f04000e;
        public static final int r23=0x7f04000f;
        public static final int r24=0x7f040010;
        public static final int r25=0x7f040011;
        public static final int r3=0x7f040012;
        public static final int r4=0x7f040013;
        public static final int r5=0x7f040014;
        public static final int r6=0x7f040015;
        public static final int r7=0x7f040016;
        public static final int r8=0x7f040017;
        public static final int r9=0x7f040018;
        public static final int sr1=0x7f040019;
        public static final int sr10=0x7f04001a;
        public static final int sr11=0x7f04001b;
        public static final int sr12=0x7f04001c;
        public static final int sr13=0x7f04001d;
        public static final int sr14=0x7f04001e;
        public static final int sr15=0x7f04001f;
        public static final int sr16=0x7f040020;
        public static final int sr17=0x7f040021;
        public static final int sr18=0x7f040022;
        public static final int sr19=0x7f040023;
        public static final int sr2=0x7f040024;
        public static final int sr20=0x7f040025;
        public static final int sr21=0x7f040026;
        public static final int sr22=0x7f040027;
        public static final int sr23=0x7f040028;
        public static final int sr24=0x7f040029;
        public static final int sr25=0x7f04002a;
        public static final int sr3=0x7f04002b;
        public static final int sr4=0x7f04002c;
        public static final int sr5=0x7f04002d;
        public static final int sr6=0x7f04002e;
        public static final int sr7=0x7f04002f;
        public static final int sr8=0x7f040030;
        public static final int sr9=0x7f040031;
    }
    public static final class string {
        public static final int alert_tip_title=0x7f070015;
        public static final int app_name=0x7f070000;
        public static final int btn_cancel=0x7f07000e;
        public static final int btn_more=0x7f070002;
        public static final int btn_ok=0x7f07000d;
        public static final int btn_rate=0x7f070014;
        public static final int btn_rate_quit=0x7f070013;
        public static final int btn_set_ringtone=0x7f070004;
        public static final int btn_set_wallpaper=0x7f070003;
        public static final int choose_contact_title=0x7f070008;
        public static final int file_view_setWallpaper_going=0x7f07000c;
        public static final int file_view_setWallpaper_title=0x7f07000b;
        public static final int menu_set_phone=0x7f070010;
        public static final int menu_set_wallpaper=0x7f07000f;
        public static final int success_contact_ringtone=0x7f070009;
        public static final int tip_no_play=0x7f070005;
        public static final int tip_set_fail=0x7f070007;
        public static final int tip_set_success=0x7f070006;
        public static final int title_set=0x7f07000a;
        public static final int txt_click_screen=0x7f070011;
        public static final int txt_rate=0x7f070012;
        public static final int txt_tile=0x7f070001;
    }
    public static final class styleable {
        public static final int[] com_google_ads_AdView={0x7f010000, 0x7f010001};
        public static final int com_google_ads_AdView_adSize=0;
        public static final int com_google_ads_AdView_adUnitId=1;
    }
}
