/*
 * Declares the string resource identifiers of the app as integer constants, one per named string,
 * so code can refer to localized text by a compile-time number instead of by the text itself. Each
 * value is a handle that the Android resource system resolves, for example through
 * Context.getString or Resources.getString, to the text for the device's current locale and
 * configuration. The fields hold no state and need no call order. They are sorted by name in ASCII
 * order, and their values rise in that same order, with some index values left without a field.
 */
package com.tellalin.metabrowser;

/**
 * Declared final and given only static constants, so there is no instance state and nothing to
 * subclass. It holds 553 fields whose values span entry indices 0x0000 through 0x0265, which is
 * 614 slots, so 61 indices have no field here. Every value shares the upper half 0x7f11. In the
 * usual Android resource ID layout, that is package byte 0x7f and type byte 0x11, and the low 16
 * bits are the entry index. Each field is a constant variable under Java rules, so referring code
 * has the number compiled into it, and changing a value here only takes effect once those callers
 * are compiled again.
 */
public final class R$string {
    /**
     * The names are sorted in ASCII order, where uppercase letters come before lowercase ones.
     * That is why Continue and the two Ssl fields get entries 0x0000 to 0x0002 before any
     * lowercase name starts at 0x0003. A new name placed by this ordering moves every later value
     * along by one, so stored or hard-coded numbers must never stand in for these fields.
     * 0x7f110000 is 127·2^24 + 17·2^16 = 2130706432 + 1114112 = 2131820544 in decimal. Because the
     * top byte 0x7f is below 0x80, every value here is a positive int, and signed comparisons
     * between them follow their order.
     */
    public static final int Continue = 0x7f110000;
    public static final int SslExceptionAccessAllowedByUserToast = 0x7f110001;
    public static final int SslExceptionAccessDisallowedByUserToast = 0x7f110002;
    /**
     * The abc_ fields fill entries 0x03 through 0x1d with no gaps, which is 27 consecutive values.
     * The field only names the resource. The text itself comes from the resource tables at lookup
     * time, so a translation can change without any change to this number.
     */
    public static final int abc_action_bar_home_description = 0x7f110003;
    public static final int abc_action_bar_up_description = 0x7f110004;
    public static final int abc_action_menu_overflow_description = 0x7f110005;
    public static final int abc_action_mode_done = 0x7f110006;
    public static final int abc_activity_chooser_view_see_all = 0x7f110007;
    public static final int abc_activitychooserview_choose_application = 0x7f110008;
    public static final int abc_capital_off = 0x7f110009;
    public static final int abc_capital_on = 0x7f11000a;
    public static final int abc_menu_alt_shortcut_label = 0x7f11000b;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000c;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000d;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000e;
    public static final int abc_menu_function_shortcut_label = 0x7f11000f;
    public static final int abc_menu_meta_shortcut_label = 0x7f110010;
    public static final int abc_menu_shift_shortcut_label = 0x7f110011;
    public static final int abc_menu_space_shortcut_label = 0x7f110012;
    public static final int abc_menu_sym_shortcut_label = 0x7f110013;
    public static final int abc_prepend_shortcut_label = 0x7f110014;
    public static final int abc_search_hint = 0x7f110015;
    public static final int abc_searchview_description_clear = 0x7f110016;
    public static final int abc_searchview_description_query = 0x7f110017;
    public static final int abc_searchview_description_search = 0x7f110018;
    public static final int abc_searchview_description_submit = 0x7f110019;
    public static final int abc_searchview_description_voice = 0x7f11001a;
    public static final int abc_shareactionprovider_share_with = 0x7f11001b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001c;
    public static final int abc_toolbar_collapse_description = 0x7f11001d;
    /**
     * The accessibility and accessible_ fields take entries 0x1e to 0x23. Any screen-reader label
     * set from one of them is looked up again at run time, so it follows a locale change without
     * any change to these numbers.
     */
    public static final int accessibility_find_toolbar_btn_next = 0x7f11001e;
    public static final int accessibility_find_toolbar_btn_prev = 0x7f11001f;
    public static final int accessibility_http_auth_password_input = 0x7f110020;
    public static final int accessibility_http_auth_username_input = 0x7f110021;
    public static final int accessible_find_in_page_count = 0x7f110022;
    /**
     * Entry 0x24 has no field, so the value after accessible_find_in_page_no_results (0x7f110023)
     * is add at 0x7f110025, not 0x7f110024. Code that tries to reach a neighbouring string by
     * adding 1 to an ID would land on a number that names nothing in this class. Each string has
     * to be referenced through its own field.
     */
    public static final int accessible_find_in_page_no_results = 0x7f110023;
    public static final int add = 0x7f110025;
    public static final int agree = 0x7f110026;
    public static final int allow = 0x7f110027;
    public static final int androidx_startup = 0x7f110028;
    /**
     * app_name and app_name_meta are separate entries, 0x29 and 0x2a. Each resolves on its own,
     * and nothing in this class links one to the other.
     */
    public static final int app_name = 0x7f110029;
    public static final int app_name_meta = 0x7f11002a;
    public static final int appbar_scrolling_view_behavior = 0x7f11002b;
    /**
     * The bookmark_ group runs without gaps from 0x2c to 0x46, which is 27 fields, one after
     * another in name order. Adding a bookmark string whose name sorts inside this run would move
     * the values of the ones after it and of every later field.
     */
    public static final int bookmark = 0x7f11002c;
    public static final int bookmark_add_folder = 0x7f11002d;
    public static final int bookmark_addto = 0x7f11002e;
    public static final int bookmark_addto_bookmarks = 0x7f11002f;
    public static final int bookmark_addto_home = 0x7f110030;
    public static final int bookmark_addto_speeddial = 0x7f110031;
    public static final int bookmark_delete = 0x7f110032;
    public static final int bookmark_export_bookmarks = 0x7f110033;
    public static final int bookmark_export_completed = 0x7f110034;
    public static final int bookmark_folder_location = 0x7f110035;
    public static final int bookmark_folder_name = 0x7f110036;
    public static final int bookmark_hint_color = 0x7f110037;
    public static final int bookmark_hint_title = 0x7f110038;
    public static final int bookmark_hint_url = 0x7f110039;
    public static final int bookmark_history = 0x7f11003a;
    public static final int bookmark_import_bookmarks = 0x7f11003b;
    public static final int bookmark_import_completed = 0x7f11003c;
    public static final int bookmark_import_failed = 0x7f11003d;
    public static final int bookmark_import_select_file = 0x7f11003e;
    public static final int bookmark_menu_addto_bookmark = 0x7f11003f;
    public static final int bookmark_menu_addto_home = 0x7f110040;
    public static final int bookmark_menu_addto_speeddial = 0x7f110041;
    public static final int bookmark_menu_edit = 0x7f110042;
    public static final int bookmark_menu_open_background = 0x7f110043;
    public static final int bookmark_name_url = 0x7f110044;
    public static final int bookmark_new_folder = 0x7f110045;
    public static final int bookmark_root_folder = 0x7f110046;
    public static final int bottom_sheet_behavior = 0x7f110047;
    public static final int bottomsheet_action_expand_halfway = 0x7f110048;
    public static final int brvah_app_name = 0x7f110049;
    public static final int brvah_load_end = 0x7f11004a;
    public static final int brvah_load_failed = 0x7f11004b;
    public static final int brvah_loading = 0x7f11004c;
    /**
     * The size-unit labels are not ordered by magnitude. byteShort is 0x4d, kilobyteShort 0xee,
     * megabyteShort 0x11e, gigabyteShort 0xcd, terabyteShort 0x23e and petabyteShort 0x175. Their
     * positions follow the alphabet, not the size of the unit. Code choosing a label by unit
     * therefore needs an explicit mapping from each unit to its field, because stepping from one
     * ID to the next would not move up one unit.
     */
    public static final int byteShort = 0x7f11004d;
    public static final int cancel = 0x7f11004e;
    /**
     * Entry 0x4f has no field. cancel is 0x4e and certificate_info_titile is 0x50. The field name
     * must be used exactly as spelled here, since callers refer to the constant by that name.
     */
    public static final int certificate_info_titile = 0x7f110050;
    public static final int certificate_time = 0x7f110051;
    public static final int channel_complete = 0x7f110052;
    public static final int channel_edit_text = 0x7f110053;
    public static final int channel_recommend_sub_title = 0x7f110054;
    public static final int channel_recommend_title = 0x7f110055;
    public static final int channel_self_sub_title = 0x7f110056;
    public static final int channel_self_title = 0x7f110057;
    public static final int character_counter_content_description = 0x7f110058;
    public static final int character_counter_overflowed_content_description = 0x7f110059;
    public static final int character_counter_pattern = 0x7f11005a;
    public static final int chip_text = 0x7f11005b;
    public static final int choose_upload = 0x7f11005c;
    public static final int clear = 0x7f11005d;
    public static final int clear_search_history = 0x7f11005e;
    public static final int clear_text_end_icon_content_description = 0x7f11005f;
    public static final int confirm = 0x7f110060;
    public static final int content_behavior = 0x7f110061;
    /**
     * The contextmenu_ fields run from 0x62 to 0x6b, but entry 0x6a is unused.
     * contextmenu_save_image is 0x69 and contextmenu_share_image is 0x6b, so the group cannot be
     * walked as one contiguous range.
     */
    public static final int contextmenu_copy_link_address = 0x7f110062;
    public static final int contextmenu_copy_link_text = 0x7f110063;
    public static final int contextmenu_mark_ad = 0x7f110064;
    public static final int contextmenu_open_image = 0x7f110065;
    public static final int contextmenu_open_in_background = 0x7f110066;
    public static final int contextmenu_open_in_incognito_tab = 0x7f110067;
    public static final int contextmenu_open_in_new_tab = 0x7f110068;
    public static final int contextmenu_save_image = 0x7f110069;
    public static final int contextmenu_share_image = 0x7f11006b;
    /**
     * After copy_to_clipboard_success_message at 0x6c, the next value is default_download_path at
     * 0x78. That leaves eleven entries, 0x6d to 0x77, with no field in this class.
     */
    public static final int copy_to_clipboard_success_message = 0x7f11006c;
    public static final int default_download_path = 0x7f110078;
    /**
     * Entry 0x79 between default_download_path (0x78) and delete (0x7a) also has no field. This is
     * the fifth unused index counted from the start of the range.
     */
    public static final int delete = 0x7f11007a;
    public static final int deny = 0x7f11007b;
    public static final int dialog_ssl_content = 0x7f11007c;
    public static final int dialog_ssl_title = 0x7f11007d;
    public static final int disable = 0x7f11007e;
    /**
     * The dkplayer_ fields occupy 0x7f to 0x86 contiguously, eight values that fall between
     * disable and done in name order.
     */
    public static final int dkplayer_continue_play = 0x7f11007f;
    public static final int dkplayer_error_message = 0x7f110080;
    public static final int dkplayer_lock_tip = 0x7f110081;
    public static final int dkplayer_locked = 0x7f110082;
    public static final int dkplayer_replay = 0x7f110083;
    public static final int dkplayer_retry = 0x7f110084;
    public static final int dkplayer_unlocked = 0x7f110085;
    public static final int dkplayer_wifi_tip = 0x7f110086;
    public static final int done = 0x7f110087;
    /**
     * The download_ fields form the longest run with no gaps, 51 fields from 0x88 (download) to
     * 0xba (downloading). downloaded and downloading come after every download_ name because the
     * underscore character (0x5F) sorts before lowercase letters.
     */
    public static final int download = 0x7f110088;
    public static final int download_4_4_sdcard_save_folder = 0x7f110089;
    public static final int download_ask_always_ask = 0x7f11008a;
    public static final int download_ask_download_directly = 0x7f11008b;
    public static final int download_ask_new_task = 0x7f11008c;
    public static final int download_auto_reconnect = 0x7f11008d;
    public static final int download_cancel = 0x7f11008e;
    public static final int download_cancel_all = 0x7f11008f;
    public static final int download_confirm = 0x7f110090;
    public static final int download_delete_all_message = 0x7f110091;
    public static final int download_delete_all_offline_message = 0x7f110092;
    public static final int download_delete_all_title = 0x7f110093;
    public static final int download_delete_selected_message = 0x7f110094;
    public static final int download_delete_selected_offline_message = 0x7f110095;
    public static final int download_delete_selected_title = 0x7f110096;
    public static final int download_delete_source_file = 0x7f110097;
    public static final int download_error = 0x7f110098;
    public static final int download_hint_add_task = 0x7f110099;
    public static final int download_hint_click_view = 0x7f11009a;
    public static final int download_hint_empty_file_name = 0x7f11009b;
    public static final int download_hint_file_has_saved = 0x7f11009c;
    public static final int download_hint_file_not_exist = 0x7f11009d;
    public static final int download_hint_filename = 0x7f11009e;
    public static final int download_hint_savepath = 0x7f11009f;
    public static final int download_manager = 0x7f1100a0;
    public static final int download_max_counts = 0x7f1100a1;
    public static final int download_max_thread = 0x7f1100a2;
    public static final int download_menu_delete_all = 0x7f1100a3;
    public static final int download_menu_redownload = 0x7f1100a4;
    public static final int download_network = 0x7f1100a5;
    public static final int download_network_mobile = 0x7f1100a6;
    public static final int download_network_wifi = 0x7f1100a7;
    public static final int download_notification = 0x7f1100a8;
    public static final int download_path = 0x7f1100a9;
    public static final int download_path_settings = 0x7f1100aa;
    public static final int download_paused = 0x7f1100ab;
    public static final int download_queued = 0x7f1100ac;
    public static final int download_retry = 0x7f1100ad;
    public static final int download_save_this_path = 0x7f1100ae;
    public static final int download_select_all = 0x7f1100af;
    public static final int download_settings = 0x7f1100b0;
    public static final int download_size = 0x7f1100b1;
    public static final int download_sniffer_video = 0x7f1100b2;
    public static final int download_success = 0x7f1100b3;
    public static final int download_tips = 0x7f1100b4;
    public static final int download_use_third_download = 0x7f1100b5;
    public static final int download_video_notification = 0x7f1100b6;
    public static final int download_video_sniffer = 0x7f1100b7;
    public static final int download_wifi_only = 0x7f1100b8;
    public static final int downloaded = 0x7f1100b9;
    public static final int downloading = 0x7f1100ba;
    /**
     * Entries 0xbb and 0xbc are unused. downloading is 0xba and edit is 0xbd.
     */
    public static final int edit = 0x7f1100bd;
    public static final int enable = 0x7f1100be;
    public static final int error_icon_content_description = 0x7f1100bf;
    public static final int exit = 0x7f1100c0;
    public static final int exposed_dropdown_menu_content_description = 0x7f1100c1;
    public static final int external_storage = 0x7f1100c2;
    public static final int fab_transformation_scrim_behavior = 0x7f1100c3;
    public static final int fab_transformation_sheet_behavior = 0x7f1100c4;
    /**
     * fileSizeSuffix sits at 0xc5, far from the unit labels it is likely formatted with. It has to
     * be referenced by its own field, not reached from any of the byteShort to petabyteShort
     * values.
     */
    public static final int fileSizeSuffix = 0x7f1100c5;
    public static final int find_in_page_count = 0x7f1100c6;
    public static final int fingerprints = 0x7f1100c7;
    public static final int font_size = 0x7f1100c8;
    public static final int font_size_preview_text = 0x7f1100c9;
    public static final int force_enable_zoom_summary = 0x7f1100ca;
    public static final int force_enable_zoom_title = 0x7f1100cb;
    public static final int foreground_notification_title = 0x7f1100cc;
    public static final int gigabyteShort = 0x7f1100cd;
    public static final int header_behavior = 0x7f1100ce;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100cf;
    /**
     * The hint_ fields run contiguously from 0xd0 to 0xe3, which is 20 values. Strings for
     * bookmarks, downloads, search and mode switching are mixed together here because the order
     * comes from the names, not from the feature.
     */
    public static final int hint_bookmark_added = 0x7f1100d0;
    public static final int hint_bookmark_folder_empty = 0x7f1100d1;
    public static final int hint_bookmark_folder_exist = 0x7f1100d2;
    public static final int hint_bookmark_title_empty = 0x7f1100d3;
    public static final int hint_bookmark_url_empty = 0x7f1100d4;
    public static final int hint_bookmark_url_exist = 0x7f1100d5;
    public static final int hint_download_no_wifi_network = 0x7f1100d6;
    public static final int hint_download_warning = 0x7f1100d7;
    public static final int hint_find_in_page = 0x7f1100d8;
    public static final int hint_invalid_color = 0x7f1100d9;
    public static final int hint_invalid_url = 0x7f1100da;
    public static final int hint_no_download = 0x7f1100db;
    public static final int hint_open_third_app_content = 0x7f1100dc;
    public static final int hint_open_third_app_title = 0x7f1100dd;
    public static final int hint_search_title = 0x7f1100de;
    public static final int hint_speeddial_added = 0x7f1100df;
    public static final int hint_speeddial_url_exist = 0x7f1100e0;
    public static final int hint_switch_incognito_mode = 0x7f1100e1;
    public static final int hint_switch_normal_mode = 0x7f1100e2;
    public static final int hint_website_edit_mode = 0x7f1100e3;
    /**
     * history and its three history_delete_all_ fields take 0xe4 to 0xe7. home_ follows at 0xe8
     * because "hom" sorts after "his".
     */
    public static final int history = 0x7f1100e4;
    public static final int history_delete_all_message = 0x7f1100e5;
    public static final int history_delete_all_mostvisit_message = 0x7f1100e6;
    public static final int history_delete_all_title = 0x7f1100e7;
    public static final int home_manage_cards = 0x7f1100e8;
    public static final int home_most_visit = 0x7f1100e9;
    public static final int http_auth_title = 0x7f1100ea;
    public static final int icon_content_description = 0x7f1100eb;
    public static final int internal_storage = 0x7f1100ec;
    public static final int item_view_role_description = 0x7f1100ed;
    public static final int kilobyteShort = 0x7f1100ee;
    public static final int lbspermisinfo = 0x7f1100ef;
    public static final int lbspermistitle = 0x7f1100f0;
    /**
     * The m3_ fields take 0xf1 to 0x109 in one run, and the material_ fields continue directly
     * from 0x10a to 0x11d. Their IDs cross from 0x...ff to 0x...100 with no skip, so the entry
     * index is a full 16-bit counter, not a single byte.
     */
    public static final int m3_ref_typeface_brand_display_regular = 0x7f1100f1;
    public static final int m3_ref_typeface_brand_medium = 0x7f1100f2;
    public static final int m3_ref_typeface_brand_regular = 0x7f1100f3;
    public static final int m3_ref_typeface_plain_medium = 0x7f1100f4;
    public static final int m3_ref_typeface_plain_regular = 0x7f1100f5;
    public static final int m3_sys_motion_easing_accelerated = 0x7f1100f6;
    public static final int m3_sys_motion_easing_decelerated = 0x7f1100f7;
    public static final int m3_sys_motion_easing_emphasized = 0x7f1100f8;
    public static final int m3_sys_motion_easing_linear = 0x7f1100f9;
    public static final int m3_sys_motion_easing_standard = 0x7f1100fa;
    public static final int m3_sys_typescale_body_large_font = 0x7f1100fb;
    public static final int m3_sys_typescale_body_medium_font = 0x7f1100fc;
    public static final int m3_sys_typescale_body_small_font = 0x7f1100fd;
    public static final int m3_sys_typescale_display_large_font = 0x7f1100fe;
    public static final int m3_sys_typescale_display_medium_font = 0x7f1100ff;
    public static final int m3_sys_typescale_display_small_font = 0x7f110100;
    public static final int m3_sys_typescale_headline_large_font = 0x7f110101;
    public static final int m3_sys_typescale_headline_medium_font = 0x7f110102;
    public static final int m3_sys_typescale_headline_small_font = 0x7f110103;
    public static final int m3_sys_typescale_label_large_font = 0x7f110104;
    public static final int m3_sys_typescale_label_medium_font = 0x7f110105;
    public static final int m3_sys_typescale_label_small_font = 0x7f110106;
    public static final int m3_sys_typescale_title_large_font = 0x7f110107;
    public static final int m3_sys_typescale_title_medium_font = 0x7f110108;
    public static final int m3_sys_typescale_title_small_font = 0x7f110109;
    public static final int material_clock_display_divider = 0x7f11010a;
    public static final int material_clock_toggle_content_description = 0x7f11010b;
    public static final int material_hour_selection = 0x7f11010c;
    public static final int material_hour_suffix = 0x7f11010d;
    public static final int material_minute_selection = 0x7f11010e;
    public static final int material_minute_suffix = 0x7f11010f;
    public static final int material_motion_easing_accelerated = 0x7f110110;
    public static final int material_motion_easing_decelerated = 0x7f110111;
    public static final int material_motion_easing_emphasized = 0x7f110112;
    public static final int material_motion_easing_linear = 0x7f110113;
    public static final int material_motion_easing_standard = 0x7f110114;
    public static final int material_slider_range_end = 0x7f110115;
    public static final int material_slider_range_start = 0x7f110116;
    public static final int material_timepicker_am = 0x7f110117;
    public static final int material_timepicker_clock_mode_description = 0x7f110118;
    public static final int material_timepicker_hour = 0x7f110119;
    public static final int material_timepicker_minute = 0x7f11011a;
    public static final int material_timepicker_pm = 0x7f11011b;
    public static final int material_timepicker_select_time = 0x7f11011c;
    public static final int material_timepicker_text_input_mode_description = 0x7f11011d;
    /**
     * megabyteShort at 0x11e sorts between the material_ and menu_ names, which shows again that
     * the unit labels are placed by spelling and not grouped together.
     */
    public static final int megabyteShort = 0x7f11011e;
    public static final int menu_adblock = 0x7f11011f;
    public static final int menu_add_bookmark = 0x7f110120;
    public static final int menu_bookmark_history = 0x7f110121;
    /**
     * Entry 0x122 has no field. menu_bookmark_history is 0x121 and menu_clear_data is 0x123.
     */
    public static final int menu_clear_data = 0x7f110123;
    public static final int menu_desktop_site = 0x7f110124;
    public static final int menu_downloads = 0x7f110125;
    /**
     * Entry 0x126 is also unused. menu_downloads is 0x125 and menu_find_in_page is 0x127, so the
     * menu_ fields from 0x11f to 0x137 contain two unused indices.
     */
    public static final int menu_find_in_page = 0x7f110127;
    public static final int menu_full_screen = 0x7f110128;
    public static final int menu_incognito_mode = 0x7f110129;
    public static final int menu_new_tab = 0x7f11012a;
    public static final int menu_night_mode = 0x7f11012b;
    public static final int menu_no_image_mode = 0x7f11012c;
    public static final int menu_privacy_space = 0x7f11012d;
    public static final int menu_qrcode = 0x7f11012e;
    public static final int menu_refresh = 0x7f11012f;
    public static final int menu_save_web_page = 0x7f110130;
    public static final int menu_save_webpage_pdf = 0x7f110131;
    public static final int menu_screenshot = 0x7f110132;
    public static final int menu_share = 0x7f110133;
    public static final int menu_switch_ua = 0x7f110134;
    public static final int menu_theme = 0x7f110135;
    public static final int menu_tools = 0x7f110136;
    public static final int menu_translate = 0x7f110137;
    public static final int more_title = 0x7f110138;
    public static final int msg_camera_error = 0x7f110139;
    public static final int msg_camera_framework_bug = 0x7f11013a;
    public static final int msg_error_ok = 0x7f11013b;
    /**
     * The mtrl_ fields run without a gap from 0x13c to 0x15f, 36 values. The multi_window_ fields
     * follow immediately at 0x160.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f11013c;
    public static final int mtrl_chip_close_icon_content_description = 0x7f11013d;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11013e;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11013f;
    public static final int mtrl_picker_a11y_next_month = 0x7f110140;
    public static final int mtrl_picker_a11y_prev_month = 0x7f110141;
    public static final int mtrl_picker_announce_current_selection = 0x7f110142;
    public static final int mtrl_picker_cancel = 0x7f110143;
    public static final int mtrl_picker_confirm = 0x7f110144;
    public static final int mtrl_picker_date_header_selected = 0x7f110145;
    public static final int mtrl_picker_date_header_title = 0x7f110146;
    public static final int mtrl_picker_date_header_unselected = 0x7f110147;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f110148;
    public static final int mtrl_picker_invalid_format = 0x7f110149;
    public static final int mtrl_picker_invalid_format_example = 0x7f11014a;
    public static final int mtrl_picker_invalid_format_use = 0x7f11014b;
    public static final int mtrl_picker_invalid_range = 0x7f11014c;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f11014d;
    public static final int mtrl_picker_out_of_range = 0x7f11014e;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f11014f;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f110150;
    public static final int mtrl_picker_range_header_selected = 0x7f110151;
    public static final int mtrl_picker_range_header_title = 0x7f110152;
    public static final int mtrl_picker_range_header_unselected = 0x7f110153;
    public static final int mtrl_picker_save = 0x7f110154;
    public static final int mtrl_picker_text_input_date_hint = 0x7f110155;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110156;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110157;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f110158;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f110159;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f11015a;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11015b;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f11015c;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11015d;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f11015e;
    public static final int mtrl_timepicker_confirm = 0x7f11015f;
    public static final int multi_window_close_all = 0x7f110160;
    public static final int multi_window_incognito_mode = 0x7f110161;
    public static final int multi_window_normal_mode = 0x7f110162;
    public static final int news_refresh_count = 0x7f110163;
    public static final int no_bookmark = 0x7f110164;
    public static final int no_history = 0x7f110165;
    public static final int no_record = 0x7f110166;
    /**
     * Entry 0x168 has no field. offline_page is 0x167 and open is 0x169.
     */
    public static final int offline_page = 0x7f110167;
    public static final int open = 0x7f110169;
    public static final int password_toggle_content_description = 0x7f11016a;
    public static final int path_password_eye = 0x7f11016b;
    public static final int path_password_eye_mask_strike_through = 0x7f11016c;
    public static final int path_password_eye_mask_visible = 0x7f11016d;
    public static final int path_password_strike_through = 0x7f11016e;
    /**
     * The permission_ fields take 0x16f to 0x174 contiguously. Each is a separate handle, so
     * showing a hint for a particular missing permission means choosing that field directly.
     */
    public static final int permission_attention = 0x7f11016f;
    public static final int permission_camera_lack_hint = 0x7f110170;
    public static final int permission_help = 0x7f110171;
    public static final int permission_help_text = 0x7f110172;
    public static final int permission_location_lack_hint = 0x7f110173;
    public static final int permission_storage_lack_hint = 0x7f110174;
    /**
     * Entry 0x176 is unused. petabyteShort is 0x175 and pure_player is 0x177.
     */
    public static final int petabyteShort = 0x7f110175;
    public static final int pure_player = 0x7f110177;
    /**
     * The qr_code_ fields run from 0x178 to 0x17f with no gaps. Entry 0x180 after them has no
     * field, so quit_press_back_again lands at 0x181.
     */
    public static final int qr_code_album = 0x7f110178;
    public static final int qr_code_camera_error = 0x7f110179;
    public static final int qr_code_caption = 0x7f11017a;
    public static final int qr_code_image_invalid = 0x7f11017b;
    public static final int qr_code_not_found = 0x7f11017c;
    public static final int qr_code_select_image = 0x7f11017d;
    public static final int qr_code_success = 0x7f11017e;
    public static final int qr_code_title = 0x7f11017f;
    public static final int quit_press_back_again = 0x7f110181;
    /**
     * After remember_my_choice at 0x182 the next value is search at 0x18c. That leaves nine
     * entries, 0x183 to 0x18b, with no field in this class.
     */
    public static final int remember_my_choice = 0x7f110182;
    public static final int search = 0x7f11018c;
    public static final int search_behavior = 0x7f11018d;
    public static final int search_input_copy_all = 0x7f11018e;
    public static final int search_input_paste = 0x7f11018f;
    public static final int search_input_paste_and_go = 0x7f110190;
    public static final int search_input_select = 0x7f110191;
    public static final int search_menu_title = 0x7f110192;
    /**
     * The setting_ prefix is the largest group, running from 0x193 to 0x20f. Unlike the download_
     * run, it has several unused indices inside it, so its values cannot be treated as one dense
     * range.
     */
    public static final int setting_about = 0x7f110193;
    public static final int setting_about_email = 0x7f110194;
    public static final int setting_about_homepage = 0x7f110195;
    public static final int setting_about_qqgroup = 0x7f110196;
    public static final int setting_about_telegram = 0x7f110197;
    public static final int setting_accept_cookies = 0x7f110198;
    public static final int setting_access_location = 0x7f110199;
    public static final int setting_adblock = 0x7f11019a;
    public static final int setting_adblock_add_white_domain = 0x7f11019b;
    public static final int setting_adblock_clear_msg = 0x7f11019c;
    public static final int setting_adblock_clear_title = 0x7f11019d;
    public static final int setting_adblock_hint = 0x7f11019e;
    public static final int setting_adblock_info = 0x7f11019f;
    public static final int setting_adblock_mark_ad = 0x7f1101a0;
    public static final int setting_adblock_mark_ad_hint = 0x7f1101a1;
    public static final int setting_adblock_mark_ad_number = 0x7f1101a2;
    public static final int setting_adblock_number = 0x7f1101a3;
    public static final int setting_adblock_white_list = 0x7f1101a4;
    /**
     * Entry 0x1a5 has no field. setting_adblock_white_list is 0x1a4 and setting_advanced_settings
     * is 0x1a6.
     */
    public static final int setting_advanced_settings = 0x7f1101a6;
    public static final int setting_already_latest_version = 0x7f1101a7;
    /**
     * Entry 0x1a8 is unused as well. setting_already_latest_version is 0x1a7 and
     * setting_block_3rdparty_cookies is 0x1a9.
     */
    public static final int setting_block_3rdparty_cookies = 0x7f1101a9;
    public static final int setting_block_pop_ups = 0x7f1101aa;
    public static final int setting_browser_settings = 0x7f1101ab;
    public static final int setting_check_update = 0x7f1101ac;
    public static final int setting_clear_cache = 0x7f1101ad;
    public static final int setting_clear_cookie = 0x7f1101ae;
    public static final int setting_clear_data_on_exit = 0x7f1101af;
    public static final int setting_clear_data_success = 0x7f1101b0;
    public static final int setting_clear_history = 0x7f1101b1;
    public static final int setting_clear_history_on_exit = 0x7f1101b2;
    public static final int setting_clear_location = 0x7f1101b3;
    public static final int setting_clear_pwd = 0x7f1101b4;
    public static final int setting_clear_search_history = 0x7f1101b5;
    public static final int setting_clear_user_data = 0x7f1101b6;
    public static final int setting_confirm_update = 0x7f1101b7;
    public static final int setting_contact_us = 0x7f1101b8;
    public static final int setting_custom = 0x7f1101b9;
    public static final int setting_default = 0x7f1101ba;
    public static final int setting_default_language = 0x7f1101bb;
    public static final int setting_do_not_track = 0x7f1101bc;
    public static final int setting_downloadpath = 0x7f1101bd;
    public static final int setting_enable_javascript = 0x7f1101be;
    public static final int setting_enable_webpage_config = 0x7f1101bf;
    public static final int setting_evaluate_us = 0x7f1101c0;
    public static final int setting_feedback_us = 0x7f1101c1;
    public static final int setting_font_size = 0x7f1101c2;
    /**
     * Five entries, 0x1c3 to 0x1c7, have no field. setting_font_size is 0x1c2 and
     * setting_force_zoom is 0x1c8.
     */
    public static final int setting_force_zoom = 0x7f1101c8;
    public static final int setting_goback_without_reload = 0x7f1101c9;
    public static final int setting_http_ssl_waring = 0x7f1101ca;
    public static final int setting_javascript_domain_hint = 0x7f1101cb;
    public static final int setting_javascript_name_hint = 0x7f1101cc;
    public static final int setting_javascript_settings = 0x7f1101cd;
    public static final int setting_javascript_value_hint = 0x7f1101ce;
    public static final int setting_language_settings = 0x7f1101cf;
    /**
     * Entries 0x1d0 to 0x1d3 are unused, four values between setting_language_settings (0x1cf) and
     * setting_load_image_value_block (0x1d4).
     */
    public static final int setting_load_image_value_block = 0x7f1101d4;
    public static final int setting_load_image_value_only_wifi = 0x7f1101d5;
    public static final int setting_load_images = 0x7f1101d6;
    public static final int setting_open_link = 0x7f1101d7;
    public static final int setting_open_link_value_current_tab = 0x7f1101d8;
    public static final int setting_open_link_value_follow_page = 0x7f1101d9;
    public static final int setting_open_third_app = 0x7f1101da;
    public static final int setting_powerful_adblock = 0x7f1101db;
    public static final int setting_privacy_policy = 0x7f1101dc;
    public static final int setting_privacy_settings = 0x7f1101dd;
    public static final int setting_pull_down_refresh = 0x7f1101de;
    public static final int setting_restore_default_toast = 0x7f1101df;
    public static final int setting_restore_tab_on_startup = 0x7f1101e0;
    public static final int setting_restore_to_default = 0x7f1101e1;
    public static final int setting_restore_to_default_message = 0x7f1101e2;
    public static final int setting_restore_to_default_title = 0x7f1101e3;
    public static final int setting_rotation = 0x7f1101e4;
    public static final int setting_rotation_value_auto = 0x7f1101e5;
    public static final int setting_rotation_value_landscape = 0x7f1101e6;
    public static final int setting_rotation_value_portrait = 0x7f1101e7;
    public static final int setting_save_formdata = 0x7f1101e8;
    public static final int setting_save_passwords = 0x7f1101e9;
    /**
     * Entries 0x1ea to 0x1ec have no field, three values between setting_save_passwords (0x1e9)
     * and setting_search_engine (0x1ed).
     */
    public static final int setting_search_engine = 0x7f1101ed;
    public static final int setting_set_default_browser = 0x7f1101ee;
    /**
     * Seven entries, 0x1ef to 0x1f5, lie unused between setting_set_default_browser (0x1ee) and
     * setting_slide_hide_toolbar (0x1f6). This is the second largest unused run after the eleven
     * at 0x6d to 0x77.
     */
    public static final int setting_slide_hide_toolbar = 0x7f1101f6;
    public static final int setting_sniffer_resource = 0x7f1101f7;
    /**
     * Entries 0x1f8 to 0x1fc are unused. setting_sniffer_resource is 0x1f7 and
     * setting_this_adblock_number is 0x1fd.
     */
    public static final int setting_this_adblock_number = 0x7f1101fd;
    public static final int setting_translate = 0x7f1101fe;
    /**
     * The seven setting_ua_title_ fields are contiguous from 0x1ff to 0x205.
     * setting_ua_value_empty comes right after at 0x206, so any loop that steps through the titles
     * by ID and goes one past the seventh would land on that unrelated string.
     */
    public static final int setting_ua_title_android = 0x7f1101ff;
    public static final int setting_ua_title_computer = 0x7f110200;
    public static final int setting_ua_title_custom = 0x7f110201;
    public static final int setting_ua_title_ipad = 0x7f110202;
    public static final int setting_ua_title_iphone = 0x7f110203;
    public static final int setting_ua_title_symbian = 0x7f110204;
    public static final int setting_ua_title_wap = 0x7f110205;
    public static final int setting_ua_value_empty = 0x7f110206;
    /**
     * The three setting_uimode_ values are 0x207, 0x208 and 0x209, ordered dark, light,
     * system_default by spelling. That order need not match any numeric mode order used elsewhere.
     */
    public static final int setting_uimode_dark = 0x7f110207;
    public static final int setting_uimode_light = 0x7f110208;
    public static final int setting_uimode_system_default = 0x7f110209;
    public static final int setting_user_agent = 0x7f11020a;
    public static final int setting_user_agreement = 0x7f11020b;
    public static final int setting_user_agreement_content = 0x7f11020c;
    public static final int setting_version_info = 0x7f11020d;
    public static final int setting_webpage_settings = 0x7f11020e;
    public static final int setting_welcome = 0x7f11020f;
    public static final int settings = 0x7f110210;
    /**
     * sha1_fingerprint (0x211) and sha256_fingerprint (0x212) are adjacent, but only because of
     * the alphabet. fingerprints itself sits far away at 0xc7.
     */
    public static final int sha1_fingerprint = 0x7f110211;
    public static final int sha256_fingerprint = 0x7f110212;
    /**
     * The share_ fields cover 0x213 to 0x21f without gaps. The four share_result_ values, 0x21a to
     * 0x21d, are cancel, deny, error and success in name order.
     */
    public static final int share_copy_link = 0x7f110213;
    public static final int share_home_page_info = 0x7f110214;
    public static final int share_link_chooser_title = 0x7f110215;
    public static final int share_more = 0x7f110216;
    public static final int share_nonsupport_wx_timeline = 0x7f110217;
    public static final int share_qq = 0x7f110218;
    public static final int share_qzon = 0x7f110219;
    public static final int share_result_cancel = 0x7f11021a;
    public static final int share_result_deny = 0x7f11021b;
    public static final int share_result_error = 0x7f11021c;
    public static final int share_result_success = 0x7f11021d;
    public static final int share_weixin = 0x7f11021e;
    public static final int share_weixincircle = 0x7f11021f;
    /**
     * The srl_ fields run contiguously from 0x220 to 0x230. The eight footer values come before
     * the nine header values because "f" sorts before "h".
     */
    public static final int srl_component_falsify = 0x7f110220;
    public static final int srl_content_empty = 0x7f110221;
    public static final int srl_footer_failed = 0x7f110222;
    public static final int srl_footer_finish = 0x7f110223;
    public static final int srl_footer_loading = 0x7f110224;
    public static final int srl_footer_nothing = 0x7f110225;
    public static final int srl_footer_pulling = 0x7f110226;
    public static final int srl_footer_refreshing = 0x7f110227;
    public static final int srl_footer_release = 0x7f110228;
    public static final int srl_header_failed = 0x7f110229;
    public static final int srl_header_finish = 0x7f11022a;
    public static final int srl_header_loading = 0x7f11022b;
    public static final int srl_header_pulling = 0x7f11022c;
    public static final int srl_header_refreshing = 0x7f11022d;
    public static final int srl_header_release = 0x7f11022e;
    public static final int srl_header_secondary = 0x7f11022f;
    public static final int srl_header_update = 0x7f110230;
    /**
     * The ssl_ fields take 0x231 to 0x23c with no gaps. Each certificate-related label is resolved
     * on its own, and the text_issued_ and valid_until labels shown near them in a dialog live
     * elsewhere, at 0x23f, 0x240 and 0x25a.
     */
    public static final int ssl_common_name = 0x7f110231;
    public static final int ssl_date_invalid = 0x7f110232;
    public static final int ssl_expired = 0x7f110233;
    public static final int ssl_idmismatch = 0x7f110234;
    public static final int ssl_invalid = 0x7f110235;
    public static final int ssl_invalid_message = 0x7f110236;
    public static final int ssl_invalid_title = 0x7f110237;
    public static final int ssl_organization = 0x7f110238;
    public static final int ssl_organization_unit = 0x7f110239;
    public static final int ssl_untrusted = 0x7f11023a;
    public static final int ssl_valid_message = 0x7f11023b;
    public static final int ssl_valid_title = 0x7f11023c;
    public static final int status_bar_notification_info_overflow = 0x7f11023d;
    public static final int terabyteShort = 0x7f11023e;
    public static final int text_issued_by = 0x7f11023f;
    public static final int text_issued_to = 0x7f110240;
    public static final int text_valid = 0x7f110241;
    /**
     * The relative-day labels are scattered: today is 0x242, two_days_ago 0x245 and yesterday
     * 0x261. Code picking one by day offset must name each field rather than compute an ID from
     * the offset.
     */
    public static final int today = 0x7f110242;
    /**
     * Entry 0x243 has no field. today is 0x242 and too_many_windows_dialog_message is 0x244.
     */
    public static final int too_many_windows_dialog_message = 0x7f110244;
    public static final int two_days_ago = 0x7f110245;
    /**
     * The umeng_ fields take 0x246 to 0x255 in one unbroken run of 16 values, placed between
     * two_days_ago and unknown_autority by name.
     */
    public static final int umeng_splash_skip_countdown = 0x7f110246;
    public static final int umeng_union_download_app_permissions = 0x7f110247;
    public static final int umeng_union_download_app_privacy = 0x7f110248;
    public static final int umeng_union_download_complete_tips = 0x7f110249;
    public static final int umeng_union_download_delete_dialog_msg = 0x7f11024a;
    public static final int umeng_union_download_delete_dialog_tips = 0x7f11024b;
    public static final int umeng_union_download_dialog_cancel = 0x7f11024c;
    public static final int umeng_union_download_dialog_sure = 0x7f11024d;
    public static final int umeng_union_download_download_task_is_full = 0x7f11024e;
    public static final int umeng_union_download_error_tips = 0x7f11024f;
    public static final int umeng_union_download_error_toast = 0x7f110250;
    public static final int umeng_union_download_install_no_permission_tips = 0x7f110251;
    public static final int umeng_union_download_pause_toast = 0x7f110252;
    public static final int umeng_union_download_paused_tips = 0x7f110253;
    public static final int umeng_union_download_right_now = 0x7f110254;
    public static final int umeng_union_download_start_toast = 0x7f110255;
    public static final int unknown_autority = 0x7f110256;
    /**
     * Entries 0x257 to 0x259 are unused. unknown_autority is 0x256 and valid_until is 0x25a.
     */
    public static final int valid_until = 0x7f11025a;
    public static final int view_certificate = 0x7f11025b;
    public static final int web_download_download = 0x7f11025c;
    public static final int web_download_play_online = 0x7f11025d;
    public static final int web_download_titile = 0x7f11025e;
    public static final int web_page_info_titile = 0x7f11025f;
    public static final int website_settings = 0x7f110260;
    public static final int yesterday = 0x7f110261;
    /**
     * The zxing_ fields end the list. zxing_msg_default_status at 0x7f110265 is the highest value,
     * entry index 613 or 2131821157 in decimal, and any name sorting after it would take 0x266.
     */
    public static final int zxing_app_name = 0x7f110262;
    public static final int zxing_button_ok = 0x7f110263;
    public static final int zxing_msg_camera_framework_bug = 0x7f110264;
    public static final int zxing_msg_default_status = 0x7f110265;
}
