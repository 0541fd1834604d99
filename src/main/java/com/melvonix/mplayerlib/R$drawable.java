/*
 * Declares one int constant per drawable resource. Each value is an ID meant for Android resource
 * calls such as Resources.getDrawable, Context.getDrawable or ImageView.setImageResource, which
 * map the ID to the image, shape or selector it names. Every value shares the upper half 0x7f08,
 * and the declarations run in strictly increasing value order, so no two fields hold the same ID.
 * Nothing is computed at run time: there is no shared mutable state, no method and no required
 * call order. Because each field is a static final int with a constant initializer, Java copies
 * its value into every class that reads it when that class is compiled.
 */
package com.melvonix.mplayerlib;

/**
 * Only static constants live here, so the class carries no per-object state and its implicit
 * constructor has nothing to set up. Java treats a static final primitive with a constant
 * initializer as a constant variable and inlines it, so reading one of these fields does not run
 * class initialization. A caller compiled against an older value keeps that value until the caller
 * itself is recompiled.
 */
public final class R$drawable {
  /**
   * Android resource IDs follow the layout 0xPPTTEEEE, so 0x7f080006 splits into package byte
   * 0x7f, type byte 0x08 and entry 0x0006. Every field in this class has the same 0x7f08 prefix,
   * so only the low 16 bits tell two drawables apart, and a value with any other prefix did not
   * come from this class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  /**
   * The suffixes _000 and _015 differ by 15, yet the IDs 0x7f08000a and 0x7f08000b differ by 1. A
   * number in a field name says nothing about its ID, so each animation frame has to be reached
   * through its own field.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  /**
   * Likewise _00001 and _00012 sit at 0x7f080011 and 0x7f080012, so code that needs both frames
   * should hold both fields rather than derive one ID from the other.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_material = 0x7f08002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  
  public static final int abc_list_focused_holo = 0x7f080030;
  
  public static final int abc_list_longpressed_holo = 0x7f080031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  
  public static final int abc_list_selector_holo_light = 0x7f080039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  
  public static final int abc_ratingbar_material = 0x7f08003d;
  
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  
  public static final int abc_seekbar_track_material = 0x7f080046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_search_material = 0x7f080058;
  
  /**
   * This ID is 0x7f080059, while the next declared field starts at 0x7f080067, a jump of 14.
   * Adding 1 to an ID therefore does not in general give the next field in this class, so loops
   * over drawables need an explicit array of the fields.
   */
  public static final int abc_vector_test = 0x7f080059;
  
  /**
   * From here to 0x7f080081 the 27 IDs are consecutive, and the next field steps on to 0x7f080083.
   * That run is only a property of the current values: Android assigns IDs at build time, and they
   * can shift when resources are added or removed, so callers may not count on it.
   */
  public static final int apnxt_adchoices = 0x7f080067;
  
  public static final int apnxt_ads_empty_star = 0x7f080068;
  
  public static final int apnxt_ads_full_star = 0x7f080069;
  
  public static final int apnxt_ads_i_icon = 0x7f08006a;
  
  public static final int apnxt_ads_mute = 0x7f08006b;
  
  public static final int apnxt_ads_rating_bar = 0x7f08006c;
  
  public static final int apnxt_ads_unmute = 0x7f08006d;
  
  public static final int apnxt_banner_empty_star = 0x7f08006e;
  
  public static final int apnxt_banner_full_star = 0x7f08006f;
  
  public static final int apnxt_banner_i_icon = 0x7f080070;
  
  public static final int apnxt_banner_mute = 0x7f080071;
  
  /**
   * The pause and play images sit at adjacent IDs 0x7f080072 and 0x7f080073, but a play/pause
   * toggle has to choose between the two fields by player state. The big pause and play icons
   * further down are five apart, so adjacency is not a pattern to rely on.
   */
  public static final int apnxt_banner_pause = 0x7f080072;
  
  public static final int apnxt_banner_play = 0x7f080073;
  
  public static final int apnxt_banner_rating_bar = 0x7f080074;
  
  public static final int apnxt_banner_unmute = 0x7f080075;
  
  public static final int apnxt_big_play_button = 0x7f080076;
  
  public static final int apnxt_green_round_rect = 0x7f080077;
  
  public static final int apnxt_green_round_rect_banner = 0x7f080078;
  
  public static final int apnxt_loader = 0x7f080079;
  
  public static final int apnxt_play_button = 0x7f08007a;
  
  public static final int apnxt_progressbar = 0x7f08007b;
  
  public static final int apnxt_small_play_button = 0x7f08007c;
  
  public static final int apnxt_streaming_loader = 0x7f08007d;
  
  public static final int apnxt_v = 0x7f08007e;
  
  public static final int apnxt_white_rect = 0x7f08007f;
  
  public static final int apnxt_white_round_rect = 0x7f080080;
  
  public static final int apnxt_x_icon = 0x7f080081;
  
  public static final int apx_native_ad_choices = 0x7f080083;
  
  public static final int around_world_close_black = 0x7f080084;
  
  /**
   * The hide and show password drawables are separate IDs, 0x7f080086 and 0x7f080087. Nothing in
   * this class links them, so code that switches between them names both fields.
   */
  public static final int avd_hide_password = 0x7f080086;
  
  public static final int avd_show_password = 0x7f080087;
  
  public static final int banner_border = 0x7f08008a;
  
  public static final int bgtoggle = 0x7f08008b;
  
  public static final int black_curve_tarns_5 = 0x7f08008c;
  
  public static final int calendar_curved_labany = 0x7f08008d;
  
  /**
   * close_ad at 0x7f0800a1 follows 0x7f08008d, a gap of 20, another point where the next declared
   * field is not the next integer.
   */
  public static final int close_ad = 0x7f0800a1;
  
  /**
   * The 19 sign-in button drawables from 0x7f0800c0 to 0x7f0800d2 come in dark and light, icon and
   * text, and focused, normal and disabled variants, each with a distinct ID. Picking a variant
   * means naming its field, since no formula over theme and state is encoded here.
   */
  public static final int common_full_open_on_phone = 0x7f0800c0;
  
  public static final int common_google_signin_btn_icon_dark = 0x7f0800c1;
  
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800c2;
  
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800c3;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800c4;
  
  public static final int common_google_signin_btn_icon_disabled = 0x7f0800c5;
  
  public static final int common_google_signin_btn_icon_light = 0x7f0800c6;
  
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800c7;
  
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800c8;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800c9;
  
  public static final int common_google_signin_btn_text_dark = 0x7f0800ca;
  
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800cb;
  
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800cc;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800cd;
  
  public static final int common_google_signin_btn_text_disabled = 0x7f0800ce;
  
  public static final int common_google_signin_btn_text_light = 0x7f0800cf;
  
  public static final int common_google_signin_btn_text_light_focused = 0x7f0800d0;
  
  public static final int common_google_signin_btn_text_light_normal = 0x7f0800d1;
  
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800d2;
  
  public static final int cta_text_border = 0x7f0800d8;
  
  public static final int design_bottom_navigation_item_background = 0x7f0800e5;
  
  public static final int design_fab_background = 0x7f0800e6;
  
  public static final int design_ic_visibility = 0x7f0800e7;
  
  public static final int design_ic_visibility_off = 0x7f0800e8;
  
  public static final int design_password_eye = 0x7f0800e9;
  
  public static final int design_snackbar_background = 0x7f0800ea;
  
  public static final int googleg_disabled_color_18 = 0x7f080111;
  
  public static final int googleg_standard_color_18 = 0x7f080112;
  
  /**
   * Entry 0x011c of the 0x7f08 range, decimal 284, holds ic_launcher. It is an ordinary drawable
   * ID like the rest, so it can be passed to the same lookup calls as any other constant here.
   */
  public static final int ic_launcher = 0x7f08011c;
  
  /**
   * The shrink and stretch fullscreen images are separate IDs, 0x7f08011d and 0x7f08011e, so code
   * that swaps between the two states must name both fields.
   */
  public static final int ic_media_fullscreen_shrink = 0x7f08011d;
  
  public static final int ic_media_fullscreen_stretch = 0x7f08011e;
  
  public static final int ic_media_pause = 0x7f08011f;
  
  public static final int ic_media_play = 0x7f080120;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f080127;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f080128;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080129;
  
  public static final int ic_plusone_medium_off_client = 0x7f08012a;
  
  public static final int ic_plusone_small_off_client = 0x7f08012b;
  
  public static final int ic_plusone_standard_off_client = 0x7f08012c;
  
  public static final int ic_plusone_tall_off_client = 0x7f08012d;
  
  /**
   * The identifier loading_ ends in an underscore and must be spelled that way by callers; a
   * reference to loading without it names no field in this class and does not compile.
   */
  public static final int loading_ = 0x7f08014a;
  
  /**
   * The 84 IDs from 0x7f08018d to 0x7f0801e0 form one unbroken run mixing button states ending in
   * _nor, _selected and _disabled with star, sound and wall images. Each state image has its own
   * ID, so a state list or a manual state switch must reference every state field it uses.
   */
  public static final int mintegral_cm_backward = 0x7f08018d;
  
  public static final int mintegral_cm_backward_disabled = 0x7f08018e;
  
  public static final int mintegral_cm_backward_nor = 0x7f08018f;
  
  public static final int mintegral_cm_backward_selected = 0x7f080190;
  
  public static final int mintegral_cm_end_animation = 0x7f080191;
  
  public static final int mintegral_cm_exits = 0x7f080192;
  
  public static final int mintegral_cm_exits_nor = 0x7f080193;
  
  public static final int mintegral_cm_exits_selected = 0x7f080194;
  
  public static final int mintegral_cm_forward = 0x7f080195;
  
  public static final int mintegral_cm_forward_disabled = 0x7f080196;
  
  public static final int mintegral_cm_forward_nor = 0x7f080197;
  
  public static final int mintegral_cm_forward_selected = 0x7f080198;
  
  public static final int mintegral_cm_head = 0x7f080199;
  
  public static final int mintegral_cm_highlight = 0x7f08019a;
  
  public static final int mintegral_cm_progress = 0x7f08019b;
  
  public static final int mintegral_cm_refresh = 0x7f08019c;
  
  public static final int mintegral_cm_refresh_nor = 0x7f08019d;
  
  public static final int mintegral_cm_refresh_selected = 0x7f08019e;
  
  public static final int mintegral_cm_tail = 0x7f08019f;
  
  public static final int mintegral_demo_star_nor = 0x7f0801a0;
  
  public static final int mintegral_demo_star_sel = 0x7f0801a1;
  
  public static final int mintegral_interstitial_close = 0x7f0801a2;
  
  public static final int mintegral_interstitial_over = 0x7f0801a3;
  
  public static final int mintegral_native_bg_loading_camera = 0x7f0801a4;
  
  public static final int mintegral_nativex_close = 0x7f0801a5;
  
  public static final int mintegral_nativex_cta_land_nor = 0x7f0801a6;
  
  public static final int mintegral_nativex_cta_land_pre = 0x7f0801a7;
  
  public static final int mintegral_nativex_cta_por_nor = 0x7f0801a8;
  
  public static final int mintegral_nativex_cta_por_pre = 0x7f0801a9;
  
  public static final int mintegral_nativex_full_land_close = 0x7f0801aa;
  
  public static final int mintegral_nativex_full_protial_close = 0x7f0801ab;
  
  public static final int mintegral_nativex_fullview_background = 0x7f0801ac;
  
  public static final int mintegral_nativex_pause = 0x7f0801ad;
  
  public static final int mintegral_nativex_play = 0x7f0801ae;
  
  public static final int mintegral_nativex_play_bg = 0x7f0801af;
  
  public static final int mintegral_nativex_play_progress = 0x7f0801b0;
  
  /**
   * The eight sound frames numbered 1 to 8 occupy 0x7f0801b1 through 0x7f0801b8, so frame n
   * currently equals the sound1 value plus n minus 1; frame 5, for example, is 0x7f0801b1 + 4 =
   * 0x7f0801b5. Since IDs are assigned at build time, a frame loop built on that sum depends on
   * the current numbering, while an int array of the eight fields does not.
   */
  public static final int mintegral_nativex_sound1 = 0x7f0801b1;
  
  public static final int mintegral_nativex_sound2 = 0x7f0801b2;
  
  public static final int mintegral_nativex_sound3 = 0x7f0801b3;
  
  public static final int mintegral_nativex_sound4 = 0x7f0801b4;
  
  public static final int mintegral_nativex_sound5 = 0x7f0801b5;
  
  public static final int mintegral_nativex_sound6 = 0x7f0801b6;
  
  public static final int mintegral_nativex_sound7 = 0x7f0801b7;
  
  public static final int mintegral_nativex_sound8 = 0x7f0801b8;
  
  /**
   * The animation drawable follows at 0x7f0801b9, directly after frame 8, and the background,
   * close and open images continue up to 0x7f0801bc.
   */
  public static final int mintegral_nativex_sound_animation = 0x7f0801b9;
  
  public static final int mintegral_nativex_sound_bg = 0x7f0801ba;
  
  public static final int mintegral_nativex_sound_close = 0x7f0801bb;
  
  public static final int mintegral_nativex_sound_open = 0x7f0801bc;
  
  /**
   * The ten video_common entries from 0x7f0801bd to 0x7f0801c6 appear only in this run. The later
   * parallel run has no fields with those suffixes, so code written against these names cannot be
   * moved to the other run by changing the prefix alone.
   */
  public static final int mintegral_video_common_alertview_bg = 0x7f0801bd;
  
  public static final int mintegral_video_common_alertview_cancel_bg = 0x7f0801be;
  
  public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f0801bf;
  
  public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f0801c0;
  
  public static final int mintegral_video_common_alertview_confirm_bg = 0x7f0801c1;
  
  public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f0801c2;
  
  public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f0801c3;
  
  public static final int mintegral_video_common_full_star = 0x7f0801c4;
  
  public static final int mintegral_video_common_full_while_star = 0x7f0801c5;
  
  public static final int mintegral_video_common_half_star = 0x7f0801c6;
  
  public static final int mintegral_wall_back_bg = 0x7f0801c7;
  
  public static final int mintegral_wall_bg_pager_title = 0x7f0801c8;
  
  public static final int mintegral_wall_bg_pager_title_sel = 0x7f0801c9;
  
  public static final int mintegral_wall_bg_ratingbar = 0x7f0801ca;
  
  public static final int mintegral_wall_feed_bg = 0x7f0801cb;
  
  public static final int mintegral_wall_img_back = 0x7f0801cc;
  
  public static final int mintegral_wall_img_download = 0x7f0801cd;
  
  public static final int mintegral_wall_img_line_title = 0x7f0801ce;
  
  public static final int mintegral_wall_img_logo = 0x7f0801cf;
  
  public static final int mintegral_wall_install_download = 0x7f0801d0;
  
  public static final int mintegral_wall_new_tip = 0x7f0801d1;
  
  public static final int mintegral_wall_shape_bg = 0x7f0801d2;
  
  public static final int mintegral_wall_shape_btn = 0x7f0801d3;
  
  public static final int mintegral_wall_shuffle_center_bg = 0x7f0801d4;
  
  public static final int mintegral_wall_shuffle_close = 0x7f0801d5;
  
  public static final int mintegral_wall_shuffle_flush_btn = 0x7f0801d6;
  
  public static final int mintegral_wall_shuffle_refurbish = 0x7f0801d7;
  
  public static final int mintegral_wall_shuffle_round_shape = 0x7f0801d8;
  
  public static final int mintegral_wall_shuffle_shape_btn = 0x7f0801d9;
  
  public static final int mintegral_wall_star_nor = 0x7f0801da;
  
  public static final int mintegral_wall_star_sel = 0x7f0801db;
  
  public static final int mintegral_wall_tab_shape = 0x7f0801dc;
  
  public static final int mintegral_wall_view_download_shape_btn = 0x7f0801dd;
  
  public static final int mintegral_wall_view_img_back = 0x7f0801de;
  
  public static final int mintegral_wall_view_shape_btn = 0x7f0801df;
  
  public static final int mintegral_wall_white_shadow = 0x7f0801e0;
  
  /**
   * From here to 0x7f080235 a second unbroken run of 83 IDs repeats many suffixes of the earlier
   * run, such as cm_backward or nativex_sound1, but with different values. For example,
   * cm_backward is 0x7f08018d there and 0x7f0801e3 here; these are distinct resources, so swapping
   * one prefix for the other changes which drawable is loaded.
   */
  public static final int mobvista_cm_backward = 0x7f0801e3;
  
  public static final int mobvista_cm_backward_disabled = 0x7f0801e4;
  
  public static final int mobvista_cm_backward_nor = 0x7f0801e5;
  
  public static final int mobvista_cm_backward_selected = 0x7f0801e6;
  
  public static final int mobvista_cm_end_animation = 0x7f0801e7;
  
  public static final int mobvista_cm_exits = 0x7f0801e8;
  
  public static final int mobvista_cm_exits_nor = 0x7f0801e9;
  
  public static final int mobvista_cm_exits_selected = 0x7f0801ea;
  
  public static final int mobvista_cm_forward = 0x7f0801eb;
  
  public static final int mobvista_cm_forward_disabled = 0x7f0801ec;
  
  public static final int mobvista_cm_forward_nor = 0x7f0801ed;
  
  public static final int mobvista_cm_forward_selected = 0x7f0801ee;
  
  public static final int mobvista_cm_head = 0x7f0801ef;
  
  public static final int mobvista_cm_highlight = 0x7f0801f0;
  
  public static final int mobvista_cm_progress = 0x7f0801f1;
  
  public static final int mobvista_cm_refresh = 0x7f0801f2;
  
  public static final int mobvista_cm_refresh_nor = 0x7f0801f3;
  
  public static final int mobvista_cm_refresh_selected = 0x7f0801f4;
  
  public static final int mobvista_cm_tail = 0x7f0801f5;
  
  public static final int mobvista_demo_star_nor = 0x7f0801f6;
  
  public static final int mobvista_demo_star_sel = 0x7f0801f7;
  
  /**
   * The nine feeds_ entries from 0x7f0801f8 to 0x7f080200 have no counterparts in the earlier run.
   * That is why this run holds 84 minus 10 plus 9, that is 83, fields.
   */
  public static final int mobvista_feeds_btn = 0x7f0801f8;
  
  public static final int mobvista_feeds_close = 0x7f0801f9;
  
  public static final int mobvista_feeds_cta_atv_btn = 0x7f0801fa;
  
  public static final int mobvista_feeds_cta_normal = 0x7f0801fb;
  
  public static final int mobvista_feeds_cta_pressed = 0x7f0801fc;
  
  public static final int mobvista_feeds_play = 0x7f0801fd;
  
  public static final int mobvista_feeds_play_progress = 0x7f0801fe;
  
  public static final int mobvista_feeds_sound_close = 0x7f0801ff;
  
  public static final int mobvista_feeds_sound_open = 0x7f080200;
  
  public static final int mobvista_interstitial_close = 0x7f080201;
  
  public static final int mobvista_interstitial_over = 0x7f080202;
  
  public static final int mobvista_native_bg_loading_camera = 0x7f080203;
  
  public static final int mobvista_nativex_close = 0x7f080204;
  
  public static final int mobvista_nativex_cta_land_nor = 0x7f080205;
  
  public static final int mobvista_nativex_cta_land_pre = 0x7f080206;
  
  public static final int mobvista_nativex_cta_por_nor = 0x7f080207;
  
  public static final int mobvista_nativex_cta_por_pre = 0x7f080208;
  
  public static final int mobvista_nativex_full_land_close = 0x7f080209;
  
  public static final int mobvista_nativex_full_protial_close = 0x7f08020a;
  
  public static final int mobvista_nativex_fullview_background = 0x7f08020b;
  
  public static final int mobvista_nativex_pause = 0x7f08020c;
  
  public static final int mobvista_nativex_play = 0x7f08020d;
  
  public static final int mobvista_nativex_play_bg = 0x7f08020e;
  
  public static final int mobvista_nativex_play_progress = 0x7f08020f;
  
  /**
   * As in the earlier run, sound1 to sound8 are contiguous, here 0x7f080210 to 0x7f080217. Frame 3
   * of this set is therefore 0x7f080212, not the earlier 0x7f0801b3, and mixing the two sets
   * yields frames from different resources.
   */
  public static final int mobvista_nativex_sound1 = 0x7f080210;
  
  public static final int mobvista_nativex_sound2 = 0x7f080211;
  
  public static final int mobvista_nativex_sound3 = 0x7f080212;
  
  public static final int mobvista_nativex_sound4 = 0x7f080213;
  
  public static final int mobvista_nativex_sound5 = 0x7f080214;
  
  public static final int mobvista_nativex_sound6 = 0x7f080215;
  
  public static final int mobvista_nativex_sound7 = 0x7f080216;
  
  public static final int mobvista_nativex_sound8 = 0x7f080217;
  
  public static final int mobvista_nativex_sound_animation = 0x7f080218;
  
  public static final int mobvista_nativex_sound_bg = 0x7f080219;
  
  public static final int mobvista_nativex_sound_close = 0x7f08021a;
  
  public static final int mobvista_nativex_sound_open = 0x7f08021b;
  
  public static final int mobvista_wall_back_bg = 0x7f08021c;
  
  public static final int mobvista_wall_bg_pager_title = 0x7f08021d;
  
  public static final int mobvista_wall_bg_pager_title_sel = 0x7f08021e;
  
  public static final int mobvista_wall_bg_ratingbar = 0x7f08021f;
  
  public static final int mobvista_wall_feed_bg = 0x7f080220;
  
  public static final int mobvista_wall_img_back = 0x7f080221;
  
  public static final int mobvista_wall_img_download = 0x7f080222;
  
  public static final int mobvista_wall_img_line_title = 0x7f080223;
  
  public static final int mobvista_wall_img_logo = 0x7f080224;
  
  public static final int mobvista_wall_install_download = 0x7f080225;
  
  public static final int mobvista_wall_new_tip = 0x7f080226;
  
  public static final int mobvista_wall_shape_bg = 0x7f080227;
  
  public static final int mobvista_wall_shape_btn = 0x7f080228;
  
  public static final int mobvista_wall_shuffle_center_bg = 0x7f080229;
  
  public static final int mobvista_wall_shuffle_close = 0x7f08022a;
  
  public static final int mobvista_wall_shuffle_flush_btn = 0x7f08022b;
  
  public static final int mobvista_wall_shuffle_refurbish = 0x7f08022c;
  
  public static final int mobvista_wall_shuffle_round_shape = 0x7f08022d;
  
  public static final int mobvista_wall_shuffle_shape_btn = 0x7f08022e;
  
  public static final int mobvista_wall_star_nor = 0x7f08022f;
  
  public static final int mobvista_wall_star_sel = 0x7f080230;
  
  public static final int mobvista_wall_tab_shape = 0x7f080231;
  
  public static final int mobvista_wall_view_download_shape_btn = 0x7f080232;
  
  public static final int mobvista_wall_view_img_back = 0x7f080233;
  
  public static final int mobvista_wall_view_shape_btn = 0x7f080234;
  
  public static final int mobvista_wall_white_shadow = 0x7f080235;
  
  /**
   * 0x7f080240 lies 11 above the end of the previous run at 0x7f080235, another jump that rules
   * out stepping between fields by arithmetic.
   */
  public static final int mtrl_tabs_default_indicator = 0x7f080240;
  
  public static final int navigation_empty_icon = 0x7f080241;
  
  /**
   * The twelve notification drawables span 0x7f08024c to 0x7f080257 without gaps, and the normal,
   * low, pressed and template variants each have their own constant.
   */
  public static final int notification_action_background = 0x7f08024c;
  
  public static final int notification_bg = 0x7f08024d;
  
  public static final int notification_bg_low = 0x7f08024e;
  
  public static final int notification_bg_low_normal = 0x7f08024f;
  
  public static final int notification_bg_low_pressed = 0x7f080250;
  
  public static final int notification_bg_normal = 0x7f080251;
  
  public static final int notification_bg_normal_pressed = 0x7f080252;
  
  public static final int notification_icon_background = 0x7f080253;
  
  public static final int notification_template_icon_bg = 0x7f080254;
  
  public static final int notification_template_icon_low_bg = 0x7f080255;
  
  public static final int notification_tile_bg = 0x7f080256;
  
  public static final int notify_panel_notification_icon_bg = 0x7f080257;
  
  public static final int off = 0x7f08025a;
  
  public static final int on = 0x7f08025b;
  
  /**
   * The big pause and play icons are at 0x7f080264 and 0x7f080269, five apart, unlike the adjacent
   * smaller play and pause pairs above. No fixed offset links a pause image to its play image
   * anywhere in the class.
   */
  public static final int pause_big_icon = 0x7f080264;
  
  public static final int play_big_icon = 0x7f080269;
  
  /**
   * The three popup fields run 0x7f08026b, 0x7f08026c and 0x7f08026d, and their names differ only
   * by a suffix. Writing popup_bg, popup_bg_n or popup_bgtest in place of another still compiles
   * but loads a different drawable.
   */
  public static final int popup_bg = 0x7f08026b;
  
  public static final int popup_bg_n = 0x7f08026c;
  
  public static final int popup_bgtest = 0x7f08026d;
  
  /**
   * thumbnail at 0x7f0802b7 follows popup_bgtest at 0x7f08026d, a gap of 74.
   */
  public static final int thumbnail = 0x7f0802b7;
  
  /**
   * The dark and light tooltip frames are adjacent at 0x7f0802bb and 0x7f0802bc, and choosing
   * between them by theme is left to the caller.
   */
  public static final int tooltip_frame_dark = 0x7f0802bb;
  
  public static final int tooltip_frame_light = 0x7f0802bc;
  
  /**
   * The mibeza_ names sort before tooltip_ alphabetically, yet these 45 fields, 0x7f0802bd to
   * 0x7f0802e9, come after the tooltip entries. Declaration order follows the numeric value rather
   * than the name, so a search of this class should not assume alphabetical order.
   */
  public static final int mibeza_adchoices = 0x7f0802bd;
  
  /**
   * Each button bar piece and its press variant has its own ID, from 0x7f0802be to 0x7f0802c4, so
   * a pressed look needs the press field, not an offset from the plain one.
   */
  public static final int mibeza_buttonbardivider = 0x7f0802be;
  
  public static final int mibeza_buttonbarleft = 0x7f0802bf;
  
  public static final int mibeza_buttonbarleftpress = 0x7f0802c0;
  
  public static final int mibeza_buttonbarmiddle = 0x7f0802c1;
  
  public static final int mibeza_buttonbarmiddlepress = 0x7f0802c2;
  
  public static final int mibeza_buttonbarright = 0x7f0802c3;
  
  public static final int mibeza_buttonbarrightpress = 0x7f0802c4;
  
  /**
   * The dialog fields from 0x7f0802c5 to 0x7f0802ce each hold a separate ID, including the button
   * and pressed-button pair at 0x7f0802c8 and 0x7f0802c9. The top middle field is spelled
   * dialogtopmid, not dialogtopmiddle like the bottom one, and must be written that way.
   */
  public static final int mibeza_dialogbottomleft = 0x7f0802c5;
  
  public static final int mibeza_dialogbottommiddle = 0x7f0802c6;
  
  public static final int mibeza_dialogbottomright = 0x7f0802c7;
  
  public static final int mibeza_dialogbutton = 0x7f0802c8;
  
  public static final int mibeza_dialogbuttonpress = 0x7f0802c9;
  
  public static final int mibeza_dialogmiddleleft = 0x7f0802ca;
  
  public static final int mibeza_dialogmiddleright = 0x7f0802cb;
  
  public static final int mibeza_dialogtopleft = 0x7f0802cc;
  
  public static final int mibeza_dialogtopmid = 0x7f0802cd;
  
  public static final int mibeza_dialogtopright = 0x7f0802ce;
  
  /**
   * The 13 icon fields run without gaps from 0x7f0802cf to 0x7f0802db, and each is looked up
   * independently through its own constant.
   */
  public static final int mibeza_iconcalendar = 0x7f0802cf;
  
  public static final int mibeza_iconcall = 0x7f0802d0;
  
  public static final int mibeza_iconcoupon = 0x7f0802d1;
  
  public static final int mibeza_icondownload = 0x7f0802d2;
  
  public static final int mibeza_iconfacebook = 0x7f0802d3;
  
  public static final int mibeza_iconmap = 0x7f0802d4;
  
  public static final int mibeza_iconmp3store = 0x7f0802d5;
  
  public static final int mibeza_iconshare = 0x7f0802d6;
  
  public static final int mibeza_iconskip = 0x7f0802d7;
  
  public static final int mibeza_iconticket = 0x7f0802d8;
  
  public static final int mibeza_icontwitter = 0x7f0802d9;
  
  public static final int mibeza_iconweb = 0x7f0802da;
  
  public static final int mibeza_iconyoutube = 0x7f0802db;
  
  public static final int mibeza_internalsurveyclose = 0x7f0802dc;
  
  public static final int mibeza_replaybig = 0x7f0802dd;
  
  public static final int mibeza_surveybuttonleft = 0x7f0802de;
  
  public static final int mibeza_surveybuttonmiddle = 0x7f0802df;
  
  public static final int mibeza_surveybuttonpressleft = 0x7f0802e0;
  
  public static final int mibeza_surveybuttonpressmiddle = 0x7f0802e1;
  
  public static final int mibeza_surveyleft = 0x7f0802e2;
  
  public static final int mibeza_surveymiddle = 0x7f0802e3;
  
  public static final int mibeza_twitterleftbottom = 0x7f0802e4;
  
  public static final int mibeza_twitterlefttop = 0x7f0802e5;
  
  public static final int mibeza_twittermiddle = 0x7f0802e6;
  
  public static final int mibeza_twitterright = 0x7f0802e7;
  
  public static final int mibeza_watermarkleft = 0x7f0802e8;
  
  public static final int mibeza_watermarkmiddle = 0x7f0802e9;
  
  /**
   * video_settings_icon at 0x7f080365 is the largest value here, 124 above the previous field at
   * 0x7f0802e9. It closes the strictly ascending sequence that runs through the whole class.
   */
  public static final int video_settings_icon = 0x7f080365;
}
