/*
 * Maps each dimension resource name to the int ID the Android resource system uses to fetch a
 * dimension value from the resource table packaged with the app. An ID becomes a number only
 * through a Resources call such as getDimension, getDimensionPixelSize or getDimensionPixelOffset.
 * These convert the stored unit to pixels for the screen density at lookup time, so one ID can
 * give different pixel counts on different devices. Every constant shares the high half 0x7f08 and
 * differs only in its low 16-bit entry index, and a number changed here without a matching
 * resource table makes code read another size or hit a not-found exception.
 */
package com.garrolix.androiddaydow;

/**
 * The class has only static final int fields and no instance state. Each field is a compile-time
 * constant that Java copies into the classes reading it, so a changed value reaches them only once
 * they are recompiled.
 */
public final class R$dimen {
    /**
     * Index order does not match name order at the top of this class. This field is 0x0013, the
     * next line is 0x0001, and abc_alert_dialog_button_bar_height below holds 0x0000. Entries
     * 0x0000 to 0x0017 are spread over names across the file, and from 0x0018 on the numbers
     * follow name order.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f080013;
    public static final int abc_action_bar_default_height_material = 0x7f080001;
    public static final int abc_action_bar_default_padding_material = 0x7f080002;
    /**
     * The run in name order starts here at 0x0018 and climbs by one for each following field,
     * skipping only the names that hold a low index, up to textSuperSmallSize at 0x00df.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080018;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f080014;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f080015;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080019;
    public static final int abc_action_bar_progress_bar_size = 0x7f080003;
    public static final int abc_action_bar_stacked_max_height = 0x7f08001a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f08001b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f08001c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f08001d;
    public static final int abc_action_button_min_height_material = 0x7f08001e;
    public static final int abc_action_button_min_width_material = 0x7f08001f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f080020;
    /**
     * Entry 0 is the lowest index in the class. The full ID 0x7f080000 is still nonzero because of
     * the package byte 0x7f, which keeps it apart from 0, the value Android treats as no resource.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
    public static final int abc_button_inset_horizontal_material = 0x7f080021;
    public static final int abc_button_inset_vertical_material = 0x7f080022;
    public static final int abc_button_padding_horizontal_material = 0x7f080023;
    public static final int abc_button_padding_vertical_material = 0x7f080024;
    public static final int abc_config_prefDialogWidth = 0x7f080006;
    public static final int abc_control_corner_material = 0x7f080025;
    public static final int abc_control_inset_material = 0x7f080026;
    public static final int abc_control_padding_material = 0x7f080027;
    /**
     * For a value stored in dp, getDimension multiplies by the display density. At density 2.0,
     * for example, 16dp gives 32.0. getDimensionPixelSize rounds that to a whole pixel count of at
     * least 1 for a nonzero value, and getDimensionPixelOffset truncates it, so the same ID can
     * give callers sizes that differ by a pixel.
     */
    public static final int abc_dialog_list_padding_vertical_material = 0x7f080028;
    public static final int abc_dialog_min_width_major = 0x7f080029;
    public static final int abc_dialog_min_width_minor = 0x7f08002a;
    public static final int abc_dialog_padding_material = 0x7f08002b;
    public static final int abc_dialog_padding_top_material = 0x7f08002c;
    public static final int abc_disabled_alpha_material_dark = 0x7f08002d;
    public static final int abc_disabled_alpha_material_light = 0x7f08002e;
    public static final int abc_dropdownitem_icon_width = 0x7f08002f;
    public static final int abc_dropdownitem_text_padding_left = 0x7f080030;
    public static final int abc_dropdownitem_text_padding_right = 0x7f080031;
    public static final int abc_edit_text_inset_bottom_material = 0x7f080032;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f080033;
    public static final int abc_edit_text_inset_top_material = 0x7f080034;
    public static final int abc_floating_window_z = 0x7f080035;
    public static final int abc_list_item_padding_horizontal_material = 0x7f080036;
    public static final int abc_panel_menu_list_width = 0x7f080037;
    public static final int abc_search_view_preferred_width = 0x7f080038;
    public static final int abc_search_view_text_min_width = 0x7f080007;
    /**
     * abc_switch_padding (0x0016) and activity_horizontal_margin (0x0017) belong to the scattered
     * low block, yet by name they sit far apart from dialog_fixed_ and text fields. Only the
     * number decides which resource a lookup reads.
     */
    public static final int abc_switch_padding = 0x7f080016;
    public static final int abc_text_size_body_1_material = 0x7f080039;
    public static final int abc_text_size_body_2_material = 0x7f08003a;
    public static final int abc_text_size_button_material = 0x7f08003b;
    public static final int abc_text_size_caption_material = 0x7f08003c;
    public static final int abc_text_size_display_1_material = 0x7f08003d;
    public static final int abc_text_size_display_2_material = 0x7f08003e;
    public static final int abc_text_size_display_3_material = 0x7f08003f;
    public static final int abc_text_size_display_4_material = 0x7f080040;
    public static final int abc_text_size_headline_material = 0x7f080041;
    public static final int abc_text_size_large_material = 0x7f080042;
    public static final int abc_text_size_medium_material = 0x7f080043;
    public static final int abc_text_size_menu_material = 0x7f080044;
    public static final int abc_text_size_small_material = 0x7f080045;
    public static final int abc_text_size_subhead_material = 0x7f080046;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080004;
    public static final int abc_text_size_title_material = 0x7f080047;
    public static final int abc_text_size_title_material_toolbar = 0x7f080005;
    /**
     * Fields adjacent here are not adjacent by index. This one is 0x0017, but
     * activity_main_page_menu_bar_height on the next line is 0x0048, because everything between
     * them by number belongs to the abc_ names above.
     */
    public static final int activity_horizontal_margin = 0x7f080017;
    public static final int activity_main_page_menu_bar_height = 0x7f080048;
    public static final int activity_main_page_menu_height = 0x7f080049;
    public static final int activity_vertical_margin = 0x7f08004a;
    public static final int bottom_ellipsis_height = 0x7f08004b;
    public static final int bottom_text_size = 0x7f08004c;
    /**
     * The btg_ fields form one run, 0x004d to 0x0073, in name order with no gaps, ending at
     * btg_tag_ripple_size just before dd_avatar_size takes 0x0074.
     */
    public static final int btg_fab_action_offset = 0x7f08004d;
    public static final int btg_fab_action_size = 0x7f08004e;
    public static final int btg_fab_menu_base_size = 0x7f08004f;
    public static final int btg_fab_menu_item_overshoot = 0x7f080050;
    public static final int btg_fab_menu_item_size = 0x7f080051;
    public static final int btg_fab_menu_item_spacing = 0x7f080052;
    public static final int btg_global_font_big = 0x7f080053;
    public static final int btg_global_font_grand = 0x7f080054;
    public static final int btg_global_font_great = 0x7f080055;
    public static final int btg_global_font_large = 0x7f080056;
    public static final int btg_global_font_less_big = 0x7f080057;
    public static final int btg_global_font_standard = 0x7f080058;
    public static final int btg_global_margin_great = 0x7f080059;
    public static final int btg_global_margin_large = 0x7f08005a;
    public static final int btg_global_margin_standard = 0x7f08005b;
    public static final int btg_global_margin_tiny = 0x7f08005c;
    public static final int btg_guide_button_height = 0x7f08005d;
    public static final int btg_guide_view_width = 0x7f08005e;
    public static final int btg_login_captcha_width = 0x7f08005f;
    public static final int btg_login_dialog_width = 0x7f080060;
    public static final int btg_login_logo_height = 0x7f080061;
    public static final int btg_login_logo_width = 0x7f080062;
    public static final int btg_login_margin_top = 0x7f080063;
    public static final int btg_login_text_height = 0x7f080064;
    public static final int btg_report_dialog_btn_height = 0x7f080065;
    public static final int btg_report_dialog_btn_width = 0x7f080066;
    public static final int btg_report_dialog_height = 0x7f080067;
    public static final int btg_report_dialog_margin_top = 0x7f080068;
    public static final int btg_report_dialog_picker_height = 0x7f080069;
    public static final int btg_report_dialog_width = 0x7f08006a;
    public static final int btg_report_member_icon_size = 0x7f08006b;
    public static final int btg_report_member_item_height = 0x7f08006c;
    public static final int btg_report_member_item_width = 0x7f08006d;
    public static final int btg_report_tag_assignee_size = 0x7f08006e;
    public static final int btg_report_tag_state_text_width = 0x7f08006f;
    public static final int btg_report_top_height = 0x7f080070;
    public static final int btg_tag_height_max = 0x7f080071;
    public static final int btg_tag_ripple_foreground_size = 0x7f080072;
    public static final int btg_tag_ripple_size = 0x7f080073;
    /**
     * The dd_ fields run in name order from 0x0074 here to dd_word_mode_title_margin_top at
     * 0x00d1, the longest run in the class. A field added to this group changes no other field's
     * number here, but its own index must not collide with any existing entry.
     */
    public static final int dd_avatar_size = 0x7f080074;
    public static final int dd_common_bar_height = 0x7f080075;
    public static final int dd_common_bar_height_reverse_size = 0x7f080076;
    public static final int dd_common_bar_menu_size = 0x7f080077;
    public static final int dd_common_bar_title_size = 0x7f080078;
    public static final int dd_common_mode_margin_bottom = 0x7f080079;
    public static final int dd_common_mode_margin_left = 0x7f08007a;
    public static final int dd_common_mode_margin_right = 0x7f08007b;
    public static final int dd_custom_title_margin_top = 0x7f08007c;
    public static final int dd_discovery_gallery_description_bottom = 0x7f08007d;
    public static final int dd_discovery_gallery_description_font = 0x7f08007e;
    public static final int dd_discovery_gallery_description_width = 0x7f08007f;
    public static final int dd_discovery_gallery_image_height = 0x7f080080;
    public static final int dd_discovery_gallery_image_width = 0x7f080081;
    public static final int dd_discovery_gallery_item_new = 0x7f080082;
    public static final int dd_discovery_gallery_spacing = 0x7f080083;
    public static final int dd_discovery_gallery_title_bottom = 0x7f080084;
    public static final int dd_discovery_gallery_title_left = 0x7f080085;
    public static final int dd_discovery_grid_description_bottom = 0x7f080086;
    public static final int dd_discovery_grid_description_size = 0x7f080087;
    public static final int dd_discovery_grid_description_top = 0x7f080088;
    public static final int dd_discovery_grid_image_width = 0x7f080089;
    public static final int dd_discovery_grid_item_bottom = 0x7f08008a;
    public static final int dd_discovery_grid_item_spacing = 0x7f08008b;
    public static final int dd_discovery_grid_item_title_size = 0x7f08008c;
    public static final int dd_discovery_grid_item_top = 0x7f08008d;
    public static final int dd_discovery_grid_item_verticalSpacing = 0x7f08008e;
    public static final int dd_discovery_grid_line_bottom = 0x7f08008f;
    public static final int dd_discovery_grid_view_bottom = 0x7f080090;
    /**
     * dd_discovery_header_height (0x0091) and dd_discovery_result_header_height (0x009a) are
     * separate entries. A lookup on one never falls back to the other, so screens that read either
     * must each pass the right ID.
     */
    public static final int dd_discovery_header_height = 0x7f080091;
    public static final int dd_discovery_image_height = 0x7f080092;
    public static final int dd_discovery_progressbar_heigth = 0x7f080093;
    public static final int dd_discovery_result_description_size = 0x7f080094;
    public static final int dd_discovery_result_grid_image_bottom = 0x7f080095;
    public static final int dd_discovery_result_grid_image_top = 0x7f080096;
    public static final int dd_discovery_result_grid_image_width = 0x7f080097;
    public static final int dd_discovery_result_grid_item_bottom = 0x7f080098;
    public static final int dd_discovery_result_grid_item_description_bottom = 0x7f080099;
    public static final int dd_discovery_result_header_height = 0x7f08009a;
    public static final int dd_discovery_result_header_icon_left = 0x7f08009b;
    public static final int dd_discovery_result_loadmore_top = 0x7f08009c;
    public static final int dd_discovery_result_matching_avatar_top = 0x7f08009d;
    public static final int dd_discovery_result_normal_address_left = 0x7f08009e;
    public static final int dd_discovery_result_normal_address_top = 0x7f08009f;
    public static final int dd_discovery_result_normal_title_top = 0x7f0800a0;
    public static final int dd_discovery_result_title_size = 0x7f0800a1;
    public static final int dd_discovery_search_height = 0x7f0800a2;
    public static final int dd_discovery_search_margin = 0x7f0800a3;
    public static final int dd_discovery_search_margin_top = 0x7f0800a4;
    public static final int dd_discovery_search_padding = 0x7f0800a5;
    public static final int dd_discovery_title_new = 0x7f0800a6;
    public static final int dd_discovery_title_new_top = 0x7f0800a7;
    public static final int dd_discovery_title_size = 0x7f0800a8;
    public static final int dd_edit_text_line_size = 0x7f0800a9;
    public static final int dd_list_mode_content_text_margin_right = 0x7f0800aa;
    public static final int dd_list_mode_cover_max_height = 0x7f0800ab;
    public static final int dd_listview_item_second_text = 0x7f0800ac;
    public static final int dd_loading_dialog_height = 0x7f0800ad;
    public static final int dd_loading_dialog_width = 0x7f0800ae;
    /**
     * As with every field here, only this ID reaches the Resources call. The value and unit it
     * resolves to come from the resource table and may change with configuration, for example
     * screen size or orientation, without any change to this number.
     */
    public static final int dd_main_page_sliding_up_menu_control_height = 0x7f0800af;
    public static final int dd_me_zone_avatar_border_width = 0x7f0800b0;
    public static final int dd_me_zone_avatar_margin = 0x7f0800b1;
    public static final int dd_me_zone_background_height = 0x7f0800b2;
    public static final int dd_me_zone_grade_margin_avatar = 0x7f0800b3;
    public static final int dd_me_zone_grade_margin_avatar_line = 0x7f0800b4;
    public static final int dd_me_zone_grade_margin_icon_text_left = 0x7f0800b5;
    public static final int dd_me_zone_grade_margin_left = 0x7f0800b6;
    public static final int dd_me_zone_grade_margin_text_left = 0x7f0800b7;
    public static final int dd_me_zone_grade_padding = 0x7f0800b8;
    public static final int dd_me_zone_post_item_margin_left = 0x7f0800b9;
    public static final int dd_me_zone_tab_height = 0x7f0800ba;
    public static final int dd_me_zone_tab_text_size = 0x7f0800bb;
    public static final int dd_post_food_img_size = 0x7f0800bc;
    public static final int dd_post_food_img_width_size = 0x7f0800bd;
    public static final int dd_post_food_margin_top = 0x7f0800be;
    public static final int dd_post_food_padding = 0x7f0800bf;
    public static final int dd_post_seekbar_hight = 0x7f0800c0;
    public static final int dd_post_seekbar_reverse_size = 0x7f0800c1;
    /**
     * dd_register_edit_margin and dd_register_edit_margin_top are consecutive entries, 0x00c2 and
     * 0x00c3. Consecutive numbers say nothing about related values; each is resolved on its own.
     */
    public static final int dd_register_edit_margin = 0x7f0800c2;
    public static final int dd_register_edit_margin_top = 0x7f0800c3;
    public static final int dd_register_hint_size = 0x7f0800c4;
    public static final int dd_sliding_up_line = 0x7f0800c5;
    public static final int dd_sliding_up_menu_content_height = 0x7f0800c6;
    public static final int dd_title_bar_left = 0x7f0800c7;
    public static final int dd_title_bar_right = 0x7f0800c8;
    public static final int dd_user_zone_background_height = 0x7f0800c9;
    public static final int dd_word_mode_avatar_margin_left = 0x7f0800ca;
    public static final int dd_word_mode_avatar_margin_right = 0x7f0800cb;
    public static final int dd_word_mode_avatar_margin_top = 0x7f0800cc;
    public static final int dd_word_mode_avatar_max_height = 0x7f0800cd;
    public static final int dd_word_mode_container_margin_top = 0x7f0800ce;
    public static final int dd_word_mode_content_margin_top = 0x7f0800cf;
    public static final int dd_word_mode_time_margin_right = 0x7f0800d0;
    public static final int dd_word_mode_title_margin_top = 0x7f0800d1;
    public static final int default_padding_bottom = 0x7f0800d2;
    public static final int default_padding_top = 0x7f0800d3;
    /**
     * The four dialog_fixed_ fields hold 0x0008 to 0x000b in the scattered low block. Name order
     * resumes afterward with disabled_alpha_material_dark at 0x00d4, after default_padding_bottom
     * and default_padding_top at 0x00d2 and 0x00d3.
     */
    public static final int dialog_fixed_height_major = 0x7f080008;
    public static final int dialog_fixed_height_minor = 0x7f080009;
    public static final int dialog_fixed_width_major = 0x7f08000a;
    public static final int dialog_fixed_width_minor = 0x7f08000b;
    public static final int disabled_alpha_material_dark = 0x7f0800d4;
    public static final int disabled_alpha_material_light = 0x7f0800d5;
    public static final int floating_label_text_size = 0x7f0800d6;
    /**
     * Fields from height_dd_splash_ad_text (0x00d7) through testSize (0x00dd) follow name order,
     * and mixed-case names such as slidingBarHeight sort among the lowercase ones by plain
     * character order as they stand here.
     */
    public static final int height_dd_splash_ad_text = 0x7f0800d7;
    public static final int inner_components_spacing = 0x7f0800d8;
    public static final int inner_padding_left = 0x7f0800d9;
    public static final int inner_padding_right = 0x7f0800da;
    public static final int slidingBarHeight = 0x7f0800db;
    public static final int slidingBarImageHeight = 0x7f0800dc;
    public static final int testSize = 0x7f0800dd;
    /**
     * The text size fields are split across both ends of the index range: textExMediumSize and the
     * five after it hold 0x000c to 0x0012 in the low block, while textExSuperSmallSize and
     * textSuperSmallSize hold 0x00de and 0x00df at the top.
     */
    public static final int textExMediumSize = 0x7f08000c;
    public static final int textExMinSize = 0x7f08000d;
    public static final int textExSuperSmallSize = 0x7f0800de;
    public static final int textLargeSize = 0x7f08000e;
    public static final int textMediumSize = 0x7f08000f;
    public static final int textMinSize = 0x7f080010;
    public static final int textSmallSize = 0x7f080011;
    public static final int textSuperLargeSize = 0x7f080012;
    /**
     * This field holds the highest index in the class, 0x7f0800df, entry 223. IDs run from
     * 0x7f080000 up to here.
     */
    public static final int textSuperSmallSize = 0x7f0800df;
}
