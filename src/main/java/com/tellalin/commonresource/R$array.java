/*
 * Integer identifiers that code uses to look up two array resources.
 */
package com.tellalin.commonresource;

public final class R$array {

    public static final int language_code = 2130903041;

    public static final int language_list = 2130903042;
}
