package com.tellalin.metabrowser.homeview;

public final class R$string {
    // aapt resource value: 0x7f110000
    public static final int Continue = 0x7f110000;

    // aapt resource value: 0x7f110001
    public static final int SslExceptionAccessAllowedByUserToast = 0x7f110001;

    // aapt resource value: 0x7f110002
    public static final int SslExceptionAccessDisallowedByUserToast = 0x7f110002;

    // aapt resource value: 0x7f110003
    public static final int abc_action_bar_home_description = 0x7f110003;

    // aapt resource value: 0x7f110004
    public static final int abc_action_bar_up_description = 0x7f110004;

    // aapt resource value: 0x7f110005
    public static final int abc_action_menu_overflow_description = 0x7f110005;

    // aapt resource value: 0x7f110006
    public static final int abc_action_mode_done = 0x7f110006;

    // aapt resource value: 0x7f110007
    public static final int abc_activity_chooser_view_see_all = 0x7f110007;

    // aapt resource value: 0x7f110008
    public static final int abc_activitychooserview_choose_application = 0x7f110008;

    // aapt resource value: 0x7f110009
    public static final int abc_capital_off = 0x7f110009;

    // aapt resource value: 0x7f11000a
    public static final int abc_capital_on = 0x7f11000a;

    // aapt resource value: 0x7f11000b
    public static final int abc_menu_alt_shortcut_label = 0x7f11000b;

    // aapt resource value: 0x7f11000c
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000c;

    // aapt resource value: 0x7f11000d
    public static final int abc_menu_delete_shortcut_label = 0x7f11000d;

    // aapt resource value: 0x7f11000e
    public static final int abc_menu_enter_shortcut_label = 0x7f11000e;

    // aapt resource value: 0x7f11000f
    public static final int abc_menu_function_shortcut_label = 0x7f11000f;

    // aapt resource value: 0x7f110010
    public static final int abc_menu_meta_shortcut_label = 0x7f110010;

    // aapt resource value: 0x7f110011
    public static final int abc_menu_shift_shortcut_label = 0x7f110011;

    // aapt resource value: 0x7f110012
    public static final int abc_menu_space_shortcut_label = 0x7f110012;

    // aapt resource value: 0x7f110013
    public static final int abc_menu_sym_shortcut_label = 0x7f110013;

    // aapt resource value: 0x7f110014
    public static final int abc_prepend_shortcut_label = 0x7f110014;

    // aapt resource value: 0x7f110015
    public static final int abc_search_hint = 0x7f110015;

    // aapt resource value: 0x7f110016
    public static final int abc_searchview_description_clear = 0x7f110016;

    // aapt resource value: 0x7f110017
    public static final int abc_searchview_description_query = 0x7f110017;

    // aapt resource value: 0x7f110018
    public static final int abc_searchview_description_search = 0x7f110018;

    // aapt resource value: 0x7f110019
    public static final int abc_searchview_description_submit = 0x7f110019;

    // aapt resource value: 0x7f11001a
    public static final int abc_searchview_description_voice = 0x7f11001a;

    // aapt resource value: 0x7f11001b
    public static final int abc_shareactionprovider_share_with = 0x7f11001b;

    // aapt resource value: 0x7f11001c
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001c;

    // aapt resource value: 0x7f11001d
    public static final int abc_toolbar_collapse_description = 0x7f11001d;

    // aapt resource value: 0x7f110020
    public static final int accessibility_http_auth_password_input = 0x7f110020;

    // aapt resource value: 0x7f110021
    public static final int accessibility_http_auth_username_input = 0x7f110021;

    // aapt resource value: 0x7f110025
    public static final int add = 0x7f110025;

    // aapt resource value: 0x7f110026
    public static final int agree = 0x7f110026;

    // aapt resource value: 0x7f110027
    public static final int allow = 0x7f110027;

    // aapt resource value: 0x7f110029
    public static final int app_name = 0x7f110029;

    // aapt resource value: 0x7f11002a
    public static final int app_name_meta = 0x7f11002a;

    // aapt resource value: 0x7f11002b
    public static final int appbar_scrolling_view_behavior = 0x7f11002b;

    // aapt resource value: 0x7f110032
    public static final int bookmark_delete = 0x7f110032;

    // aapt resource value: 0x7f110047
    public static final int bottom_sheet_behavior = 0x7f110047;

    // aapt resource value: 0x7f110048
    public static final int bottomsheet_action_expand_halfway = 0x7f110048;

    // aapt resource value: 0x7f110049
    public static final int brvah_app_name = 0x7f110049;

    // aapt resource value: 0x7f11004a
    public static final int brvah_load_end = 0x7f11004a;

    // aapt resource value: 0x7f11004b
    public static final int brvah_load_failed = 0x7f11004b;

    // aapt resource value: 0x7f11004c
    public static final int brvah_loading = 0x7f11004c;

    // aapt resource value: 0x7f11004d
    public static final int byteShort = 0x7f11004d;

    // aapt resource value: 0x7f11004e
    public static final int cancel = 0x7f11004e;

    // aapt resource value: 0x7f110050
    public static final int certificate_info_titile = 0x7f110050;

    // aapt resource value: 0x7f110051
    public static final int certificate_time = 0x7f110051;

    // aapt resource value: 0x7f110052
    public static final int channel_complete = 0x7f110052;

    // aapt resource value: 0x7f110053
    public static final int channel_edit_text = 0x7f110053;

    // aapt resource value: 0x7f110054
    public static final int channel_recommend_sub_title = 0x7f110054;

    // aapt resource value: 0x7f110055
    public static final int channel_recommend_title = 0x7f110055;

    // aapt resource value: 0x7f110056
    public static final int channel_self_sub_title = 0x7f110056;

    // aapt resource value: 0x7f110057
    public static final int channel_self_title = 0x7f110057;

    // aapt resource value: 0x7f110058
    public static final int character_counter_content_description = 0x7f110058;

    // aapt resource value: 0x7f110059
    public static final int character_counter_overflowed_content_description = 0x7f110059;

    // aapt resource value: 0x7f11005a
    public static final int character_counter_pattern = 0x7f11005a;

    // aapt resource value: 0x7f11005b
    public static final int chip_text = 0x7f11005b;

    // aapt resource value: 0x7f11005c
    public static final int choose_upload = 0x7f11005c;

    // aapt resource value: 0x7f11005d
    public static final int clear = 0x7f11005d;

    // aapt resource value: 0x7f11005f
    public static final int clear_text_end_icon_content_description = 0x7f11005f;

    // aapt resource value: 0x7f110060
    public static final int confirm = 0x7f110060;

    // aapt resource value: 0x7f110061
    public static final int content_behavior = 0x7f110061;

    // aapt resource value: 0x7f110062
    public static final int contextmenu_copy_link_address = 0x7f110062;

    // aapt resource value: 0x7f110063
    public static final int contextmenu_copy_link_text = 0x7f110063;

    // aapt resource value: 0x7f110064
    public static final int contextmenu_mark_ad = 0x7f110064;

    // aapt resource value: 0x7f110065
    public static final int contextmenu_open_image = 0x7f110065;

    // aapt resource value: 0x7f110066
    public static final int contextmenu_open_in_background = 0x7f110066;

    // aapt resource value: 0x7f110067
    public static final int contextmenu_open_in_incognito_tab = 0x7f110067;

    // aapt resource value: 0x7f110068
    public static final int contextmenu_open_in_new_tab = 0x7f110068;

    // aapt resource value: 0x7f110069
    public static final int contextmenu_save_image = 0x7f110069;

    // aapt resource value: 0x7f11006b
    public static final int contextmenu_share_image = 0x7f11006b;

    // aapt resource value: 0x7f11006c
    public static final int copy_to_clipboard_success_message = 0x7f11006c;

    // aapt resource value: 0x7f110078
    public static final int default_download_path = 0x7f110078;

    // aapt resource value: 0x7f11007a
    public static final int delete = 0x7f11007a;

    // aapt resource value: 0x7f11007b
    public static final int deny = 0x7f11007b;

    // aapt resource value: 0x7f11007c
    public static final int dialog_ssl_content = 0x7f11007c;

    // aapt resource value: 0x7f11007d
    public static final int dialog_ssl_title = 0x7f11007d;

    // aapt resource value: 0x7f11007e
    public static final int disable = 0x7f11007e;

    // aapt resource value: 0x7f11007f
    public static final int dkplayer_continue_play = 0x7f11007f;

    // aapt resource value: 0x7f110080
    public static final int dkplayer_error_message = 0x7f110080;

    // aapt resource value: 0x7f110081
    public static final int dkplayer_lock_tip = 0x7f110081;

    // aapt resource value: 0x7f110082
    public static final int dkplayer_locked = 0x7f110082;

    // aapt resource value: 0x7f110083
    public static final int dkplayer_replay = 0x7f110083;

    // aapt resource value: 0x7f110084
    public static final int dkplayer_retry = 0x7f110084;

    // aapt resource value: 0x7f110085
    public static final int dkplayer_unlocked = 0x7f110085;

    // aapt resource value: 0x7f110086
    public static final int dkplayer_wifi_tip = 0x7f110086;

    // aapt resource value: 0x7f110087
    public static final int done = 0x7f110087;

    // aapt resource value: 0x7f110088
    public static final int download = 0x7f110088;

    // aapt resource value: 0x7f110089
    public static final int download_4_4_sdcard_save_folder = 0x7f110089;

    // aapt resource value: 0x7f11008a
    public static final int download_ask_always_ask = 0x7f11008a;

    // aapt resource value: 0x7f11008b
    public static final int download_ask_download_directly = 0x7f11008b;

    // aapt resource value: 0x7f11008c
    public static final int download_ask_new_task = 0x7f11008c;

    // aapt resource value: 0x7f11008d
    public static final int download_auto_reconnect = 0x7f11008d;

    // aapt resource value: 0x7f11008e
    public static final int download_cancel = 0x7f11008e;

    // aapt resource value: 0x7f11008f
    public static final int download_cancel_all = 0x7f11008f;

    // aapt resource value: 0x7f110090
    public static final int download_confirm = 0x7f110090;

    // aapt resource value: 0x7f110091
    public static final int download_delete_all_message = 0x7f110091;

    // aapt resource value: 0x7f110092
    public static final int download_delete_all_offline_message = 0x7f110092;

    // aapt resource value: 0x7f110093
    public static final int download_delete_all_title = 0x7f110093;

    // aapt resource value: 0x7f110094
    public static final int download_delete_selected_message = 0x7f110094;

    // aapt resource value: 0x7f110095
    public static final int download_delete_selected_offline_message = 0x7f110095;

    // aapt resource value: 0x7f110096
    public static final int download_delete_selected_title = 0x7f110096;

    // aapt resource value: 0x7f110097
    public static final int download_delete_source_file = 0x7f110097;

    // aapt resource value: 0x7f110098
    public static final int download_error = 0x7f110098;

    // aapt resource value: 0x7f110099
    public static final int download_hint_add_task = 0x7f110099;

    // aapt resource value: 0x7f11009a
    public static final int download_hint_click_view = 0x7f11009a;

    // aapt resource value: 0x7f11009b
    public static final int download_hint_empty_file_name = 0x7f11009b;

    // aapt resource value: 0x7f11009c
    public static final int download_hint_file_has_saved = 0x7f11009c;

    // aapt resource value: 0x7f11009d
    public static final int download_hint_file_not_exist = 0x7f11009d;

    // aapt resource value: 0x7f11009e
    public static final int download_hint_filename = 0x7f11009e;

    // aapt resource value: 0x7f11009f
    public static final int download_hint_savepath = 0x7f11009f;

    // aapt resource value: 0x7f1100a0
    public static final int download_manager = 0x7f1100a0;

    // aapt resource value: 0x7f1100a1
    public static final int download_max_counts = 0x7f1100a1;

    // aapt resource value: 0x7f1100a2
    public static final int download_max_thread = 0x7f1100a2;

    // aapt resource value: 0x7f1100a3
    public static final int download_menu_delete_all = 0x7f1100a3;

    // aapt resource value: 0x7f1100a4
    public static final int download_menu_redownload = 0x7f1100a4;

    // aapt resource value: 0x7f1100a5
    public static final int download_network = 0x7f1100a5;

    // aapt resource value: 0x7f1100a6
    public static final int download_network_mobile = 0x7f1100a6;

    // aapt resource value: 0x7f1100a7
    public static final int download_network_wifi = 0x7f1100a7;

    // aapt resource value: 0x7f1100a8
    public static final int download_notification = 0x7f1100a8;

    // aapt resource value: 0x7f1100a9
    public static final int download_path = 0x7f1100a9;

    // aapt resource value: 0x7f1100aa
    public static final int download_path_settings = 0x7f1100aa;

    // aapt resource value: 0x7f1100ab
    public static final int download_paused = 0x7f1100ab;

    // aapt resource value: 0x7f1100ac
    public static final int download_queued = 0x7f1100ac;

    // aapt resource value: 0x7f1100ad
    public static final int download_retry = 0x7f1100ad;

    // aapt resource value: 0x7f1100ae
    public static final int download_save_this_path = 0x7f1100ae;

    // aapt resource value: 0x7f1100af
    public static final int download_select_all = 0x7f1100af;

    // aapt resource value: 0x7f1100b0
    public static final int download_settings = 0x7f1100b0;

    // aapt resource value: 0x7f1100b1
    public static final int download_size = 0x7f1100b1;

    // aapt resource value: 0x7f1100b2
    public static final int download_sniffer_video = 0x7f1100b2;

    // aapt resource value: 0x7f1100b3
    public static final int download_success = 0x7f1100b3;

    // aapt resource value: 0x7f1100b4
    public static final int download_tips = 0x7f1100b4;

    // aapt resource value: 0x7f1100b5
    public static final int download_use_third_download = 0x7f1100b5;

    // aapt resource value: 0x7f1100b6
    public static final int download_video_notification = 0x7f1100b6;

    // aapt resource value: 0x7f1100b7
    public static final int download_video_sniffer = 0x7f1100b7;

    // aapt resource value: 0x7f1100b8
    public static final int download_wifi_only = 0x7f1100b8;

    // aapt resource value: 0x7f1100b9
    public static final int downloaded = 0x7f1100b9;

    // aapt resource value: 0x7f1100ba
    public static final int downloading = 0x7f1100ba;

    // aapt resource value: 0x7f1100bd
    public static final int edit = 0x7f1100bd;

    // aapt resource value: 0x7f1100be
    public static final int enable = 0x7f1100be;

    // aapt resource value: 0x7f1100bf
    public static final int error_icon_content_description = 0x7f1100bf;

    // aapt resource value: 0x7f1100c0
    public static final int exit = 0x7f1100c0;

    // aapt resource value: 0x7f1100c1
    public static final int exposed_dropdown_menu_content_description = 0x7f1100c1;

    // aapt resource value: 0x7f1100c2
    public static final int external_storage = 0x7f1100c2;

    // aapt resource value: 0x7f1100c3
    public static final int fab_transformation_scrim_behavior = 0x7f1100c3;

    // aapt resource value: 0x7f1100c4
    public static final int fab_transformation_sheet_behavior = 0x7f1100c4;

    // aapt resource value: 0x7f1100c5
    public static final int fileSizeSuffix = 0x7f1100c5;

    // aapt resource value: 0x7f1100c7
    public static final int fingerprints = 0x7f1100c7;

    // aapt resource value: 0x7f1100cc
    public static final int foreground_notification_title = 0x7f1100cc;

    // aapt resource value: 0x7f1100cd
    public static final int gigabyteShort = 0x7f1100cd;

    // aapt resource value: 0x7f1100ce
    public static final int header_behavior = 0x7f1100ce;

    // aapt resource value: 0x7f1100cf
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100cf;

    // aapt resource value: 0x7f1100d6
    public static final int hint_download_no_wifi_network = 0x7f1100d6;

    // aapt resource value: 0x7f1100d7
    public static final int hint_download_warning = 0x7f1100d7;

    // aapt resource value: 0x7f1100db
    public static final int hint_no_download = 0x7f1100db;

    // aapt resource value: 0x7f1100dc
    public static final int hint_open_third_app_content = 0x7f1100dc;

    // aapt resource value: 0x7f1100dd
    public static final int hint_open_third_app_title = 0x7f1100dd;

    // aapt resource value: 0x7f1100e6
    public static final int history_delete_all_mostvisit_message = 0x7f1100e6;

    // aapt resource value: 0x7f1100e8
    public static final int home_manage_cards = 0x7f1100e8;

    // aapt resource value: 0x7f1100e9
    public static final int home_most_visit = 0x7f1100e9;

    // aapt resource value: 0x7f1100ea
    public static final int http_auth_title = 0x7f1100ea;

    // aapt resource value: 0x7f1100eb
    public static final int icon_content_description = 0x7f1100eb;

    // aapt resource value: 0x7f1100ec
    public static final int internal_storage = 0x7f1100ec;

    // aapt resource value: 0x7f1100ed
    public static final int item_view_role_description = 0x7f1100ed;

    // aapt resource value: 0x7f1100ee
    public static final int kilobyteShort = 0x7f1100ee;

    // aapt resource value: 0x7f1100ef
    public static final int lbspermisinfo = 0x7f1100ef;

    // aapt resource value: 0x7f1100f0
    public static final int lbspermistitle = 0x7f1100f0;

    // aapt resource value: 0x7f1100f1
    public static final int m3_ref_typeface_brand_display_regular = 0x7f1100f1;

    // aapt resource value: 0x7f1100f2
    public static final int m3_ref_typeface_brand_medium = 0x7f1100f2;

    // aapt resource value: 0x7f1100f3
    public static final int m3_ref_typeface_brand_regular = 0x7f1100f3;

    // aapt resource value: 0x7f1100f4
    public static final int m3_ref_typeface_plain_medium = 0x7f1100f4;

    // aapt resource value: 0x7f1100f5
    public static final int m3_ref_typeface_plain_regular = 0x7f1100f5;

    // aapt resource value: 0x7f1100f6
    public static final int m3_sys_motion_easing_accelerated = 0x7f1100f6;

    // aapt resource value: 0x7f1100f7
    public static final int m3_sys_motion_easing_decelerated = 0x7f1100f7;

    // aapt resource value: 0x7f1100f8
    public static final int m3_sys_motion_easing_emphasized = 0x7f1100f8;

    // aapt resource value: 0x7f1100f9
    public static final int m3_sys_motion_easing_linear = 0x7f1100f9;

    // aapt resource value: 0x7f1100fa
    public static final int m3_sys_motion_easing_standard = 0x7f1100fa;

    // aapt resource value: 0x7f1100fb
    public static final int m3_sys_typescale_body_large_font = 0x7f1100fb;

    // aapt resource value: 0x7f1100fc
    public static final int m3_sys_typescale_body_medium_font = 0x7f1100fc;

    // aapt resource value: 0x7f1100fd
    public static final int m3_sys_typescale_body_small_font = 0x7f1100fd;

    // aapt resource value: 0x7f1100fe
    public static final int m3_sys_typescale_display_large_font = 0x7f1100fe;

    // aapt resource value: 0x7f1100ff
    public static final int m3_sys_typescale_display_medium_font = 0x7f1100ff;

    // aapt resource value: 0x7f110100
    public static final int m3_sys_typescale_display_small_font = 0x7f110100;

    // aapt resource value: 0x7f110101
    public static final int m3_sys_typescale_headline_large_font = 0x7f110101;

    // aapt resource value: 0x7f110102
    public static final int m3_sys_typescale_headline_medium_font = 0x7f110102;

    // aapt resource value: 0x7f110103
    public static final int m3_sys_typescale_headline_small_font = 0x7f110103;

    // aapt resource value: 0x7f110104
    public static final int m3_sys_typescale_label_large_font = 0x7f110104;

    // aapt resource value: 0x7f110105
    public static final int m3_sys_typescale_label_medium_font = 0x7f110105;

    // aapt resource value: 0x7f110106
    public static final int m3_sys_typescale_label_small_font = 0x7f110106;

    // aapt resource value: 0x7f110107
    public static final int m3_sys_typescale_title_large_font = 0x7f110107;

    // aapt resource value: 0x7f110108
    public static final int m3_sys_typescale_title_medium_font = 0x7f110108;

    // aapt resource value: 0x7f110109
    public static final int m3_sys_typescale_title_small_font = 0x7f110109;

    // aapt resource value: 0x7f11010a
    public static final int material_clock_display_divider = 0x7f11010a;

    // aapt resource value: 0x7f11010b
    public static final int material_clock_toggle_content_description = 0x7f11010b;

    // aapt resource value: 0x7f11010c
    public static final int material_hour_selection = 0x7f11010c;

    // aapt resource value: 0x7f11010d
    public static final int material_hour_suffix = 0x7f11010d;

    // aapt resource value: 0x7f11010e
    public static final int material_minute_selection = 0x7f11010e;

    // aapt resource value: 0x7f11010f
    public static final int material_minute_suffix = 0x7f11010f;

    // aapt resource value: 0x7f110110
    public static final int material_motion_easing_accelerated = 0x7f110110;

    // aapt resource value: 0x7f110111
    public static final int material_motion_easing_decelerated = 0x7f110111;

    // aapt resource value: 0x7f110112
    public static final int material_motion_easing_emphasized = 0x7f110112;

    // aapt resource value: 0x7f110113
    public static final int material_motion_easing_linear = 0x7f110113;

    // aapt resource value: 0x7f110114
    public static final int material_motion_easing_standard = 0x7f110114;

    // aapt resource value: 0x7f110115
    public static final int material_slider_range_end = 0x7f110115;

    // aapt resource value: 0x7f110116
    public static final int material_slider_range_start = 0x7f110116;

    // aapt resource value: 0x7f110117
    public static final int material_timepicker_am = 0x7f110117;

    // aapt resource value: 0x7f110118
    public static final int material_timepicker_clock_mode_description = 0x7f110118;

    // aapt resource value: 0x7f110119
    public static final int material_timepicker_hour = 0x7f110119;

    // aapt resource value: 0x7f11011a
    public static final int material_timepicker_minute = 0x7f11011a;

    // aapt resource value: 0x7f11011b
    public static final int material_timepicker_pm = 0x7f11011b;

    // aapt resource value: 0x7f11011c
    public static final int material_timepicker_select_time = 0x7f11011c;

    // aapt resource value: 0x7f11011d
    public static final int material_timepicker_text_input_mode_description = 0x7f11011d;

    // aapt resource value: 0x7f11011e
    public static final int megabyteShort = 0x7f11011e;

    // aapt resource value: 0x7f110139
    public static final int msg_camera_error = 0x7f110139;

    // aapt resource value: 0x7f11013a
    public static final int msg_camera_framework_bug = 0x7f11013a;

    // aapt resource value: 0x7f11013b
    public static final int msg_error_ok = 0x7f11013b;

    // aapt resource value: 0x7f11013c
    public static final int mtrl_badge_numberless_content_description = 0x7f11013c;

    // aapt resource value: 0x7f11013d
    public static final int mtrl_chip_close_icon_content_description = 0x7f11013d;

    // aapt resource value: 0x7f11013e
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11013e;

    // aapt resource value: 0x7f11013f
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11013f;

    // aapt resource value: 0x7f110140
    public static final int mtrl_picker_a11y_next_month = 0x7f110140;

    // aapt resource value: 0x7f110141
    public static final int mtrl_picker_a11y_prev_month = 0x7f110141;

    // aapt resource value: 0x7f110142
    public static final int mtrl_picker_announce_current_selection = 0x7f110142;

    // aapt resource value: 0x7f110143
    public static final int mtrl_picker_cancel = 0x7f110143;

    // aapt resource value: 0x7f110144
    public static final int mtrl_picker_confirm = 0x7f110144;

    // aapt resource value: 0x7f110145
    public static final int mtrl_picker_date_header_selected = 0x7f110145;

    // aapt resource value: 0x7f110146
    public static final int mtrl_picker_date_header_title = 0x7f110146;

    // aapt resource value: 0x7f110147
    public static final int mtrl_picker_date_header_unselected = 0x7f110147;

    // aapt resource value: 0x7f110148
    public static final int mtrl_picker_day_of_week_column_header = 0x7f110148;

    // aapt resource value: 0x7f110149
    public static final int mtrl_picker_invalid_format = 0x7f110149;

    // aapt resource value: 0x7f11014a
    public static final int mtrl_picker_invalid_format_example = 0x7f11014a;

    // aapt resource value: 0x7f11014b
    public static final int mtrl_picker_invalid_format_use = 0x7f11014b;

    // aapt resource value: 0x7f11014c
    public static final int mtrl_picker_invalid_range = 0x7f11014c;

    // aapt resource value: 0x7f11014d
    public static final int mtrl_picker_navigate_to_year_description = 0x7f11014d;

    // aapt resource value: 0x7f11014e
    public static final int mtrl_picker_out_of_range = 0x7f11014e;

    // aapt resource value: 0x7f11014f
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f11014f;

    // aapt resource value: 0x7f110150
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f110150;

    // aapt resource value: 0x7f110151
    public static final int mtrl_picker_range_header_selected = 0x7f110151;

    // aapt resource value: 0x7f110152
    public static final int mtrl_picker_range_header_title = 0x7f110152;

    // aapt resource value: 0x7f110153
    public static final int mtrl_picker_range_header_unselected = 0x7f110153;

    // aapt resource value: 0x7f110154
    public static final int mtrl_picker_save = 0x7f110154;

    // aapt resource value: 0x7f110155
    public static final int mtrl_picker_text_input_date_hint = 0x7f110155;

    // aapt resource value: 0x7f110156
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110156;

    // aapt resource value: 0x7f110157
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110157;

    // aapt resource value: 0x7f110158
    public static final int mtrl_picker_text_input_day_abbr = 0x7f110158;

    // aapt resource value: 0x7f110159
    public static final int mtrl_picker_text_input_month_abbr = 0x7f110159;

    // aapt resource value: 0x7f11015a
    public static final int mtrl_picker_text_input_year_abbr = 0x7f11015a;

    // aapt resource value: 0x7f11015b
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11015b;

    // aapt resource value: 0x7f11015c
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f11015c;

    // aapt resource value: 0x7f11015d
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11015d;

    // aapt resource value: 0x7f11015e
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f11015e;

    // aapt resource value: 0x7f11015f
    public static final int mtrl_timepicker_confirm = 0x7f11015f;

    // aapt resource value: 0x7f110163
    public static final int news_refresh_count = 0x7f110163;

    // aapt resource value: 0x7f110166
    public static final int no_record = 0x7f110166;

    // aapt resource value: 0x7f110167
    public static final int offline_page = 0x7f110167;

    // aapt resource value: 0x7f110169
    public static final int open = 0x7f110169;

    // aapt resource value: 0x7f11016a
    public static final int password_toggle_content_description = 0x7f11016a;

    // aapt resource value: 0x7f11016b
    public static final int path_password_eye = 0x7f11016b;

    // aapt resource value: 0x7f11016c
    public static final int path_password_eye_mask_strike_through = 0x7f11016c;

    // aapt resource value: 0x7f11016d
    public static final int path_password_eye_mask_visible = 0x7f11016d;

    // aapt resource value: 0x7f11016e
    public static final int path_password_strike_through = 0x7f11016e;

    // aapt resource value: 0x7f11016f
    public static final int permission_attention = 0x7f11016f;

    // aapt resource value: 0x7f110170
    public static final int permission_camera_lack_hint = 0x7f110170;

    // aapt resource value: 0x7f110171
    public static final int permission_help = 0x7f110171;

    // aapt resource value: 0x7f110172
    public static final int permission_help_text = 0x7f110172;

    // aapt resource value: 0x7f110173
    public static final int permission_location_lack_hint = 0x7f110173;

    // aapt resource value: 0x7f110174
    public static final int permission_storage_lack_hint = 0x7f110174;

    // aapt resource value: 0x7f110175
    public static final int petabyteShort = 0x7f110175;

    // aapt resource value: 0x7f110177
    public static final int pure_player = 0x7f110177;

    // aapt resource value: 0x7f110178
    public static final int qr_code_album = 0x7f110178;

    // aapt resource value: 0x7f110179
    public static final int qr_code_camera_error = 0x7f110179;

    // aapt resource value: 0x7f11017a
    public static final int qr_code_caption = 0x7f11017a;

    // aapt resource value: 0x7f11017b
    public static final int qr_code_image_invalid = 0x7f11017b;

    // aapt resource value: 0x7f11017c
    public static final int qr_code_not_found = 0x7f11017c;

    // aapt resource value: 0x7f11017d
    public static final int qr_code_select_image = 0x7f11017d;

    // aapt resource value: 0x7f11017e
    public static final int qr_code_success = 0x7f11017e;

    // aapt resource value: 0x7f11017f
    public static final int qr_code_title = 0x7f11017f;

    // aapt resource value: 0x7f110182
    public static final int remember_my_choice = 0x7f110182;

    // aapt resource value: 0x7f11018d
    public static final int search_behavior = 0x7f11018d;

    // aapt resource value: 0x7f110192
    public static final int search_menu_title = 0x7f110192;

    // aapt resource value: 0x7f1101fd
    public static final int setting_this_adblock_number = 0x7f1101fd;

    // aapt resource value: 0x7f110210
    public static final int settings = 0x7f110210;

    // aapt resource value: 0x7f110211
    public static final int sha1_fingerprint = 0x7f110211;

    // aapt resource value: 0x7f110212
    public static final int sha256_fingerprint = 0x7f110212;

    // aapt resource value: 0x7f110215
    public static final int share_link_chooser_title = 0x7f110215;

    // aapt resource value: 0x7f110220
    public static final int srl_component_falsify = 0x7f110220;

    // aapt resource value: 0x7f110221
    public static final int srl_content_empty = 0x7f110221;

    // aapt resource value: 0x7f110222
    public static final int srl_footer_failed = 0x7f110222;

    // aapt resource value: 0x7f110223
    public static final int srl_footer_finish = 0x7f110223;

    // aapt resource value: 0x7f110224
    public static final int srl_footer_loading = 0x7f110224;

    // aapt resource value: 0x7f110225
    public static final int srl_footer_nothing = 0x7f110225;

    // aapt resource value: 0x7f110226
    public static final int srl_footer_pulling = 0x7f110226;

    // aapt resource value: 0x7f110227
    public static final int srl_footer_refreshing = 0x7f110227;

    // aapt resource value: 0x7f110228
    public static final int srl_footer_release = 0x7f110228;

    // aapt resource value: 0x7f110229
    public static final int srl_header_failed = 0x7f110229;

    // aapt resource value: 0x7f11022a
    public static final int srl_header_finish = 0x7f11022a;

    // aapt resource value: 0x7f11022b
    public static final int srl_header_loading = 0x7f11022b;

    // aapt resource value: 0x7f11022c
    public static final int srl_header_pulling = 0x7f11022c;

    // aapt resource value: 0x7f11022d
    public static final int srl_header_refreshing = 0x7f11022d;

    // aapt resource value: 0x7f11022e
    public static final int srl_header_release = 0x7f11022e;

    // aapt resource value: 0x7f11022f
    public static final int srl_header_secondary = 0x7f11022f;

    // aapt resource value: 0x7f110230
    public static final int srl_header_update = 0x7f110230;

    // aapt resource value: 0x7f110231
    public static final int ssl_common_name = 0x7f110231;

    // aapt resource value: 0x7f110232
    public static final int ssl_date_invalid = 0x7f110232;

    // aapt resource value: 0x7f110233
    public static final int ssl_expired = 0x7f110233;

    // aapt resource value: 0x7f110234
    public static final int ssl_idmismatch = 0x7f110234;

    // aapt resource value: 0x7f110235
    public static final int ssl_invalid = 0x7f110235;

    // aapt resource value: 0x7f110236
    public static final int ssl_invalid_message = 0x7f110236;

    // aapt resource value: 0x7f110237
    public static final int ssl_invalid_title = 0x7f110237;

    // aapt resource value: 0x7f110238
    public static final int ssl_organization = 0x7f110238;

    // aapt resource value: 0x7f110239
    public static final int ssl_organization_unit = 0x7f110239;

    // aapt resource value: 0x7f11023a
    public static final int ssl_untrusted = 0x7f11023a;

    // aapt resource value: 0x7f11023b
    public static final int ssl_valid_message = 0x7f11023b;

    // aapt resource value: 0x7f11023c
    public static final int ssl_valid_title = 0x7f11023c;

    // aapt resource value: 0x7f11023d
    public static final int status_bar_notification_info_overflow = 0x7f11023d;

    // aapt resource value: 0x7f11023e
    public static final int terabyteShort = 0x7f11023e;

    // aapt resource value: 0x7f11023f
    public static final int text_issued_by = 0x7f11023f;

    // aapt resource value: 0x7f110240
    public static final int text_issued_to = 0x7f110240;

    // aapt resource value: 0x7f110241
    public static final int text_valid = 0x7f110241;

    // aapt resource value: 0x7f110244
    public static final int too_many_windows_dialog_message = 0x7f110244;

    // aapt resource value: 0x7f110246
    public static final int umeng_splash_skip_countdown = 0x7f110246;

    // aapt resource value: 0x7f110247
    public static final int umeng_union_download_app_permissions = 0x7f110247;

    // aapt resource value: 0x7f110248
    public static final int umeng_union_download_app_privacy = 0x7f110248;

    // aapt resource value: 0x7f110249
    public static final int umeng_union_download_complete_tips = 0x7f110249;

    // aapt resource value: 0x7f11024a
    public static final int umeng_union_download_delete_dialog_msg = 0x7f11024a;

    // aapt resource value: 0x7f11024b
    public static final int umeng_union_download_delete_dialog_tips = 0x7f11024b;

    // aapt resource value: 0x7f11024c
    public static final int umeng_union_download_dialog_cancel = 0x7f11024c;

    // aapt resource value: 0x7f11024d
    public static final int umeng_union_download_dialog_sure = 0x7f11024d;

    // aapt resource value: 0x7f11024e
    public static final int umeng_union_download_download_task_is_full = 0x7f11024e;

    // aapt resource value: 0x7f11024f
    public static final int umeng_union_download_error_tips = 0x7f11024f;

    // aapt resource value: 0x7f110250
    public static final int umeng_union_download_error_toast = 0x7f110250;

    // aapt resource value: 0x7f110251
    public static final int umeng_union_download_install_no_permission_tips = 0x7f110251;

    // aapt resource value: 0x7f110252
    public static final int umeng_union_download_pause_toast = 0x7f110252;

    // aapt resource value: 0x7f110253
    public static final int umeng_union_download_paused_tips = 0x7f110253;

    // aapt resource value: 0x7f110254
    public static final int umeng_union_download_right_now = 0x7f110254;

    // aapt resource value: 0x7f110255
    public static final int umeng_union_download_start_toast = 0x7f110255;

    // aapt resource value: 0x7f110256
    public static final int unknown_autority = 0x7f110256;

    // aapt resource value: 0x7f11025a
    public static final int valid_until = 0x7f11025a;

    // aapt resource value: 0x7f11025b
    public static final int view_certificate = 0x7f11025b;

    // aapt resource value: 0x7f11025c
    public static final int web_download_download = 0x7f11025c;

    // aapt resource value: 0x7f11025d
    public static final int web_download_play_online = 0x7f11025d;

    // aapt resource value: 0x7f11025e
    public static final int web_download_titile = 0x7f11025e;

    // aapt resource value: 0x7f11025f
    public static final int web_page_info_titile = 0x7f11025f;

    // aapt resource value: 0x7f110260
    public static final int website_settings = 0x7f110260;

    // aapt resource value: 0x7f110262
    public static final int zxing_app_name = 0x7f110262;

    // aapt resource value: 0x7f110263
    public static final int zxing_button_ok = 0x7f110263;

    // aapt resource value: 0x7f110264
    public static final int zxing_msg_camera_framework_bug = 0x7f110264;

    // aapt resource value: 0x7f110265
    public static final int zxing_msg_default_status = 0x7f110265;
}
