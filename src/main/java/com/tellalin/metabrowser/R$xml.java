/*
 * Gives int ids for compiled XML resources, readable through Resources.getXml. Each uses type byte
 * 0x14, with entries 0x00 to 0x07 assigned in name order.
 */
package com.tellalin.metabrowser;

public final class R$xml {
  public static final int provider_paths=0x7f140000;
  public static final int settings_split_config=0x7f140001;
  public static final int standalone_badge=0x7f140002;
  public static final int standalone_badge_gravity_bottom_end=0x7f140003;
  public static final int standalone_badge_gravity_bottom_start=0x7f140004;
  public static final int standalone_badge_gravity_top_start=0x7f140005;
  public static final int standalone_badge_offset=0x7f140006;
  public static final int um_union_file_paths=0x7f140007;

}
