package com.app.sdk_ky;

public final class R {

    public static final class anim {
        public static int pop_enter_anim = 2130772004;
        public static int pop_exit_anim = 2130772005;

        private anim() {
        }
    }

    public static final class array {
        public static int Country_Codes = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int bg_text_forget_pwd = 2131099681;
        public static int color_0095FE = 2131099699;
        public static int color_282828 = 2131099700;
        public static int color_FFA07A = 2131099701;
        public static int color_black = 2131099702;
        public static int color_button_normal = 2131099703;
        public static int color_button_pressed = 2131099704;
        public static int color_ededed = 2131099705;
        public static int color_f0f0f0 = 2131099706;
        public static int color_gray = 2131099707;
        public static int color_gray_1A = 2131099708;
        public static int color_gray_80 = 2131099709;
        public static int color_red = 2131099710;
        public static int color_reg = 2131099711;
        public static int color_title = 2131099712;
        public static int color_white = 2131099713;
        public static int vt_common_text_color = 2131099903;
        public static int vt_float_title_bg = 2131099904;

        private color() {
        }
    }

    public static final class dimen {
        public static int btn_small_width_100 = 2131165269;
        public static int button_height = 2131165270;
        public static int dialog_height = 2131165346;
        public static int dialog_height_300 = 2131165347;
        public static int dialog_width = 2131165348;
        public static int small_dialog_height = 2131165609;
        public static int small_dialog_width = 2131165610;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int dialog_loading = 2131230866;
        public static int drawable_button_big_selector = 2131230867;
        public static int drawable_button_left_small_selector = 2131230868;
        public static int drawable_check_box = 2131230869;
        public static int edit_bg_selector = 2131230870;
        public static int email_login_selector = 2131230871;
        public static int facebook_login_selector = 2131230872;
        public static int float_bg = 2131230873;
        public static int google_login_selector = 2131230875;
        public static int guest_login_selector = 2131230878;
        public static int ic_launcher_background = 2131230881;
        public static int ic_launcher_foreground = 2131230882;
        public static int title_table = 2131230944;
        public static int toast_bg = 2131230945;
        public static int vt_float_back_selector = 2131230950;
        public static int vt_progress_bg = 2131230951;

        private drawable() {
        }
    }

    public static final class id {
        public static int account_btn_confirm = 2131296305;
        public static int account_checkbox = 2131296306;
        public static int account_linear_agree = 2131296307;
        public static int account_list_recyclerView = 2131296308;
        public static int account_text_protocol = 2131296309;
        public static int account_text_title = 2131296310;
        public static int account_webview = 2131296311;
        public static int button_back = 2131296366;
        public static int button_bind_email = 2131296367;
        public static int button_bind_phone = 2131296368;
        public static int button_close = 2131296369;
        public static int button_confirm = 2131296370;
        public static int button_dialog_cancel = 2131296371;
        public static int button_dialog_confirm = 2131296372;
        public static int button_login = 2131296373;
        public static int button_next = 2131296374;
        public static int button_send_code = 2131296375;
        public static int checkbox_agree = 2131296385;
        public static int choose_icon_tab_tv = 2131296392;
        public static int del_btn = 2131296428;
        public static int dialog_loading_view = 2131296437;
        public static int edit_adress_input = 2131296458;
        public static int edit_chus_input = 2131296459;
        public static int edit_code_input = 2131296460;
        public static int edit_email_input = 2131296461;
        public static int edit_icard_input = 2131296462;
        public static int edit_name_input = 2131296463;
        public static int edit_new_pwd_input = 2131296464;
        public static int edit_new_pwd_input_confirm = 2131296465;
        public static int edit_phone_input = 2131296466;
        public static int edit_pwd_input = 2131296467;
        public static int edit_sadress_input = 2131296469;
        public static int edit_stime_input = 2131296470;
        public static int facebook_login = 2131296480;
        public static int find_pwd_tab_layout = 2131296486;
        public static int find_pwd_view_pager = 2131296487;
        public static int fl_container = 2131296490;
        public static int float_spread_iv = 2131296492;
        public static int float_spread_iv_right = 2131296493;
        public static int forget_pwd_tab_layout = 2131296496;
        public static int forget_pwd_tv = 2131296497;
        public static int google_login = 2131296554;
        public static int history_fl = 2131296563;
        public static int image_facebook_bind = 2131296575;
        public static int image_float_view = 2131296576;
        public static int image_google_bind = 2131296577;
        public static int image_red_point = 2131296578;
        public static int image_show_hidden_pwd = 2131296579;
        public static int image_show_hidden_pwd_1 = 2131296580;
        public static int image_show_hidden_pwd_2 = 2131296581;
        public static int img_close = 2131296582;
        public static int item_tv = 2131296589;
        public static int key_fragment_upgrade_top = 2131296592;
        public static int ky_account_webview = 2131296593;
        public static int layout_choose_country = 2131296597;
        public static int layout_mail = 2131296598;
        public static int layout_phone = 2131296599;
        public static int login_tab = 2131296609;
        public static int login_way_img_icon = 2131296610;
        public static int module_hide_ll = 2131296636;
        public static int module_one_fl = 2131296637;
        public static int module_one_iv = 2131296638;
        public static int module_one_ll = 2131296639;
        public static int module_one_red_iv = 2131296640;
        public static int module_one_tv = 2131296641;
        public static int other_way_img_icon = 2131296690;
        public static int progressBar1 = 2131296709;
        public static int protocol_fragent_btn_cancel = 2131296713;
        public static int protocol_fragent_btn_confirm = 2131296714;
        public static int protocol_fragent_check_user = 2131296715;
        public static int protocol_fragment_check_game = 2131296716;
        public static int protocol_fragment_text_game_protocol = 2131296717;
        public static int protocol_fragment_text_user_protocol = 2131296718;
        public static int question_type_ll = 2131296719;
        public static int question_type_tv = 2131296720;
        public static int recyclerView_login_way = 2131296724;
        public static int recyclerView_other_way = 2131296725;
        public static int show_email_iv = 2131296760;
        public static int show_hidden_pwd_iv = 2131296761;
        public static int text_bind_account = 2131296820;
        public static int text_bind_email = 2131296821;
        public static int text_bind_phone = 2131296822;
        public static int text_change = 2131296823;
        public static int text_change_account = 2131296824;
        public static int text_content = 2131296825;
        public static int text_delete = 2131296826;
        public static int text_dialog_content = 2131296827;
        public static int text_dialog_title = 2131296828;
        public static int text_find_phone_hint = 2131296829;
        public static int text_jump = 2131296833;
        public static int text_login_content = 2131296834;
        public static int text_register_now = 2131296835;
        public static int text_title = 2131296836;
        public static int text_title_mail = 2131296837;
        public static int text_zone_input = 2131296838;
        public static int tipTextView = 2131296846;
        public static int toast_text_tv = 2131296850;
        public static int toast_user_tv = 2131296851;
        public static int user_center_top = 2131296876;
        public static int user_center_top_line = 2131296877;
        public static int user_icon_iv = 2131296878;
        public static int user_text_delete = 2131296879;
        public static int web_account_img_close = 2131296886;
        public static int web_account_top = 2131296887;
        public static int xieyi_tv_1 = 2131296893;
        public static int xieyi_tv_2 = 2131296894;

        private id() {
        }
    }

    public static final class layout {
        public static int account_list_item = 2131492892;
        public static int account_login_fragment = 2131492893;
        public static int account_register_fragment = 2131492894;
        public static int account_web_layout = 2131492895;
        public static int adapter_login_way_item = 2131492896;
        public static int adapter_question_item = 2131492897;
        public static int bind_phone_fragment = 2131492898;
        public static int change_account_dialog = 2131492902;
        public static int choose_login_fragment = 2131492903;
        public static int country_layout = 2131492909;
        public static int dialog_loading = 2131492926;
        public static int email_retrieval_fragment = 2131492928;
        public static int float_hide_view = 2131492929;
        public static int float_view = 2131492930;
        public static int forget_pwd_fragment = 2131492931;
        public static int google_activity = 2131492933;
        public static int google_loading_dialog = 2131492934;
        public static int hint_dialog = 2131492935;
        public static int home_activity = 2131492936;
        public static int layout_tab = 2131492937;
        public static int phone_retrieval_fragment = 2131493002;
        public static int pop_email_history_layout = 2131493003;
        public static int protocol_detail_fragment = 2131493004;
        public static int protocol_fragment = 2131493005;
        public static int real_fragment = 2131493006;
        public static int set_pwd_fragment = 2131493010;
        public static int toast_layout = 2131493028;
        public static int top_toast_layout = 2131493029;
        public static int update_by_pwd_fragment = 2131493030;
        public static int update_pwd_by_email_fragment = 2131493031;
        public static int update_pwd_by_phone_fragment = 2131493032;
        public static int update_pwd_fragment = 2131493033;
        public static int upgrade_account_fragment = 2131493034;
        public static int upgrade_fragment = 2131493035;
        public static int user_center_fragment = 2131493036;
        public static int web_real_layout = 2131493037;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ball_spread_left = 2131558400;
        public static int ball_spread_right = 2131558401;
        public static int button_big_normal = 2131558402;
        public static int button_big_pressed = 2131558403;
        public static int button_small_normal = 2131558404;
        public static int button_small_pressed = 2131558405;
        public static int calendar = 2131558406;
        public static int check_code = 2131558407;
        public static int close = 2131558408;
        public static int country_bg = 2131558409;
        public static int deletimage = 2131558410;
        public static int email = 2131558411;
        public static int fb_bind = 2131558412;
        public static int fb_bind_presed = 2131558413;
        public static int fb_min = 2131558414;
        public static int float_hide = 2131558415;
        public static int float_left = 2131558416;
        public static int float_normal = 2131558417;
        public static int float_right = 2131558418;
        public static int float_upgrade = 2131558419;
        public static int float_user_center = 2131558420;
        public static int forget_pwd = 2131558421;
        public static int google_bind = 2131558422;
        public static int google_bind_presed = 2131558423;
        public static int google_min = 2131558424;
        public static int ic_button_left_normal = 2131558425;
        public static int ic_button_left_pressed = 2131558426;
        public static int ic_check_box_false = 2131558427;
        public static int ic_check_box_true = 2131558428;
        public static int ic_close_normal = 2131558429;
        public static int ic_edit_highlight = 2131558430;
        public static int ic_edit_normal = 2131558431;
        public static int ic_forward_down = 2131558432;
        public static int ic_launcher = 2131558433;
        public static int ic_launcher_round = 2131558434;
        public static int ic_sucess = 2131558435;
        public static int icon_forget_pwd = 2131558436;
        public static int icon_h5_bar_back = 2131558437;
        public static int icon_h5_bar_back_pressed = 2131558438;
        public static int icon_login_back = 2131558439;
        public static int icon_login_bottom = 2131558440;
        public static int icon_login_hidden = 2131558441;
        public static int icon_login_hidden_pressed = 2131558442;
        public static int icon_login_top = 2131558443;
        public static int img_background_big_long = 2131558444;
        public static int img_background_small = 2131558445;
        public static int img_toast_top = 2131558446;
        public static int load = 2131558447;
        public static int loading = 2131558448;
        public static int loading_bg = 2131558449;
        public static int lock = 2131558450;
        public static int login_email = 2131558451;
        public static int login_email_pressed = 2131558452;
        public static int login_fb = 2131558453;
        public static int login_fb_pressed = 2131558454;
        public static int login_google = 2131558455;
        public static int login_google_pressed = 2131558456;
        public static int login_guest = 2131558457;
        public static int login_guest_pressed = 2131558458;
        public static int login_icon = 2131558459;
        public static int phone_icon = 2131558460;
        public static int pop_country_bg = 2131558461;
        public static int red_point = 2131558462;
        public static int title_normal = 2131558463;
        public static int title_pressed = 2131558464;

        private mipmap() {
        }
    }

    public static final class string {
        public static int screen_type = 2131755171;
        public static int vt_account_cancellation_protocol = 2131755184;
        public static int vt_account_delete = 2131755185;
        public static int vt_account_delete_gm = 2131755186;
        public static int vt_account_resume = 2131755187;
        public static int vt_account_status = 2131755188;
        public static int vt_agree_protocol = 2131755189;
        public static int vt_app_name = 2131755190;
        public static int vt_cancel = 2131755191;
        public static int vt_confirm = 2131755192;
        public static int vt_country = 2131755193;
        public static int vt_country_code = 2131755194;
        public static int vt_data_error = 2131755195;
        public static int vt_dialog_exit_content = 2131755196;
        public static int vt_dialog_loading_hint = 2131755197;
        public static int vt_facebook = 2131755198;
        public static int vt_find_pwd_confirm = 2131755199;
        public static int vt_find_pwd_email = 2131755200;
        public static int vt_find_pwd_phone = 2131755201;
        public static int vt_find_pwd_set = 2131755202;
        public static int vt_find_pwd_set_success = 2131755203;
        public static int vt_find_pwd_tab_email = 2131755204;
        public static int vt_find_pwd_tab_phone = 2131755205;
        public static int vt_float_hide = 2131755206;
        public static int vt_float_upgrade = 2131755207;
        public static int vt_float_user_center = 2131755208;
        public static int vt_get_code_success = 2131755209;
        public static int vt_google = 2131755210;
        public static int vt_input_correct_password = 2131755211;
        public static int vt_input_correct_password_ = 2131755212;
        public static int vt_input_pwd_confirm_error = 2131755213;
        public static int vt_input_rule = 2131755214;
        public static int vt_login = 2131755215;
        public static int vt_login_account_title = 2131755216;
        public static int vt_login_choose_type = 2131755217;
        public static int vt_login_code_send = 2131755218;
        public static int vt_login_find_pwd = 2131755219;
        public static int vt_login_guest_title = 2131755220;
        public static int vt_login_hint_input_email = 2131755221;
        public static int vt_login_hint_input_phone = 2131755222;
        public static int vt_login_input_code = 2131755223;
        public static int vt_login_input_email = 2131755224;
        public static int vt_login_input_mobile_empty = 2131755225;
        public static int vt_login_input_password = 2131755226;
        public static int vt_login_input_password_ = 2131755227;
        public static int vt_login_input_pwd_hint = 2131755228;
        public static int vt_login_input_username = 2131755229;
        public static int vt_login_mail_find_hint = 2131755230;
        public static int vt_login_phone_find_hint = 2131755231;
        public static int vt_login_reg_title = 2131755232;
        public static int vt_login_second_code_send = 2131755233;
        public static int vt_next = 2131755234;
        public static int vt_other = 2131755235;
        public static int vt_phone_input_correct_mobile_phone_number = 2131755236;
        public static int vt_play_game = 2131755237;
        public static int vt_play_game_continue = 2131755238;
        public static int vt_protocol_detail_tile = 2131755239;
        public static int vt_protocol_game = 2131755240;
        public static int vt_protocol_tips = 2131755241;
        public static int vt_protocol_user = 2131755242;
        public static int vt_real_OK = 2131755243;
        public static int vt_real_adress = 2131755244;
        public static int vt_real_adress_hint = 2131755245;
        public static int vt_real_btn_msg = 2131755246;
        public static int vt_real_chus = 2131755247;
        public static int vt_real_chus_hint = 2131755248;
        public static int vt_real_email = 2131755249;
        public static int vt_real_email_hint = 2131755250;
        public static int vt_real_icard = 2131755251;
        public static int vt_real_icard_hint = 2131755252;
        public static int vt_real_jump = 2131755253;
        public static int vt_real_name = 2131755254;
        public static int vt_real_name_hint = 2131755255;
        public static int vt_real_phone = 2131755256;
        public static int vt_real_phone_hint = 2131755257;
        public static int vt_real_sadress = 2131755258;
        public static int vt_real_sadress_hint = 2131755259;
        public static int vt_real_stime = 2131755260;
        public static int vt_real_stime_hint = 2131755261;
        public static int vt_real_title = 2131755262;
        public static int vt_register = 2131755263;
        public static int vt_register_agree_uncheck = 2131755264;
        public static int vt_register_hint_input_code = 2131755265;
        public static int vt_register_hint_pwd = 2131755266;
        public static int vt_register_hint_pwd_new = 2131755267;
        public static int vt_register_input_login_set_pwd = 2131755268;
        public static int vt_register_now = 2131755269;
        public static int vt_send_product = 2131755270;
        public static int vt_submit = 2131755271;
        public static int vt_unit_second = 2131755272;
        public static int vt_update_current_pwd_hint = 2131755273;
        public static int vt_update_pwd_tab_pwd = 2131755274;
        public static int vt_upgrade_bind_account = 2131755275;
        public static int vt_upgrade_bind_account_success = 2131755276;
        public static int vt_upgrade_bind_phone = 2131755277;
        public static int vt_upgrade_bind_phone_success = 2131755278;
        public static int vt_upgrade_bind_phone_tips = 2131755279;
        public static int vt_upgrade_success = 2131755280;
        public static int vt_upgrade_tips = 2131755281;
        public static int vt_user_bind = 2131755282;
        public static int vt_user_bind_email = 2131755283;
        public static int vt_user_bind_phone = 2131755284;
        public static int vt_user_center = 2131755285;
        public static int vt_user_change_account = 2131755286;
        public static int vt_user_change_account_u = 2131755287;
        public static int vt_user_other_bind = 2131755288;
        public static int vt_user_unbind = 2131755289;
        public static int vt_user_update_pwd = 2131755290;
        public static int vt_welcome = 2131755291;
        public static int vt_xieyi_1 = 2131755292;
        public static int vt_xieyi_2 = 2131755293;
        public static int vt_xieyi_3 = 2131755294;
        public static int vt_xieyi_4 = 2131755295;
        public static int vt_xieyi_hint = 2131755296;

        private string() {
        }
    }

    public static final class style {
        public static int MyDialogStyle = 2131820803;
        public static int dialog = 2131821299;
        public static int dialog_activity = 2131821300;
        public static int popwin_anim = 2131821301;
        public static int tab_account_style = 2131821302;
        public static int tab_guest_style = 2131821303;
        public static int tab_normal_style = 2131821304;
        public static int tab_select_style = 2131821305;
        public static int tv_dialog_loading = 2131821307;
        public static int tv_login_choose = 2131821308;

        private style() {
        }
    }

    private R() {
    }
}
