/*
 * Integer identifiers that code passes to resource lookups to fetch localized strings. Each field
 * is a compile-time constant, so referencing code may inline the value. Every value must match the
 * identifier in the packaged resource table. If one is changed by hand, lookups resolve to some
 * other resource or fail at run time.
 */
package com.tellalin.commonresource;

public final class R$string {

    /**
     * The name starts with a capital letter because lowercase continue is a reserved Java keyword
     * and cannot name a field.
     */
    public static final int Continue = 2131820544;

    public static final int add = 2131820581;

    public static final int agree = 2131820582;

    public static final int allow = 2131820583;

    public static final int app_name = 2131820585;

    public static final int app_name_meta = 2131820586;

    public static final int bookmark_delete = 2131820594;

    /**
     * Several of these names are reused by labels across screens, so renaming one breaks each
     * place that references it.
     */
    public static final int cancel = 2131820622;

    public static final int clear = 2131820637;

    public static final int confirm = 2131820640;

    public static final int copy_to_clipboard_success_message = 2131820652;

    public static final int delete = 2131820666;

    public static final int deny = 2131820667;

    public static final int disable = 2131820670;

    public static final int done = 2131820679;

    public static final int download_hint_file_has_saved = 2131820700;

    public static final int download_network_mobile = 2131820710;

    public static final int download_network_wifi = 2131820711;

    public static final int edit = 2131820733;

    public static final int enable = 2131820734;

    public static final int exit = 2131820736;

    public static final int history_delete_all_mostvisit_message = 2131820774;

    public static final int home_manage_cards = 2131820776;

    public static final int home_most_visit = 2131820777;

    public static final int no_record = 2131820902;

    public static final int open = 2131820905;

    public static final int permission_attention = 2131820911;

    public static final int permission_camera_lack_hint = 2131820912;

    public static final int permission_help = 2131820913;

    public static final int permission_help_text = 2131820914;

    public static final int permission_location_lack_hint = 2131820915;

    public static final int permission_storage_lack_hint = 2131820916;

    public static final int settings = 2131821072;

    public static final int share_link_chooser_title = 2131821077;
}
