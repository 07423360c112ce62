package com.facebook.ads;

public final class R {
    private R() {}

    public static final class styleable {
        private styleable() {}

        public static final int[] AdsAttrs = new int[]{2130837538, 2130837539, 2130837540};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = new int[]{2130837637, 2130837638, 2130837639, 2130837640, 2130837641, 2130837642};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837636, 2130837643, 2130837644};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = new int[]{2130837577, 2130837653, 2130837654};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130837631, 2130837632, 2130837633, 2130837634, 2130837635, 2130837662, 2130837708, 2130837721, 2130837727};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SignInButton = new int[]{2130837564, 2130837591, 2130837709};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131427574;
        public static final int TextAppearance_Compat_Notification_Info = 2131427575;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427576;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427577;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427578;
        public static final int TextAppearance_Compat_Notification_Media = 2131427579;
        public static final int TextAppearance_Compat_Notification_Time = 2131427580;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427581;
        public static final int TextAppearance_Compat_Notification_Title = 2131427582;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427583;
        public static final int Theme_IAPTheme = 2131427613;
        public static final int Widget_Compat_NotificationActionContainer = 2131427696;
        public static final int Widget_Compat_NotificationActionText = 2131427697;
    }

    public static final class string {
        private string() {}

        public static final int common_google_play_services_enable_button = 2131361848;
        public static final int common_google_play_services_enable_text = 2131361849;
        public static final int common_google_play_services_enable_title = 2131361850;
        public static final int common_google_play_services_install_button = 2131361851;
        public static final int common_google_play_services_install_text = 2131361852;
        public static final int common_google_play_services_install_title = 2131361853;
        public static final int common_google_play_services_notification_ticker = 2131361855;
        public static final int common_google_play_services_unknown_issue = 2131361856;
        public static final int common_google_play_services_unsupported_text = 2131361857;
        public static final int common_google_play_services_update_button = 2131361858;
        public static final int common_google_play_services_update_text = 2131361859;
        public static final int common_google_play_services_update_title = 2131361860;
        public static final int common_google_play_services_updating_text = 2131361861;
        public static final int common_google_play_services_wear_update_text = 2131361862;
        public static final int common_open_on_phone = 2131361863;
        public static final int common_signin_button_text = 2131361864;
        public static final int common_signin_button_text_long = 2131361865;
        public static final int s1 = 2131361901;
        public static final int s2 = 2131361902;
        public static final int s3 = 2131361903;
        public static final int s4 = 2131361904;
        public static final int s5 = 2131361905;
        public static final int s6 = 2131361906;
        public static final int status_bar_notification_info_overflow = 2131361911;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131296302;
        public static final int notification_action_tombstone = 2131296303;
        public static final int notification_media_action = 2131296310;
        public static final int notification_media_cancel_action = 2131296311;
        public static final int notification_template_big_media = 2131296312;
        public static final int notification_template_big_media_custom = 2131296313;
        public static final int notification_template_big_media_narrow = 2131296314;
        public static final int notification_template_big_media_narrow_custom = 2131296315;
        public static final int notification_template_custom_big = 2131296316;
        public static final int notification_template_icon_group = 2131296317;
        public static final int notification_template_lines_media = 2131296318;
        public static final int notification_template_media = 2131296319;
        public static final int notification_template_media_custom = 2131296320;
        public static final int notification_template_part_chronometer = 2131296321;
        public static final int notification_template_part_time = 2131296322;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131230722;
        public static final int google_play_services_version = 2131230723;
        public static final int status_bar_notification_info_maxnum = 2131230724;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131165185;
        public static final int action_container = 2131165193;
        public static final int action_divider = 2131165195;
        public static final int action_image = 2131165196;
        public static final int action_text = 2131165202;
        public static final int actions = 2131165203;
        public static final int adjust_height = 2131165215;
        public static final int adjust_width = 2131165216;
        public static final int async = 2131165220;
        public static final int auto = 2131165221;
        public static final int blocking = 2131165224;
        public static final int button = 2131165228;
        public static final int cancel_action = 2131165230;
        public static final int center = 2131165232;
        public static final int chronometer = 2131165236;
        public static final int dark = 2131165252;
        public static final int end_padder = 2131165258;
        public static final int forever = 2131165264;
        public static final int icon = 2131165268;
        public static final int icon_group = 2131165269;
        public static final int icon_only = 2131165270;
        public static final int info = 2131165273;
        public static final int italic = 2131165275;
        public static final int item_touch_helper_previous_elevation = 2131165276;
        public static final int light = 2131165280;
        public static final int line1 = 2131165282;
        public static final int line3 = 2131165283;
        public static final int media_actions = 2131165289;
        public static final int none = 2131165301;
        public static final int normal = 2131165302;
        public static final int notification_background = 2131165303;
        public static final int notification_main_column = 2131165305;
        public static final int notification_main_column_container = 2131165306;
        public static final int radio = 2131165313;
        public static final int right_icon = 2131165324;
        public static final int right_side = 2131165325;
        public static final int standard = 2131165352;
        public static final int status_bar_latest_event_content = 2131165359;
        public static final int text = 2131165364;
        public static final int text2 = 2131165365;
        public static final int time = 2131165368;
        public static final int title = 2131165369;
        public static final int wide = 2131165378;
        public static final int wrap_content = 2131165380;
    }

    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2131099746;
        public static final int common_google_signin_btn_icon_dark = 2131099747;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099748;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099749;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099750;
        public static final int common_google_signin_btn_icon_disabled = 2131099751;
        public static final int common_google_signin_btn_icon_light = 2131099752;
        public static final int common_google_signin_btn_icon_light_focused = 2131099753;
        public static final int common_google_signin_btn_icon_light_normal = 2131099754;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099755;
        public static final int common_google_signin_btn_text_dark = 2131099756;
        public static final int common_google_signin_btn_text_dark_focused = 2131099757;
        public static final int common_google_signin_btn_text_dark_normal = 2131099758;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099759;
        public static final int common_google_signin_btn_text_disabled = 2131099760;
        public static final int common_google_signin_btn_text_light = 2131099761;
        public static final int common_google_signin_btn_text_light_focused = 2131099762;
        public static final int common_google_signin_btn_text_light_normal = 2131099763;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099764;
        public static final int googleg_disabled_color_18 = 2131099765;
        public static final int googleg_standard_color_18 = 2131099766;
        public static final int notification_action_background = 2131099772;
        public static final int notification_bg = 2131099773;
        public static final int notification_bg_low = 2131099774;
        public static final int notification_bg_low_normal = 2131099775;
        public static final int notification_bg_low_pressed = 2131099776;
        public static final int notification_bg_normal = 2131099777;
        public static final int notification_bg_normal_pressed = 2131099778;
        public static final int notification_icon_background = 2131099786;
        public static final int notification_template_icon_bg = 2131099788;
        public static final int notification_template_icon_low_bg = 2131099789;
        public static final int notification_tile_bg = 2131099790;
        public static final int notify_panel_notification_icon_bg = 2131099791;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131034201;
        public static final int compat_button_inset_vertical_material = 2131034202;
        public static final int compat_button_padding_horizontal_material = 2131034203;
        public static final int compat_button_padding_vertical_material = 2131034204;
        public static final int compat_control_corner_material = 2131034205;
        public static final int fastscroll_default_thickness = 2131034208;
        public static final int fastscroll_margin = 2131034209;
        public static final int fastscroll_minimum_range = 2131034210;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034218;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034219;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034220;
        public static final int notification_action_icon_size = 2131034221;
        public static final int notification_action_text_size = 2131034222;
        public static final int notification_big_circle_margin = 2131034223;
        public static final int notification_content_margin_start = 2131034224;
        public static final int notification_large_icon_height = 2131034225;
        public static final int notification_large_icon_width = 2131034226;
        public static final int notification_main_column_padding_top = 2131034227;
        public static final int notification_media_narrow_margin = 2131034228;
        public static final int notification_right_icon_size = 2131034229;
        public static final int notification_right_side_padding_top = 2131034230;
        public static final int notification_small_icon_background_padding = 2131034231;
        public static final int notification_small_icon_size_as_large = 2131034232;
        public static final int notification_subtext_size = 2131034233;
        public static final int notification_top_pad = 2131034234;
        public static final int notification_top_pad_large_text = 2131034235;
    }

    public static final class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark = 2130968637;
        public static final int common_google_signin_btn_text_dark_default = 2130968638;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968639;
        public static final int common_google_signin_btn_text_dark_focused = 2130968640;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968641;
        public static final int common_google_signin_btn_text_light = 2130968642;
        public static final int common_google_signin_btn_text_light_default = 2130968643;
        public static final int common_google_signin_btn_text_light_disabled = 2130968644;
        public static final int common_google_signin_btn_text_light_focused = 2130968645;
        public static final int common_google_signin_btn_text_light_pressed = 2130968646;
        public static final int common_google_signin_btn_tint = 2130968647;
        public static final int notification_action_color_filter = 2130968670;
        public static final int notification_icon_bg_color = 2130968672;
        public static final int notification_material_background_media_default_color = 2130968673;
        public static final int primary_text_default_material_dark = 2130968678;
        public static final int ripple_material_light = 2130968683;
        public static final int secondary_text_default_material_dark = 2130968684;
        public static final int secondary_text_default_material_light = 2130968685;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class attr {
        private attr() {}

        public static final int adSize = 2130837538;
        public static final int adSizes = 2130837539;
        public static final int adUnitId = 2130837540;
        public static final int buttonSize = 2130837564;
        public static final int circleCrop = 2130837577;
        public static final int colorScheme = 2130837591;
        public static final int fastScrollEnabled = 2130837631;
        public static final int fastScrollHorizontalThumbDrawable = 2130837632;
        public static final int fastScrollHorizontalTrackDrawable = 2130837633;
        public static final int fastScrollVerticalThumbDrawable = 2130837634;
        public static final int fastScrollVerticalTrackDrawable = 2130837635;
        public static final int font = 2130837636;
        public static final int fontProviderAuthority = 2130837637;
        public static final int fontProviderCerts = 2130837638;
        public static final int fontProviderFetchStrategy = 2130837639;
        public static final int fontProviderFetchTimeout = 2130837640;
        public static final int fontProviderPackage = 2130837641;
        public static final int fontProviderQuery = 2130837642;
        public static final int fontStyle = 2130837643;
        public static final int fontWeight = 2130837644;
        public static final int imageAspectRatio = 2130837653;
        public static final int imageAspectRatioAdjust = 2130837654;
        public static final int layoutManager = 2130837662;
        public static final int reverseLayout = 2130837708;
        public static final int scopeUris = 2130837709;
        public static final int spanCount = 2130837721;
        public static final int stackFromEnd = 2130837727;
    }
}
