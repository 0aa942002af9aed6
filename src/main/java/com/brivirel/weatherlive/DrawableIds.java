/*
 * Maps 1,143 names, made of lowercase letters, digits and underscores, to distinct int constants
 * and does nothing else: there are no methods, no mutable state and no order of calls to respect.
 * The fields are declared in ascending character-code order of their names, and each value is
 * exactly one more than the value before it, so a field's place in that order fixes its number.
 * Every field is a static final int set from a literal, so the Java compiler copies these numbers
 * into each class that reads them, and those classes must be recompiled whenever a number here
 * changes.
 */
package com.brivirel.weatherlive;

/**
 * Every member is static, so callers read a field through the class name, for example
 * DrawableIds.ic_map, and never need an instance; final stops the class from being subclassed.
 */
public final class DrawableIds {
        /**
         * First and lowest value; it is the base for the whole table, because the field at
         * zero-based position k in name order holds 2131230726 + k. For example, abc_vector_test
         * is at position 83 and holds 2131230726 + 83 = 2131230809.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

        
        /**
         * Position 1, so 2131230726 + 1 = 2131230727. The 84 names that begin with abc_ take
         * positions 0 to 83 and end at 2131230809.
         */
        public static final int abc_action_bar_item_background_material = 2131230727;

        
        /**
         * Each field here is a constant variable, so it can be used as a case label in a switch.
         * Two labels with the same number in one switch would not compile, and no two values in
         * this table are equal.
         */
        public static final int abc_btn_borderless_material = 2131230728;

        
        public static final int abc_btn_check_material = 2131230729;

        
        /**
         * The suffixes _000 and _015 are compared as text, but both have three digits, so text
         * order matches numeric order: 2131230730 and then 2131230731.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

        
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

        
        public static final int abc_btn_colored_material = 2131230732;

        
        public static final int abc_btn_default_mtrl_shape = 2131230733;

        
        public static final int abc_btn_radio_material = 2131230734;

        
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

        
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

        
        /**
         * The five-digit suffixes _00001 and _00012 also have equal width, so the smaller number
         * sorts first and takes 2131230737, and the larger takes 2131230738.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

        
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

        
        public static final int abc_cab_background_internal_bg = 2131230739;

        
        public static final int abc_cab_background_top_material = 2131230740;

        
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

        
        public static final int abc_control_background_material = 2131230742;

        
        public static final int abc_dialog_material_background = 2131230743;

        
        public static final int abc_edit_text_material = 2131230744;

        
        /**
         * The abc_ic_ names form nineteen consecutive values, from 2131230745 here to 2131230763
         * at abc_ic_voice_search_api_material.
         */
        public static final int abc_ic_ab_back_material = 2131230745;

        
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

        
        public static final int abc_ic_clear_material = 2131230747;

        
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

        
        public static final int abc_ic_go_search_api_material = 2131230749;

        
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

        
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

        
        public static final int abc_ic_menu_overflow_material = 2131230752;

        
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

        
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

        
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

        
        public static final int abc_ic_search_api_material = 2131230756;

        
        /**
         * Sizes are compared as text, so 16dp, 36dp and 48dp fall in that order because '1' < '3'
         * < '4'. The black set takes 2131230757 to 2131230759, and the half_black set follows at
         * 2131230760 to 2131230762 because 'b' precedes 'h'. In each set the 48dp value is the
         * 16dp value plus two.
         */
        public static final int abc_ic_star_black_16dp = 2131230757;

        
        public static final int abc_ic_star_black_36dp = 2131230758;

        
        public static final int abc_ic_star_black_48dp = 2131230759;

        
        public static final int abc_ic_star_half_black_16dp = 2131230760;

        
        public static final int abc_ic_star_half_black_36dp = 2131230761;

        
        public static final int abc_ic_star_half_black_48dp = 2131230762;

        
        public static final int abc_ic_voice_search_api_material = 2131230763;

        
        /**
         * When two names differ only in a trailing _dark or _light, _dark sorts first because 'd'
         * precedes 'l'. In this pair the _light value is therefore the _dark value plus one:
         * 2131230764 and 2131230765.
         */
        public static final int abc_item_background_holo_dark = 2131230764;

        
        public static final int abc_item_background_holo_light = 2131230765;

        
        public static final int abc_list_divider_material = 2131230766;

        
        public static final int abc_list_divider_mtrl_alpha = 2131230767;

        
        public static final int abc_list_focused_holo = 2131230768;

        
        public static final int abc_list_longpressed_holo = 2131230769;

        
        public static final int abc_list_pressed_holo_dark = 2131230770;

        
        public static final int abc_list_pressed_holo_light = 2131230771;

        
        /**
         * The same dark-then-light pairing repeats three times in a row: transition at 2131230772
         * and 2131230773, disabled at 2131230774 and 2131230775, and the plain selector at
         * 2131230776 and 2131230777.
         */
        public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

        
        public static final int abc_list_selector_background_transition_holo_light = 2131230773;

        
        public static final int abc_list_selector_disabled_holo_dark = 2131230774;

        
        public static final int abc_list_selector_disabled_holo_light = 2131230775;

        
        public static final int abc_list_selector_holo_dark = 2131230776;

        
        public static final int abc_list_selector_holo_light = 2131230777;

        
        /**
         * A name that is a complete prefix of no other name simply takes the next number. Here
         * that gives 2131230778, and the next name gets 2131230779 because 'p' follows 'm'.
         */
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

        
        public static final int abc_popup_background_mtrl_mult = 2131230779;

        
        public static final int abc_ratingbar_indicator_material = 2131230780;

        
        public static final int abc_ratingbar_material = 2131230781;

        
        public static final int abc_ratingbar_small_material = 2131230782;

        
        /**
         * The bare scrubber_control_off name sorts before the _to_pressed_ names because 'o'
         * precedes 't'. The _000 and _005 suffixes have equal width, so they follow in numeric
         * order at 2131230784 and 2131230785.
         */
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

        
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

        
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

        
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

        
        public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

        
        public static final int abc_seekbar_thumb_material = 2131230788;

        
        public static final int abc_seekbar_tick_mark_material = 2131230789;

        
        public static final int abc_seekbar_track_material = 2131230790;

        
        public static final int abc_spinner_mtrl_am_alpha = 2131230791;

        
        public static final int abc_spinner_textfield_background_material = 2131230792;

        
        public static final int abc_switch_thumb_material = 2131230793;

        
        public static final int abc_switch_track_mtrl_alpha = 2131230794;

        
        public static final int abc_tab_indicator_material = 2131230795;

        
        public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

        
        public static final int abc_text_cursor_material = 2131230797;

        
        /**
         * Each handle position has a _dark and a _light entry, and left, middle and right are
         * already in letter order. So left is at 2131230798 and 2131230799, middle at 2131230800
         * and 2131230801, and right at 2131230802 and 2131230803.
         */
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

        
        public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

        
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

        
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

        
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

        
        public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

        
        public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

        
        public static final int abc_textfield_default_mtrl_alpha = 2131230805;

        
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

        
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

        
        public static final int abc_textfield_search_material = 2131230808;

        
        /**
         * This is the last abc_ field, at position 83. The next name, action_button_background,
         * sorts after every abc_ name because its second character 'c' follows 'b', so the count
         * continues at 2131230810.
         */
        public static final int abc_vector_test = 2131230809;

        
        public static final int action_button_background = 2131230810;

        
        /**
         * A name sorts before any longer name that it is a prefix of. So alarm_clock_banner
         * (2131230811) precedes alarm_clock_banner_bg (2131230812), and both precede
         * alarm_clock_icon because 'b' comes before 'i'.
         */
        public static final int alarm_clock_banner = 2131230811;

        
        public static final int alarm_clock_banner_bg = 2131230812;

        
        public static final int alarm_clock_icon = 2131230813;

        
        /**
         * A digit has a lower character code than any letter. So am3g_ sorts after alarm_ ('m'
         * after 'l') and before amu_ ('3' before 'u'), and lands at 2131230814.
         */
        public static final int am3g_ic_close = 2131230814;

        
        public static final int amu_bubble_mask = 2131230815;

        
        public static final int amu_bubble_shadow = 2131230816;

        
        /**
         * The bare ao_ic_star at 2131230817 precedes its _full and _half extensions, which follow
         * in letter order. ao_star_rating comes last at 2131230820 because 'i' precedes 's'.
         */
        public static final int ao_ic_star = 2131230817;

        
        public static final int ao_ic_star_full = 2131230818;

        
        public static final int ao_ic_star_half = 2131230819;

        
        public static final int ao_star_rating = 2131230820;

        
        /**
         * hide and show are in letter order, so the two entries take 2131230821 and 2131230822.
         */
        public static final int avd_hide_password = 2131230821;

        
        public static final int avd_show_password = 2131230822;

        
        public static final int background_tab = 2131230823;

        
        /**
         * The land and port groups each use the suffixes _s1, _s2, _s3 and _s5, four values
         * apiece: land takes 2131230824 to 2131230827 and port takes 2131230828 to 2131230831. No
         * _s4 name sorts between _s3 and _s5, so _s5 is _s1 plus three, not plus four.
         */
        public static final int banner_free_bg_land_s1 = 2131230824;

        
        public static final int banner_free_bg_land_s2 = 2131230825;

        
        public static final int banner_free_bg_land_s3 = 2131230826;

        
        public static final int banner_free_bg_land_s5 = 2131230827;

        
        public static final int banner_free_bg_port_s1 = 2131230828;

        
        public static final int banner_free_bg_port_s2 = 2131230829;

        
        public static final int banner_free_bg_port_s3 = 2131230830;

        
        public static final int banner_free_bg_port_s5 = 2131230831;

        
        /**
         * The logo group uses the same four suffixes, from 2131230832 to 2131230835. Moving from
         * one group to the next adds the group's size, four, to the value, not a suffix digit.
         */
        public static final int banner_free_logo_s1 = 2131230832;

        
        public static final int banner_free_logo_s2 = 2131230833;

        
        public static final int banner_free_logo_s3 = 2131230834;

        
        public static final int banner_free_logo_s5 = 2131230835;

        
        /**
         * The eleven consecutive values from 2131230836 to 2131230846 share the prefix that starts
         * here. Its ic_ names run from 2131230837 to 2131230844 and come after fam_ because 'i'
         * follows 'f'.
         */
        public static final int belvedere_fam_icon_add = 2131230836;

        
        public static final int belvedere_ic_camera = 2131230837;

        
        public static final int belvedere_ic_camera_black = 2131230838;

        
        public static final int belvedere_ic_check_bg = 2131230839;

        
        public static final int belvedere_ic_check_circle = 2131230840;

        
        public static final int belvedere_ic_close = 2131230841;

        
        public static final int belvedere_ic_collections = 2131230842;

        
        public static final int belvedere_ic_file = 2131230843;

        
        public static final int belvedere_ic_image = 2131230844;

        
        public static final int belvedere_round_corner_background = 2131230845;

        
        public static final int belvedere_toolbar_shadow = 2131230846;

        
        /**
         * The suffixes blue, white and yellow are in letter order, so they take 2131230847,
         * 2131230848 and 2131230849.
         */
        public static final int bg_btn_blue = 2131230847;

        
        public static final int bg_btn_white = 2131230848;

        
        public static final int bg_btn_yellow = 2131230849;

        
        /**
         * After the shared bg_b, the letter 'u' follows 't', so bg_button_selector comes after
         * every bg_btn_ name and takes 2131230850.
         */
        public static final int bg_button_selector = 2131230850;

        
        /**
         * bottom precedes top, so the two hybrid entries take 2131230851 and 2131230852.
         */
        public static final int bg_hybrid_bottom = 2131230851;

        
        public static final int bg_hybrid_top = 2131230852;

        
        public static final int bg_native_ads = 2131230853;

        
        public static final int bg_notification_action = 2131230854;

        
        public static final int bg_offer_sub = 2131230855;

        
        /**
         * The plain panel set has five entries, _s1, _s2, _s3, _s5 and _s6, at 2131230856 to
         * 2131230860. The _wide_ set follows because 's' precedes 'w'.
         */
        public static final int bg_panel_up_s1 = 2131230856;

        
        public static final int bg_panel_up_s2 = 2131230857;

        
        public static final int bg_panel_up_s3 = 2131230858;

        
        public static final int bg_panel_up_s5 = 2131230859;

        
        public static final int bg_panel_up_s6 = 2131230860;

        
        /**
         * The wide set runs from _s3 through _s6 with no gap, four values from 2131230861 to
         * 2131230864. Here _s4 is _s3 plus one, while the plain set just above has no _s4 at all.
         */
        public static final int bg_panel_up_wide_s3 = 2131230861;

        
        public static final int bg_panel_up_wide_s4 = 2131230862;

        
        public static final int bg_panel_up_wide_s5 = 2131230863;

        
        public static final int bg_panel_up_wide_s6 = 2131230864;

        
        /**
         * bg_profile is a prefix of bg_profile_wrapper, so it comes first: 2131230865, then
         * 2131230866. bg_topbar follows at 2131230867.
         */
        public static final int bg_profile = 2131230865;

        
        public static final int bg_profile_wrapper = 2131230866;

        
        public static final int bg_topbar = 2131230867;

        
        /**
         * The day, full and hour groups each use the suffixes _s1, _s2, _s3, _s5 and _s6, five
         * values apiece. The day group takes 2131230868 to 2131230872.
         */
        public static final int bg_widget_bottom_day_s1 = 2131230868;

        
        public static final int bg_widget_bottom_day_s2 = 2131230869;

        
        public static final int bg_widget_bottom_day_s3 = 2131230870;

        
        public static final int bg_widget_bottom_day_s5 = 2131230871;

        
        public static final int bg_widget_bottom_day_s6 = 2131230872;

        
        /**
         * The plain full group takes 2131230873 to 2131230877, five above the matching day
         * entries.
         */
        public static final int bg_widget_bottom_full_s1 = 2131230873;

        
        public static final int bg_widget_bottom_full_s2 = 2131230874;

        
        public static final int bg_widget_bottom_full_s3 = 2131230875;

        
        public static final int bg_widget_bottom_full_s5 = 2131230876;

        
        public static final int bg_widget_bottom_full_s6 = 2131230877;

        
        /**
         * Like the wide panel set, full_wide runs from _s3 through _s6 with no gap, 2131230878 to
         * 2131230881. It sorts after the plain full set because those names continue with 's' and
         * these continue with 'w'.
         */
        public static final int bg_widget_bottom_full_wide_s3 = 2131230878;

        
        public static final int bg_widget_bottom_full_wide_s4 = 2131230879;

        
        public static final int bg_widget_bottom_full_wide_s5 = 2131230880;

        
        public static final int bg_widget_bottom_full_wide_s6 = 2131230881;

        
        /**
         * hour follows full because 'h' follows 'f'. Its five entries run from 2131230882 to
         * 2131230886.
         */
        public static final int bg_widget_bottom_hour_s1 = 2131230882;

        
        public static final int bg_widget_bottom_hour_s2 = 2131230883;

        
        public static final int bg_widget_bottom_hour_s3 = 2131230884;

        
        public static final int bg_widget_bottom_hour_s5 = 2131230885;

        
        public static final int bg_widget_bottom_hour_s6 = 2131230886;

        
        /**
         * The bare circle name is a prefix of every name that follows it, so it comes first at
         * 2131230887. The compass names come next because 'c' precedes 's'.
         */
        public static final int bg_widget_circle = 2131230887;

        
        /**
         * This compass group has all six suffixes _s1 to _s6. So each value is the bare compass
         * entry plus its digit; for _s4 that is 2131230888 + 4 = 2131230892.
         */
        public static final int bg_widget_circle_compass = 2131230888;

        
        public static final int bg_widget_circle_compass_s1 = 2131230889;

        
        public static final int bg_widget_circle_compass_s2 = 2131230890;

        
        public static final int bg_widget_circle_compass_s3 = 2131230891;

        
        public static final int bg_widget_circle_compass_s4 = 2131230892;

        
        public static final int bg_widget_circle_compass_s5 = 2131230893;

        
        public static final int bg_widget_circle_compass_s6 = 2131230894;

        
        /**
         * The plain circle set also has all six suffixes, from 2131230895 to 2131230900, so its
         * _s6 is its _s1 plus five.
         */
        public static final int bg_widget_circle_s1 = 2131230895;

        
        public static final int bg_widget_circle_s2 = 2131230896;

        
        public static final int bg_widget_circle_s3 = 2131230897;

        
        public static final int bg_widget_circle_s4 = 2131230898;

        
        public static final int bg_widget_circle_s5 = 2131230899;

        
        public static final int bg_widget_circle_s6 = 2131230900;

        
        /**
         * Neither group has a gap: delete has _s1 to _s5 at 2131230901 to 2131230905, and share
         * has _s1 to _s6 at 2131230906 to 2131230911.
         */
        public static final int btn_delete_s1 = 2131230901;

        
        public static final int btn_delete_s2 = 2131230902;

        
        public static final int btn_delete_s3 = 2131230903;

        
        public static final int btn_delete_s4 = 2131230904;

        
        public static final int btn_delete_s5 = 2131230905;

        
        public static final int btn_share_s1 = 2131230906;

        
        public static final int btn_share_s2 = 2131230907;

        
        public static final int btn_share_s3 = 2131230908;

        
        public static final int btn_share_s4 = 2131230909;

        
        public static final int btn_share_s5 = 2131230910;

        
        public static final int btn_share_s6 = 2131230911;

        
        /**
         * normal precedes pressed because 'n' precedes 'p', so the two ad button entries sit side
         * by side at 2131230912 and 2131230913.
         */
        public static final int bw_ad_btn_normal = 2131230912;

        
        public static final int bw_ad_btn_pressed = 2131230913;

        
        public static final int bw_button = 2131230914;

        
        public static final int bw_item_background = 2131230915;

        
        /**
         * The twelve values from 2131230916 to 2131230927 share the prefix that starts here.
         * Inside it, progress_complete (2131230924) precedes progress_complete_vector
         * (2131230925), and both precede progress_ring (2131230926).
         */
        public static final int com_accountkit_check_sms = 2131230916;

        
        public static final int com_accountkit_code_fb = 2131230917;

        
        public static final int com_accountkit_device = 2131230918;

        
        public static final int com_accountkit_email = 2131230919;

        
        public static final int com_accountkit_error = 2131230920;

        
        public static final int com_accountkit_get_call = 2131230921;

        
        public static final int com_accountkit_input_cursor = 2131230922;

        
        public static final int com_accountkit_pencil = 2131230923;

        
        public static final int com_accountkit_progress_complete = 2131230924;

        
        public static final int com_accountkit_progress_complete_vector = 2131230925;

        
        public static final int com_accountkit_progress_ring = 2131230926;

        
        public static final int com_accountkit_spinner_triangle = 2131230927;

        
        /**
         * The twenty-eight consecutive values from 2131230928 to 2131230955 share the prefix that
         * starts here.
         */
        public static final int com_facebook_auth_dialog_background = 2131230928;

        
        public static final int com_facebook_auth_dialog_cancel_background = 2131230929;

        
        public static final int com_facebook_auth_dialog_header_background = 2131230930;

        
        /**
         * button_icon is a prefix of button_icon_blue and button_icon_white, so it comes before
         * them; the three take 2131230932 to 2131230934. button_background, one lower at
         * 2131230931, precedes them all because 'b' precedes 'i'.
         */
        public static final int com_facebook_button_background = 2131230931;

        
        public static final int com_facebook_button_icon = 2131230932;

        
        public static final int com_facebook_button_icon_blue = 2131230933;

        
        public static final int com_facebook_button_icon_white = 2131230934;

        
        public static final int com_facebook_button_like_background = 2131230935;

        
        public static final int com_facebook_button_like_icon_selected = 2131230936;

        
        public static final int com_facebook_button_login_background = 2131230937;

        
        public static final int com_facebook_button_login_logo = 2131230938;

        
        public static final int com_facebook_button_login_silver_background = 2131230939;

        
        public static final int com_facebook_button_send_background = 2131230940;

        
        public static final int com_facebook_button_send_icon_blue = 2131230941;

        
        public static final int com_facebook_button_send_icon_white = 2131230942;

        
        public static final int com_facebook_close = 2131230943;

        
        public static final int com_facebook_favicon_blue = 2131230944;

        
        public static final int com_facebook_profile_picture_blank_portrait = 2131230945;

        
        public static final int com_facebook_profile_picture_blank_square = 2131230946;

        
        public static final int com_facebook_send_button_icon = 2131230947;

        
        /**
         * The tooltip names fall as black and then blue. Each color has background, bottomnub,
         * topnub and xout in letter order, so a blue entry is the matching black entry plus four;
         * for background that is 2131230948 + 4 = 2131230952.
         */
        public static final int com_facebook_tooltip_black_background = 2131230948;

        
        public static final int com_facebook_tooltip_black_bottomnub = 2131230949;

        
        public static final int com_facebook_tooltip_black_topnub = 2131230950;

        
        public static final int com_facebook_tooltip_black_xout = 2131230951;

        
        public static final int com_facebook_tooltip_blue_background = 2131230952;

        
        public static final int com_facebook_tooltip_blue_bottomnub = 2131230953;

        
        public static final int com_facebook_tooltip_blue_topnub = 2131230954;

        
        public static final int com_facebook_tooltip_blue_xout = 2131230955;

        
        /**
         * '_' has a lower code than 'm', so every com_ name sorts before common_, and this run
         * resumes at 2131230956.
         */
        public static final int common_full_open_on_phone = 2131230956;

        
        /**
         * These eighteen values form two blocks of nine, icon at 2131230957 to 2131230965 and text
         * at 2131230966 to 2131230974. Both blocks use the same order: dark, dark_focused,
         * dark_normal, dark_normal_background, disabled, light, light_focused, light_normal,
         * light_normal_background. So matching entries in the two blocks differ by nine.
         */
        public static final int common_google_signin_btn_icon_dark = 2131230957;

        
        public static final int common_google_signin_btn_icon_dark_focused = 2131230958;

        
        public static final int common_google_signin_btn_icon_dark_normal = 2131230959;

        
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230960;

        
        public static final int common_google_signin_btn_icon_disabled = 2131230961;

        
        public static final int common_google_signin_btn_icon_light = 2131230962;

        
        public static final int common_google_signin_btn_icon_light_focused = 2131230963;

        
        public static final int common_google_signin_btn_icon_light_normal = 2131230964;

        
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230965;

        
        public static final int common_google_signin_btn_text_dark = 2131230966;

        
        public static final int common_google_signin_btn_text_dark_focused = 2131230967;

        
        public static final int common_google_signin_btn_text_dark_normal = 2131230968;

        
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230969;

        
        public static final int common_google_signin_btn_text_disabled = 2131230970;

        
        public static final int common_google_signin_btn_text_light = 2131230971;

        
        public static final int common_google_signin_btn_text_light_focused = 2131230972;

        
        public static final int common_google_signin_btn_text_light_normal = 2131230973;

        
        public static final int common_google_signin_btn_text_light_normal_background = 2131230974;

        
        /**
         * Six design_ values follow, from 2131230975 to 2131230980.
         */
        public static final int design_bottom_navigation_item_background = 2131230975;

        
        public static final int design_fab_background = 2131230976;

        
        /**
         * design_ic_visibility is a prefix of design_ic_visibility_off, so it takes 2131230977 and
         * the _off form takes 2131230978.
         */
        public static final int design_ic_visibility = 2131230977;

        
        public static final int design_ic_visibility_off = 2131230978;

        
        public static final int design_password_eye = 2131230979;

        
        public static final int design_snackbar_background = 2131230980;

        
        /**
         * dialog_bg_ precedes dialog_button because 'g' precedes 'u'. The eight dialog_ names take
         * 2131230981 to 2131230988.
         */
        public static final int dialog_bg_holo_dark = 2131230981;

        
        /**
         * The bare dialog_button at 2131230982 comes before its focused, normal, pressed and
         * separator forms, which follow in letter order up to 2131230986.
         */
        public static final int dialog_button = 2131230982;

        
        public static final int dialog_button_focused = 2131230983;

        
        public static final int dialog_button_normal = 2131230984;

        
        public static final int dialog_button_pressed = 2131230985;

        
        public static final int dialog_button_separator = 2131230986;

        
        public static final int dialog_material_background_dark = 2131230987;

        
        public static final int dialog_title_separator = 2131230988;

        
        /**
         * The exo_ names take twenty-eight values from 2131230989 to 2131231016. The count reaches
         * 2131231000 at exo_controls_shuffle, the twelfth controls entry. fastforward precedes
         * fullscreen_ because 'a' precedes 'u'.
         */
        public static final int exo_controls_fastforward = 2131230989;

        
        public static final int exo_controls_fullscreen_enter = 2131230990;

        
        public static final int exo_controls_fullscreen_exit = 2131230991;

        
        public static final int exo_controls_next = 2131230992;

        
        public static final int exo_controls_pause = 2131230993;

        
        public static final int exo_controls_play = 2131230994;

        
        public static final int exo_controls_previous = 2131230995;

        
        /**
         * 'a' precedes 'o', so repeat_all comes first, and off precedes one by their second
         * letters. The three take 2131230996 to 2131230998.
         */
        public static final int exo_controls_repeat_all = 2131230996;

        
        public static final int exo_controls_repeat_off = 2131230997;

        
        public static final int exo_controls_repeat_one = 2131230998;

        
        public static final int exo_controls_rewind = 2131230999;

        
        public static final int exo_controls_shuffle = 2131231000;

        
        public static final int exo_edit_mode_logo = 2131231001;

        
        /**
         * Seven exo_icon_ names take 2131231002 to 2131231008. pause comes before play because 'a'
         * precedes 'l'.
         */
        public static final int exo_icon_fastforward = 2131231002;

        
        public static final int exo_icon_next = 2131231003;

        
        public static final int exo_icon_pause = 2131231004;

        
        public static final int exo_icon_play = 2131231005;

        
        public static final int exo_icon_previous = 2131231006;

        
        public static final int exo_icon_rewind = 2131231007;

        
        public static final int exo_icon_stop = 2131231008;

        
        /**
         * Eight values from 2131231009 to 2131231016. small_icon at 2131231015 sits between rewind
         * and stop because, after the shared 's', 'm' precedes 't'.
         */
        public static final int exo_notification_fastforward = 2131231009;

        
        public static final int exo_notification_next = 2131231010;

        
        public static final int exo_notification_pause = 2131231011;

        
        public static final int exo_notification_play = 2131231012;

        
        public static final int exo_notification_previous = 2131231013;

        
        public static final int exo_notification_rewind = 2131231014;

        
        public static final int exo_notification_small_icon = 2131231015;

        
        public static final int exo_notification_stop = 2131231016;

        
        /**
         * This name and the four after it take 2131231017 to 2131231021. They order by the first
         * character where they differ: '_' before 'm' for the first two, then 'a' before 'p'.
         */
        public static final int foreca_bottom_panel = 2131231017;

        
        public static final int forecamap_legend_radar = 2131231018;

        
        public static final int forecamap_legend_rain = 2131231019;

        
        public static final int forecamap_map_dot = 2131231020;

        
        public static final int forecamp_panel_gradient = 2131231021;

        
        /**
         * disabled precedes standard by first letter, giving 2131231022 and 2131231023.
         */
        public static final int googleg_disabled_color_18 = 2131231022;

        
        public static final int googleg_standard_color_18 = 2131231023;

        
        public static final int holo_background = 2131231024;

        
        /**
         * The ic_ run is the longest in the table: 312 values from 2131231025 here to 2131231336
         * at ic_wsymbol_0041_drizzle.
         */
        public static final int ic_add_white_24dp = 2131231025;

        
        public static final int ic_alert = 2131231026;

        
        public static final int ic_alert_push = 2131231027;

        
        public static final int ic_anemometer = 2131231028;

        
        /**
         * The bare ic_arrow at 2131231029 is a prefix of the seven arrow names after it. They
         * follow in letter order (back, dark, down, forward, up) up to 2131231036.
         */
        public static final int ic_arrow = 2131231029;

        
        public static final int ic_arrow_back_black = 2131231030;

        
        public static final int ic_arrow_back_white = 2131231031;

        
        public static final int ic_arrow_dark = 2131231032;

        
        public static final int ic_arrow_down_small = 2131231033;

        
        public static final int ic_arrow_forward_black_32dp = 2131231034;

        
        public static final int ic_arrow_forward_white_32dp = 2131231035;

        
        public static final int ic_arrow_up_small = 2131231036;

        
        public static final int ic_badge = 2131231037;

        
        public static final int ic_bottom_rate = 2131231038;

        
        public static final int ic_calendar = 2131231039;

        
        public static final int ic_chance_of_precipitation = 2131231040;

        
        /**
         * black precedes white, so the two close buttons take 2131231041 and 2131231042.
         */
        public static final int ic_close_btn_black = 2131231041;

        
        public static final int ic_close_btn_white = 2131231042;

        
        public static final int ic_dew_point = 2131231043;

        
        public static final int ic_distance = 2131231044;

        
        public static final int ic_distance_dark = 2131231045;

        
        public static final int ic_facebook = 2131231046;

        
        public static final int ic_google_plus = 2131231047;

        
        /**
         * The grabber set has every suffix from _s1 to _s5 with no gap, so _sN is 2131231047 + N;
         * _s3 is 2131231050.
         */
        public static final int ic_grabber_s1 = 2131231048;

        
        public static final int ic_grabber_s2 = 2131231049;

        
        public static final int ic_grabber_s3 = 2131231050;

        
        public static final int ic_grabber_s4 = 2131231051;

        
        public static final int ic_grabber_s5 = 2131231052;

        
        public static final int ic_gust = 2131231053;

        
        public static final int ic_high_tide = 2131231054;

        
        /**
         * The bare ic_humidity at 2131231055 precedes its numbered forms, which sort as text: _0,
         * _10, _100, _20 and so on to _90. The value for 20 is therefore the _0 value plus three
         * (2131231059), not plus two, and _100 sits between _10 and _20.
         */
        public static final int ic_humidity = 2131231055;

        
        public static final int ic_humidity_0 = 2131231056;

        
        public static final int ic_humidity_10 = 2131231057;

        
        public static final int ic_humidity_100 = 2131231058;

        
        public static final int ic_humidity_20 = 2131231059;

        
        public static final int ic_humidity_30 = 2131231060;

        
        public static final int ic_humidity_40 = 2131231061;

        
        public static final int ic_humidity_50 = 2131231062;

        
        public static final int ic_humidity_60 = 2131231063;

        
        public static final int ic_humidity_70 = 2131231064;

        
        public static final int ic_humidity_80 = 2131231065;

        
        public static final int ic_humidity_90 = 2131231066;

        
        /**
         * Most stems here come in three forms, bare, _big and _small, which take three consecutive
         * values in that order; ic_hurricane_low, _low_big and _low_small are 2131231075 to
         * 2131231077. The whole ic_hurricane run spans 2131231067 to 2131231084.
         */
        public static final int ic_hurricane = 2131231067;

        
        public static final int ic_hurricane_current = 2131231068;

        
        public static final int ic_hurricane_current_big = 2131231069;

        
        public static final int ic_hurricane_current_small = 2131231070;

        
        public static final int ic_hurricane_empty = 2131231071;

        
        public static final int ic_hurricane_invest = 2131231072;

        
        public static final int ic_hurricane_invest_big = 2131231073;

        
        public static final int ic_hurricane_invest_small = 2131231074;

        
        public static final int ic_hurricane_low = 2131231075;

        
        public static final int ic_hurricane_low_big = 2131231076;

        
        public static final int ic_hurricane_low_small = 2131231077;

        
        public static final int ic_hurricane_small_target = 2131231078;

        
        public static final int ic_hurricane_small_target_big = 2131231079;

        
        public static final int ic_hurricane_small_target_small = 2131231080;

        
        public static final int ic_hurricane_tropicalstorm = 2131231081;

        
        public static final int ic_hurricane_tropicalstorm_big = 2131231082;

        
        public static final int ic_hurricane_tropicalstorm_small = 2131231083;

        
        public static final int ic_hurricane_type = 2131231084;

        
        public static final int ic_launcher_banner = 2131231085;

        
        public static final int ic_layers = 2131231086;

        
        /**
         * The ic_layout_ names start at 2131231087 and reach 2131231120. Every _s group among them
         * has exactly _s1 to _s5.
         */
        public static final int ic_layout = 2131231087;

        
        /**
         * The bare ic_layout_circle at 2131231088 comes just before its _s1 to _s5 at 2131231089
         * to 2131231093.
         */
        public static final int ic_layout_circle = 2131231088;

        
        public static final int ic_layout_circle_s1 = 2131231089;

        
        public static final int ic_layout_circle_s2 = 2131231090;

        
        public static final int ic_layout_circle_s3 = 2131231091;

        
        public static final int ic_layout_circle_s4 = 2131231092;

        
        public static final int ic_layout_circle_s5 = 2131231093;

        
        public static final int ic_layout_hybrid = 2131231094;

        
        public static final int ic_layout_text = 2131231095;

        
        public static final int ic_layout_textonly_s1 = 2131231096;

        
        public static final int ic_layout_textonly_s2 = 2131231097;

        
        public static final int ic_layout_textonly_s3 = 2131231098;

        
        public static final int ic_layout_textonly_s4 = 2131231099;

        
        public static final int ic_layout_textonly_s5 = 2131231100;

        
        /**
         * The four widget groups, current, day_forecast, full and hour_forecast, each span five
         * values. So the same suffix in the next group is five higher: current_s2 is 2131231102
         * and day_forecast_s2 is 2131231107.
         */
        public static final int ic_layout_widget_current_s1 = 2131231101;

        
        public static final int ic_layout_widget_current_s2 = 2131231102;

        
        public static final int ic_layout_widget_current_s3 = 2131231103;

        
        public static final int ic_layout_widget_current_s4 = 2131231104;

        
        public static final int ic_layout_widget_current_s5 = 2131231105;

        
        public static final int ic_layout_widget_day_forecast_s1 = 2131231106;

        
        public static final int ic_layout_widget_day_forecast_s2 = 2131231107;

        
        public static final int ic_layout_widget_day_forecast_s3 = 2131231108;

        
        public static final int ic_layout_widget_day_forecast_s4 = 2131231109;

        
        public static final int ic_layout_widget_day_forecast_s5 = 2131231110;

        
        public static final int ic_layout_widget_full_s1 = 2131231111;

        
        public static final int ic_layout_widget_full_s2 = 2131231112;

        
        public static final int ic_layout_widget_full_s3 = 2131231113;

        
        public static final int ic_layout_widget_full_s4 = 2131231114;

        
        public static final int ic_layout_widget_full_s5 = 2131231115;

        
        public static final int ic_layout_widget_hour_forecast_s1 = 2131231116;

        
        public static final int ic_layout_widget_hour_forecast_s2 = 2131231117;

        
        public static final int ic_layout_widget_hour_forecast_s3 = 2131231118;

        
        public static final int ic_layout_widget_hour_forecast_s4 = 2131231119;

        
        public static final int ic_layout_widget_hour_forecast_s5 = 2131231120;

        
        public static final int ic_low_tide = 2131231121;

        
        /**
         * ic_map is a prefix of ic_maps_black, so they take 2131231122 and 2131231123 in that
         * order.
         */
        public static final int ic_map = 2131231122;

        
        public static final int ic_maps_black = 2131231123;

        
        public static final int ic_menu_expand = 2131231124;

        
        public static final int ic_messenger = 2131231125;

        
        /**
         * The eight moon names take 2131231126 to 2131231133 in alphabetical order. Values that
         * sit next to each other here are next to each other only by spelling.
         */
        public static final int ic_moon_first_quarter = 2131231126;

        
        public static final int ic_moon_full = 2131231127;

        
        public static final int ic_moon_new = 2131231128;

        
        public static final int ic_moon_third_quarter = 2131231129;

        
        public static final int ic_moon_waning_crescent = 2131231130;

        
        public static final int ic_moon_waning_gibbous = 2131231131;

        
        public static final int ic_moon_waxing_crescent = 2131231132;

        
        public static final int ic_moon_waxing_gibbous = 2131231133;

        
        public static final int ic_more_apps = 2131231134;

        
        public static final int ic_mtrl_chip_checked_black = 2131231135;

        
        public static final int ic_mtrl_chip_checked_circle = 2131231136;

        
        public static final int ic_mtrl_chip_close_circle = 2131231137;

        
        public static final int ic_my_location_white_24dp = 2131231138;

        
        public static final int ic_notification_alert = 2131231139;

        
        public static final int ic_notification_alert_rain = 2131231140;

        
        public static final int ic_notification_weather = 2131231141;

        
        /**
         * Each measure in the ic_param_ run has a bare entry followed by _s1, _s2, _s3, _s5 and
         * _s6, six values in all. So dew_point at 2131231143 has its _s6 at 2131231148.
         */
        public static final int ic_param_chance_of_precipitation = 2131231142;

        
        public static final int ic_param_dew_point = 2131231143;

        
        public static final int ic_param_dew_point_s1 = 2131231144;

        
        public static final int ic_param_dew_point_s2 = 2131231145;

        
        public static final int ic_param_dew_point_s3 = 2131231146;

        
        public static final int ic_param_dew_point_s5 = 2131231147;

        
        public static final int ic_param_dew_point_s6 = 2131231148;

        
        public static final int ic_param_humidity = 2131231149;

        
        public static final int ic_param_humidity_s1 = 2131231150;

        
        public static final int ic_param_humidity_s2 = 2131231151;

        
        public static final int ic_param_humidity_s3 = 2131231152;

        
        public static final int ic_param_humidity_s5 = 2131231153;

        
        public static final int ic_param_humidity_s6 = 2131231154;

        
        public static final int ic_param_moonrise = 2131231155;

        
        public static final int ic_param_moonrise_s1 = 2131231156;

        
        public static final int ic_param_moonrise_s2 = 2131231157;

        
        public static final int ic_param_moonrise_s3 = 2131231158;

        
        public static final int ic_param_moonrise_s5 = 2131231159;

        
        public static final int ic_param_moonrise_s6 = 2131231160;

        
        public static final int ic_param_moonset = 2131231161;

        
        public static final int ic_param_moonset_s1 = 2131231162;

        
        public static final int ic_param_moonset_s2 = 2131231163;

        
        public static final int ic_param_moonset_s3 = 2131231164;

        
        public static final int ic_param_moonset_s5 = 2131231165;

        
        public static final int ic_param_moonset_s6 = 2131231166;

        
        /**
         * The bare precipitation entry at 2131231167 is followed first by the _chance_ set
         * (2131231168 to 2131231172) and only then by its own _s set (2131231173 to 2131231177),
         * because 'c' sorts before 's'. The bare value plus one is therefore not its _s1.
         */
        public static final int ic_param_precipitation = 2131231167;

        
        public static final int ic_param_precipitation_chance_s1 = 2131231168;

        
        public static final int ic_param_precipitation_chance_s2 = 2131231169;

        
        public static final int ic_param_precipitation_chance_s3 = 2131231170;

        
        public static final int ic_param_precipitation_chance_s5 = 2131231171;

        
        public static final int ic_param_precipitation_chance_s6 = 2131231172;

        
        public static final int ic_param_precipitation_s1 = 2131231173;

        
        public static final int ic_param_precipitation_s2 = 2131231174;

        
        public static final int ic_param_precipitation_s3 = 2131231175;

        
        public static final int ic_param_precipitation_s5 = 2131231176;

        
        public static final int ic_param_precipitation_s6 = 2131231177;

        
        /**
         * Six names sit between the bare pressure entry at 2131231178 and its _s1 at 2131231185:
         * the five _device_ entries and _phone, all of which sort before 's'.
         */
        public static final int ic_param_pressure = 2131231178;

        
        public static final int ic_param_pressure_device_s1 = 2131231179;

        
        public static final int ic_param_pressure_device_s2 = 2131231180;

        
        public static final int ic_param_pressure_device_s3 = 2131231181;

        
        public static final int ic_param_pressure_device_s5 = 2131231182;

        
        public static final int ic_param_pressure_device_s6 = 2131231183;

        
        public static final int ic_param_pressure_phone = 2131231184;

        
        public static final int ic_param_pressure_s1 = 2131231185;

        
        public static final int ic_param_pressure_s2 = 2131231186;

        
        public static final int ic_param_pressure_s3 = 2131231187;

        
        public static final int ic_param_pressure_s5 = 2131231188;

        
        public static final int ic_param_pressure_s6 = 2131231189;

        
        /**
         * sunrise and sunset each keep the six-value layout. sunset at 2131231196 is sunrise at
         * 2131231190 plus six, because 'r' precedes 's'.
         */
        public static final int ic_param_sunrise = 2131231190;

        
        public static final int ic_param_sunrise_s1 = 2131231191;

        
        public static final int ic_param_sunrise_s2 = 2131231192;

        
        public static final int ic_param_sunrise_s3 = 2131231193;

        
        public static final int ic_param_sunrise_s5 = 2131231194;

        
        public static final int ic_param_sunrise_s6 = 2131231195;

        
        public static final int ic_param_sunset = 2131231196;

        
        public static final int ic_param_sunset_s1 = 2131231197;

        
        public static final int ic_param_sunset_s2 = 2131231198;

        
        public static final int ic_param_sunset_s3 = 2131231199;

        
        public static final int ic_param_sunset_s5 = 2131231200;

        
        public static final int ic_param_sunset_s6 = 2131231201;

        
        public static final int ic_param_visibility = 2131231202;

        
        public static final int ic_param_visibility_s1 = 2131231203;

        
        public static final int ic_param_visibility_s2 = 2131231204;

        
        public static final int ic_param_visibility_s3 = 2131231205;

        
        public static final int ic_param_visibility_s5 = 2131231206;

        
        public static final int ic_param_visibility_s6 = 2131231207;

        
        /**
         * wind_chill ends the ic_param_ run with 2131231208 to 2131231213. The last ic_param_
         * value is therefore 2131231213.
         */
        public static final int ic_param_wind_chill = 2131231208;

        
        public static final int ic_param_wind_chill_s1 = 2131231209;

        
        public static final int ic_param_wind_chill_s2 = 2131231210;

        
        public static final int ic_param_wind_chill_s3 = 2131231211;

        
        public static final int ic_param_wind_chill_s5 = 2131231212;

        
        public static final int ic_param_wind_chill_s6 = 2131231213;

        
        public static final int ic_pause_white_24dp = 2131231214;

        
        /**
         * The seven ic_perception_ names take 2131231215 to 2131231221 in letter order.
         */
        public static final int ic_perception_comfortable = 2131231215;

        
        public static final int ic_perception_dry = 2131231216;

        
        public static final int ic_perception_muggy = 2131231217;

        
        public static final int ic_perception_sauna = 2131231218;

        
        public static final int ic_perception_steamy = 2131231219;

        
        public static final int ic_perception_sticky = 2131231220;

        
        public static final int ic_perception_wet = 2131231221;

        
        /**
         * This name sorts after every ic_perception_ name because the letters differ first at 'e'
         * against 'i', giving 2131231222.
         */
        public static final int ic_perciptation = 2131231222;

        
        public static final int ic_play_arrow_white_24dp = 2131231223;

        
        /**
         * Four names in letter order, 2131231224 to 2131231227. small precedes standard because
         * 'm' precedes 't'.
         */
        public static final int ic_plusone_medium_off_client = 2131231224;

        
        public static final int ic_plusone_small_off_client = 2131231225;

        
        public static final int ic_plusone_standard_off_client = 2131231226;

        
        public static final int ic_plusone_tall_off_client = 2131231227;

        
        public static final int ic_polar_day = 2131231228;

        
        public static final int ic_polar_night = 2131231229;

        
        /**
         * The bare entry is at 2131231230, and the single-digit suffixes 0 to 5 sort in numeric
         * order. So _n is the bare value plus n + 1 for n from 0 to 5; for _3 that is 2131231230 +
         * 4 = 2131231234.
         */
        public static final int ic_precipitation = 2131231230;

        
        public static final int ic_precipitation_0 = 2131231231;

        
        public static final int ic_precipitation_1 = 2131231232;

        
        public static final int ic_precipitation_2 = 2131231233;

        
        public static final int ic_precipitation_3 = 2131231234;

        
        public static final int ic_precipitation_4 = 2131231235;

        
        public static final int ic_precipitation_5 = 2131231236;

        
        public static final int ic_premium_badge = 2131231237;

        
        public static final int ic_pressure = 2131231238;

        
        public static final int ic_profile_avatar = 2131231239;

        
        public static final int ic_report_black = 2131231240;

        
        public static final int ic_report_push = 2131231241;

        
        public static final int ic_restore = 2131231242;

        
        public static final int ic_settings_foreca = 2131231243;

        
        public static final int ic_settings_sort = 2131231244;

        
        public static final int ic_settings_weather_live = 2131231245;

        
        public static final int ic_sky_clouds = 2131231246;

        
        public static final int ic_social_share = 2131231247;

        
        public static final int ic_speed_dark = 2131231248;

        
        public static final int ic_stub = 2131231249;

        
        public static final int ic_swell_height = 2131231250;

        
        public static final int ic_sync = 2131231251;

        
        /**
         * Five names in letter order: cold, hot, normal, very_cold, warm. very_cold at 2131231255
         * sits between normal and warm rather than next to cold at 2131231252.
         */
        public static final int ic_temp_cold = 2131231252;

        
        public static final int ic_temp_hot = 2131231253;

        
        public static final int ic_temp_normal = 2131231254;

        
        public static final int ic_temp_very_cold = 2131231255;

        
        public static final int ic_temp_warm = 2131231256;

        
        /**
         * ic_temp_ names come before ic_temperature because '_' (code 95) sorts before 'e' (code
         * 101). The bare name then precedes its _template form: 2131231257 and 2131231258.
         */
        public static final int ic_temperature = 2131231257;

        
        public static final int ic_temperature_template = 2131231258;

        
        public static final int ic_tepm = 2131231259;

        
        public static final int ic_tepm_dark = 2131231260;

        
        /**
         * Each button name is followed by its _pressed form, so in this group the pressed value is
         * the plain value plus one. gift is at 2131231261 and 2131231262, and settings at
         * 2131231267 and 2131231268.
         */
        public static final int ic_topbar_gift = 2131231261;

        
        public static final int ic_topbar_gift_pressed = 2131231262;

        
        public static final int ic_topbar_info = 2131231263;

        
        public static final int ic_topbar_info_pressed = 2131231264;

        
        public static final int ic_topbar_location_arrow = 2131231265;

        
        public static final int ic_topbar_location_arrow_pressed = 2131231266;

        
        public static final int ic_topbar_settings = 2131231267;

        
        public static final int ic_topbar_settings_pressed = 2131231268;

        
        public static final int ic_trajectory_moon = 2131231269;

        
        public static final int ic_trajectory_sun = 2131231270;

        
        /**
         * The suffixes sort as text, 0, 1, 10, 11, 12, 2, 3 through 9, and then night. So _2 is at
         * 2131231276, five above _0 at 2131231271. _night comes last at 2131231284 because letters
         * have higher codes than digits.
         */
        public static final int ic_uv_0 = 2131231271;

        
        public static final int ic_uv_1 = 2131231272;

        
        public static final int ic_uv_10 = 2131231273;

        
        public static final int ic_uv_11 = 2131231274;

        
        public static final int ic_uv_12 = 2131231275;

        
        public static final int ic_uv_2 = 2131231276;

        
        public static final int ic_uv_3 = 2131231277;

        
        public static final int ic_uv_4 = 2131231278;

        
        public static final int ic_uv_5 = 2131231279;

        
        public static final int ic_uv_6 = 2131231280;

        
        public static final int ic_uv_7 = 2131231281;

        
        public static final int ic_uv_8 = 2131231282;

        
        public static final int ic_uv_9 = 2131231283;

        
        public static final int ic_uv_night = 2131231284;

        
        public static final int ic_validation = 2131231285;

        
        public static final int ic_visibility = 2131231286;

        
        public static final int ic_warning_alert = 2131231287;

        
        public static final int ic_weather_live_big = 2131231288;

        
        public static final int ic_weather_param_number = 2131231289;

        
        /**
         * arrow, moon and sun are in letter order, so they take 2131231290 to 2131231292.
         */
        public static final int ic_will_rise_arrow = 2131231290;

        
        public static final int ic_will_rise_moon = 2131231291;

        
        public static final int ic_will_rise_sun = 2131231292;

        
        public static final int ic_wind_direction = 2131231293;

        
        public static final int ic_wind_speed = 2131231294;

        
        /**
         * Each code from 0000 to 0041 appears once with four-digit zero padding, so text order
         * equals numeric order and no code is skipped. The entry for code n is 2131231295 + n; for
         * 0024 that is 2131231295 + 24 = 2131231319.
         */
        public static final int ic_wsymbol_0000_none = 2131231295;

        
        public static final int ic_wsymbol_0001_sunny = 2131231296;

        
        public static final int ic_wsymbol_0002_sunny_intervals = 2131231297;

        
        public static final int ic_wsymbol_0003_white_cloud = 2131231298;

        
        public static final int ic_wsymbol_0004_black_low_cloud = 2131231299;

        
        public static final int ic_wsymbol_0005_hazy_sun = 2131231300;

        
        public static final int ic_wsymbol_0006_mist = 2131231301;

        
        public static final int ic_wsymbol_0007_fog = 2131231302;

        
        public static final int ic_wsymbol_0008_clear_sky_night = 2131231303;

        
        public static final int ic_wsymbol_0009_light_rain_showers = 2131231304;

        
        public static final int ic_wsymbol_0010_heavy_rain_showers = 2131231305;

        
        public static final int ic_wsymbol_0011_light_snow_showers = 2131231306;

        
        public static final int ic_wsymbol_0012_heavy_snow_showers = 2131231307;

        
        public static final int ic_wsymbol_0013_sleet_showers = 2131231308;

        
        public static final int ic_wsymbol_0014_light_hail_showers = 2131231309;

        
        public static final int ic_wsymbol_0015_heavy_hail_showers = 2131231310;

        
        public static final int ic_wsymbol_0016_thundery_showers = 2131231311;

        
        public static final int ic_wsymbol_0017_cloudy_with_light_rain = 2131231312;

        
        public static final int ic_wsymbol_0018_cloudy_with_heavy_rain = 2131231313;

        
        public static final int ic_wsymbol_0019_cloudy_with_light_snow = 2131231314;

        
        public static final int ic_wsymbol_0020_cloudy_with_heavy_snow = 2131231315;

        
        public static final int ic_wsymbol_0021_cloudy_with_sleet = 2131231316;

        
        public static final int ic_wsymbol_0022_cloudy_with_light_hail = 2131231317;

        
        public static final int ic_wsymbol_0023_cloudy_with_heavy_hail = 2131231318;

        
        public static final int ic_wsymbol_0024_thunderstorms = 2131231319;

        
        /**
         * Codes 0025 to 0040 end in _night, but they still take the next value in code order,
         * 2131231320 to 2131231335. The four digits decide the order before any later letter is
         * compared.
         */
        public static final int ic_wsymbol_0025_light_rain_showers_night = 2131231320;

        
        public static final int ic_wsymbol_0026_heavy_rain_showers_night = 2131231321;

        
        public static final int ic_wsymbol_0027_light_snow_showers_night = 2131231322;

        
        public static final int ic_wsymbol_0028_heavy_snow_showers_night = 2131231323;

        
        public static final int ic_wsymbol_0029_sleet_showers_night = 2131231324;

        
        public static final int ic_wsymbol_0030_light_hail_showers_night = 2131231325;

        
        public static final int ic_wsymbol_0031_heavy_hail_showers_night = 2131231326;

        
        public static final int ic_wsymbol_0032_thundery_showers_night = 2131231327;

        
        public static final int ic_wsymbol_0033_cloudy_with_light_rain_night = 2131231328;

        
        public static final int ic_wsymbol_0034_cloudy_with_heavy_rain_night = 2131231329;

        
        public static final int ic_wsymbol_0035_cloudy_with_light_snow_night = 2131231330;

        
        public static final int ic_wsymbol_0036_cloudy_with_heavy_snow_night = 2131231331;

        
        public static final int ic_wsymbol_0037_cloudy_with_sleet_night = 2131231332;

        
        public static final int ic_wsymbol_0038_cloudy_with_light_hail_night = 2131231333;

        
        public static final int ic_wsymbol_0039_cloudy_with_heavy_hail_night = 2131231334;

        
        public static final int ic_wsymbol_0040_thunderstorms_night = 2131231335;

        
        public static final int ic_wsymbol_0041_drizzle = 2131231336;

        
        /**
         * logo_brivirel is a prefix of its _high_res extension, so they sit together at 2131231337
         * and 2131231338. logo_loading follows at 2131231339.
         */
        public static final int logo_brivirel = 2131231337;

        
        public static final int logo_brivirel_high_res = 2131231338;

        
        public static final int logo_loading = 2131231339;

        
        /**
         * The digits 1 to 4 sort in numeric order, so map_n_pic is 2131231339 + n for n from 1 to
         * 4.
         */
        public static final int map_1_pic = 2131231340;

        
        public static final int map_2_pic = 2131231341;

        
        public static final int map_3_pic = 2131231342;

        
        public static final int map_4_pic = 2131231343;

        
        /**
         * The nine values from 2131231344 to 2131231352 share the prefix that starts here. Four
         * bubble entries come first, large before small and blue before white, and then five
         * button entries.
         */
        public static final int messenger_bubble_large_blue = 2131231344;

        
        public static final int messenger_bubble_large_white = 2131231345;

        
        public static final int messenger_bubble_small_blue = 2131231346;

        
        public static final int messenger_bubble_small_white = 2131231347;

        
        public static final int messenger_button_blue_bg_round = 2131231348;

        
        public static final int messenger_button_blue_bg_selector = 2131231349;

        
        public static final int messenger_button_send_round_shadow = 2131231350;

        
        public static final int messenger_button_white_bg_round = 2131231351;

        
        public static final int messenger_button_white_bg_selector = 2131231352;

        
        public static final int mtrl_snackbar_background = 2131231353;

        
        public static final int mtrl_tabs_default_indicator = 2131231354;

        
        /**
         * The five native_ names take 2131231355 to 2131231359. native_background precedes
         * native_bottom because 'a' precedes 'o'.
         */
        public static final int native_background = 2131231355;

        
        public static final int native_bottom = 2131231356;

        
        public static final int native_install_btn = 2131231357;

        
        public static final int native_rate_star = 2131231358;

        
        public static final int native_top = 2131231359;

        
        public static final int navigation_empty_icon = 2131231360;

        
        public static final int notification_action_background = 2131231361;

        
        /**
         * notification_bg at 2131231362 is a prefix of the next five names, so it comes first.
         * Then come bg_low and its normal and pressed forms, and then bg_normal and
         * bg_normal_pressed, up to 2131231367.
         */
        public static final int notification_bg = 2131231362;

        
        public static final int notification_bg_low = 2131231363;

        
        public static final int notification_bg_low_normal = 2131231364;

        
        public static final int notification_bg_low_pressed = 2131231365;

        
        public static final int notification_bg_normal = 2131231366;

        
        public static final int notification_bg_normal_pressed = 2131231367;

        
        /**
         * The numbered names with one underscore cover 0 to 120, which is 121 values from
         * 2131231368 to 2131231488. They sort as text: 0, 100 to 109, 10, 110 to 119, 11, 120, 12,
         * and so on. Adding a number to the _0 value does not give its entry; _1 is at 2131231400,
         * thirty-two above _0.
         */
        public static final int notification_icon_0_gray = 2131231368;

        
        public static final int notification_icon_100_gray = 2131231369;

        
        public static final int notification_icon_101_gray = 2131231370;

        
        public static final int notification_icon_102_gray = 2131231371;

        
        public static final int notification_icon_103_gray = 2131231372;

        
        public static final int notification_icon_104_gray = 2131231373;

        
        public static final int notification_icon_105_gray = 2131231374;

        
        public static final int notification_icon_106_gray = 2131231375;

        
        public static final int notification_icon_107_gray = 2131231376;

        
        public static final int notification_icon_108_gray = 2131231377;

        
        public static final int notification_icon_109_gray = 2131231378;

        
        /**
         * _10 comes after _100 to _109 because, after the shared '10', the digit '9' (code 57)
         * sorts before '_' (code 95). So _10 lands at 2131231379, eleven above _0.
         */
        public static final int notification_icon_10_gray = 2131231379;

        
        public static final int notification_icon_110_gray = 2131231380;

        
        public static final int notification_icon_111_gray = 2131231381;

        
        public static final int notification_icon_112_gray = 2131231382;

        
        public static final int notification_icon_113_gray = 2131231383;

        
        public static final int notification_icon_114_gray = 2131231384;

        
        public static final int notification_icon_115_gray = 2131231385;

        
        public static final int notification_icon_116_gray = 2131231386;

        
        public static final int notification_icon_117_gray = 2131231387;

        
        public static final int notification_icon_118_gray = 2131231388;

        
        public static final int notification_icon_119_gray = 2131231389;

        
        /**
         * _11 comes after _110 to _119 for the same reason, at 2131231390, which puts it eleven
         * above _10.
         */
        public static final int notification_icon_11_gray = 2131231390;

        
        /**
         * _120 is the only three-digit name that starts with 12, so it sits directly before _12:
         * 2131231391 and then 2131231392.
         */
        public static final int notification_icon_120_gray = 2131231391;

        
        public static final int notification_icon_12_gray = 2131231392;

        
        public static final int notification_icon_13_gray = 2131231393;

        
        public static final int notification_icon_14_gray = 2131231394;

        
        public static final int notification_icon_15_gray = 2131231395;

        
        public static final int notification_icon_16_gray = 2131231396;

        
        public static final int notification_icon_17_gray = 2131231397;

        
        public static final int notification_icon_18_gray = 2131231398;

        
        public static final int notification_icon_19_gray = 2131231399;

        
        /**
         * _1 comes after _19 at 2131231400, because the '_' after a lone '1' has a higher code
         * than any digit, so every longer number that starts with 1 is placed first.
         */
        public static final int notification_icon_1_gray = 2131231400;

        
        public static final int notification_icon_20_gray = 2131231401;

        
        public static final int notification_icon_21_gray = 2131231402;

        
        public static final int notification_icon_22_gray = 2131231403;

        
        public static final int notification_icon_23_gray = 2131231404;

        
        public static final int notification_icon_24_gray = 2131231405;

        
        public static final int notification_icon_25_gray = 2131231406;

        
        public static final int notification_icon_26_gray = 2131231407;

        
        public static final int notification_icon_27_gray = 2131231408;

        
        public static final int notification_icon_28_gray = 2131231409;

        
        public static final int notification_icon_29_gray = 2131231410;

        
        /**
         * Each of _20 to _29 sorts before _2, and the same holds for every later single digit. So
         * from 2 to 9, each single-digit entry is eleven above the one before; _2 at 2131231411 is
         * 2131231400 + 11.
         */
        public static final int notification_icon_2_gray = 2131231411;

        
        public static final int notification_icon_30_gray = 2131231412;

        
        public static final int notification_icon_31_gray = 2131231413;

        
        public static final int notification_icon_32_gray = 2131231414;

        
        public static final int notification_icon_33_gray = 2131231415;

        
        public static final int notification_icon_34_gray = 2131231416;

        
        public static final int notification_icon_35_gray = 2131231417;

        
        public static final int notification_icon_36_gray = 2131231418;

        
        public static final int notification_icon_37_gray = 2131231419;

        
        public static final int notification_icon_38_gray = 2131231420;

        
        public static final int notification_icon_39_gray = 2131231421;

        
        public static final int notification_icon_3_gray = 2131231422;

        
        public static final int notification_icon_40_gray = 2131231423;

        
        public static final int notification_icon_41_gray = 2131231424;

        
        public static final int notification_icon_42_gray = 2131231425;

        
        public static final int notification_icon_43_gray = 2131231426;

        
        public static final int notification_icon_44_gray = 2131231427;

        
        public static final int notification_icon_45_gray = 2131231428;

        
        public static final int notification_icon_46_gray = 2131231429;

        
        public static final int notification_icon_47_gray = 2131231430;

        
        public static final int notification_icon_48_gray = 2131231431;

        
        public static final int notification_icon_49_gray = 2131231432;

        
        public static final int notification_icon_4_gray = 2131231433;

        
        public static final int notification_icon_50_gray = 2131231434;

        
        public static final int notification_icon_51_gray = 2131231435;

        
        public static final int notification_icon_52_gray = 2131231436;

        
        public static final int notification_icon_53_gray = 2131231437;

        
        public static final int notification_icon_54_gray = 2131231438;

        
        public static final int notification_icon_55_gray = 2131231439;

        
        public static final int notification_icon_56_gray = 2131231440;

        
        public static final int notification_icon_57_gray = 2131231441;

        
        public static final int notification_icon_58_gray = 2131231442;

        
        public static final int notification_icon_59_gray = 2131231443;

        
        public static final int notification_icon_5_gray = 2131231444;

        
        public static final int notification_icon_60_gray = 2131231445;

        
        public static final int notification_icon_61_gray = 2131231446;

        
        public static final int notification_icon_62_gray = 2131231447;

        
        public static final int notification_icon_63_gray = 2131231448;

        
        public static final int notification_icon_64_gray = 2131231449;

        
        public static final int notification_icon_65_gray = 2131231450;

        
        public static final int notification_icon_66_gray = 2131231451;

        
        public static final int notification_icon_67_gray = 2131231452;

        
        public static final int notification_icon_68_gray = 2131231453;

        
        public static final int notification_icon_69_gray = 2131231454;

        
        public static final int notification_icon_6_gray = 2131231455;

        
        public static final int notification_icon_70_gray = 2131231456;

        
        public static final int notification_icon_71_gray = 2131231457;

        
        public static final int notification_icon_72_gray = 2131231458;

        
        public static final int notification_icon_73_gray = 2131231459;

        
        public static final int notification_icon_74_gray = 2131231460;

        
        public static final int notification_icon_75_gray = 2131231461;

        
        public static final int notification_icon_76_gray = 2131231462;

        
        public static final int notification_icon_77_gray = 2131231463;

        
        public static final int notification_icon_78_gray = 2131231464;

        
        public static final int notification_icon_79_gray = 2131231465;

        
        public static final int notification_icon_7_gray = 2131231466;

        
        public static final int notification_icon_80_gray = 2131231467;

        
        public static final int notification_icon_81_gray = 2131231468;

        
        public static final int notification_icon_82_gray = 2131231469;

        
        public static final int notification_icon_83_gray = 2131231470;

        
        public static final int notification_icon_84_gray = 2131231471;

        
        public static final int notification_icon_85_gray = 2131231472;

        
        public static final int notification_icon_86_gray = 2131231473;

        
        public static final int notification_icon_87_gray = 2131231474;

        
        public static final int notification_icon_88_gray = 2131231475;

        
        public static final int notification_icon_89_gray = 2131231476;

        
        public static final int notification_icon_8_gray = 2131231477;

        
        public static final int notification_icon_90_gray = 2131231478;

        
        public static final int notification_icon_91_gray = 2131231479;

        
        public static final int notification_icon_92_gray = 2131231480;

        
        public static final int notification_icon_93_gray = 2131231481;

        
        public static final int notification_icon_94_gray = 2131231482;

        
        public static final int notification_icon_95_gray = 2131231483;

        
        public static final int notification_icon_96_gray = 2131231484;

        
        public static final int notification_icon_97_gray = 2131231485;

        
        public static final int notification_icon_98_gray = 2131231486;

        
        public static final int notification_icon_99_gray = 2131231487;

        
        /**
         * _9 closes the single-underscore numbers at 2131231488, after _90 to _99.
         */
        public static final int notification_icon_9_gray = 2131231488;

        
        /**
         * The names with two underscores before the number come after every single-underscore
         * number, because '_' sorts above all digits. They cover 1 to 40, forty values from
         * 2131231489 to 2131231528, again in text order: 10 to 19, then 1, then 20 to 29, then 2,
         * and so on.
         */
        public static final int notification_icon__10_gray = 2131231489;

        
        public static final int notification_icon__11_gray = 2131231490;

        
        public static final int notification_icon__12_gray = 2131231491;

        
        public static final int notification_icon__13_gray = 2131231492;

        
        public static final int notification_icon__14_gray = 2131231493;

        
        public static final int notification_icon__15_gray = 2131231494;

        
        public static final int notification_icon__16_gray = 2131231495;

        
        public static final int notification_icon__17_gray = 2131231496;

        
        public static final int notification_icon__18_gray = 2131231497;

        
        public static final int notification_icon__19_gray = 2131231498;

        
        /**
         * __1 follows __10 to __19 at 2131231499, ten above __10.
         */
        public static final int notification_icon__1_gray = 2131231499;

        
        public static final int notification_icon__20_gray = 2131231500;

        
        public static final int notification_icon__21_gray = 2131231501;

        
        public static final int notification_icon__22_gray = 2131231502;

        
        public static final int notification_icon__23_gray = 2131231503;

        
        public static final int notification_icon__24_gray = 2131231504;

        
        public static final int notification_icon__25_gray = 2131231505;

        
        public static final int notification_icon__26_gray = 2131231506;

        
        public static final int notification_icon__27_gray = 2131231507;

        
        public static final int notification_icon__28_gray = 2131231508;

        
        public static final int notification_icon__29_gray = 2131231509;

        
        /**
         * __2 follows __20 to __29 at 2131231510, eleven above __1, as in the single-underscore
         * range.
         */
        public static final int notification_icon__2_gray = 2131231510;

        
        public static final int notification_icon__30_gray = 2131231511;

        
        public static final int notification_icon__31_gray = 2131231512;

        
        public static final int notification_icon__32_gray = 2131231513;

        
        public static final int notification_icon__33_gray = 2131231514;

        
        public static final int notification_icon__34_gray = 2131231515;

        
        public static final int notification_icon__35_gray = 2131231516;

        
        public static final int notification_icon__36_gray = 2131231517;

        
        public static final int notification_icon__37_gray = 2131231518;

        
        public static final int notification_icon__38_gray = 2131231519;

        
        public static final int notification_icon__39_gray = 2131231520;

        
        public static final int notification_icon__3_gray = 2131231521;

        
        public static final int notification_icon__40_gray = 2131231522;

        
        /**
         * __40 is the only name above 39, so __4 to __9 have no two-digit names between them. They
         * take 2131231523 to 2131231528, one apart.
         */
        public static final int notification_icon__4_gray = 2131231523;

        
        public static final int notification_icon__5_gray = 2131231524;

        
        public static final int notification_icon__6_gray = 2131231525;

        
        public static final int notification_icon__7_gray = 2131231526;

        
        public static final int notification_icon__8_gray = 2131231527;

        
        public static final int notification_icon__9_gray = 2131231528;

        
        /**
         * The lettered names after the numbers sort above them because letters have higher codes
         * than digits and '_'. background, default, max and min take 2131231529 to 2131231532.
         */
        public static final int notification_icon_background = 2131231529;

        
        public static final int notification_icon_default_gray = 2131231530;

        
        public static final int notification_icon_max_gray = 2131231531;

        
        public static final int notification_icon_min_gray = 2131231532;

        
        /**
         * notification_selector comes after every notification_icon_ name because 's' follows 'i',
         * so it takes 2131231533. The template, tile and weather names follow up to 2131231537.
         */
        public static final int notification_selector = 2131231533;

        
        public static final int notification_template_icon_bg = 2131231534;

        
        public static final int notification_template_icon_low_bg = 2131231535;

        
        public static final int notification_tile_bg = 2131231536;

        
        public static final int notification_weather_logo = 2131231537;

        
        /**
         * notify_ comes after every notification_ name because the sixth letters differ, 'y'
         * against 'i', giving 2131231538.
         */
        public static final int notify_panel_notification_icon_bg = 2131231538;

        
        /**
         * The digits 1 to 3 sort in numeric order, so param_panel_n is 2131231538 + n.
         */
        public static final int param_panel_1 = 2131231539;

        
        public static final int param_panel_2 = 2131231540;

        
        public static final int param_panel_3 = 2131231541;

        
        /**
         * The press_ entries fall between black and white because 'b' < 'p' < 'w'. So the two
         * plain colors, at 2131231542 and 2131231545, are three apart.
         */
        public static final int radar_black_icn = 2131231542;

        
        public static final int radar_press_black_icn = 2131231543;

        
        public static final int radar_press_white_icn = 2131231544;

        
        public static final int radar_white_icn = 2131231545;

        
        /**
         * Each of bottom and top is followed by its _dark form, giving 2131231546 to 2131231549.
         */
        public static final int shadow_bottom = 2131231546;

        
        public static final int shadow_bottom_dark = 2131231547;

        
        public static final int shadow_top = 2131231548;

        
        public static final int shadow_top_dark = 2131231549;

        
        /**
         * The thirteen sl_ values run from 2131231550 to 2131231562.
         */
        public static final int sl_banner_free_upgrade_btn = 2131231550;

        
        public static final int sl_control_highlight = 2131231551;

        
        public static final int sl_control_highlight_white = 2131231552;

        
        public static final int sl_forecast_date = 2131231553;

        
        public static final int sl_list_selector_block_white_focus_only = 2131231554;

        
        public static final int sl_list_selector_white_holo_dark = 2131231555;

        
        public static final int sl_list_selector_white_holo_dark_focus_only = 2131231556;

        
        /**
         * The six sl_topbar_ names take 2131231557 to 2131231562. radar_dark_btn comes before
         * radar_light_btn because 'd' precedes 'l'.
         */
        public static final int sl_topbar_gift_btn = 2131231557;

        
        public static final int sl_topbar_info_btn = 2131231558;

        
        public static final int sl_topbar_location_arrow = 2131231559;

        
        public static final int sl_topbar_radar_dark_btn = 2131231560;

        
        public static final int sl_topbar_radar_light_btn = 2131231561;

        
        public static final int sl_topbar_settings_btn = 2131231562;

        
        /**
         * splash_background is a prefix of its _transparent form, so the two take 2131231563 and
         * 2131231564.
         */
        public static final int splash_background = 2131231563;

        
        public static final int splash_background_transparent = 2131231564;

        
        public static final int stub_image_loader = 2131231565;

        
        public static final int tooltip_frame_dark = 2131231566;

        
        public static final int tooltip_frame_light = 2131231567;

        
        /**
         * The bare name comes first at 2131231568, and then pressed and unpressed follow because
         * 'p' precedes 'u'.
         */
        public static final int upgrade_button_background = 2131231568;

        
        public static final int upgrade_button_background_pressed = 2131231569;

        
        public static final int upgrade_button_background_unpressed = 2131231570;

        
        /**
         * Four names in letter order: average, bad, good, very_bad at 2131231571 to 2131231574.
         * Their order comes from spelling alone.
         */
        public static final int visibility_average_icn = 2131231571;

        
        public static final int visibility_bad_icn = 2131231572;

        
        public static final int visibility_good_icn = 2131231573;

        
        public static final int visibility_very_bad_icn = 2131231574;

        
        public static final int wallpaper_thumb = 2131231575;

        
        /**
         * The warning icon set uses _s1, _s2, _s3, _s5 and _s6, five values from 2131231576 to
         * 2131231580. warning_alert_sign follows at 2131231581 because 'i' precedes 's'.
         */
        public static final int warning_alert_icon_s1 = 2131231576;

        
        public static final int warning_alert_icon_s2 = 2131231577;

        
        public static final int warning_alert_icon_s3 = 2131231578;

        
        public static final int warning_alert_icon_s5 = 2131231579;

        
        public static final int warning_alert_icon_s6 = 2131231580;

        
        public static final int warning_alert_sign = 2131231581;

        
        /**
         * The seven weather_ names take 2131231582 to 2131231588. Each shorter name precedes its
         * own extensions, and weather_live_ comes before weather_pager_ because 'l' precedes 'p'.
         */
        public static final int weather_live_holo_logo = 2131231582;

        
        public static final int weather_live_holo_logo_high_res = 2131231583;

        
        public static final int weather_live_logo = 2131231584;

        
        public static final int weather_live_logo_big = 2131231585;

        
        public static final int weather_live_tv_logo = 2131231586;

        
        public static final int weather_pager_divider = 2131231587;

        
        public static final int weather_widget_preloader = 2131231588;

        
        /**
         * Nine names share this long prefix and run from 2131231589 to 2131231597 in letter order
         * of what follows it.
         */
        public static final int white_seek_bar_scrubber_control_disabled_holo = 2131231589;

        
        public static final int white_seek_bar_scrubber_control_focused_holo = 2131231590;

        
        public static final int white_seek_bar_scrubber_control_normal_holo = 2131231591;

        
        public static final int white_seek_bar_scrubber_control_pressed_holo = 2131231592;

        
        public static final int white_seek_bar_scrubber_control_selector_holo_light = 2131231593;

        
        public static final int white_seek_bar_scrubber_primary_holo = 2131231594;

        
        public static final int white_seek_bar_scrubber_progress_horizontal_holo_light = 2131231595;

        
        public static final int white_seek_bar_scrubber_secondary_holo = 2131231596;

        
        public static final int white_seek_bar_scrubber_track_holo_light = 2131231597;

        
        /**
         * The sizes in the names sort as text: 1x1, 2x1, 4x2, 4x3, 4x4. Within each size, bg comes
         * before preloader_bg, which comes before preview; for 1x1 that gives 2131231598 to
         * 2131231600.
         */
        public static final int widget_1x1_bg = 2131231598;

        
        public static final int widget_1x1_preloader_bg = 2131231599;

        
        public static final int widget_1x1_preview = 2131231600;

        
        public static final int widget_2x1_bg = 2131231601;

        
        public static final int widget_2x1_preloader_bg = 2131231602;

        
        public static final int widget_2x1_preview = 2131231603;

        
        /**
         * The 4x2 group adds compass and with_clock_ entries, six values from 2131231604 to
         * 2131231609. The with_clock_ pair comes last because 'w' is the highest first letter
         * among them.
         */
        public static final int widget_4x2_bg = 2131231604;

        
        public static final int widget_4x2_compass = 2131231605;

        
        public static final int widget_4x2_preloader_bg = 2131231606;

        
        public static final int widget_4x2_preview = 2131231607;

        
        public static final int widget_4x2_with_clock_bg = 2131231608;

        
        public static final int widget_4x2_with_clock_preview = 2131231609;

        
        /**
         * The 4x3 names take 2131231610 to 2131231616. The circle_ entries come before forecast_,
         * and long comes before short inside forecast_.
         */
        public static final int widget_4x3_circle_compass = 2131231610;

        
        public static final int widget_4x3_circle_preview = 2131231611;

        
        public static final int widget_4x3_circle_rose = 2131231612;

        
        public static final int widget_4x3_forecast_long_bg = 2131231613;

        
        public static final int widget_4x3_forecast_long_preview = 2131231614;

        
        public static final int widget_4x3_forecast_short_bg = 2131231615;

        
        public static final int widget_4x3_forecast_short_preview = 2131231616;

        
        public static final int widget_4x4_forecast_full_bg = 2131231617;

        
        public static final int widget_4x4_forecast_full_preview = 2131231618;

        
        /**
         * Frame numbers sort as text: 1, 10, 11, 12, then 2 to 9. frame1 to frame12 fill
         * 2131231619 to 2131231630, but frame2 is 2131231623, four above frame1.
         */
        public static final int widget_preloader_frame1 = 2131231619;

        
        public static final int widget_preloader_frame10 = 2131231620;

        
        public static final int widget_preloader_frame11 = 2131231621;

        
        public static final int widget_preloader_frame12 = 2131231622;

        
        /**
         * From frame2 to frame9 the values step by one, so frameN is 2131231621 + N for N from 2
         * to 9; frame5 is 2131231626.
         */
        public static final int widget_preloader_frame2 = 2131231623;

        
        public static final int widget_preloader_frame3 = 2131231624;

        
        public static final int widget_preloader_frame4 = 2131231625;

        
        public static final int widget_preloader_frame5 = 2131231626;

        
        public static final int widget_preloader_frame6 = 2131231627;

        
        public static final int widget_preloader_frame7 = 2131231628;

        
        public static final int widget_preloader_frame8 = 2131231629;

        
        public static final int widget_preloader_frame9 = 2131231630;

        
        /**
         * settings comes before text because 's' precedes 't'. The text_forecast_ pair, bg and
         * then preview, takes 2131231632 and 2131231633.
         */
        public static final int widget_settings_shadow = 2131231631;

        
        public static final int widget_text_forecast_bg = 2131231632;

        
        public static final int widget_text_forecast_preview = 2131231633;

        
        /**
         * The pointer and rose_text sets each have _s1, _s2, _s3, _s5 and _s6. So a rose_text
         * entry is the matching pointer entry plus five; for _s3 that is 2131231636 plus five,
         * 2131231641.
         */
        public static final int wind_pointer_s1 = 2131231634;

        
        public static final int wind_pointer_s2 = 2131231635;

        
        public static final int wind_pointer_s3 = 2131231636;

        
        public static final int wind_pointer_s5 = 2131231637;

        
        public static final int wind_pointer_s6 = 2131231638;

        
        public static final int wind_rose_text_s1 = 2131231639;

        
        public static final int wind_rose_text_s2 = 2131231640;

        
        public static final int wind_rose_text_s3 = 2131231641;

        
        public static final int wind_rose_text_s5 = 2131231642;

        
        public static final int wind_rose_text_s6 = 2131231643;

        
        /**
         * The wsymbol_ names without the ic_ prefix cover 190 values, from 2131231644 to
         * 2131231833, and a code does not map to a fixed offset. Code 0000 has only a bare entry
         * and _ln, so it spans two values, while 0001 adds four _big_ entries and spans six.
         */
        public static final int wsymbol_0000_none = 2131231644;

        
        public static final int wsymbol_0000_none_ln = 2131231645;

        
        /**
         * A full group is the bare name, then _big_s1, _big_s2, _big_s3 and _big_s5, then _ln, in
         * that order because 'b' precedes 'l'. For this code the group is 2131231646 to
         * 2131231651.
         */
        public static final int wsymbol_0001_sunny = 2131231646;

        
        public static final int wsymbol_0001_sunny_big_s1 = 2131231647;

        
        public static final int wsymbol_0001_sunny_big_s2 = 2131231648;

        
        public static final int wsymbol_0001_sunny_big_s3 = 2131231649;

        
        public static final int wsymbol_0001_sunny_big_s5 = 2131231650;

        
        public static final int wsymbol_0001_sunny_ln = 2131231651;

        
        public static final int wsymbol_0002_sunny_intervals = 2131231652;

        
        public static final int wsymbol_0002_sunny_intervals_big_s1 = 2131231653;

        
        public static final int wsymbol_0002_sunny_intervals_big_s2 = 2131231654;

        
        public static final int wsymbol_0002_sunny_intervals_big_s3 = 2131231655;

        
        public static final int wsymbol_0002_sunny_intervals_big_s5 = 2131231656;

        
        public static final int wsymbol_0002_sunny_intervals_ln = 2131231657;

        
        public static final int wsymbol_0003_white_cloud = 2131231658;

        
        public static final int wsymbol_0003_white_cloud_big_s1 = 2131231659;

        
        public static final int wsymbol_0003_white_cloud_big_s2 = 2131231660;

        
        public static final int wsymbol_0003_white_cloud_big_s3 = 2131231661;

        
        public static final int wsymbol_0003_white_cloud_big_s5 = 2131231662;

        
        public static final int wsymbol_0003_white_cloud_ln = 2131231663;

        
        public static final int wsymbol_0004_black_low_cloud = 2131231664;

        
        public static final int wsymbol_0004_black_low_cloud_big_s1 = 2131231665;

        
        public static final int wsymbol_0004_black_low_cloud_big_s2 = 2131231666;

        
        public static final int wsymbol_0004_black_low_cloud_big_s3 = 2131231667;

        
        public static final int wsymbol_0004_black_low_cloud_big_s5 = 2131231668;

        
        public static final int wsymbol_0004_black_low_cloud_ln = 2131231669;

        
        /**
         * 0006 begins at 2131231670, directly after the 0004 group ends at 2131231669, because no
         * 0005 name sorts between them.
         */
        public static final int wsymbol_0006_mist = 2131231670;

        
        public static final int wsymbol_0006_mist_big_s1 = 2131231671;

        
        public static final int wsymbol_0006_mist_big_s2 = 2131231672;

        
        public static final int wsymbol_0006_mist_big_s3 = 2131231673;

        
        public static final int wsymbol_0006_mist_big_s5 = 2131231674;

        
        public static final int wsymbol_0006_mist_ln = 2131231675;

        
        public static final int wsymbol_0007_fog = 2131231676;

        
        public static final int wsymbol_0007_fog_big_s1 = 2131231677;

        
        public static final int wsymbol_0007_fog_big_s2 = 2131231678;

        
        public static final int wsymbol_0007_fog_big_s3 = 2131231679;

        
        public static final int wsymbol_0007_fog_big_s5 = 2131231680;

        
        public static final int wsymbol_0007_fog_ln = 2131231681;

        
        public static final int wsymbol_0008_clear_sky_night = 2131231682;

        
        public static final int wsymbol_0008_clear_sky_night_big_s1 = 2131231683;

        
        public static final int wsymbol_0008_clear_sky_night_big_s2 = 2131231684;

        
        public static final int wsymbol_0008_clear_sky_night_big_s3 = 2131231685;

        
        public static final int wsymbol_0008_clear_sky_night_big_s5 = 2131231686;

        
        public static final int wsymbol_0008_clear_sky_night_ln = 2131231687;

        
        public static final int wsymbol_0009_light_rain_showers = 2131231688;

        
        public static final int wsymbol_0009_light_rain_showers_big_s1 = 2131231689;

        
        public static final int wsymbol_0009_light_rain_showers_big_s2 = 2131231690;

        
        public static final int wsymbol_0009_light_rain_showers_big_s3 = 2131231691;

        
        public static final int wsymbol_0009_light_rain_showers_big_s5 = 2131231692;

        
        public static final int wsymbol_0009_light_rain_showers_ln = 2131231693;

        
        public static final int wsymbol_0010_heavy_rain_showers = 2131231694;

        
        public static final int wsymbol_0010_heavy_rain_showers_big_s1 = 2131231695;

        
        public static final int wsymbol_0010_heavy_rain_showers_big_s2 = 2131231696;

        
        public static final int wsymbol_0010_heavy_rain_showers_big_s3 = 2131231697;

        
        public static final int wsymbol_0010_heavy_rain_showers_big_s5 = 2131231698;

        
        public static final int wsymbol_0010_heavy_rain_showers_ln = 2131231699;

        
        public static final int wsymbol_0011_light_snow_showers = 2131231700;

        
        public static final int wsymbol_0011_light_snow_showers_big_s1 = 2131231701;

        
        public static final int wsymbol_0011_light_snow_showers_big_s2 = 2131231702;

        
        public static final int wsymbol_0011_light_snow_showers_big_s3 = 2131231703;

        
        public static final int wsymbol_0011_light_snow_showers_big_s5 = 2131231704;

        
        public static final int wsymbol_0011_light_snow_showers_ln = 2131231705;

        
        public static final int wsymbol_0012_heavy_snow_showers = 2131231706;

        
        public static final int wsymbol_0012_heavy_snow_showers_big_s1 = 2131231707;

        
        public static final int wsymbol_0012_heavy_snow_showers_big_s2 = 2131231708;

        
        public static final int wsymbol_0012_heavy_snow_showers_big_s3 = 2131231709;

        
        public static final int wsymbol_0012_heavy_snow_showers_big_s5 = 2131231710;

        
        public static final int wsymbol_0012_heavy_snow_showers_ln = 2131231711;

        
        public static final int wsymbol_0013_sleet_showers = 2131231712;

        
        public static final int wsymbol_0013_sleet_showers_big_s1 = 2131231713;

        
        public static final int wsymbol_0013_sleet_showers_big_s2 = 2131231714;

        
        public static final int wsymbol_0013_sleet_showers_big_s3 = 2131231715;

        
        public static final int wsymbol_0013_sleet_showers_big_s5 = 2131231716;

        
        public static final int wsymbol_0013_sleet_showers_ln = 2131231717;

        
        /**
         * The 0013 group ends at 2131231717 and 0016 begins at 2131231718, because no name for
         * 0014 or 0015 sorts between them.
         */
        public static final int wsymbol_0016_thundery_showers = 2131231718;

        
        public static final int wsymbol_0016_thundery_showers_big_s1 = 2131231719;

        
        public static final int wsymbol_0016_thundery_showers_big_s2 = 2131231720;

        
        public static final int wsymbol_0016_thundery_showers_big_s3 = 2131231721;

        
        public static final int wsymbol_0016_thundery_showers_big_s5 = 2131231722;

        
        public static final int wsymbol_0016_thundery_showers_ln = 2131231723;

        
        public static final int wsymbol_0017_cloudy_with_light_rain = 2131231724;

        
        public static final int wsymbol_0017_cloudy_with_light_rain_big_s1 = 2131231725;

        
        public static final int wsymbol_0017_cloudy_with_light_rain_big_s2 = 2131231726;

        
        public static final int wsymbol_0017_cloudy_with_light_rain_big_s3 = 2131231727;

        
        public static final int wsymbol_0017_cloudy_with_light_rain_big_s5 = 2131231728;

        
        public static final int wsymbol_0017_cloudy_with_light_rain_ln = 2131231729;

        
        public static final int wsymbol_0018_cloudy_with_heavy_rain = 2131231730;

        
        public static final int wsymbol_0018_cloudy_with_heavy_rain_big_s1 = 2131231731;

        
        public static final int wsymbol_0018_cloudy_with_heavy_rain_big_s2 = 2131231732;

        
        public static final int wsymbol_0018_cloudy_with_heavy_rain_big_s3 = 2131231733;

        
        public static final int wsymbol_0018_cloudy_with_heavy_rain_big_s5 = 2131231734;

        
        public static final int wsymbol_0018_cloudy_with_heavy_rain_ln = 2131231735;

        
        public static final int wsymbol_0019_cloudy_with_light_snow = 2131231736;

        
        public static final int wsymbol_0019_cloudy_with_light_snow_big_s1 = 2131231737;

        
        public static final int wsymbol_0019_cloudy_with_light_snow_big_s2 = 2131231738;

        
        public static final int wsymbol_0019_cloudy_with_light_snow_big_s3 = 2131231739;

        
        public static final int wsymbol_0019_cloudy_with_light_snow_big_s5 = 2131231740;

        
        public static final int wsymbol_0019_cloudy_with_light_snow_ln = 2131231741;

        
        public static final int wsymbol_0020_cloudy_with_heavy_snow = 2131231742;

        
        public static final int wsymbol_0020_cloudy_with_heavy_snow_big_s1 = 2131231743;

        
        public static final int wsymbol_0020_cloudy_with_heavy_snow_big_s2 = 2131231744;

        
        public static final int wsymbol_0020_cloudy_with_heavy_snow_big_s3 = 2131231745;

        
        public static final int wsymbol_0020_cloudy_with_heavy_snow_big_s5 = 2131231746;

        
        public static final int wsymbol_0020_cloudy_with_heavy_snow_ln = 2131231747;

        
        public static final int wsymbol_0021_cloudy_with_sleet = 2131231748;

        
        public static final int wsymbol_0021_cloudy_with_sleet_big_s1 = 2131231749;

        
        public static final int wsymbol_0021_cloudy_with_sleet_big_s2 = 2131231750;

        
        public static final int wsymbol_0021_cloudy_with_sleet_big_s3 = 2131231751;

        
        public static final int wsymbol_0021_cloudy_with_sleet_big_s5 = 2131231752;

        
        public static final int wsymbol_0021_cloudy_with_sleet_ln = 2131231753;

        
        /**
         * Code 0022 has only its bare entry, 2131231754. 0024 follows at 2131231755, so
         * neighboring groups here have sizes one and six.
         */
        public static final int wsymbol_0022_cloudy_with_light_hail = 2131231754;

        
        public static final int wsymbol_0024_thunderstorms = 2131231755;

        
        public static final int wsymbol_0024_thunderstorms_big_s1 = 2131231756;

        
        public static final int wsymbol_0024_thunderstorms_big_s2 = 2131231757;

        
        public static final int wsymbol_0024_thunderstorms_big_s3 = 2131231758;

        
        public static final int wsymbol_0024_thunderstorms_big_s5 = 2131231759;

        
        public static final int wsymbol_0024_thunderstorms_ln = 2131231760;

        
        /**
         * The night codes use the same six-entry layout, so 0025 takes 2131231761 to 2131231766
         * and 0026 starts six higher at 2131231767.
         */
        public static final int wsymbol_0025_light_rain_showers_night = 2131231761;

        
        public static final int wsymbol_0025_light_rain_showers_night_big_s1 = 2131231762;

        
        public static final int wsymbol_0025_light_rain_showers_night_big_s2 = 2131231763;

        
        public static final int wsymbol_0025_light_rain_showers_night_big_s3 = 2131231764;

        
        public static final int wsymbol_0025_light_rain_showers_night_big_s5 = 2131231765;

        
        public static final int wsymbol_0025_light_rain_showers_night_ln = 2131231766;

        
        public static final int wsymbol_0026_heavy_rain_showers_night = 2131231767;

        
        public static final int wsymbol_0026_heavy_rain_showers_night_big_s1 = 2131231768;

        
        public static final int wsymbol_0026_heavy_rain_showers_night_big_s2 = 2131231769;

        
        public static final int wsymbol_0026_heavy_rain_showers_night_big_s3 = 2131231770;

        
        public static final int wsymbol_0026_heavy_rain_showers_night_big_s5 = 2131231771;

        
        public static final int wsymbol_0026_heavy_rain_showers_night_ln = 2131231772;

        
        public static final int wsymbol_0027_light_snow_showers_night = 2131231773;

        
        public static final int wsymbol_0027_light_snow_showers_night_big_s1 = 2131231774;

        
        public static final int wsymbol_0027_light_snow_showers_night_big_s2 = 2131231775;

        
        public static final int wsymbol_0027_light_snow_showers_night_big_s3 = 2131231776;

        
        public static final int wsymbol_0027_light_snow_showers_night_big_s5 = 2131231777;

        
        public static final int wsymbol_0027_light_snow_showers_night_ln = 2131231778;

        
        public static final int wsymbol_0028_heavy_snow_showers_night = 2131231779;

        
        public static final int wsymbol_0028_heavy_snow_showers_night_big_s1 = 2131231780;

        
        public static final int wsymbol_0028_heavy_snow_showers_night_big_s2 = 2131231781;

        
        public static final int wsymbol_0028_heavy_snow_showers_night_big_s3 = 2131231782;

        
        public static final int wsymbol_0028_heavy_snow_showers_night_big_s5 = 2131231783;

        
        public static final int wsymbol_0028_heavy_snow_showers_night_ln = 2131231784;

        
        public static final int wsymbol_0029_sleet_showers_night = 2131231785;

        
        public static final int wsymbol_0029_sleet_showers_night_big_s1 = 2131231786;

        
        public static final int wsymbol_0029_sleet_showers_night_big_s2 = 2131231787;

        
        public static final int wsymbol_0029_sleet_showers_night_big_s3 = 2131231788;

        
        public static final int wsymbol_0029_sleet_showers_night_big_s5 = 2131231789;

        
        public static final int wsymbol_0029_sleet_showers_night_ln = 2131231790;

        
        /**
         * The 0032 group has the bare name, _big_s1, _big_s3, _big_s5 and _ln, five values from
         * 2131231791 to 2131231795. Offsets inside it differ from its neighbors: _big_s3 is the
         * bare value plus two.
         */
        public static final int wsymbol_0032_thundery_showers_night = 2131231791;

        
        public static final int wsymbol_0032_thundery_showers_night_big_s1 = 2131231792;

        
        public static final int wsymbol_0032_thundery_showers_night_big_s3 = 2131231793;

        
        public static final int wsymbol_0032_thundery_showers_night_big_s5 = 2131231794;

        
        public static final int wsymbol_0032_thundery_showers_night_ln = 2131231795;

        
        public static final int wsymbol_0033_cloudy_with_light_rain_night = 2131231796;

        
        public static final int wsymbol_0033_cloudy_with_light_rain_night_big_s1 = 2131231797;

        
        public static final int wsymbol_0033_cloudy_with_light_rain_night_big_s2 = 2131231798;

        
        public static final int wsymbol_0033_cloudy_with_light_rain_night_big_s3 = 2131231799;

        
        public static final int wsymbol_0033_cloudy_with_light_rain_night_big_s5 = 2131231800;

        
        public static final int wsymbol_0033_cloudy_with_light_rain_night_ln = 2131231801;

        
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night = 2131231802;

        
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_big_s1 = 2131231803;

        
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_big_s2 = 2131231804;

        
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_big_s3 = 2131231805;

        
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_big_s5 = 2131231806;

        
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_ln = 2131231807;

        
        public static final int wsymbol_0035_cloudy_with_light_snow_night = 2131231808;

        
        public static final int wsymbol_0035_cloudy_with_light_snow_night_big_s1 = 2131231809;

        
        public static final int wsymbol_0035_cloudy_with_light_snow_night_big_s2 = 2131231810;

        
        public static final int wsymbol_0035_cloudy_with_light_snow_night_big_s3 = 2131231811;

        
        public static final int wsymbol_0035_cloudy_with_light_snow_night_big_s5 = 2131231812;

        
        public static final int wsymbol_0035_cloudy_with_light_snow_night_ln = 2131231813;

        
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night = 2131231814;

        
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_big_s1 = 2131231815;

        
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_big_s2 = 2131231816;

        
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_big_s3 = 2131231817;

        
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_big_s5 = 2131231818;

        
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_ln = 2131231819;

        
        public static final int wsymbol_0037_cloudy_with_sleet_night = 2131231820;

        
        public static final int wsymbol_0037_cloudy_with_sleet_night_big_s1 = 2131231821;

        
        public static final int wsymbol_0037_cloudy_with_sleet_night_big_s2 = 2131231822;

        
        public static final int wsymbol_0037_cloudy_with_sleet_night_big_s3 = 2131231823;

        
        public static final int wsymbol_0037_cloudy_with_sleet_night_big_s5 = 2131231824;

        
        public static final int wsymbol_0037_cloudy_with_sleet_night_ln = 2131231825;

        
        /**
         * The 0037 group closes at 2131231825. 0040 starts at 2131231826, and its six entries run
         * up to 2131231831.
         */
        public static final int wsymbol_0040_thunderstorms_night = 2131231826;

        
        public static final int wsymbol_0040_thunderstorms_night_big_s1 = 2131231827;

        
        public static final int wsymbol_0040_thunderstorms_night_big_s2 = 2131231828;

        
        public static final int wsymbol_0040_thunderstorms_night_big_s3 = 2131231829;

        
        public static final int wsymbol_0040_thunderstorms_night_big_s5 = 2131231830;

        
        public static final int wsymbol_0040_thunderstorms_night_ln = 2131231831;

        
        /**
         * Like 0000, code 0041 has only a bare entry and _ln, at 2131231832 and 2131231833.
         */
        public static final int wsymbol_0041_drizzle = 2131231832;

        
        public static final int wsymbol_0041_drizzle_ln = 2131231833;

        
        /**
         * The last run, thirty-five values from 2131231834 to 2131231868, shares the zs_ prefix.
         * It sorts after every name starting with w because 'z' is the highest first letter used.
         */
        public static final int zs_create_ticket_fab = 2131231834;

        
        public static final int zs_help_conversations_icon_dark = 2131231835;

        
        public static final int zs_help_conversations_icon_light = 2131231836;

        
        public static final int zs_help_ic_expand_more = 2131231837;

        
        public static final int zs_help_ic_expand_more_black_24dp = 2131231838;

        
        public static final int zs_help_ic_list_dark = 2131231839;

        
        public static final int zs_help_ic_list_light = 2131231840;

        
        public static final int zs_help_separator = 2131231841;

        
        public static final int zs_ic_thumb_down = 2131231842;

        
        public static final int zs_ic_thumb_up = 2131231843;

        
        /**
         * The twenty zs_request_ names take 2131231844 to 2131231863. attachment_ comes before
         * attachments_ because the shorter spelling is a prefix.
         */
        public static final int zs_request_attachment_actionview_badge = 2131231844;

        
        public static final int zs_request_attachment_carousel_button = 2131231845;

        
        public static final int zs_request_attachments_indicator_counter_background = 2131231846;

        
        public static final int zs_request_bubble_agent = 2131231847;

        
        public static final int zs_request_bubble_user = 2131231848;

        
        public static final int zs_request_carousel_remove_button = 2131231849;

        
        /**
         * Both disabled menu entries share a long prefix and differ only in their last word.
         * add_attachments precedes send, giving 2131231850 and 2131231851.
         */
        public static final int zs_request_conversations_disabled_menu_ic_add_attachments = 2131231850;

        
        public static final int zs_request_conversations_disabled_menu_ic_send = 2131231851;

        
        public static final int zs_request_dropshadow = 2131231852;

        
        public static final int zs_request_ic_attach_file = 2131231853;

        
        public static final int zs_request_ic_delete = 2131231854;

        
        public static final int zs_request_ic_retry = 2131231855;

        
        public static final int zs_request_ic_send = 2131231856;

        
        public static final int zs_request_icon_back = 2131231857;

        
        public static final int zs_request_input_shadow = 2131231858;

        
        public static final int zs_request_list_account_icon = 2131231859;

        
        public static final int zs_request_list_empty_icon = 2131231860;

        
        public static final int zs_request_list_gray_circle = 2131231861;

        
        public static final int zs_request_toolbar_progress_bar = 2131231862;

        
        public static final int zs_request_toolbar_shadow = 2131231863;

        
        public static final int zs_toolbar_search_icon = 2131231864;

        
        /**
         * disabled comes before enabled, and the shadow_selector name comes last, so the three
         * vote button entries take 2131231865 to 2131231867.
         */
        public static final int zs_vote_button_disabled_shadow = 2131231865;

        
        public static final int zs_vote_button_enabled_shadow = 2131231866;

        
        public static final int zs_vote_button_shadow_selector = 2131231867;

        
        /**
         * This is the final field, 2131231868, at zero-based position 1142. It is 16,251,779 below
         * Integer.MAX_VALUE (2147483647), so every value here fits a Java int.
         */
        public static final int zs_zendesk_product_logo = 2131231868;

    
}
