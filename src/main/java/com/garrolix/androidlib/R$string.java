/*
 * Holds named int constants for string-related entries as public static final fields of one class
 * with no methods. The first group gets inline constant initializers and the second gets its
 * values in a static block, so the two groups differ in how callers see them.
 */
package com.garrolix.androidlib;

public final class R$string {
    /**
     * These inline initializers are constant expressions, so the compiler copies each value into
     * any class that reads it, and callers must be recompiled to pick up a changed value here.
     */
    public final static int abc_action_bar_home_description = 2131165184;
    public final static int abc_action_bar_home_description_format = 2131165230;
    public final static int abc_action_bar_home_subtitle_description_format = 2131165231;
    public final static int abc_action_bar_up_description = 2131165185;
    public final static int abc_action_menu_overflow_description = 2131165186;
    public final static int abc_action_mode_done = 2131165187;
    public final static int abc_activity_chooser_view_see_all = 2131165188;
    public final static int abc_activitychooserview_choose_application = 2131165189;
    public final static int abc_search_hint = 2131165232;
    public final static int abc_searchview_description_clear = 2131165190;
    public final static int abc_searchview_description_query = 2131165191;
    public final static int abc_searchview_description_search = 2131165192;
    public final static int abc_searchview_description_submit = 2131165193;
    public final static int abc_searchview_description_voice = 2131165194;
    public final static int abc_shareactionprovider_share_with = 2131165195;
    public final static int abc_shareactionprovider_share_with_application = 2131165196;
    public final static int abc_toolbar_collapse_description = 2131165233;
    public final static int app_name = 2131165237;
    /**
     * These blank finals have no initializer, so each must be assigned exactly once in the static
     * block below, or the class fails to compile.
     */
    public final static int load_fail;
    public final static int load_succeed;
    public final static int loading;
    public final static int pull_to_refresh;
    public final static int pullup_to_load;
    public final static int refresh_fail;
    public final static int refresh_succeed;
    public final static int refreshing;
    public final static int release_to_load;
    public final static int release_to_refresh;

    // Assigned here rather than inline so the values are not compile-time constants.
    static {
        // Reading any of these fields loads the value at run time and triggers this class's
        // initialization first.
        load_fail = 2131165482;
        load_succeed = 2131165483;
        loading = 2131165484;
        pull_to_refresh = 2131165493;
        pullup_to_load = 2131165494;
        refresh_fail = 2131165498;
        refresh_succeed = 2131165499;
        refreshing = 2131165500;
        release_to_load = 2131165501;
        release_to_refresh = 2131165502;
    }
}
