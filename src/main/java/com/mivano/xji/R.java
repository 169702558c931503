package com.mivano.xji;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_right = 2130772012;

    public static int slide_out_left = 2130772013;

    private anim() {}
  }

  public static final class color {
    public static int accent_glow = 2131099673;

    public static int background_card = 2131099678;

    public static int background_card_glass = 2131099679;

    public static int background_root = 2131099684;

    public static int black = 2131099685;

    public static int bottom_nav_color = 2131099686;

    public static int bottom_nav_ripple = 2131099687;

    public static int divider = 2131099744;

    public static int primary = 2131100587;

    public static int primary_variant = 2131100596;

    public static int record_active = 2131100597;

    public static int secondary = 2131100600;

    public static int shutter_ring = 2131100605;

    public static int surface_elevated = 2131100606;

    public static int tertiary = 2131100613;

    public static int text_muted = 2131100614;

    public static int text_primary = 2131100615;

    public static int text_secondary = 2131100616;

    public static int white = 2131100619;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin = 2131165365;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_discover_hero = 2131230842;

    public static int bg_glass_card = 2131230843;

    public static int bg_main_gradient = 2131230844;

    public static int bg_step_circle = 2131230845;

    public static int bg_video_tile = 2131230846;

    public static int bg_work_thumb_scrim = 2131230847;

    public static int ic_action_flash = 2131230940;

    public static int ic_focus_ring = 2131230952;

    public static int ic_launcher_background = 2131230954;

    public static int ic_launcher_foreground = 2131230955;

    public static int ic_launcher_foreground_ratio = 2131230956;

    public static int ic_play_filled = 2131230965;

    public static int ic_rec_stop = 2131230966;

    public static int ic_record_start = 2131230967;

    public static int ic_row_arrow = 2131230968;

    public static int ic_shutter_dot = 2131230970;

    public static int ic_tab_discover = 2131230971;

    public static int ic_tab_gallery = 2131230972;

    public static int ic_tab_mine = 2131230973;

    public static int ic_tab_shoot = 2131230974;

    public static int shutter_button_inner = 2131231048;

    public static int shutter_button_outer = 2131231049;

    public static int mivano_app_icon = 2131231053;

    public static int mivano_app_icon_512 = 2131231054;

    private drawable() {}
  }

  public static final class id {
    public static int accent_bar = 2131361808;

    public static int action_desc = 2131361855;

    public static int action_state = 2131361863;

    public static int action_tag = 2131361864;

    public static int action_title = 2131361866;

    public static int bottom_dock = 2131361899;

    public static int bottom_nav = 2131361900;

    public static int bottom_scrim = 2131361901;

    public static int btn_action_shoot = 2131361906;

    public static int btn_flash = 2131361907;

    public static int btn_gallery = 2131361908;

    public static int btn_go_shoot = 2131361909;

    public static int btn_grid = 2131361910;

    public static int btn_quick_reset = 2131361911;

    public static int btn_record = 2131361912;

    public static int btn_request_camera_permission = 2131361913;

    public static int btn_settings = 2131361914;

    public static int btn_shutter = 2131361915;

    public static int btn_switch_camera = 2131361916;

    public static int btn_timer = 2131361917;

    public static int btn_tools = 2131361918;

    public static int btn_topic_apply = 2131361919;

    public static int btn_topic_favorite = 2131361920;

    public static int btn_topic_note = 2131361921;

    public static int chip_all = 2131361938;

    public static int chip_beauty = 2131361939;

    public static int chip_d_all = 2131361940;

    public static int chip_d_compose = 2131361941;

    public static int chip_d_light = 2131361942;

    public static int chip_d_night = 2131361943;

    public static int chip_d_portrait = 2131361944;

    public static int chip_d_video = 2131361945;

    public static int chip_hd = 2131361946;

    public static int chip_night = 2131361947;

    public static int chip_photo = 2131361948;

    public static int chip_portrait = 2131361949;

    public static int chip_quick_exposure = 2131361950;

    public static int chip_quick_zoom = 2131361951;

    public static int chip_timer = 2131361952;

    public static int chip_video = 2131361953;

    public static int discover_actions = 2131361999;

    public static int discover_chips = 2131362000;

    public static int discover_empty = 2131362001;

    public static int discover_steps = 2131362002;

    public static int discover_today_done = 2131362003;

    public static int discover_topics = 2131362004;

    public static int empty = 2131362024;

    public static int empty_emoji = 2131362025;

    public static int empty_state = 2131362026;

    public static int exposure_section = 2131362086;

    public static int focus_reticle = 2131362106;

    public static int fragment_host = 2131362109;

    public static int grid_overlay = 2131362117;

    public static int hint_tap_focus = 2131362125;

    public static int image = 2131362136;

    public static int input_note = 2131362141;

    public static int label_time = 2131362149;

    public static int mode_badge = 2131362191;

    public static int mode_chips = 2131362192;

    public static int navigation_discover = 2131362231;

    public static int navigation_mine = 2131362234;

    public static int navigation_shoot = 2131362235;

    public static int navigation_works = 2131362236;

    public static int panel_quick = 2131362273;

    public static int permission_gate = 2131362285;

    public static int permission_gate_desc = 2131362286;

    public static int permission_gate_title = 2131362287;

    public static int player = 2131362289;

    public static int preview = 2131362294;

    public static int quick_tool_chips = 2131362297;

    public static int recording_timer = 2131362300;

    public static int recycler = 2131362302;

    public static int row_about = 2131362311;

    public static int row_beauty = 2131362312;

    public static int row_clear_cache = 2131362313;

    public static int row_feedback = 2131362314;

    public static int row_privacy = 2131362316;

    public static int row_settings = 2131362317;

    public static int row_user_agreement = 2131362318;

    public static int slider = 2131362352;

    public static int slider_beauty = 2131362353;

    public static int slider_exposure = 2131362354;

    public static int slider_zoom = 2131362355;

    public static int step_desc = 2131362382;

    public static int step_index = 2131362383;

    public static int step_title = 2131362384;

    public static int swipe_refresh = 2131362391;

    public static int switch_gallery = 2131362392;

    public static int switch_grid = 2131362393;

    public static int switch_grid_diag = 2131362394;

    public static int switch_mirror = 2131362395;

    public static int switch_video_q = 2131362396;

    public static int t0 = 2131362397;

    public static int t3 = 2131362398;

    public static int t5 = 2131362399;

    public static int thumb = 2131362431;

    public static int timer_text = 2131362433;

    public static int toolbar = 2131362438;

    public static int topic_actions = 2131362442;

    public static int topic_desc = 2131362443;

    public static int topic_title = 2131362444;

    public static int version_text = 2131362462;

    public static int video_badge = 2131362465;

    public static int video_placeholder = 2131362467;

    public static int web_agreement = 2131362476;

    public static int web_privacy = 2131362477;

    public static int works_appbar = 2131362483;

    public static int works_chips = 2131362484;

    public static int works_stats = 2131362485;

    public static int works_sub = 2131362486;

    public static int works_title = 2131362487;

    public static int zoom_ratio_value = 2131362494;

    public static int zoom_section = 2131362495;

    private id() {}
  }

  public static final class layout {
    public static int activity_about = 2131558428;

    public static int activity_beauty_adjust = 2131558429;

    public static int activity_camera_settings = 2131558430;

    public static int activity_main = 2131558431;

    public static int activity_photo_preview = 2131558432;

    public static int activity_privacy_policy = 2131558433;

    public static int activity_user_agreement = 2131558434;

    public static int activity_video_preview = 2131558435;

    public static int dialog_discover_note = 2131558452;

    public static int fragment_discover = 2131558463;

    public static int fragment_mine = 2131558464;

    public static int fragment_shoot = 2131558465;

    public static int fragment_works = 2131558466;

    public static int item_discover_action = 2131558469;

    public static int item_discover_card = 2131558470;

    public static int item_discover_step = 2131558471;

    public static int item_work = 2131558472;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu = 2131689472;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_round = 2131755009;

    public static int icon = 2131755010;

    private mipmap() {}
  }

  public static final class string {
    public static int about_content = 2131886107;

    public static int about_title = 2131886108;

    public static int action_cancel = 2131886109;

    public static int action_confirm = 2131886110;

    public static int action_delete = 2131886111;

    public static int action_share = 2131886112;

    public static int agreement_accept = 2131886113;

    public static int agreement_dialog_message = 2131886114;

    public static int agreement_dialog_title = 2131886115;

    public static int agreement_reject = 2131886116;

    public static int app_name = 2131886118;

    public static int cd_work_thumb = 2131886132;

    public static int cd_work_video_badge = 2131886133;

    public static int clear_cache_confirm = 2131886137;

    public static int clear_cache_done = 2131886138;

    public static int clear_cache_title = 2131886139;

    public static int dc_step1_desc = 2131886141;

    public static int dc_step1_title = 2131886142;

    public static int dc_step2_desc = 2131886143;

    public static int dc_step2_title = 2131886144;

    public static int dc_step3_desc = 2131886145;

    public static int dc_step3_title = 2131886146;

    public static int dc_t1_desc = 2131886147;

    public static int dc_t1_title = 2131886148;

    public static int dc_t2_desc = 2131886149;

    public static int dc_t2_title = 2131886150;

    public static int dc_t3_desc = 2131886151;

    public static int dc_t3_title = 2131886152;

    public static int dc_t4_desc = 2131886153;

    public static int dc_t4_title = 2131886154;

    public static int dc_t5_desc = 2131886155;

    public static int dc_t5_title = 2131886156;

    public static int dc_t6_desc = 2131886157;

    public static int dc_t6_title = 2131886158;

    public static int dc_t7_desc = 2131886159;

    public static int dc_t7_title = 2131886160;

    public static int dc_t8_desc = 2131886161;

    public static int dc_t8_title = 2131886162;

    public static int discover_action_1_desc = 2131886163;

    public static int discover_action_1_title = 2131886164;

    public static int discover_action_2_desc = 2131886165;

    public static int discover_action_2_title = 2131886166;

    public static int discover_action_3_desc = 2131886167;

    public static int discover_action_3_title = 2131886168;

    public static int discover_action_4_desc = 2131886169;

    public static int discover_action_4_title = 2131886170;

    public static int discover_action_5_desc = 2131886171;

    public static int discover_action_5_title = 2131886172;

    public static int discover_action_6_desc = 2131886173;

    public static int discover_action_6_title = 2131886174;

    public static int discover_action_done = 2131886175;

    public static int discover_action_jump_mode = 2131886176;

    public static int discover_action_random_tip = 2131886177;

    public static int discover_action_removed = 2131886178;

    public static int discover_action_shoot_now = 2131886179;

    public static int discover_action_state_done = 2131886180;

    public static int discover_action_state_done_today = 2131886181;

    public static int discover_action_state_todo = 2131886182;

    public static int discover_action_t1 = 2131886183;

    public static int discover_action_t2 = 2131886184;

    public static int discover_action_t3 = 2131886185;

    public static int discover_action_t4 = 2131886186;

    public static int discover_action_t5 = 2131886187;

    public static int discover_action_t6 = 2131886188;

    public static int discover_chip_all = 2131886189;

    public static int discover_chip_compose = 2131886190;

    public static int discover_chip_light = 2131886191;

    public static int discover_chip_night = 2131886192;

    public static int discover_chip_portrait = 2131886193;

    public static int discover_chip_video = 2131886194;

    public static int discover_empty_topics = 2131886195;

    public static int discover_hero = 2131886196;

    public static int discover_hero_sub = 2131886197;

    public static int discover_library_fav_count_fmt = 2131886198;

    public static int discover_note_hint = 2131886199;

    public static int discover_note_saved = 2131886200;

    public static int discover_section_actions = 2131886201;

    public static int discover_section_steps = 2131886202;

    public static int discover_section_topics = 2131886203;

    public static int discover_today_done_fmt = 2131886204;

    public static int discover_topic_applied = 2131886205;

    public static int discover_topic_apply = 2131886206;

    public static int discover_topic_favorite = 2131886207;

    public static int discover_topic_favorited = 2131886208;

    public static int discover_topic_note = 2131886209;

    public static int feedback_contact_hint = 2131886268;

    public static int feedback_hint = 2131886269;

    public static int feedback_submit = 2131886270;

    public static int feedback_submit_success = 2131886271;

    public static int feedback_title = 2131886272;

    public static int flash_auto = 2131886273;

    public static int flash_off = 2131886274;

    public static int flash_on = 2131886275;

    public static int mine_beauty_adjust = 2131886318;

    public static int mine_section_camera = 2131886319;

    public static int mine_section_policy = 2131886320;

    public static int mine_section_support = 2131886321;

    public static int mode_beauty = 2131886322;

    public static int mode_hd = 2131886323;

    public static int mode_hint_extension_unavailable = 2131886324;

    public static int mode_night = 2131886325;

    public static int mode_portrait = 2131886326;

    public static int mode_video = 2131886327;

    public static int perm_audio_rationale = 2131886401;

    public static int perm_camera_gate_action = 2131886402;

    public static int perm_camera_gate_denied_hint = 2131886403;

    public static int perm_camera_gate_desc = 2131886404;

    public static int perm_camera_gate_title = 2131886405;

    public static int perm_camera_rationale = 2131886406;

    public static int privacy_policy_content = 2131886407;

    public static int privacy_title = 2131886408;

    public static int rec_start = 2131886409;

    public static int rec_stop = 2131886410;

    public static int rec_timer_fmt = 2131886411;

    public static int saved = 2131886412;

    public static int saving = 2131886413;

    public static int settings_beauty_level = 2131886418;

    public static int settings_grid = 2131886419;

    public static int settings_grid_diag = 2131886420;

    public static int settings_mirror = 2131886421;

    public static int settings_quality = 2131886422;

    public static int settings_save_gallery = 2131886423;

    public static int settings_timer = 2131886424;

    public static int settings_title = 2131886425;

    public static int shoot_exposure = 2131886426;

    public static int shoot_exposure_reset = 2131886427;

    public static int shoot_grid_off = 2131886428;

    public static int shoot_grid_on = 2131886429;

    public static int shoot_hint_tap_focus = 2131886430;

    public static int shoot_mode_badge_beauty = 2131886431;

    public static int shoot_mode_badge_hd = 2131886432;

    public static int shoot_mode_badge_night = 2131886433;

    public static int shoot_mode_badge_portrait = 2131886434;

    public static int shoot_mode_badge_video = 2131886435;

    public static int shoot_preset_applied_hint = 2131886436;

    public static int shoot_quick_reset = 2131886437;

    public static int shoot_settings = 2131886438;

    public static int shoot_timer_changed = 2131886439;

    public static int shoot_tools = 2131886440;

    public static int shoot_zoom = 2131886441;

    public static int shoot_zoom_reset = 2131886442;

    public static int tab_discover = 2131886446;

    public static int tab_mine = 2131886447;

    public static int tab_shoot = 2131886448;

    public static int tab_works = 2131886449;

    public static int user_agreement_content = 2131886450;

    public static int user_agreement_title = 2131886451;

    public static int version_fmt = 2131886452;

    public static int works_badge_video = 2131886453;

    public static int works_delete_confirm = 2131886454;

    public static int works_empty = 2131886455;

    public static int works_empty_filter = 2131886456;

    public static int works_filter_all = 2131886457;

    public static int works_filter_photo = 2131886458;

    public static int works_filter_video = 2131886459;

    public static int works_go_shoot = 2131886460;

    public static int works_hero_sub = 2131886461;

    public static int works_stats_fmt = 2131886462;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_Comzhenmeixji = 2131951704;

    public static int Base_Theme_MivaNo = 2131951736;

    public static int Theme_Comzhenmeixji = 2131952268;

    public static int Theme_MivaNo_Activity = 2131952352;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082689;

    public static int file_paths = 2132082690;

    public static int network_security_config = 2132082695;

    private xml() {}
  }
}
