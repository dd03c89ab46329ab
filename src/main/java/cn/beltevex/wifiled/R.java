package cn.beltevex.wifiled;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int slide_down = 0x7f040000;
        public static final int slide_up = 0x7f040001;
    }
    public static final class attr {
        public static final int bg_off = 0x7f010013;
        public static final int bg_on = 0x7f010012;
        public static final int btn_off = 0x7f010015;
        public static final int btn_off_gray = 0x7f010017;
        public static final int btn_on = 0x7f010014;
        public static final int btn_on_gray = 0x7f010016;
        public static final int click_remove_id = 0x7f010010;
        public static final int collapsed_height = 0x7f010000;
        public static final int drag_enabled = 0x7f01000a;
        public static final int drag_handle_id = 0x7f01000e;
        public static final int drag_scroll_start = 0x7f010001;
        public static final int drag_start_mode = 0x7f01000d;
        public static final int drop_animation_duration = 0x7f010009;
        public static final int fling_handle_id = 0x7f01000f;
        public static final int float_alpha = 0x7f010006;
        public static final int float_background_color = 0x7f010003;
        public static final int max_drag_scroll_speed = 0x7f010002;
        public static final int remove_animation_duration = 0x7f010008;
        public static final int remove_enabled = 0x7f01000c;
        public static final int remove_mode = 0x7f010004;
        public static final int slide_shuffle_speed = 0x7f010007;
        public static final int slip_btn = 0x7f010018;
        public static final int sort_enabled = 0x7f01000b;
        public static final int track_drag_sort = 0x7f010005;
        public static final int use_default_controller = 0x7f010011;
    };
    public static final class color {
        public static final int color72cb49=0x7f07000c;
        public static final int coloraaaaaa=0x7f07000b;
        public static final int gray_text=0x7f070008;
        public static final int green_text=0x7f070009;
        
        public static final int light_list_item_background=0x7f070001;
        public static final int light_list_item_selected=0x7f070002;
        public static final int light_list_view_background=0x7f070000;
        public static final int possible_result_points=0x7f07000f;
        public static final int result_view=0x7f07000d;
        public static final int scene_light_list_item_background=0x7f070006;
        public static final int scenes_dialog_background=0x7f070005;
        public static final int text_center=0x7f070003;
        public static final int text_under=0x7f070004;
        public static final int transparent=0x7f07000a;
        public static final int viewfinder_mask=0x7f07000e;
        public static final int white=0x7f070007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int add_press=0x7f020001;
        public static final int arrows_left=0x7f020002;
        public static final int arrows_right=0x7f020003;
        public static final int atuo_off=0x7f020004;
        public static final int atuo_on=0x7f020005;
        public static final int auto_light_off_clod=0x7f020006;
        public static final int auto_light_off_press=0x7f020007;
        public static final int auto_light_off_warm=0x7f020008;
        public static final int auto_light_on=0x7f020009;
        public static final int auto_off_state_drawable_clod=0x7f02000a;
        public static final int auto_off_state_drawable_warm=0x7f02000b;
        public static final int auto_off_text_black=0x7f02000c;
        public static final int auto_off_text_blue=0x7f02000d;
        public static final int auto_time=0x7f02000e;
        public static final int auto_time_normal=0x7f02000f;
        public static final int auto_time_press=0x7f020010;
        public static final int b1=0x7f020011;
        public static final int baiguang=0x7f020012;
        public static final int baiguang_off=0x7f020013;
        public static final int baiguang_selected=0x7f020014;
        public static final int bg=0x7f020015;
        public static final int bg_auto_off=0x7f020016;
        public static final int bg_auto_on=0x7f020017;
        public static final int bg_black=0x7f020018;
        public static final int bg_bottom=0x7f020019;
        public static final int bg_cold=0x7f02001a;
        public static final int bg_dingshi=0x7f02001b;
        public static final int bg_dingshi_off=0x7f02001c;
        public static final int bg_dingshi_on=0x7f02001d;
        public static final int bg_light=0x7f02001e;
        public static final int bg_light_off=0x7f02001f;
        public static final int bg_light_on=0x7f020020;
        public static final int bg_top=0x7f020021;
        public static final int bg_warm=0x7f020022;
        public static final int btn_add_bg=0x7f020023;
        public static final int btn_auto_=0x7f020024;
        public static final int btn_auto_normal=0x7f020025;
        public static final int btn_auto_selected=0x7f020026;
        public static final int btn_chufang_bg=0x7f020027;
        public static final int btn_dingshi_bai_off=0x7f020028;
        public static final int btn_dingshi_bai_on=0x7f020029;
        public static final int btn_dingshi_bg=0x7f02002a;
        public static final int btn_dingshi_lv_off=0x7f02002b;
        public static final int btn_dingshi_lv_on=0x7f02002c;
        public static final int btn_keting_bg=0x7f02002d;
        public static final int btn_light=0x7f02002e;
        public static final int btn_light_bai_off=0x7f02002f;
        public static final int btn_light_bai_on=0x7f020030;
        public static final int btn_light_off=0x7f020031;
        public static final int btn_light_on=0x7f020032;
        public static final int btn_mode_gray=0x7f020033;
        public static final int btn_mode_green=0x7f020034;
        public static final int btn_warm=0x7f020035;
        public static final int btn_woshi_bg=0x7f020036;
        public static final int btn_xishoujian_bg=0x7f020037;
        public static final int btn_yangtai_bg=0x7f020038;
        public static final int button_center_cold=0x7f020039;
        public static final int button_center_warm=0x7f02003a;
        public static final int checkbox=0x7f02003b;
        public static final int checked=0x7f02003c;
        public static final int chufang=0x7f02003d;
        public static final int chufang_press=0x7f02003e;
        public static final int clock=0x7f02003f;
        public static final int clock_press=0x7f020040;
        public static final int color_wheel_power_state_bg_cold=0x7f020041;
        public static final int color_wheel_power_state_bg_warm=0x7f020042;
        public static final int control=0x7f020043;
        public static final int control_press=0x7f020044;
        public static final int digits_small_0=0x7f020045;
        public static final int digits_small_1=0x7f020046;
        public static final int digits_small_2=0x7f020047;
        public static final int digits_small_3=0x7f020048;
        public static final int digits_small_4=0x7f020049;
        public static final int digits_small_5=0x7f02004a;
        public static final int digits_small_6=0x7f02004b;
        public static final int digits_small_7=0x7f02004c;
        public static final int digits_small_8=0x7f02004d;
        public static final int digits_small_9=0x7f02004e;
        public static final int digits_small_colon=0x7f02004f;
        public static final int ditu_720=0x7f020050;
        public static final int down_arrow=0x7f020051;
        public static final int edit_bg=0x7f020052;
        public static final int edit_bg1=0x7f020053;
        public static final int focus=0x7f020054;
        public static final int green_bg_shape=0x7f020055;
        public static final int green_btn_bg=0x7f020056;
        public static final int green_press_bg_shape=0x7f020057;
        public static final int green_unable_bg_shape=0x7f020058;
        public static final int grid_item_bg=0x7f020059;
        public static final int huike_gray=0x7f02005a;
        public static final int huike_green=0x7f02005b;
        public static final int huyan_gray=0x7f02005c;
        public static final int huyan_green=0x7f02005d;
        public static final int icon=0x7f02005e;
        public static final int icon01=0x7f02005f;
        public static final int jiucan_gray=0x7f020060;
        public static final int jiucan_green=0x7f020061;
        public static final int keting=0x7f020062;
        public static final int keting_press=0x7f020063;
        public static final int led_type_bg=0x7f020064;
        public static final int light_btn=0x7f020065;
        public static final int light_minus=0x7f020066;
        public static final int light_off=0x7f020067;
        public static final int light_on=0x7f020068;
        public static final int light_plus=0x7f020069;
        public static final int mode=0x7f02006a;
        public static final int more_setting=0x7f02006b;
        public static final int nature_light_selector=0x7f02006c;
        public static final int nature_light_selector_off=0x7f02006d;
        public static final int nuanguang=0x7f02006e;
        public static final int nuanguang_off=0x7f02006f;
        public static final int nuanguang_selected=0x7f020070;
        public static final int off1=0x7f020071;
        public static final int on1=0x7f020072;
        public static final int palette_wheel_power_off=0x7f020073;
        public static final int palette_wheel_power_on_cold=0x7f020074;
        public static final int palette_wheel_power_on_warm=0x7f020075;
        public static final int palette_wheel_power_switch_clod=0x7f020076;
        public static final int palette_wheel_power_switch_pressed=0x7f020077;
        public static final int palette_wheel_power_switch_warm=0x7f020078;
        public static final int palette_wheel_shadow=0x7f020079;
        public static final int palette_wheel_surround=0x7f02007a;
        public static final int palette_wheel_surround1=0x7f02007b;
        public static final int palette_wheel_surround2=0x7f02007c;
        public static final int radiobutton_selector=0x7f02007d;
        public static final int setting=0x7f02007e;
        public static final int setting_bg_selector=0x7f02007f;
        public static final int setting_normal=0x7f020080;
        public static final int setting_normal_cold=0x7f020081;
        public static final int setting_normal_warm=0x7f020082;
        public static final int setting_press=0x7f020083;
        public static final int setting_state_drawable_clod=0x7f020084;
        public static final int setting_state_drawable_warm=0x7f020085;
        public static final int system_setting_text=0x7f020086;
        public static final int text_auto_off=0x7f020087;
        public static final int text_auto_on=0x7f020088;
        public static final int text_cold=0x7f020089;
        public static final int text_off=0x7f02008a;
        public static final int text_on=0x7f02008b;
        public static final int text_warm=0x7f02008c;
        public static final int time_0=0x7f02008d;
        public static final int time_1=0x7f02008e;
        public static final int time_2=0x7f02008f;
        public static final int time_3=0x7f020090;
        public static final int time_4=0x7f020091;
        public static final int time_5=0x7f020092;
        public static final int time_6=0x7f020093;
        public static final int time_7=0x7f020094;
        public static final int time_8=0x7f020095;
        public static final int time_9=0x7f020096;
        public static final int time_colon=0x7f020097;
        public static final int title_1=0x7f020098;
        public static final int toast_bg=0x7f020099;
        public static final int toast_error=0x7f02009a;
        public static final int toast_smile=0x7f02009b;
        public static final int toast_success=0x7f02009c;
        public static final int toast_warning=0x7f02009d;
        public static final int uncheck=0x7f02009e;
        public static final int up_arrow=0x7f02009f;
        public static final int warm_light_selector=0x7f0200a0;
        public static final int warm_light_selector_off=0x7f0200a1;
        public static final int welcome=0x7f0200a2;
        public static final int white_light_selector=0x7f0200a3;
        public static final int white_light_selector_off=0x7f0200a4;
        public static final int woshi=0x7f0200a5;
        public static final int woshi_press=0x7f0200a6;
        public static final int xishoujian=0x7f0200a7;
        public static final int xishoujian_press=0x7f0200a8;
        public static final int xiuxi_gray=0x7f0200a9;
        public static final int xiuxi_green=0x7f0200aa;
        public static final int yangtai=0x7f0200ab;
        public static final int yangtai_press=0x7f0200ac;
        public static final int yingyuan_gray=0x7f0200ad;
        public static final int yingyuan_green=0x7f0200ae;
        public static final int yuedu_gray=0x7f0200af;
        public static final int yuedu_green=0x7f0200b0;
        public static final int zhishi=0x7f0200b1;
        public static final int zi_01=0x7f0200b2;
        public static final int ziranguang=0x7f0200b3;
        public static final int ziranguang_off=0x7f0200b4;
        public static final int ziranguang_selected=0x7f0200b5;
    }
    public static final class id {
        public static final int about_version_code=0x7f060013;
        public static final int action_settings=0x7f060063;
        public static final int auto_focus=0x7f060005;
        public static final int back_tv=0x7f060017;
        public static final int bg_top=0x7f060016;
        public static final int btn_minus=0x7f06003b;
        public static final int btn_plus=0x7f06003c;
        public static final int clickRemove=0x7f060000;
        public static final int color_wheel=0x7f060038;
        public static final int color_wheel1=0x7f060036;
        public static final int commit_btn=0x7f060025;
        public static final int container=0x7f060019;
        public static final int container1=0x7f06001a;
        public static final int container2=0x7f06001c;
        public static final int control_panel=0x7f060037;
        public static final int decode=0x7f060006;
        public static final int decode_failed=0x7f060007;
        public static final int decode_succeeded=0x7f060008;
        public static final int del_btn=0x7f060028;
        public static final int edit_tv=0x7f060034;
        public static final int encode_failed=0x7f060009;
        public static final int encode_succeeded=0x7f06000a;
        public static final int flingRemove=0x7f060001;
        public static final int gridview=0x7f060011;
        public static final int help=0x7f060060;
        public static final int huike=0x7f06004d;
        public static final int huike_text=0x7f06004e;
        public static final int huyan=0x7f060055;
        public static final int huyan_text=0x7f060056;
        public static final int icon=0x7f06004b;
        public static final int image=0x7f060035;
        public static final int img_bg=0x7f060044;
        public static final int indicator_arc=0x7f060039;
        public static final int jiucan=0x7f060051;
        public static final int jiucan_text=0x7f060052;
        public static final int launch_product_query=0x7f06000b;
        public static final int led_grid=0x7f06002a;
        public static final int led_icon=0x7f060031;
        public static final int led_name_tv=0x7f06001b;
        public static final int led_title=0x7f060033;
        public static final int led_title_tv=0x7f060032;
        public static final int light=0x7f06003d;
        public static final int light_lay=0x7f060043;
        public static final int line_1=0x7f06001e;
        public static final int list=0x7f06002d;
        public static final int list_item=0x7f06004a;
        public static final int list_view=0x7f06002f;
        public static final int loading_msg=0x7f060048;
        public static final int mode=0x7f060042;
        public static final int name=0x7f060046;
        public static final int name_txt=0x7f06001d;
        public static final int nature_light=0x7f06003f;
        public static final int new_products=0x7f06005f;
        public static final int onDown=0x7f060002;
        public static final int onLongPress=0x7f060004;
        public static final int onMove=0x7f060003;
        public static final int on_off=0x7f060041;
        public static final int pop_layout=0x7f060049;
        public static final int preview_view=0x7f060026;
        public static final int qrcode_img=0x7f06002e;
        public static final int quit=0x7f06000c;
        public static final int radio_btn=0x7f060047;
        public static final int reset_route=0x7f06005c;
        public static final int restart_preview=0x7f06000d;
        public static final int return_scan_result=0x7f06000e;
        public static final int root=0x7f060015;
        public static final int saoyisao=0x7f060059;
        public static final int saoyisao_tv=0x7f060029;
        public static final int scene_item_lay=0x7f06004c;
        public static final int search_book_contents_failed=0x7f06000f;
        public static final int search_book_contents_succeeded=0x7f060010;
        public static final int search_user_list_item=0x7f060045;
        public static final int select_type_btn=0x7f06001f;
        public static final int set_time=0x7f060030;
        public static final int setting=0x7f06002b;
        public static final int share=0x7f06005b;
        public static final int show_password_che=0x7f060024;
        public static final int split=0x7f060014;
        public static final int textView1=0x7f06003a;
        public static final int time1=0x7f06005e;
        public static final int time2=0x7f06005a;
        public static final int title=0x7f06002c;
        public static final int title_tv=0x7f060018;
        public static final int toast_icon=0x7f060061;
        public static final int toast_msg=0x7f060062;
        public static final int update=0x7f06005d;
        public static final int viewfinder_view=0x7f060027;
        public static final int warm_light=0x7f060040;
        public static final int webview=0x7f060012;
        public static final int white_light=0x7f06003e;
        public static final int wifi_name_tv=0x7f060020;
        public static final int wifi_name_txt=0x7f060021;
        public static final int wifi_password_tv=0x7f060022;
        public static final int wifi_password_txt=0x7f060023;
        public static final int xiuxi=0x7f060053;
        public static final int xiuxi_text=0x7f060054;
        public static final int yingyuan=0x7f06004f;
        public static final int yingyuan_text=0x7f060050;
        public static final int yuedu=0x7f060057;
        public static final int yuedu_text=0x7f060058;
    }
    public static final class layout {
        public static final int activity_add_led=0x7f030000;   
        public static final int activity_capture=0x7f030001;
        public static final int activity_edit_led=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_qrcode=0x7f030004;
        public static final int activity_web_view=0x7f030005;
        public static final int atuo_light_off=0x7f030006;
        public static final int led_item=0x7f030007;
        public static final int light_control=0x7f030008;
        public static final int list_item=0x7f030009;
        public static final int loading=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int option_dialog=0x7f03000c;
        public static final int option_list_item=0x7f03000d;
        public static final int scene=0x7f03000e;
        public static final int setting=0x7f03000f;
        public static final int toast=0x7f030010;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
        public static final int web_view=0x7f0b0001;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int realm_properties=0x7f050001;
    }
    public static final class string {
       
        public static final int app_name=0x7f090001;
        public static final int app_title=0x7f090002;
        public static final int flurry_key=0x7f090000;
        public static final int bri_adjust=0x7f090003;
        public static final int zero=0x7f090004;
        public static final int drawer_open=0x7f090005;
        public static final int drawer_close=0x7f090006;
        public static final int device_unavailable_text=0x7f090007;
        public static final int wep_warning=0x7f090008;
        public static final int step_three_text=0x7f090009;
        public static final int step_two_text=0x7f09000a;
        public static final int step_one_text=0x7f09000b;
        public static final int current_version=0x7f09000c;
        public static final int dis_new_version=0x7f09000d;
        public static final int are_updates=0x7f09000e;
        public static final int software_update=0x7f09000f;
        public static final int update=0x7f090010;
        public static final int temporarily_update=0x7f090011;
        public static final int downloading=0x7f090012;
        public static final int please_wait=0x7f090013;
        public static final int download_complete=0x7f090014;
        public static final int install_applications=0x7f090015;
        public static final int determine=0x7f090016;
        public static final int huike=0x7f090017;
        public static final int yingyuan=0x7f090018;
        public static final int chufang=0x7f09002e;
        public static final int keting=0x7f09002d;
        public static final int woshi=0x7f09002f;
        public static final int xishoujian=0x7f090030;
        public static final int yangtai=0x7f090031;
        public static final int add_led=0x7f090032;
        public static final int edit_led=0x7f090033;
        public static final int led_name=0x7f090034;
        public static final int wifi_name=0x7f090035;
        public static final int wifi_password=0x7f090036;
        public static final int show_password=0x7f090037;
        public static final int ok=0x7f090038;
        public static final int back=0x7f090039;
        public static final int no_wifi_title=0x7f09003a;
        public static final int no_wifi_content=0x7f09003b;
        public static final int set_wifi=0x7f09003c;
        public static final int loading_msg=0x7f09003d;
        public static final int adding_led=0x7f09003e;
        public static final int delete_led=0x7f09003f;
        public static final int led_is_exist=0x7f090040;
        public static final int tip=0x7f090041;
        public static final int cancel=0x7f090042;
        public static final int edit=0x7f090043;
        public static final int delete_led_content=0x7f090044;
        public static final int name_exist=0x7f090045;
        public static final int auto_light=0x7f090046;
        public static final int geting_state=0x7f090047;
        public static final int help=0x7f090048;
        public static final int exit=0x7f090049;
        public static final int saoyisao=0x7f09004a;
        public static final int share=0x7f09004b;
        public static final int scan_text=0x7f09004c;
        public static final int control=0x7f09004d;
        public static final int reset_route=0x7f09004e;
        public static final int title_activity_qrcode=0x7f09004f;
        public static final int qrcode_tip=0x7f090050;
        public static final int no_led_tip=0x7f090051;
        public static final int no_new_led=0x7f090052;
        public static final int title_activity_web_view=0x7f090053;
        public static final int exit_tip_title=0x7f090055;
        public static final int exit_tip_content=0x7f090054;
        public static final int cancle=0x7f090056;
        public static final int add_led_tip=0x7f090057;
        public static final int has_connect_led=0x7f090059;
        public static final int join_route=0x7f090058;
        public static final int operate_tip=0x7f09005a;
        public static final int reset_route_content=0x7f09005b;
        public static final int reset_route_sure=0x7f09005c;
        public static final int reset_route_tip=0x7f09005d;
        public static final int huyan=0x7f09001c;
        public static final int vsersion_update=0x7f09001e;
        public static final int more_settings=0x7f09001d;
        public static final int mode_selection=0x7f09001f;
        public static final int xiuxi=0x7f09001a;
        public static final int new_products=0x7f090020;
        public static final int profiles=0x7f090021;
        public static final int timing_lights=0x7f090023;
        public static final int one_hour=0x7f090022;
        public static final int dingshi=0x7f09001b;
        public static final int jiucan=0x7f090019;
        public static final int title_activity_main=0x7f090029;
        public static final int hello_world=0x7f09002b;
        public static final int action_settings=0x7f09002a;
        public static final int my_led=0x7f09002c;
        public static final int _0=0x7f090024;
        public static final int time_no=0x7f090025;
        public static final int time_half_hour=0x7f090026;
        public static final int time_one_hour=0x7f090027;
        public static final int time_user_defined=0x7f090028;
    }
    public static final class style {
        public static final int MyTheme = 0x7f0a0000;
        public static final int MyTheme_ActionBarStyle = 0x7f0a0001;
        public static final int MyTheme_ActionBar_TitleTextStyle = 0x7f0a0002;
        public static final int MyTheme_NoTitle = 0x7f0a0003;
        public static final int commit_btn = 0x7f0a0004;
    }
    public static final class styleable {
        public static final int[] SlipButton = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018
        };
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#bg_off}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_bg_off = 1;
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#bg_on}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_bg_on = 0;
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#btn_off}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_btn_off = 3;
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#btn_off_gray}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_btn_off_gray = 5;
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#btn_on}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_btn_on = 2;
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#btn_on_gray}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_btn_on_gray = 4;
        /** 
         <p>This symbol is the offset where the {@link cn.beltevex.wifiled.R.attr#slip_btn}
          * attribute's value can be found in the {@link #SlipButton} array.
          * 
          */
        public static final int SlipButton_slip_btn = 6;
    };
}
