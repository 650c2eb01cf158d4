package com.tellalin.metabrowser.homeview;

/**
 * aapt-generated IDs for XML resources, type byte 0x14. Entry 0x0001 is skipped, so don't derive
 * IDs arithmetically. The build regenerates them, and IDs can shift between builds.
 */
public final class R$xml {
    // aapt resource value: 0x7f140000
    public static final int provider_paths = 0x7f140000;

    // aapt resource value: 0x7f140002
    public static final int standalone_badge = 0x7f140002;

    // aapt resource value: 0x7f140003
    public static final int standalone_badge_gravity_bottom_end = 0x7f140003;

    // aapt resource value: 0x7f140004
    public static final int standalone_badge_gravity_bottom_start = 0x7f140004;

    // aapt resource value: 0x7f140005
    public static final int standalone_badge_gravity_top_start = 0x7f140005;

    // aapt resource value: 0x7f140006
    public static final int standalone_badge_offset = 0x7f140006;

    // aapt resource value: 0x7f140007
    public static final int um_union_file_paths = 0x7f140007;
}
