package com.sellerex.titan.crashreporter;

public final class R
{
    public static final class attr
    {
        public static final int font = 2130968819;
        public static final int fontProviderAuthority = 2130968822;
        public static final int fontProviderCerts = 2130968823;
        public static final int fontProviderFetchStrategy = 2130968824;
        public static final int fontProviderFetchTimeout = 2130968825;
        public static final int fontProviderPackage = 2130968826;
        public static final int fontProviderQuery = 2130968827;
        public static final int fontStyle = 2130968828;
        public static final int fontWeight = 2130968830;

        private attr()
        {
        }
    }

    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034115;
        public static final int enable_system_job_service_default = 2131034116;
        public static final int workmanager_test_configuration = 2131034122;

        private bool()
        {
        }
    }

    public static final class color
    {
        public static final int notification_action_color_filter = 2131099962;
        public static final int notification_icon_bg_color = 2131099963;
        public static final int ripple_material_light = 2131099975;
        public static final int secondary_text_default_material_light = 2131099977;

        private color()
        {
        }
    }

    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131165309;
        public static final int compat_button_inset_vertical_material = 2131165310;
        public static final int compat_button_padding_horizontal_material = 2131165311;
        public static final int compat_button_padding_vertical_material = 2131165312;
        public static final int compat_control_corner_material = 2131165313;
        public static final int notification_action_icon_size = 2131165511;
        public static final int notification_action_text_size = 2131165512;
        public static final int notification_big_circle_margin = 2131165513;
        public static final int notification_content_margin_start = 2131165516;
        public static final int notification_large_icon_height = 2131165517;
        public static final int notification_large_icon_width = 2131165518;
        public static final int notification_main_column_padding_top = 2131165519;
        public static final int notification_media_narrow_margin = 2131165520;
        public static final int notification_right_icon_size = 2131165521;
        public static final int notification_right_side_padding_top = 2131165522;
        public static final int notification_small_icon_background_padding = 2131165523;
        public static final int notification_small_icon_size_as_large = 2131165524;
        public static final int notification_subtext_size = 2131165525;
        public static final int notification_top_pad = 2131165526;
        public static final int notification_top_pad_large_text = 2131165527;

        private dimen()
        {
        }
    }

    public static final class drawable
    {
        public static final int notification_action_background = 2131231066;
        public static final int notification_bg = 2131231067;
        public static final int notification_bg_low = 2131231068;
        public static final int notification_bg_low_normal = 2131231069;
        public static final int notification_bg_low_pressed = 2131231070;
        public static final int notification_bg_normal = 2131231071;
        public static final int notification_bg_normal_pressed = 2131231072;
        public static final int notification_icon_background = 2131231073;
        public static final int notification_template_icon_bg = 2131231074;
        public static final int notification_template_icon_low_bg = 2131231075;
        public static final int notification_tile_bg = 2131231076;
        public static final int notify_panel_notification_icon_bg = 2131231077;

        private drawable()
        {
        }
    }

    public static final class id
    {
        public static final int action_container = 2131296283;
        public static final int action_divider = 2131296285;
        public static final int action_image = 2131296286;
        public static final int action_text = 2131296292;
        public static final int actions = 2131296293;
        public static final int async = 2131296353;
        public static final int blocking = 2131296370;
        public static final int chronometer = 2131296416;
        public static final int forever = 2131296538;
        public static final int icon = 2131296647;
        public static final int icon_group = 2131296648;
        public static final int info = 2131296659;
        public static final int italic = 2131296687;
        public static final int line1 = 2131296742;
        public static final int line3 = 2131296743;
        public static final int normal = 2131296819;
        public static final int notification_background = 2131296820;
        public static final int notification_main_column = 2131296821;
        public static final int notification_main_column_container = 2131296822;
        public static final int right_icon = 2131296941;
        public static final int right_side = 2131296942;
        public static final int text = 2131297060;
        public static final int text2 = 2131297061;
        public static final int time = 2131297071;
        public static final int title = 2131297073;

        private id()
        {
        }
    }

    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131361820;

        private integer()
        {
        }
    }

    public static final class layout
    {
        public static final int notification_action = 2131493151;
        public static final int notification_action_tombstone = 2131493152;
        public static final int notification_template_custom_big = 2131493159;
        public static final int notification_template_icon_group = 2131493160;
        public static final int notification_template_part_chronometer = 2131493164;
        public static final int notification_template_part_time = 2131493165;

        private layout()
        {
        }
    }

    public static final class string
    {
        public static final int status_bar_notification_info_overflow = 2131755359;

        private string()
        {
        }
    }

    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 2131820907;
        public static final int TextAppearance_Compat_Notification_Info = 2131820908;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820910;
        public static final int TextAppearance_Compat_Notification_Time = 2131820913;
        public static final int TextAppearance_Compat_Notification_Title = 2131820915;
        public static final int Widget_Compat_NotificationActionContainer = 2131821086;
        public static final int Widget_Compat_NotificationActionText = 2131821087;

        private style()
        {
        }
    }

    public static final class styleable
    {
        public static final int[] FontFamily = {
                2130968822,
                2130968823,
                2130968824,
                2130968825,
                2130968826,
                2130968827
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968819,
                2130968828,
                2130968829,
                2130968830,
                2130969196
        };
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable()
        {
        }
    }
}
