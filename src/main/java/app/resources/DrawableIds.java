/*
 * Holds compile-time int constants that name drawable identifiers, grouped in two runs of
 * consecutive values: one for the tt_ names and one for the notification names. The class holds no
 * mutable state and does nothing at load time beyond assigning literals. Each field is a static
 * final int set from a literal, so the Java compiler copies its value into any class that reads
 * it. A changed value therefore only reaches those callers after they are recompiled.
 */
package app.resources;

/**
 * 图片ID
 */
public final class DrawableIds {
    /**
     * The tt_ run starts here at 2131165416 and climbs by exactly one per line; with 117 names it
     * ends at 2131165532 on the last tt_ line (2131165416 + 116).
     */
    public static final int tt_ad_backup_bg_top_right = 2131165416;
    /**
     * Each value is the previous one plus one, e.g. 2131165416 + 1 = 2131165417, so every value in
     * the run is distinct and can serve as a case label in a switch.
     */
    public static final int tt_ad_backup_bk = 2131165417;
    public static final int tt_ad_backup_bk2 = 2131165418;
    public static final int tt_ad_cover_btn_begin_bg = 2131165419;
    public static final int tt_ad_cover_btn_draw_begin_bg = 2131165420;
    public static final int tt_ad_download_progress_bar_horizontal = 2131165421;
    public static final int tt_ad_logo = 2131165422;
    public static final int tt_ad_logo_background = 2131165423;
    public static final int tt_ad_logo_new = 2131165424;
    public static final int tt_ad_skip_btn_bg = 2131165425;
    public static final int tt_back_video = 2131165426;
    public static final int tt_backup_btn_1 = 2131165427;
    public static final int tt_backup_btn_2 = 2131165428;
    /**
     * Name order and value order agree within each run: tt_backup_btn_2 (2131165428) sorts before
     * tt_browser_download_selector (2131165429).
     */
    public static final int tt_browser_download_selector = 2131165429;
    public static final int tt_browser_progress_style = 2131165430;
    public static final int tt_circle_solid_mian = 2131165431;
    public static final int tt_close_move_detail = 2131165432;
    public static final int tt_close_move_details_normal = 2131165433;
    public static final int tt_close_move_details_pressed = 2131165434;
    public static final int tt_comment_tv = 2131165435;
    public static final int tt_custom_dialog_bg = 2131165436;
    public static final int tt_detail_video_btn_bg = 2131165437;
    public static final int tt_dislike_bottom_seletor = 2131165438;
    public static final int tt_dislike_cancle_bg_selector = 2131165439;
    public static final int tt_dislike_dialog_bg = 2131165440;
    public static final int tt_dislike_icon = 2131165441;
    public static final int tt_dislike_icon2 = 2131165442;
    public static final int tt_dislike_middle_seletor = 2131165443;
    public static final int tt_dislike_top_bg = 2131165444;
    public static final int tt_dislike_top_seletor = 2131165445;
    public static final int tt_download_corner_bg = 2131165446;
    public static final int tt_draw_back_bg = 2131165447;
    public static final int tt_enlarge_video = 2131165448;
    public static final int tt_forward_video = 2131165449;
    public static final int tt_install_bk = 2131165450;
    public static final int tt_install_btn_bk = 2131165451;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 2131165452;
    public static final int tt_leftbackicon_selector = 2131165453;
    public static final int tt_leftbackicon_selector_for_dark = 2131165454;
    /**
     * The press and for_dark variants sit next to their base names and take the next values, e.g.
     * tt_lefterbackicon_titlebar at 2131165455 and its for_dark form at 2131165456.
     */
    public static final int tt_lefterbackicon_titlebar = 2131165455;
    public static final int tt_lefterbackicon_titlebar_for_dark = 2131165456;
    public static final int tt_lefterbackicon_titlebar_press = 2131165457;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131165458;
    public static final int tt_mute = 2131165459;
    public static final int tt_mute_btn_bg = 2131165460;
    public static final int tt_new_pause_video = 2131165461;
    public static final int tt_new_pause_video_press = 2131165462;
    public static final int tt_new_play_video = 2131165463;
    public static final int tt_normalscreen_loading = 2131165464;
    public static final int tt_pangle_ad_banner_logo_bg = 2131165465;
    public static final int tt_pangle_ad_close_btn_bg = 2131165466;
    public static final int tt_pangle_ad_close_drawable = 2131165467;
    public static final int tt_pangle_ad_logo_bg = 2131165468;
    public static final int tt_pangle_ad_mute_btn_bg = 2131165469;
    public static final int tt_pangle_ad_ratingbar_style = 2131165470;
    public static final int tt_pangle_banner_btn_bg = 2131165471;
    public static final int tt_pangle_btn_bg = 2131165472;
    public static final int tt_pangle_close_icon = 2131165473;
    public static final int tt_pangle_logo_red = 2131165474;
    public static final int tt_pangle_star_empty_bg = 2131165475;
    public static final int tt_pangle_star_full_bg = 2131165476;
    /**
     * tt_play_movebar_textpage sorts before tt_playable_btn_bk because the underscore comes before
     * lowercase letters in character order, and its value 2131165477 is one lower to match.
     */
    public static final int tt_play_movebar_textpage = 2131165477;
    public static final int tt_playable_btn_bk = 2131165478;
    public static final int tt_playable_progress_style = 2131165479;
    public static final int tt_privacy_back_icon = 2131165480;
    public static final int tt_privacy_bg = 2131165481;
    public static final int tt_privacy_btn_bg = 2131165482;
    public static final int tt_privacy_webview_bg = 2131165483;
    public static final int tt_refreshing_video_textpage = 2131165484;
    public static final int tt_refreshing_video_textpage_normal = 2131165485;
    public static final int tt_refreshing_video_textpage_pressed = 2131165486;
    public static final int tt_reward_countdown_bg = 2131165487;
    public static final int tt_reward_dislike_icon = 2131165488;
    public static final int tt_reward_full_new_bar_bg = 2131165489;
    public static final int tt_reward_full_new_bar_btn_bg = 2131165490;
    public static final int tt_reward_full_video_backup_btn_bg = 2131165491;
    public static final int tt_reward_video_download_btn_bg = 2131165492;
    /**
     * The seek group spans 2131165493 to 2131165499, seven consecutive names whose base, press,
     * normal and fullscreen forms all share the tt_seek_ prefix.
     */
    public static final int tt_seek_progress = 2131165493;
    public static final int tt_seek_thumb = 2131165494;
    public static final int tt_seek_thumb_fullscreen = 2131165495;
    public static final int tt_seek_thumb_fullscreen_press = 2131165496;
    public static final int tt_seek_thumb_fullscreen_selector = 2131165497;
    public static final int tt_seek_thumb_normal = 2131165498;
    public static final int tt_seek_thumb_press = 2131165499;
    public static final int tt_shadow_btn_back = 2131165500;
    public static final int tt_shadow_btn_back_withoutnight = 2131165501;
    public static final int tt_shadow_fullscreen_top = 2131165502;
    public static final int tt_shadow_lefterback_titlebar = 2131165503;
    public static final int tt_shadow_lefterback_titlebar_press = 2131165504;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131165505;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131165506;
    public static final int tt_shrink_fullscreen = 2131165507;
    public static final int tt_shrink_video = 2131165508;
    public static final int tt_skip_text_bg = 2131165509;
    public static final int tt_splash_mute = 2131165510;
    public static final int tt_splash_unmute = 2131165511;
    /**
     * tt_star_empty_bg and tt_star_full_bg, at 2131165512 and 2131165513, are separate fields from
     * the similarly named star pair at 2131165475 and 2131165476, so callers must pick one pair by
     * its exact name.
     */
    public static final int tt_star_empty_bg = 2131165512;
    public static final int tt_star_full_bg = 2131165513;
    public static final int tt_stop_movebar_textpage = 2131165514;
    public static final int tt_suggestion_logo = 2131165515;
    public static final int tt_titlebar_close = 2131165516;
    public static final int tt_titlebar_close_drawable = 2131165517;
    public static final int tt_titlebar_close_for_dark = 2131165518;
    public static final int tt_titlebar_close_press = 2131165519;
    public static final int tt_titlebar_close_press_for_dark = 2131165520;
    public static final int tt_titlebar_close_seletor = 2131165521;
    public static final int tt_titlebar_close_seletor_for_dark = 2131165522;
    /**
     * tt_mute (2131165459) and tt_unmute (2131165523) sit far apart because values follow name
     * order, not meaning; tt_splash_mute and tt_splash_unmute form their own adjacent pair.
     */
    public static final int tt_unmute = 2131165523;
    public static final int tt_video_black_desc_gradient = 2131165524;
    public static final int tt_video_close = 2131165525;
    public static final int tt_video_close_drawable = 2131165526;
    public static final int tt_video_loading_progress_bar = 2131165527;
    public static final int tt_video_progress = 2131165528;
    public static final int tt_video_progress_drawable = 2131165529;
    public static final int tt_video_traffic_continue_play_bg = 2131165530;
    public static final int tt_white_lefterbackicon_titlebar = 2131165531;
    /**
     * Last tt_ value, 2131165532; the next integer, 2131165533, is held by no field in this class.
     */
    public static final int tt_white_lefterbackicon_titlebar_press = 2131165532;
    /**
     * The notification run is declared after the tt_ run but holds lower values, 2131165376
     * through 2131165387; declaration order has no effect on a field's value, only its literal
     * does.
     */
    public static final int notification_action_background = 2131165376;
    /**
     * notification_bg and its low, normal and pressed variants take 2131165377 to 2131165382, six
     * consecutive values in name order.
     */
    public static final int notification_bg = 2131165377;
    public static final int notification_bg_low = 2131165378;
    public static final int notification_bg_low_normal = 2131165379;
    public static final int notification_bg_low_pressed = 2131165380;
    public static final int notification_bg_normal = 2131165381;
    public static final int notification_bg_normal_pressed = 2131165382;
    public static final int notification_icon_background = 2131165383;
    public static final int notification_template_icon_bg = 2131165384;
    public static final int notification_template_icon_low_bg = 2131165385;
    public static final int notification_tile_bg = 2131165386;
    /**
     * Ends the notification run at 2131165387, twelve names in all (2131165387 - 2131165376 + 1);
     * the 28 integers from 2131165388 to 2131165415 between the two runs belong to no field in
     * this class.
     */
    public static final int notify_panel_notification_icon_bg = 2131165387;

}
