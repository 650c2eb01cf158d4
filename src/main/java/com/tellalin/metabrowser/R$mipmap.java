/*
 * Lists the app's mipmap images as int resource ids that callers can hand to Android's Resources
 * and drawable APIs instead of naming a file. Each value follows the usual 0xPPTTEEEE layout:
 * package byte 0x7f, type byte 0x0e for mipmap, and a 16-bit entry index. The 181 indices run from
 * 0x0000 to 0x00b4 without gaps and are assigned in ascending name order. There is no mutable
 * state, setup or call order; reading a field is the whole interface.
 */
package com.tellalin.metabrowser;

/**
 * Final and made only of static constants, the class adds no behaviour, so what callers depend on
 * is the int in each field and the numbering rules that produce it.
 */
public final class R$mipmap {
  /**
   * First because its name sorts lowest, so 0x7f0e0000 splits into package 0x7f, type 0x0e and
   * entry 0x0000.
   */
  public static final int app_download_close=0x7f0e0000;
  
  public static final int btn_findtoolbar_close=0x7f0e0001;
  
  public static final int download_pause=0x7f0e0002;
  
  public static final int download_start=0x7f0e0003;
  
  public static final int edge_menu_bg=0x7f0e0004;
  
  public static final int history_collapse_white=0x7f0e0005;
  
  public static final int history_expand_white=0x7f0e0006;
  
  public static final int ic_adblock_background=0x7f0e0007;
  
  public static final int ic_adblock_foreground=0x7f0e0008;
  
  /**
   * Suffixed variants land beside their base name only through sorting. ic_add_night gets 0x09,
   * ahead of ic_add_normal at 0x0a, because "ni" sorts before "no". Nothing in the numbering
   * itself links a variant to its base.
   */
  public static final int ic_add_night=0x7f0e0009;
  
  public static final int ic_add_normal=0x7f0e000a;
  
  public static final int ic_add_to_bookmark=0x7f0e000b;
  
  public static final int ic_add_to_bookmark_night=0x7f0e000c;
  
  public static final int ic_add_to_speeddial=0x7f0e000d;
  
  public static final int ic_add_to_speeddial_night=0x7f0e000e;
  
  public static final int ic_addto_selected=0x7f0e000f;
  
  public static final int ic_arrow_down=0x7f0e0010;
  
  public static final int ic_back_normal=0x7f0e0011;
  
  public static final int ic_bookmark_drag=0x7f0e0012;
  
  public static final int ic_bookmark_folder=0x7f0e0013;
  
  public static final int ic_bookmark_folder_night=0x7f0e0014;
  
  public static final int ic_bottombar_bg=0x7f0e0015;
  
  public static final int ic_brightness=0x7f0e0016;
  
  public static final int ic_btn_download=0x7f0e0017;
  
  public static final int ic_btn_play=0x7f0e0018;
  
  public static final int ic_clear=0x7f0e0019;
  
  public static final int ic_collapsed=0x7f0e001a;
  
  public static final int ic_default_favicon=0x7f0e001b;
  
  public static final int ic_default_video_poster=0x7f0e001c;
  
  public static final int ic_edit=0x7f0e001d;
  
  public static final int ic_expanded=0x7f0e001e;
  
  /**
   * The ic_file_ names form a run of eight consecutive ids, 0x1f through 0x26, and stay adjacent
   * only while no other name sorts between them.
   */
  public static final int ic_file_apk=0x7f0e001f;
  
  public static final int ic_file_doc=0x7f0e0020;
  
  public static final int ic_file_folder=0x7f0e0021;
  
  public static final int ic_file_music=0x7f0e0022;
  
  public static final int ic_file_pic=0x7f0e0023;
  
  public static final int ic_file_unkown=0x7f0e0024;
  
  public static final int ic_file_video=0x7f0e0025;
  
  public static final int ic_file_zip=0x7f0e0026;
  
  public static final int ic_home_logo=0x7f0e0027;
  
  public static final int ic_home_share_logo=0x7f0e0028;
  
  /**
   * Each field is a Java constant variable, so its value is copied into every class that reads it
   * when that class is built. Changing a number here without rebuilding those readers leaves them
   * holding the old id.
   */
  public static final int ic_launcher=0x7f0e0029;
  
  public static final int ic_launcher_round=0x7f0e002a;
  
  public static final int ic_multi_window_add=0x7f0e002b;
  
  public static final int ic_multi_window_back=0x7f0e002c;
  
  public static final int ic_multi_window_clear=0x7f0e002d;
  
  public static final int ic_multi_window_close=0x7f0e002e;
  
  public static final int ic_news_default_loading=0x7f0e002f;
  
  public static final int ic_news_default_loading_night=0x7f0e0030;
  
  public static final int ic_no_image_default=0x7f0e0031;
  
  public static final int ic_no_image_default_night=0x7f0e0032;
  
  public static final int ic_no_record=0x7f0e0033;
  
  public static final int ic_no_record_night=0x7f0e0034;
  
  public static final int ic_player_backward=0x7f0e0035;
  
  public static final int ic_player_forward=0x7f0e0036;
  
  public static final int ic_qrcode=0x7f0e0037;
  
  public static final int ic_qrcode_night=0x7f0e0038;
  
  /**
   * Adding a name that sorts before an existing one moves that entry and every later one up by one
   * index. A raw id saved outside the app can then resolve to a different image.
   */
  public static final int ic_search=0x7f0e0039;
  
  public static final int ic_searchbar_voice=0x7f0e003a;
  
  public static final int ic_selected=0x7f0e003b;
  
  public static final int ic_settings_item_more=0x7f0e003c;
  
  public static final int ic_sniffer_video_download=0x7f0e003d;
  
  public static final int ic_toolbar_back=0x7f0e003e;
  
  public static final int ic_toolbar_bg=0x7f0e003f;
  
  public static final int ic_toolbar_more=0x7f0e0040;
  
  public static final int ic_volume=0x7f0e0041;
  
  public static final int ic_volume_mute=0x7f0e0042;
  
  public static final int ic_website_remove=0x7f0e0043;
  
  public static final int ic_website_remove_night=0x7f0e0044;
  
  /**
   * Names starting "ic_" fill 0x07 to 0x44 and the "icon_" names follow from 0x45, because the
   * underscore sorts below the letter 'o'.
   */
  public static final int icon_channel_add=0x7f0e0045;
  
  public static final int icon_channel_item_add=0x7f0e0046;
  
  public static final int icon_channel_item_add_night=0x7f0e0047;
  
  public static final int icon_channel_item_del=0x7f0e0048;
  
  public static final int icon_channel_item_del_night=0x7f0e0049;
  
  /**
   * The icon_menu_ names take 64 consecutive entries, 0x4a to 0x89. The four add_bookmark forms at
   * 0x4c to 0x4f show the order inside the block: plain, _disable, _night, _night_disable.
   */
  public static final int icon_menu_adblock=0x7f0e004a;
  
  public static final int icon_menu_adblock_night=0x7f0e004b;
  
  public static final int icon_menu_add_bookmark=0x7f0e004c;
  
  public static final int icon_menu_add_bookmark_disable=0x7f0e004d;
  
  public static final int icon_menu_add_bookmark_night=0x7f0e004e;
  
  public static final int icon_menu_add_bookmark_night_disable=0x7f0e004f;
  
  public static final int icon_menu_back=0x7f0e0050;
  
  public static final int icon_menu_bookmark=0x7f0e0051;
  
  public static final int icon_menu_bookmark_night=0x7f0e0052;
  
  public static final int icon_menu_clear=0x7f0e0053;
  
  public static final int icon_menu_clear_night=0x7f0e0054;
  
  public static final int icon_menu_close=0x7f0e0055;
  
  public static final int icon_menu_day=0x7f0e0056;
  
  public static final int icon_menu_desktop_site=0x7f0e0057;
  
  public static final int icon_menu_desktop_site_disable=0x7f0e0058;
  
  public static final int icon_menu_desktop_site_night=0x7f0e0059;
  
  public static final int icon_menu_desktop_site_night_disable=0x7f0e005a;
  
  public static final int icon_menu_desktop_site_on=0x7f0e005b;
  
  public static final int icon_menu_desktop_site_on_night=0x7f0e005c;
  
  public static final int icon_menu_download=0x7f0e005d;
  
  public static final int icon_menu_download_night=0x7f0e005e;
  
  public static final int icon_menu_exit=0x7f0e005f;
  
  public static final int icon_menu_exit_night=0x7f0e0060;
  
  public static final int icon_menu_find_in_page=0x7f0e0061;
  
  public static final int icon_menu_find_in_page_disable=0x7f0e0062;
  
  public static final int icon_menu_find_in_page_night=0x7f0e0063;
  
  public static final int icon_menu_find_in_page_night_disable=0x7f0e0064;
  
  public static final int icon_menu_fullscreen=0x7f0e0065;
  
  public static final int icon_menu_fullscreen_night=0x7f0e0066;
  
  /**
   * Sorting by name puts icon_menu_fullscreen_night_selected (0x67) before
   * icon_menu_fullscreen_selected (0x68). Code must not expect a _selected id right after its
   * plain form, or derive one id from another by adding an offset.
   */
  public static final int icon_menu_fullscreen_night_selected=0x7f0e0067;
  
  public static final int icon_menu_fullscreen_selected=0x7f0e0068;
  
  public static final int icon_menu_history=0x7f0e0069;
  
  public static final int icon_menu_history_night=0x7f0e006a;
  
  public static final int icon_menu_incognito_mode=0x7f0e006b;
  
  public static final int icon_menu_incognito_mode_night=0x7f0e006c;
  
  public static final int icon_menu_incognito_mode_on=0x7f0e006d;
  
  public static final int icon_menu_incognito_mode_on_night=0x7f0e006e;
  
  public static final int icon_menu_night=0x7f0e006f;
  
  public static final int icon_menu_noimage=0x7f0e0070;
  
  public static final int icon_menu_noimage_night=0x7f0e0071;
  
  public static final int icon_menu_noimage_night_selected=0x7f0e0072;
  
  public static final int icon_menu_noimage_selected=0x7f0e0073;
  
  public static final int icon_menu_offline=0x7f0e0074;
  
  public static final int icon_menu_offline_disable=0x7f0e0075;
  
  public static final int icon_menu_offline_night=0x7f0e0076;
  
  public static final int icon_menu_offline_night_disable=0x7f0e0077;
  
  public static final int icon_menu_privacy=0x7f0e0078;
  
  public static final int icon_menu_privacy_night=0x7f0e0079;
  
  public static final int icon_menu_refresh=0x7f0e007a;
  
  public static final int icon_menu_refresh_disable=0x7f0e007b;
  
  public static final int icon_menu_refresh_night=0x7f0e007c;
  
  public static final int icon_menu_refresh_night_disable=0x7f0e007d;
  
  public static final int icon_menu_setting=0x7f0e007e;
  
  public static final int icon_menu_setting_night=0x7f0e007f;
  
  public static final int icon_menu_share=0x7f0e0080;
  
  public static final int icon_menu_share_night=0x7f0e0081;
  
  public static final int icon_menu_tools=0x7f0e0082;
  
  public static final int icon_menu_tools_night=0x7f0e0083;
  
  public static final int icon_menu_translate=0x7f0e0084;
  
  public static final int icon_menu_translate_disable=0x7f0e0085;
  
  public static final int icon_menu_translate_night=0x7f0e0086;
  
  public static final int icon_menu_translate_night_disable=0x7f0e0087;
  
  public static final int icon_menu_useragent=0x7f0e0088;
  
  public static final int icon_menu_useragent_night=0x7f0e0089;
  
  public static final int icon_search_history_back=0x7f0e008a;
  
  public static final int icon_search_history_clear=0x7f0e008b;
  
  public static final int icon_search_history_search=0x7f0e008c;
  
  public static final int icon_security_warning=0x7f0e008d;
  
  public static final int menu_bg=0x7f0e008e;
  
  public static final int navbar_back=0x7f0e008f;
  
  public static final int navbar_back_disable=0x7f0e0090;
  
  public static final int navbar_back_night=0x7f0e0091;
  
  public static final int navbar_back_night_disable=0x7f0e0092;
  
  public static final int navbar_bookmark=0x7f0e0093;
  
  public static final int navbar_bookmark_night=0x7f0e0094;
  
  public static final int navbar_forward=0x7f0e0095;
  
  public static final int navbar_forward_disable=0x7f0e0096;
  
  public static final int navbar_forward_night=0x7f0e0097;
  
  public static final int navbar_forward_night_disable=0x7f0e0098;
  
  public static final int navbar_home=0x7f0e0099;
  
  public static final int navbar_home_night=0x7f0e009a;
  
  public static final int navbar_menu=0x7f0e009b;
  
  public static final int navbar_menu_night=0x7f0e009c;
  
  public static final int navbar_multi_window=0x7f0e009d;
  
  public static final int navbar_multi_window_incognito=0x7f0e009e;
  
  public static final int navbar_multi_window_incognito_night=0x7f0e009f;
  
  public static final int navbar_multi_window_night=0x7f0e00a0;
  
  public static final int share_platform_copylink=0x7f0e00a1;
  
  public static final int share_platform_more=0x7f0e00a2;
  
  public static final int share_platform_qq=0x7f0e00a3;
  
  public static final int share_platform_qzone=0x7f0e00a4;
  
  public static final int share_platform_wechat_friends=0x7f0e00a5;
  
  public static final int share_platform_wechat_timeline=0x7f0e00a6;
  
  /**
   * The url_enter_list_ entries come before the urlbar_ ones because '_' (0x5f) sorts below 'b'
   * (0x62).
   */
  public static final int url_enter_list_ico_history_sch=0x7f0e00a7;
  
  public static final int url_enter_list_ico_search_sch=0x7f0e00a8;
  
  /**
   * 0x7f0e00a9 has entry 0x00a9, which is 169 in decimal and equals this name's zero-based
   * position among the 181 sorted names. The low 16 bits of an id here can therefore be read as an
   * index into this list.
   */
  public static final int urlbar_https_invalid=0x7f0e00a9;
  
  public static final int urlbar_https_invalid_night=0x7f0e00aa;
  
  public static final int urlbar_https_invalid_warning=0x7f0e00ab;
  
  public static final int urlbar_https_valid=0x7f0e00ac;
  
  public static final int urlbar_https_valid_night=0x7f0e00ad;
  
  public static final int urlbar_input_clear=0x7f0e00ae;
  
  public static final int urlbar_refresh=0x7f0e00af;
  
  public static final int urlbar_stop=0x7f0e00b0;
  
  public static final int urlbar_website_info=0x7f0e00b1;
  
  public static final int urlbar_website_info_night=0x7f0e00b2;
  
  public static final int video_item_radio_selected=0x7f0e00b3;
  
  /**
   * Last entry, 0x00b4 = 180, so any id from this class lies between 0x7f0e0000 and 0x7f0e00b4
   * inclusive; type byte 0x0f belongs to a different resource type.
   */
  public static final int video_item_radio_unselected=0x7f0e00b4;
}
