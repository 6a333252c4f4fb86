/*
 * Maps each color resource name to the int ID the Android resource system uses to find that color
 * in the resource table packaged with the app. No field holds a color value. Code passes an ID to
 * a Resources lookup such as getColor, which returns the value chosen for the current
 * configuration. Every constant shares the high half 0x7f0e, so the fields differ only in their
 * low 16-bit entry index, and the numbers must match the packaged resource table or a lookup
 * returns another color or throws a not-found exception.
 */
package com.garrolix.androiddaydow;

/**
 * The class has only static final int fields and no instance state. Each field is a compile-time
 * constant, so Java copies its number into every class that reads it, and a changed value reaches
 * those readers only after they are recompiled as well.
 */
public final class R$color {
    /**
     * By the Android resource ID layout 0xPPTTEEEE, the top byte is the package (0x7f here), the
     * next byte is the type, shared by every field in this class, and the low 16 bits are the
     * entry. Traced for this field, 0x7f0e0000 gives entry 0; Teal_800 further down, 0x7f0e000b,
     * gives entry 11.
     */
    public static final int Blue_700 = 0x7f0e0000;
    public static final int Blue_800 = 0x7f0e0001;
    public static final int Indigo_700 = 0x7f0e0002;
    public static final int Indigo_800 = 0x7f0e0003;
    public static final int Pink_700 = 0x7f0e0004;
    public static final int Pink_800 = 0x7f0e0005;
    public static final int Purple_700 = 0x7f0e0006;
    public static final int Purple_800 = 0x7f0e0007;
    public static final int Red_700 = 0x7f0e0008;
    public static final int Red_800 = 0x7f0e0009;
    public static final int Teal_700 = 0x7f0e000a;
    public static final int Teal_800 = 0x7f0e000b;
    /**
     * Entry indices do not follow the order of the names. This field is 0x0096, past white at
     * 0x0095, while abc_input_method_navigation_guard two lines down is 0x000c. Lookups use only
     * the number, so the position of a field in this file carries no meaning, and an index cannot
     * be worked out by counting lines.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e0096;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0e0097;
    public static final int abc_input_method_navigation_guard = 0x7f0e000c;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0e0098;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0e0099;
    public static final int abc_primary_text_material_dark = 0x7f0e009a;
    public static final int abc_primary_text_material_light = 0x7f0e009b;
    /**
     * abc_search_url_text (0x009c) and its _normal, _pressed and _selected fields (0x000d to
     * 0x000f) are four separate IDs. Reading one never yields another, and each must be looked up
     * on its own.
     */
    public static final int abc_search_url_text = 0x7f0e009c;
    public static final int abc_search_url_text_normal = 0x7f0e000d;
    public static final int abc_search_url_text_pressed = 0x7f0e000e;
    public static final int abc_search_url_text_selected = 0x7f0e000f;
    public static final int abc_secondary_text_material_dark = 0x7f0e009d;
    public static final int abc_secondary_text_material_light = 0x7f0e009e;
    public static final int accent_material_dark = 0x7f0e0010;
    public static final int accent_material_light = 0x7f0e0011;
    public static final int background_floating_material_dark = 0x7f0e0012;
    public static final int background_floating_material_light = 0x7f0e0013;
    public static final int background_material_dark = 0x7f0e0014;
    public static final int background_material_light = 0x7f0e0015;
    public static final int black = 0x7f0e0016;
    public static final int bright_foreground_disabled_material_dark = 0x7f0e0017;
    public static final int bright_foreground_disabled_material_light = 0x7f0e0018;
    public static final int bright_foreground_inverse_material_dark = 0x7f0e0019;
    public static final int bright_foreground_inverse_material_light = 0x7f0e001a;
    public static final int bright_foreground_material_dark = 0x7f0e001b;
    public static final int bright_foreground_material_light = 0x7f0e001c;
    /**
     * The btg_global_ fields form one run, 0x001d to 0x0020, between
     * bright_foreground_material_light at 0x001c and button_material_dark at 0x0021, so they are
     * interleaved by name with the entries around them rather than grouped apart.
     */
    public static final int btg_global_black = 0x7f0e001d;
    public static final int btg_global_gray = 0x7f0e001e;
    public static final int btg_global_light_white = 0x7f0e001f;
    public static final int btg_global_translucent_white = 0x7f0e0020;
    public static final int button_material_dark = 0x7f0e0021;
    public static final int button_material_light = 0x7f0e0022;
    /**
     * The dd_ fields run in name order from dd_ad_dialog_label at 0x0023 to
     * dd_word_mode_item_time_color_grey at 0x0071, with one break: dd_black_white_color, on the
     * next line but one, sits at 0x009f among the high entries, while
     * dd_comment_other_backgroud_color takes 0x0025.
     */
    public static final int dd_ad_dialog_label = 0x7f0e0023;
    public static final int dd_backgroud_color = 0x7f0e0024;
    public static final int dd_black_white_color = 0x7f0e009f;
    public static final int dd_comment_other_backgroud_color = 0x7f0e0025;
    public static final int dd_common_bar_backgroud = 0x7f0e0026;
    public static final int dd_common_menu_black_color = 0x7f0e0027;
    public static final int dd_create_location_background = 0x7f0e0028;
    public static final int dd_detail_comment_item_color = 0x7f0e0029;
    public static final int dd_detail_tab_bar_color = 0x7f0e002a;
    public static final int dd_detail_tab_bar_text_color = 0x7f0e002b;
    public static final int dd_dialog_background = 0x7f0e002c;
    public static final int dd_dialog_cancel_color = 0x7f0e002d;
    public static final int dd_dialog_floatting_hint_color = 0x7f0e002e;
    public static final int dd_dialog_ok_color = 0x7f0e002f;
    public static final int dd_discovery_background = 0x7f0e0030;
    public static final int dd_discovery_description = 0x7f0e0031;
    public static final int dd_discovery_grid_description_color = 0x7f0e0032;
    public static final int dd_discovery_grid_line_color = 0x7f0e0033;
    public static final int dd_discovery_layout_background = 0x7f0e0034;
    public static final int dd_discovery_line_color = 0x7f0e0035;
    public static final int dd_discovery_matching_background = 0x7f0e0036;
    public static final int dd_discovery_normal_header_color = 0x7f0e0037;
    public static final int dd_discovery_normal_item_color = 0x7f0e0038;
    public static final int dd_discovery_result_header_color = 0x7f0e0039;
    public static final int dd_discovery_result_progress_background_color = 0x7f0e003a;
    public static final int dd_discovery_result_progress_color = 0x7f0e003b;
    public static final int dd_discovery_search_hint_color = 0x7f0e003c;
    public static final int dd_discovery_search_layout_color = 0x7f0e003d;
    public static final int dd_discovery_title_color = 0x7f0e003e;
    public static final int dd_discovery_top_progress_background = 0x7f0e003f;
    public static final int dd_discovery_top_progress_blue = 0x7f0e0040;
    public static final int dd_discovery_top_progress_green = 0x7f0e0041;
    public static final int dd_discovery_top_progress_pink = 0x7f0e0042;
    public static final int dd_discovery_top_progress_red = 0x7f0e0043;
    public static final int dd_discovery_top_progress_yellow = 0x7f0e0044;
    public static final int dd_finish_choose_backgroud = 0x7f0e0045;
    public static final int dd_finish_normal_backgroud = 0x7f0e0046;
    public static final int dd_keyboard_back_color = 0x7f0e0047;
    public static final int dd_keyboard_line_color = 0x7f0e0048;
    public static final int dd_keyboard_tab_background_color = 0x7f0e0049;
    public static final int dd_keyboard_tab_color = 0x7f0e004a;
    public static final int dd_keyboard_title_color = 0x7f0e004b;
    public static final int dd_loading_dialog = 0x7f0e004c;
    public static final int dd_location_text_one_color = 0x7f0e004d;
    public static final int dd_location_text_two_color = 0x7f0e004e;
    public static final int dd_me_detail_time_line_color = 0x7f0e004f;
    public static final int dd_me_detail_time_select_color = 0x7f0e0050;
    public static final int dd_me_detail_time_unselect_color = 0x7f0e0051;
    public static final int dd_me_detail_title_color = 0x7f0e0052;
    public static final int dd_me_zone_avatar_border_color = 0x7f0e0053;
    public static final int dd_me_zone_elders_color = 0x7f0e0054;
    public static final int dd_me_zone_item_color = 0x7f0e0055;
    public static final int dd_me_zone_item_content_color = 0x7f0e0056;
    public static final int dd_me_zone_mask_color = 0x7f0e0057;
    public static final int dd_me_zone_post_item_divider = 0x7f0e0058;
    public static final int dd_me_zone_post_item_title_text = 0x7f0e0059;
    public static final int dd_me_zone_post_itemt_text = 0x7f0e005a;
    public static final int dd_me_zone_setting_text = 0x7f0e005b;
    public static final int dd_me_zone_setting_title_text = 0x7f0e005c;
    public static final int dd_me_zone_tab_normal_color = 0x7f0e005d;
    public static final int dd_me_zone_tab_uid_color = 0x7f0e005e;
    public static final int dd_pick_image_line_color = 0x7f0e005f;
    public static final int dd_post_count_color = 0x7f0e0060;
    public static final int dd_post_white_color = 0x7f0e0061;
    public static final int dd_pre_bottom_backgroud = 0x7f0e0062;
    public static final int dd_pre_edit_backgroud = 0x7f0e0063;
    public static final int dd_pre_edit_text_color = 0x7f0e0064;
    public static final int dd_pre_image_backgroud = 0x7f0e0065;
    public static final int dd_preview_choose_backgroud = 0x7f0e0066;
    public static final int dd_preview_normal_backgroud = 0x7f0e0067;
    public static final int dd_register_blue_color = 0x7f0e0068;
    public static final int dd_register_hint_color = 0x7f0e0069;
    public static final int dd_register_white_color = 0x7f0e006a;
    public static final int dd_sort_add_color = 0x7f0e006b;
    public static final int dd_sort_listview_item_backgroud = 0x7f0e006c;
    public static final int dd_word_mode_content_text_color = 0x7f0e006d;
    public static final int dd_word_mode_item_color_one = 0x7f0e006e;
    public static final int dd_word_mode_item_color_two = 0x7f0e006f;
    public static final int dd_word_mode_item_time_color_blue = 0x7f0e0070;
    public static final int dd_word_mode_item_time_color_grey = 0x7f0e0071;
    /**
     * Numbering resumes in name order after the dd_ run, 0x0072 here through
     * switch_thumb_normal_material_light at 0x0093, so the low run of entries, from Blue_700 at
     * 0x0000 to white at 0x0095, keeps name order apart from the fields placed in the high block.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f0e0072;
    public static final int dim_foreground_disabled_material_light = 0x7f0e0073;
    public static final int dim_foreground_material_dark = 0x7f0e0074;
    public static final int dim_foreground_material_light = 0x7f0e0075;
    public static final int grey = 0x7f0e0076;
    public static final int highlighted_text_material_dark = 0x7f0e0077;
    public static final int highlighted_text_material_light = 0x7f0e0078;
    public static final int hint_foreground_material_dark = 0x7f0e0079;
    public static final int hint_foreground_material_light = 0x7f0e007a;
    public static final int link_text_material_dark = 0x7f0e007b;
    public static final int link_text_material_light = 0x7f0e007c;
    public static final int material_blue_grey_800 = 0x7f0e007d;
    public static final int material_blue_grey_900 = 0x7f0e007e;
    public static final int material_blue_grey_950 = 0x7f0e007f;
    public static final int material_deep_teal_200 = 0x7f0e0080;
    public static final int material_deep_teal_500 = 0x7f0e0081;
    public static final int primary_dark_material_dark = 0x7f0e0082;
    public static final int primary_dark_material_light = 0x7f0e0083;
    public static final int primary_material_dark = 0x7f0e0084;
    public static final int primary_material_light = 0x7f0e0085;
    public static final int primary_text_default_material_dark = 0x7f0e0086;
    public static final int primary_text_default_material_light = 0x7f0e0087;
    public static final int primary_text_disabled_material_dark = 0x7f0e0088;
    public static final int primary_text_disabled_material_light = 0x7f0e0089;
    public static final int ripple_material_dark = 0x7f0e008a;
    public static final int ripple_material_light = 0x7f0e008b;
    public static final int secondary_text_default_material_dark = 0x7f0e008c;
    public static final int secondary_text_default_material_light = 0x7f0e008d;
    public static final int secondary_text_disabled_material_dark = 0x7f0e008e;
    public static final int secondary_text_disabled_material_light = 0x7f0e008f;
    public static final int switch_thumb_disabled_material_dark = 0x7f0e0090;
    public static final int switch_thumb_disabled_material_light = 0x7f0e0091;
    /**
     * This field and the next, 0x00a0 and 0x00a1, are the highest indices in the class, although
     * their _disabled_ and _normal_ neighbours sit at 0x0090 to 0x0093. A new entry number cannot
     * be taken from the position of a name; it has to avoid every index already used here.
     */
    public static final int switch_thumb_material_dark = 0x7f0e00a0;
    public static final int switch_thumb_material_light = 0x7f0e00a1;
    public static final int switch_thumb_normal_material_dark = 0x7f0e0092;
    public static final int switch_thumb_normal_material_light = 0x7f0e0093;
    public static final int transfer = 0x7f0e0094;
    /**
     * white ends the low run at 0x0095. The entries above it, 0x0096 to 0x00a1, all belong to
     * fields placed earlier by name, such as the abc_ selector, primary and secondary text fields
     * and dd_black_white_color.
     */
    public static final int white = 0x7f0e0095;
}
