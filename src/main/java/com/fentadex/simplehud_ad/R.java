package com.fentadex.simplehud_ad;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_out_left=0x7f040002;
        public static final int slide_out_right=0x7f040003;
    }
    public static final class array {
        public static final int pref_color_code=0x7f090003;
        public static final int pref_limit_code=0x7f090007;
        public static final int pref_mode_code=0x7f090001;
        public static final int pref_speed_limit=0x7f090006;
        public static final int pref_speed_unit=0x7f090004;
        public static final int pref_start_mode=0x7f090000;
        public static final int pref_text_color=0x7f090002;
        public static final int pref_unit_code=0x7f090005;
    }
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f070000;
    }
    public static final class drawable {
        public static final int btn_01_off=0x7f020000;
        public static final int btn_01_on=0x7f020001;
        public static final int btn_02_off=0x7f020002;
        public static final int btn_02_on=0x7f020003;
        public static final int btn_03_off=0x7f020004;
        public static final int btn_03_on=0x7f020005;
        public static final int btn_agree=0x7f020006;
        public static final int btn_agree_off=0x7f020007;
        public static final int btn_agree_off_1=0x7f020008;
        public static final int btn_agree_on=0x7f020009;
        public static final int btn_agree_on_1=0x7f02000a;
        public static final int btn_arrow=0x7f02000b;
        public static final int btn_back=0x7f02000c;
        public static final int btn_back_off=0x7f02000d;
        public static final int btn_back_on=0x7f02000e;
        public static final int btn_buy_off=0x7f02000f;
        public static final int btn_buy_off_1=0x7f020010;
        public static final int btn_buy_on=0x7f020011;
        public static final int btn_buy_on_1=0x7f020012;
        public static final int btn_cancel=0x7f020013;
        public static final int btn_cancel_off=0x7f020014;
        public static final int btn_cancel_on=0x7f020015;
        public static final int btn_click_how_to_use=0x7f020016;
        public static final int btn_click_next=0x7f020017;
        public static final int btn_click_ok=0x7f020018;
        public static final int btn_click_privacy_policy=0x7f020019;
        public static final int btn_delete=0x7f02001a;
        public static final int btn_history_off=0x7f02001b;
        public static final int btn_history_on=0x7f02001c;
        public static final int btn_how_to_use=0x7f02001d;
        public static final int btn_modify=0x7f02001e;
        public static final int btn_next=0x7f02001f;
        public static final int btn_next_off=0x7f020020;
        public static final int btn_next_on=0x7f020021;
        public static final int btn_ok=0x7f020022;
        public static final int btn_ok_off=0x7f020023;
        public static final int btn_ok_on=0x7f020024;
        public static final int btn_pr_off=0x7f020025;
        public static final int btn_pr_on=0x7f020026;
        public static final int btn_press_click=0x7f020027;
        public static final int btn_privacy_policy=0x7f020028;
        public static final int btn_remove_off=0x7f020029;
        public static final int btn_remove_on=0x7f02002a;
        public static final int btn_use_off=0x7f02002b;
        public static final int btn_use_on=0x7f02002c;
        public static final int compass_arrow=0x7f02002d;
        public static final int compass_bg=0x7f02002e;
        public static final int compass_bg_cardinalpoints=0x7f02002f;
        public static final int compass_bg_red=0x7f020030;
        public static final int compass_e=0x7f020031;
        public static final int compass_e_1=0x7f020032;
        public static final int compass_gradient=0x7f020033;
        public static final int compass_left_menu=0x7f020034;
        public static final int compass_n=0x7f020035;
        public static final int compass_n_1=0x7f020036;
        public static final int compass_ne=0x7f020037;
        public static final int compass_ne_1=0x7f020038;
        public static final int compass_nw=0x7f020039;
        public static final int compass_nw_1=0x7f02003a;
        public static final int compass_s=0x7f02003b;
        public static final int compass_s_1=0x7f02003c;
        public static final int compass_se=0x7f02003d;
        public static final int compass_se_1=0x7f02003e;
        public static final int compass_sw=0x7f02003f;
        public static final int compass_sw_1=0x7f020040;
        public static final int compass_w=0x7f020041;
        public static final int compass_w_1=0x7f020042;
        public static final int dashboard_arrow=0x7f020043;
        public static final int dashboard_bg=0x7f020044;
        public static final int dashboard_bg_red=0x7f020045;
        public static final int dashboard_bg_white=0x7f020046;
        public static final int dashboard_left_menu=0x7f020047;
        public static final int dashboard_menu_01=0x7f020048;
        public static final int dashboard_menu_02=0x7f020049;
        public static final int dashboard_menu_03=0x7f02004a;
        public static final int dashboard_menu_04=0x7f02004b;
        public static final int dot=0x7f02004c;
        public static final int g_force_grid=0x7f02004d;
        public static final int gforce_bg=0x7f02004e;
        public static final int gforce_left=0x7f02004f;
        public static final int gforce_screen_shot=0x7f020050;
        public static final int help_01=0x7f020051;
        public static final int help_02=0x7f020052;
        public static final int ic_launcher=0x7f020053;
        public static final int img_title_bg=0x7f020054;
        public static final int logo=0x7f020055;
        public static final int m=0x7f020056;
        public static final int menu_bar_black=0x7f020057;
        public static final int menu_bar_blue=0x7f020058;
        public static final int menu_bar_brown=0x7f020059;
        public static final int menu_bar_green=0x7f02005a;
        public static final int menu_bar_lime=0x7f02005b;
        public static final int menu_bar_mango=0x7f02005c;
        public static final int menu_bar_pink=0x7f02005d;
        public static final int menu_bar_red=0x7f02005e;
        public static final int menu_bar_teal=0x7f02005f;
        public static final int menu_bar_yellow=0x7f020060;
        public static final int splash=0x7f020061;
        public static final int splash_1=0x7f020062;
        public static final int splash_logo=0x7f020063;
        public static final int title=0x7f020064;
        public static final int zero100_btn_off=0x7f020065;
        public static final int zero100_btn_on=0x7f020066;
    }
    public static final class id {
        public static final int ADMobAD=0x7f0c0003;
        public static final int Itemlabel=0x7f0c0018;
        public static final int ModeText=0x7f0c0002;
        public static final int Viewer=0x7f0c0001;
        public static final int btnAgree=0x7f0c0005;
        public static final int btnBack=0x7f0c000b;
        public static final int btnCancel=0x7f0c000d;
        public static final int btnDelete=0x7f0c000e;
        public static final int btnModify=0x7f0c000c;
        public static final int btnTraceHistory=0x7f0c0012;
        public static final int chkItem=0x7f0c0017;
        public static final int imgLogo=0x7f0c0004;
        public static final int listTraceHistory=0x7f0c000f;
        public static final int mainViewPager=0x7f0c0019;
        public static final int mainlayout=0x7f0c0010;
        public static final int menu_about=0x7f0c001b;
        public static final int menu_settings=0x7f0c001a;
        public static final int myMap=0x7f0c0013;
        public static final int reverse_layer=0x7f0c0006;
        public static final int tSpeed=0x7f0c0008;
        public static final int tUnit=0x7f0c0009;
        public static final int textStatus=0x7f0c0007;
        public static final int title_layout=0x7f0c0011;
        public static final int traceEnd=0x7f0c0015;
        public static final int traceInfo=0x7f0c0016;
        public static final int traceStart=0x7f0c0014;
        public static final int tvTitle=0x7f0c000a;
        public static final int viewFlipper=0x7f0c0000;
    }
    public static final class layout {
        public static final int about_activity=0x7f030000;
        public static final int activity_compass=0x7f030001;
        public static final int activity_dashboard=0x7f030002;
        public static final int activity_gforce=0x7f030003;
        public static final int activity_gforces=0x7f030004;
        public static final int activity_hud=0x7f030005;
        public static final int activity_main=0x7f030006;
        public static final int activity_splash=0x7f030007;
        public static final int activity_trace=0x7f030008;
        public static final int activity_trace_history=0x7f030009;
        public static final int activity_tracemap=0x7f03000a;
        public static final int activity_zero100=0x7f03000b;
        public static final int playlist_item=0x7f03000c;
        public static final int trace_info_text=0x7f03000d;
        public static final int view_pager=0x7f03000e;
    }
    public static final class menu {
        public static final int activity_menu=0x7f0b0000;
    }
    public static final class raw {
        public static final int alert=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int camera_viewfinder=0x7f080012;
        public static final int color_selection=0x7f080014;
        public static final int dummy_button=0x7f080005;
        public static final int dummy_content=0x7f080004;
        public static final int hello_world=0x7f080001;
        public static final int hud_capture=0x7f080016;
        public static final int menu_about=0x7f080003;
        public static final int menu_settings=0x7f080002;
        public static final int pref_title=0x7f080017;
        public static final int pref_title_general=0x7f080010;
        public static final int pref_title_hud=0x7f080015;
        public static final int pref_title_speed=0x7f080019;
        public static final int speed_caution_color=0x7f08001d;
        public static final int speed_caution_sound=0x7f08001c;
        public static final int speed_limit=0x7f08001b;
        public static final int speed_unit=0x7f08001a;
        public static final int start_mode=0x7f080011;
        public static final int title_activity_compass=0x7f080008;
        public static final int title_activity_dashboard=0x7f08000c;
        public static final int title_activity_fullscreen=0x7f080006;
        public static final int title_activity_gforce=0x7f08000d;
        public static final int title_activity_gforces=0x7f08000a;
        public static final int title_activity_hud=0x7f080007;
        public static final int title_activity_settings=0x7f08000f;
        public static final int title_activity_splash=0x7f08000e;
        public static final int title_activity_trace=0x7f08000b;
        public static final int title_activity_zero100=0x7f080009;
        public static final int title_cover=0x7f080018;
        public static final int visible_linear_compass=0x7f080013;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int ButtonBar=0x7f0a0003;
        public static final int ButtonBarButton=0x7f0a0002;
        public static final int FullscreenActionBarStyle=0x7f0a0005;
        public static final int FullscreenTheme=0x7f0a0004;
    }
    public static final class xml {
        public static final int activity_setting=0x7f050000;
    }
    public static final class styleable {
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] ButtonBarContainerTheme = { 0x7f010000, 0x7f010001 };
    }
}
