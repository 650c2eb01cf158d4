package com.tellalin.browser.bookmarkhistory;

public final class R {

    public final static class anim {
        public final static int abc_fade_in = 2130771968;
        public final static int abc_fade_out = 2130771969;
        public final static int abc_grow_fade_in_from_bottom = 2130771970;
        public final static int abc_popup_enter = 2130771971;
        public final static int abc_popup_exit = 2130771972;
        public final static int abc_shrink_fade_out_from_bottom = 2130771973;
        public final static int abc_slide_in_bottom = 2130771974;
        public final static int abc_slide_in_top = 2130771975;
        public final static int abc_slide_out_bottom = 2130771976;
        public final static int abc_slide_out_top = 2130771977;
        public final static int abc_tooltip_enter = 2130771978;
        public final static int abc_tooltip_exit = 2130771979;
        public final static int anim_alpha_in = 2130771980;
        public final static int anim_alpha_out = 2130771981;
        public final static int anim_float_window_enter = 2130771982;
        public final static int anim_float_window_exit = 2130771983;
        public final static int anim_slide_bottom_in = 2130771984;
        public final static int anim_slide_bottom_out = 2130771985;
        public final static int anim_slide_top_in = 2130771986;
        public final static int anim_slide_top_out = 2130771987;
        public final static int bottomview_anim_enter = 2130771988;
        public final static int bottomview_anim_exit = 2130771989;
        public final static int btn_checkbox_to_checked_box_inner_merged_animation = 2130771990;
        public final static int btn_checkbox_to_checked_box_outer_merged_animation = 2130771991;
        public final static int btn_checkbox_to_checked_icon_null_animation = 2130771992;
        public final static int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771993;
        public final static int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771994;
        public final static int btn_checkbox_to_unchecked_icon_null_animation = 2130771995;
        public final static int btn_radio_to_off_mtrl_dot_group_animation = 2130771996;
        public final static int btn_radio_to_off_mtrl_ring_outer_animation = 2130771997;
        public final static int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771998;
        public final static int btn_radio_to_on_mtrl_dot_group_animation = 2130771999;
        public final static int btn_radio_to_on_mtrl_ring_outer_animation = 2130772000;
        public final static int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772001;
        public final static int comm_scale_in = 2130772002;
        public final static int comm_scale_out = 2130772003;
        public final static int comm_slide_in_from_right = 2130772004;
        public final static int comm_slide_out_to_left = 2130772005;
        public final static int comm_slide_out_to_right = 2130772006;
        public final static int decelerate_cubic = 2130772009;
        public final static int design_bottom_sheet_slide_in = 2130772010;
        public final static int design_bottom_sheet_slide_out = 2130772011;
        public final static int design_snackbar_in = 2130772012;
        public final static int design_snackbar_out = 2130772013;
        public final static int dialog_enter = 2130772014;
        public final static int dialog_exit = 2130772015;
        public final static int fragment_fast_out_extra_slow_in = 2130772016;
        public final static int list_popup_menu_enter = 2130772017;
        public final static int list_popup_menu_exit = 2130772018;
        public final static int mtrl_bottom_sheet_slide_in = 2130772019;
        public final static int mtrl_bottom_sheet_slide_out = 2130772020;
        public final static int mtrl_card_lowers_interpolator = 2130772021;
        public final static int player_settings_in = 2130772024;
        public final static int player_settings_out = 2130772025;
        public final static int popup_enter = 2130772028;
        public final static int popup_exit = 2130772029;
    }

    public final static class animator {
        public final static int design_appbar_state_list_animator = 2130837504;
        public final static int design_fab_hide_motion_spec = 2130837505;
        public final static int design_fab_show_motion_spec = 2130837506;
        public final static int fragment_close_enter = 2130837507;
        public final static int fragment_close_exit = 2130837508;
        public final static int fragment_fade_enter = 2130837509;
        public final static int fragment_fade_exit = 2130837510;
        public final static int fragment_open_enter = 2130837511;
        public final static int fragment_open_exit = 2130837512;
        public final static int linear_indeterminate_line1_head_interpolator = 2130837513;
        public final static int linear_indeterminate_line1_tail_interpolator = 2130837514;
        public final static int linear_indeterminate_line2_head_interpolator = 2130837515;
        public final static int linear_indeterminate_line2_tail_interpolator = 2130837516;
        public final static int m3_btn_elevated_btn_state_list_anim = 2130837517;
        public final static int m3_btn_state_list_anim = 2130837518;
        public final static int m3_card_elevated_state_list_anim = 2130837519;
        public final static int m3_card_state_list_anim = 2130837520;
        public final static int m3_chip_state_list_anim = 2130837521;
        public final static int m3_elevated_chip_state_list_anim = 2130837522;
        public final static int mtrl_btn_state_list_anim = 2130837523;
        public final static int mtrl_btn_unelevated_state_list_anim = 2130837524;
        public final static int mtrl_card_state_list_anim = 2130837525;
        public final static int mtrl_chip_state_list_anim = 2130837526;
        public final static int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837527;
        public final static int mtrl_extended_fab_change_size_expand_motion_spec = 2130837528;
        public final static int mtrl_extended_fab_hide_motion_spec = 2130837529;
        public final static int mtrl_extended_fab_show_motion_spec = 2130837530;
        public final static int mtrl_extended_fab_state_list_animator = 2130837531;
        public final static int mtrl_fab_hide_motion_spec = 2130837532;
        public final static int mtrl_fab_show_motion_spec = 2130837533;
        public final static int mtrl_fab_transformation_sheet_collapse_spec = 2130837534;
        public final static int mtrl_fab_transformation_sheet_expand_spec = 2130837535;
    }

    public final static class array {
        public final static int font_size_value_array = 2130903040;
        public final static int language_code = 2130903041;
        public final static int language_list = 2130903042;
        public final static int ua_value_array = 2130903052;
    }

    public final static class bool {
        public final static int abc_action_bar_embed_tabs = 2131034112;
        public final static int abc_config_actionMenuItemAllCaps = 2131034113;
        public final static int m3_sys_typescale_body_large_text_all_caps = 2131034114;
        public final static int m3_sys_typescale_body_medium_text_all_caps = 2131034115;
        public final static int m3_sys_typescale_body_small_text_all_caps = 2131034116;
        public final static int m3_sys_typescale_display_large_text_all_caps = 2131034117;
        public final static int m3_sys_typescale_display_medium_text_all_caps = 2131034118;
        public final static int m3_sys_typescale_display_small_text_all_caps = 2131034119;
        public final static int m3_sys_typescale_headline_large_text_all_caps = 2131034120;
        public final static int m3_sys_typescale_headline_medium_text_all_caps = 2131034121;
        public final static int m3_sys_typescale_headline_small_text_all_caps = 2131034122;
        public final static int m3_sys_typescale_label_large_text_all_caps = 2131034123;
        public final static int m3_sys_typescale_label_medium_text_all_caps = 2131034124;
        public final static int m3_sys_typescale_label_small_text_all_caps = 2131034125;
        public final static int m3_sys_typescale_title_large_text_all_caps = 2131034126;
        public final static int m3_sys_typescale_title_medium_text_all_caps = 2131034127;
        public final static int m3_sys_typescale_title_small_text_all_caps = 2131034128;
        public final static int mtrl_btn_textappearance_all_caps = 2131034129;
    }

}
