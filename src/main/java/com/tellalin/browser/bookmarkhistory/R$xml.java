/*
 * Holds one fixed integer identifier for each named XML resource in this package.
 */
package com.tellalin.browser.bookmarkhistory;

public final class R$xml {
    /**
     * These are compile-time constants, so the values are copied into code that uses them, and any
     * change needs that code recompiled.
     */
    public static final int provider_paths = 2132017152;
    public static final int standalone_badge = 2132017154;
    public static final int standalone_badge_gravity_bottom_end = 2132017155;
    public static final int standalone_badge_gravity_bottom_start = 2132017156;
    public static final int standalone_badge_gravity_top_start = 2132017157;
    public static final int standalone_badge_offset = 2132017158;
    public static final int um_union_file_paths = 2132017159;
}
