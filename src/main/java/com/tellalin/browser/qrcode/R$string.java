/*
 * Holds Android string resource IDs as public static final int constants, with no methods and no
 * state that changes at run time. Each value is an int of the kind Android resource lookups such
 * as Resources.getString(int) accept. Values rise strictly in the ASCII order of the names, from
 * Continue at 2131820544 to zxing_msg_default_status at 2131821157, so no two constants share a
 * value. Every initializer is a literal, which makes each field a compile-time constant that javac
 * copies into the classes reading it; changing a number here without rebuilding those classes
 * leaves them holding the old value.
 */
package com.tellalin.browser.qrcode;

/**
 * The class is final and has only static members, so there is nothing to extend and an instance
 * would carry no state; '$' is a legal identifier character in Java, so callers write
 * R$string.app_name.
 */
public final class R$string {
    /**
     * The capital C is needed because lowercase continue is a reserved word and cannot name a
     * field; uppercase letters sort before lowercase ones in ASCII, which is why this entry holds
     * the lowest value.
     */
    public static final int Continue = 2131820544;
    /**
     * The abc_ constants run from 2131820547 to 2131820573, and neighbours here differ by one, for
     * example home_description 2131820547 and up_description 2131820548.
     */
    public static final int abc_action_bar_home_description = 2131820547;
    public static final int abc_action_bar_up_description = 2131820548;
    public static final int abc_action_menu_overflow_description = 2131820549;
    public static final int abc_action_mode_done = 2131820550;
    public static final int abc_activity_chooser_view_see_all = 2131820551;
    public static final int abc_activitychooserview_choose_application = 2131820552;
    /**
     * In name order "off" precedes "on" ('f' before 'n'), so abc_capital_off takes 2131820553 and
     * abc_capital_on the next value, 2131820554.
     */
    public static final int abc_capital_off = 2131820553;
    public static final int abc_capital_on = 2131820554;
    /**
     * The nine abc_menu_*_shortcut_label constants hold the consecutive values 2131820555 to
     * 2131820563 in the order alt, ctrl, delete, enter, function, meta, shift, space, sym.
     */
    public static final int abc_menu_alt_shortcut_label = 2131820555;
    public static final int abc_menu_ctrl_shortcut_label = 2131820556;
    public static final int abc_menu_delete_shortcut_label = 2131820557;
    public static final int abc_menu_enter_shortcut_label = 2131820558;
    public static final int abc_menu_function_shortcut_label = 2131820559;
    public static final int abc_menu_meta_shortcut_label = 2131820560;
    public static final int abc_menu_shift_shortcut_label = 2131820561;
    public static final int abc_menu_space_shortcut_label = 2131820562;
    public static final int abc_menu_sym_shortcut_label = 2131820563;
    public static final int abc_prepend_shortcut_label = 2131820564;
    public static final int abc_search_hint = 2131820565;
    public static final int abc_searchview_description_clear = 2131820566;
    public static final int abc_searchview_description_query = 2131820567;
    public static final int abc_searchview_description_search = 2131820568;
    public static final int abc_searchview_description_submit = 2131820569;
    public static final int abc_searchview_description_voice = 2131820570;
    public static final int abc_shareactionprovider_share_with = 2131820571;
    public static final int abc_shareactionprovider_share_with_application = 2131820572;
    public static final int abc_toolbar_collapse_description = 2131820573;
    /**
     * Neighbouring values are not always one apart: add is 2131820581 while the constant above it
     * is 2131820573, so no ID can be computed from another by adding an offset.
     */
    public static final int add = 2131820581;
    public static final int agree = 2131820582;
    public static final int allow = 2131820583;
    /**
     * Because each field is a constant variable, it can serve as a case label in a switch on an
     * int, and since all values here differ, such a switch never has duplicate labels.
     */
    public static final int app_name = 2131820585;
    public static final int app_name_meta = 2131820586;
    public static final int appbar_scrolling_view_behavior = 2131820587;
    public static final int bookmark_delete = 2131820594;
    public static final int bottom_sheet_behavior = 2131820615;
    public static final int bottomsheet_action_expand_halfway = 2131820616;
    public static final int brvah_app_name = 2131820617;
    public static final int brvah_load_end = 2131820618;
    public static final int brvah_load_failed = 2131820619;
    public static final int brvah_loading = 2131820620;
    /**
     * byteShort is camelCase among snake_case names; ASCII order places it between brvah_loading
     * and cancel, and its relatives kilobyteShort, megabyteShort, gigabyteShort, terabyteShort and
     * petabyteShort are scattered the same way.
     */
    public static final int byteShort = 2131820621;
    /**
     * cancel (2131820622) and mtrl_picker_cancel (2131820867) are separate constants with
     * different values, so swapping one for the other selects a different resource.
     */
    public static final int cancel = 2131820622;
    public static final int character_counter_content_description = 2131820632;
    public static final int character_counter_overflowed_content_description = 2131820633;
    public static final int character_counter_pattern = 2131820634;
    public static final int chip_text = 2131820635;
    public static final int clear = 2131820637;
    public static final int clear_text_end_icon_content_description = 2131820639;
    public static final int confirm = 2131820640;
    public static final int copy_to_clipboard_success_message = 2131820652;
    public static final int delete = 2131820666;
    public static final int deny = 2131820667;
    public static final int disable = 2131820670;
    public static final int done = 2131820679;
    public static final int download_hint_file_has_saved = 2131820700;
    public static final int download_network_mobile = 2131820710;
    public static final int download_network_wifi = 2131820711;
    public static final int edit = 2131820733;
    public static final int enable = 2131820734;
    public static final int error_icon_content_description = 2131820735;
    public static final int exit = 2131820736;
    public static final int exposed_dropdown_menu_content_description = 2131820737;
    public static final int fab_transformation_scrim_behavior = 2131820739;
    public static final int fab_transformation_sheet_behavior = 2131820740;
    /**
     * fileSizeSuffix sorts after fab_transformation_sheet_behavior because 'i' follows 'a', giving
     * it 2131820741 just above 2131820740.
     */
    public static final int fileSizeSuffix = 2131820741;
    public static final int gigabyteShort = 2131820749;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820751;
    public static final int history_delete_all_mostvisit_message = 2131820774;
    public static final int home_manage_cards = 2131820776;
    public static final int home_most_visit = 2131820777;
    public static final int icon_content_description = 2131820779;
    public static final int item_view_role_description = 2131820781;
    public static final int kilobyteShort = 2131820782;
    /**
     * The m3_ constants precede material_ because the digit '3' sorts before the letter 'a'; they
     * take 2131820785 to 2131820809, and material_clock_display_divider follows at 2131820810.
     */
    public static final int m3_ref_typeface_brand_display_regular = 2131820785;
    public static final int m3_ref_typeface_brand_medium = 2131820786;
    public static final int m3_ref_typeface_brand_regular = 2131820787;
    public static final int m3_ref_typeface_plain_medium = 2131820788;
    public static final int m3_ref_typeface_plain_regular = 2131820789;
    public static final int m3_sys_motion_easing_accelerated = 2131820790;
    public static final int m3_sys_motion_easing_decelerated = 2131820791;
    public static final int m3_sys_motion_easing_emphasized = 2131820792;
    public static final int m3_sys_motion_easing_linear = 2131820793;
    public static final int m3_sys_motion_easing_standard = 2131820794;
    /**
     * The fifteen m3_sys_typescale_*_font constants hold 2131820795 to 2131820809 in name order,
     * body before display, headline, label and title, with large, medium and small inside each.
     */
    public static final int m3_sys_typescale_body_large_font = 2131820795;
    public static final int m3_sys_typescale_body_medium_font = 2131820796;
    public static final int m3_sys_typescale_body_small_font = 2131820797;
    public static final int m3_sys_typescale_display_large_font = 2131820798;
    public static final int m3_sys_typescale_display_medium_font = 2131820799;
    public static final int m3_sys_typescale_display_small_font = 2131820800;
    public static final int m3_sys_typescale_headline_large_font = 2131820801;
    public static final int m3_sys_typescale_headline_medium_font = 2131820802;
    public static final int m3_sys_typescale_headline_small_font = 2131820803;
    public static final int m3_sys_typescale_label_large_font = 2131820804;
    public static final int m3_sys_typescale_label_medium_font = 2131820805;
    public static final int m3_sys_typescale_label_small_font = 2131820806;
    public static final int m3_sys_typescale_title_large_font = 2131820807;
    public static final int m3_sys_typescale_title_medium_font = 2131820808;
    public static final int m3_sys_typescale_title_small_font = 2131820809;
    /**
     * The material_ constants continue directly from the m3_ block, covering 2131820810 to
     * 2131820829 with a step of one.
     */
    public static final int material_clock_display_divider = 2131820810;
    public static final int material_clock_toggle_content_description = 2131820811;
    public static final int material_hour_selection = 2131820812;
    public static final int material_hour_suffix = 2131820813;
    public static final int material_minute_selection = 2131820814;
    public static final int material_minute_suffix = 2131820815;
    public static final int material_motion_easing_accelerated = 2131820816;
    public static final int material_motion_easing_decelerated = 2131820817;
    public static final int material_motion_easing_emphasized = 2131820818;
    public static final int material_motion_easing_linear = 2131820819;
    public static final int material_motion_easing_standard = 2131820820;
    public static final int material_slider_range_end = 2131820821;
    public static final int material_slider_range_start = 2131820822;
    public static final int material_timepicker_am = 2131820823;
    public static final int material_timepicker_clock_mode_description = 2131820824;
    public static final int material_timepicker_hour = 2131820825;
    public static final int material_timepicker_minute = 2131820826;
    public static final int material_timepicker_pm = 2131820827;
    public static final int material_timepicker_select_time = 2131820828;
    public static final int material_timepicker_text_input_mode_description = 2131820829;
    /**
     * megabyteShort lands at 2131820830 between the material_ and msg_ blocks because "me" sorts
     * after "ma" and before "ms".
     */
    public static final int megabyteShort = 2131820830;
    /**
     * msg_camera_framework_bug (2131820858) and zxing_msg_camera_framework_bug (2131821156) have
     * similar names but different values; each selects its own resource.
     */
    public static final int msg_camera_error = 2131820857;
    public static final int msg_camera_framework_bug = 2131820858;
    public static final int msg_error_ok = 2131820859;
    /**
     * The thirty-six mtrl_ constants fill 2131820860 to 2131820895 with no value skipped, so each
     * mtrl_ name maps to a distinct number.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820860;
    public static final int mtrl_chip_close_icon_content_description = 2131820861;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820862;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820863;
    public static final int mtrl_picker_a11y_next_month = 2131820864;
    public static final int mtrl_picker_a11y_prev_month = 2131820865;
    public static final int mtrl_picker_announce_current_selection = 2131820866;
    public static final int mtrl_picker_cancel = 2131820867;
    public static final int mtrl_picker_confirm = 2131820868;
    public static final int mtrl_picker_date_header_selected = 2131820869;
    public static final int mtrl_picker_date_header_title = 2131820870;
    public static final int mtrl_picker_date_header_unselected = 2131820871;
    public static final int mtrl_picker_day_of_week_column_header = 2131820872;
    /**
     * The three mtrl_picker_invalid_format constants sort by suffix length and letters: the bare
     * name gets 2131820873, then _example 2131820874, then _use 2131820875.
     */
    public static final int mtrl_picker_invalid_format = 2131820873;
    public static final int mtrl_picker_invalid_format_example = 2131820874;
    public static final int mtrl_picker_invalid_format_use = 2131820875;
    public static final int mtrl_picker_invalid_range = 2131820876;
    public static final int mtrl_picker_navigate_to_year_description = 2131820877;
    public static final int mtrl_picker_out_of_range = 2131820878;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820879;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820880;
    public static final int mtrl_picker_range_header_selected = 2131820881;
    public static final int mtrl_picker_range_header_title = 2131820882;
    public static final int mtrl_picker_range_header_unselected = 2131820883;
    public static final int mtrl_picker_save = 2131820884;
    public static final int mtrl_picker_text_input_date_hint = 2131820885;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820886;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820887;
    public static final int mtrl_picker_text_input_day_abbr = 2131820888;
    public static final int mtrl_picker_text_input_month_abbr = 2131820889;
    public static final int mtrl_picker_text_input_year_abbr = 2131820890;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820891;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820892;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820893;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820894;
    public static final int mtrl_timepicker_confirm = 2131820895;
    /**
     * no_record is 2131820902, seven above mtrl_timepicker_confirm, another place where
     * neighbouring values are not consecutive.
     */
    public static final int no_record = 2131820902;
    public static final int open = 2131820905;
    public static final int password_toggle_content_description = 2131820906;
    public static final int path_password_eye = 2131820907;
    public static final int path_password_eye_mask_strike_through = 2131820908;
    public static final int path_password_eye_mask_visible = 2131820909;
    public static final int path_password_strike_through = 2131820910;
    /**
     * The six permission_ constants run from 2131820911 to 2131820916; permission_help precedes
     * permission_help_text because a shorter prefix sorts first.
     */
    public static final int permission_attention = 2131820911;
    public static final int permission_camera_lack_hint = 2131820912;
    public static final int permission_help = 2131820913;
    public static final int permission_help_text = 2131820914;
    public static final int permission_location_lack_hint = 2131820915;
    public static final int permission_storage_lack_hint = 2131820916;
    /**
     * petabyteShort follows the permission_ block at 2131820917 because "pet" sorts after "per".
     */
    public static final int petabyteShort = 2131820917;
    /**
     * The eight qr_code_ constants hold 2131820920 to 2131820927 in name order, album first and
     * title last.
     */
    public static final int qr_code_album = 2131820920;
    public static final int qr_code_camera_error = 2131820921;
    public static final int qr_code_caption = 2131820922;
    public static final int qr_code_image_invalid = 2131820923;
    public static final int qr_code_not_found = 2131820924;
    public static final int qr_code_select_image = 2131820925;
    public static final int qr_code_success = 2131820926;
    public static final int qr_code_title = 2131820927;
    public static final int search_menu_title = 2131820946;
    /**
     * settings is 2131821072 while search_menu_title is 2131820946; the jump shows again that
     * values follow name order, not a fixed step.
     */
    public static final int settings = 2131821072;
    public static final int share_link_chooser_title = 2131821077;
    public static final int status_bar_notification_info_overflow = 2131821117;
    public static final int terabyteShort = 2131821118;
    /**
     * The sixteen umeng_ constants occupy 2131821126 to 2131821141 consecutively, from
     * umeng_splash_skip_countdown to umeng_union_download_start_toast.
     */
    public static final int umeng_splash_skip_countdown = 2131821126;
    public static final int umeng_union_download_app_permissions = 2131821127;
    public static final int umeng_union_download_app_privacy = 2131821128;
    public static final int umeng_union_download_complete_tips = 2131821129;
    public static final int umeng_union_download_delete_dialog_msg = 2131821130;
    public static final int umeng_union_download_delete_dialog_tips = 2131821131;
    public static final int umeng_union_download_dialog_cancel = 2131821132;
    public static final int umeng_union_download_dialog_sure = 2131821133;
    public static final int umeng_union_download_download_task_is_full = 2131821134;
    public static final int umeng_union_download_error_tips = 2131821135;
    public static final int umeng_union_download_error_toast = 2131821136;
    public static final int umeng_union_download_install_no_permission_tips = 2131821137;
    public static final int umeng_union_download_pause_toast = 2131821138;
    public static final int umeng_union_download_paused_tips = 2131821139;
    public static final int umeng_union_download_right_now = 2131821140;
    public static final int umeng_union_download_start_toast = 2131821141;
    /**
     * The zxing_ names sort last because of their leading 'z', so they hold the highest values in
     * this class, 2131821154 to 2131821157.
     */
    public static final int zxing_app_name = 2131821154;
    public static final int zxing_button_ok = 2131821155;
    public static final int zxing_msg_camera_framework_bug = 2131821156;
    public static final int zxing_msg_default_status = 2131821157;
}
