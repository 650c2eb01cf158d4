/*
 * Holds the two array resource identifiers, both beginning with 0x7f03.
 */
package com.tellalin.tools.player;

public final class R$array {
    public static final int language_code = 0x7f030001;
    public static final int language_list = 0x7f030002;
}
