/*
 * Maps six XML resource names to their Android resource IDs, which all share the high half 0x7F14,
 * so standalone_badge's 2132017154 is 0x7F140002, entry 2.
 */
package com.tellalin.browser.share;

public final class R$xml {
    public static final int standalone_badge = 2132017154;
    public static final int standalone_badge_gravity_bottom_end = 2132017155;
    public static final int standalone_badge_gravity_bottom_start = 2132017156;
    public static final int standalone_badge_gravity_top_start = 2132017157;
    public static final int standalone_badge_offset = 2132017158;
    public static final int um_union_file_paths = 2132017159;
}
