/*
 * Integer identifier that code uses to look up one view id resource.
 */
package com.tellalin.commonresource;

public final class R$id {

    public static final int snack_bar_anchor_stub = 2131296934;
}
