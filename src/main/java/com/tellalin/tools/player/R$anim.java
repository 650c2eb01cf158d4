/*
 * Holds integer identifiers for animation resources, with one public static final int per named
 * animation, so that code can name an animation by a Java field instead of a literal number. Every
 * value in this class begins with 0x7f01, and the fields are listed in ascending value order. That
 * prefix keeps each identifier distinct from the others here and from those in the sibling
 * classes, which use other prefixes.
 */
package com.tellalin.tools.player;

/**
 * The class is final and holds only static constants, so it is read through its fields rather than
 * created or extended. Each field is a compile-time constant, so javac copies its value into every
 * class that reads it. A changed value therefore takes effect only in callers that are recompiled.
 */
public final class R$anim {
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * Where entries are consecutive, the low hex digits grow by one per field. For example,
     * anim_alpha_in is 0x7f01000c and anim_alpha_out takes the next value, 0x7f01000d.
     */
    public static final int anim_alpha_in = 0x7f01000c;
    public static final int anim_alpha_out = 0x7f01000d;
    public static final int anim_float_window_enter = 0x7f01000e;
    public static final int anim_float_window_exit = 0x7f01000f;
    public static final int anim_slide_bottom_in = 0x7f010010;
    public static final int anim_slide_bottom_out = 0x7f010011;
    public static final int anim_slide_top_in = 0x7f010012;
    public static final int anim_slide_top_out = 0x7f010013;
    public static final int bottomview_anim_enter = 0x7f010014;
    public static final int bottomview_anim_exit = 0x7f010015;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010016;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010017;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010019;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001a;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001c;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001d;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001f;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010020;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010021;
    public static final int comm_scale_in = 0x7f010022;
    public static final int comm_scale_out = 0x7f010023;
    public static final int comm_slide_in_from_right = 0x7f010024;
    public static final int comm_slide_out_to_left = 0x7f010025;
    public static final int comm_slide_out_to_right = 0x7f010026;
    /**
     * Values need not be consecutive: decelerate_cubic is 0x7f010029, while the field before it is
     * 0x7f010026. Code must never derive an identifier by adding an offset to a neighbouring
     * field.
     */
    public static final int decelerate_cubic = 0x7f010029;
    public static final int design_bottom_sheet_slide_in = 0x7f01002a;
    public static final int design_bottom_sheet_slide_out = 0x7f01002b;
    public static final int design_snackbar_in = 0x7f01002c;
    public static final int design_snackbar_out = 0x7f01002d;
    public static final int dialog_enter = 0x7f01002e;
    public static final int dialog_exit = 0x7f01002f;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010030;
    public static final int list_popup_menu_enter = 0x7f010031;
    public static final int list_popup_menu_exit = 0x7f010032;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010033;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010034;
    public static final int mtrl_card_lowers_interpolator = 0x7f010035;
    public static final int player_settings_in = 0x7f010038;
    public static final int player_settings_out = 0x7f010039;
    public static final int popup_enter = 0x7f01003c;
    public static final int popup_exit = 0x7f01003d;
}
