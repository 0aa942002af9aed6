/*
 * Exposes a flat set of public int constants, one per name, for code elsewhere to reference. The
 * values are distinct and strictly increase in declaration order, including the three fields
 * assigned in the static block. Most are initialised inline, so they are compile-time constants
 * that javac copies into any class reading them. closeBtn, creative and root are blank finals set
 * in the static initializer, which makes them ordinary runtime reads that cannot be used as switch
 * case labels.
 */
package com.brivirel.android.resources;

public final class IdResources {
    /**
     * Values run in steps of one from 2131296264 to 2131296271, then resume at 2131296273; the
     * skipped value is not declared in this class.
     */
    public static final int action0 = 2131296264;
    public static final int action_bar = 2131296265;
    public static final int action_bar_activity_content = 2131296266;
    public static final int action_bar_container = 2131296267;
    public static final int action_bar_root = 2131296268;
    public static final int action_bar_spinner = 2131296269;
    public static final int action_bar_subtitle = 2131296270;
    public static final int action_bar_title = 2131296271;
    public static final int action_container = 2131296273;
    public static final int action_context_bar = 2131296274;
    public static final int action_divider = 2131296275;
    public static final int action_image = 2131296276;
    public static final int action_menu_divider = 2131296277;
    public static final int action_menu_presenter = 2131296278;
    public static final int action_mode_bar = 2131296279;
    public static final int action_mode_bar_stub = 2131296280;
    public static final int action_mode_close_button = 2131296281;
    public static final int action_text = 2131296282;
    public static final int actions = 2131296283;
    public static final int activity_chooser_view_content = 2131296284;
    /**
     * From here the values are no longer consecutive; for example, 2131296284 jumps to 2131296300.
     * Nothing in this class depends on the gaps.
     */
    public static final int add = 2131296300;
    public static final int alertTitle = 2131296305;
    public static final int async = 2131296331;
    public static final int blocking = 2131296350;
    public static final int bottom = 2131296351;
    public static final int buttonPanel = 2131296378;
    public static final int cancel_action = 2131296381;
    public static final int checkbox = 2131296401;
    public static final int chronometer = 2131296403;
    public static final int clamp = 2131296404;
    /**
     * Blank final whose value, 2131296410, comes from the static block and still falls between
     * clamp and contentPanel.
     */
    public static final int closeBtn;
    public static final int contentPanel = 2131296469;
    /**
     * Also assigned in the static block; its value, 2131296473, sits between contentPanel's
     * 2131296469 and custom's 2131296480.
     */
    public static final int creative;
    public static final int custom = 2131296480;
    public static final int customPanel = 2131296482;
    public static final int decor_content_parent = 2131296487;
    public static final int default_activity_button = 2131296488;
    public static final int edit_query = 2131296514;
    public static final int end = 2131296533;
    public static final int end_padder = 2131296534;
    public static final int expand_activities_button = 2131296559;
    public static final int expanded_menu = 2131296560;
    public static final int forever = 2131296584;
    public static final int fullScreenView = 2131296594;
    public static final int glide_custom_view_target_tag = 2131296596;
    public static final int home = 2131296608;
    public static final int icon = 2131296618;
    public static final int icon_group = 2131296619;
    public static final int image = 2131296626;
    public static final int info = 2131296666;
    public static final int italic = 2131296676;
    public static final int left = 2131296690;
    public static final int line1 = 2131296695;
    public static final int line3 = 2131296696;
    public static final int listMode = 2131296699;
    public static final int list_item = 2131296700;
    public static final int media_actions = 2131296794;
    public static final int message = 2131296801;
    public static final int mirror = 2131296808;
    public static final int multiply = 2131296811;
    public static final int none = 2131296815;
    public static final int normal = 2131296816;
    public static final int notification_background = 2131296818;
    public static final int notification_main_column = 2131296819;
    public static final int notification_main_column_container = 2131296820;
    public static final int parentPanel = 2131296841;
    public static final int progress_circular = 2131296860;
    public static final int progress_horizontal = 2131296861;
    public static final int radio = 2131296862;
    public static final int repeat = 2131296869;
    public static final int right = 2131296946;
    public static final int right_icon = 2131296947;
    public static final int right_side = 2131296948;
    /**
     * Third blank final, given 2131296949 in the static block, one above right_side.
     */
    public static final int root;
    public static final int screen = 2131296955;
    public static final int scrollIndicatorDown = 2131296957;
    public static final int scrollIndicatorUp = 2131296958;
    public static final int scrollView = 2131296959;
    /**
     * search_badge through search_voice_btn take ten consecutive values, 2131296982 to 2131296991.
     */
    public static final int search_badge = 2131296982;
    public static final int search_bar = 2131296983;
    public static final int search_button = 2131296984;
    public static final int search_close_btn = 2131296985;
    public static final int search_edit_frame = 2131296986;
    public static final int search_go_btn = 2131296987;
    public static final int search_mag_icon = 2131296988;
    public static final int search_plate = 2131296989;
    public static final int search_src_text = 2131296990;
    public static final int search_voice_btn = 2131296991;
    public static final int select_dialog_listview = 2131296996;
    public static final int shortcut = 2131297050;
    public static final int spacer = 2131297061;
    public static final int split_action_bar = 2131297063;
    /**
     * src_atop, src_in and src_over are consecutive, and start follows two values later at
     * 2131297070.
     */
    public static final int src_atop = 2131297066;
    public static final int src_in = 2131297067;
    public static final int src_over = 2131297068;
    public static final int start = 2131297070;
    public static final int status_bar_latest_event_content = 2131297080;
    public static final int submenuarrow = 2131297082;
    public static final int submit_area = 2131297083;
    public static final int tabMode = 2131297091;
    public static final int tag_transition_group = 2131297096;
    public static final int text = 2131297109;
    public static final int text2 = 2131297111;
    public static final int textSpacerNoButtons = 2131297112;
    public static final int textSpacerNoTitle = 2131297113;
    public static final int time = 2131297121;
    public static final int title = 2131297124;
    public static final int titleDividerNoCustom = 2131297125;
    public static final int title_template = 2131297126;
    public static final int top = 2131297128;
    public static final int topPanel = 2131297129;
    /**
     * The largest values close the list, and wrap_content, at 2131297282, is the highest in the
     * class.
     */
    public static final int uniform = 2131297229;
    public static final int up = 2131297232;
    public static final int wrap_content = 2131297282;

    static {
        // Runs once, at class initialisation. Reading closeBtn, creative or root triggers it,
        // while reading an inlined constant does not, because that value is already copied into
        // the reader.
        closeBtn = 2131296410;
        creative = 2131296473;
        root = 2131296949;
    }
}
