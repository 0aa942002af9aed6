/*
 * Integer constants; am3g_is_tablet is a blank final assigned in the static block, so reads of it
 * are not inlined.
 */
package com.brivirel.android.resources;

public final class BoolResources {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int am3g_is_tablet;

    static {
        am3g_is_tablet = 2131034116;
    }
}
