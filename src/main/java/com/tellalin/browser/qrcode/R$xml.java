/*
 * Holds int IDs of Android XML resources as compile-time constants, valued 2132017154 to
 * 2132017159, all above every value in R$string.
 */
package com.tellalin.browser.qrcode;

public final class R$xml {
    public static final int standalone_badge = 2132017154;
    public static final int standalone_badge_gravity_bottom_end = 2132017155;
    public static final int standalone_badge_gravity_bottom_start = 2132017156;
    public static final int standalone_badge_gravity_top_start = 2132017157;
    public static final int standalone_badge_offset = 2132017158;
    public static final int um_union_file_paths = 2132017159;
}
