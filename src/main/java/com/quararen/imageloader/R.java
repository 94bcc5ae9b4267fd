package com.quararen.imageloader;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968727;
        public static final int font = 2130968808;
        public static final int fontProviderAuthority = 2130968810;
        public static final int fontProviderCerts = 2130968811;
        public static final int fontProviderFetchStrategy = 2130968812;
        public static final int fontProviderFetchTimeout = 2130968813;
        public static final int fontProviderPackage = 2130968814;
        public static final int fontProviderQuery = 2130968815;
        public static final int fontStyle = 2130968816;
        public static final int fontWeight = 2130968817;
        public static final int keylines = 2130968856;
        public static final int layout_anchor = 2130968859;
        public static final int layout_anchorGravity = 2130968860;
        public static final int layout_behavior = 2130968861;
        public static final int layout_dodgeInsetEdges = 2130968905;
        public static final int layout_insetEdge = 2130968914;
        public static final int layout_keyline = 2130968915;
        public static final int statusBarBackground = 2130969130;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100049;
        public static final int notification_icon_bg_color = 2131100050;
        public static final int ripple_material_light = 2131100065;
        public static final int secondary_text_default_material_light = 2131100067;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165271;
        public static final int compat_button_inset_vertical_material = 2131165272;
        public static final int compat_button_padding_horizontal_material = 2131165273;
        public static final int compat_button_padding_vertical_material = 2131165274;
        public static final int compat_control_corner_material = 2131165275;
        public static final int notification_action_icon_size = 2131165366;
        public static final int notification_action_text_size = 2131165367;
        public static final int notification_big_circle_margin = 2131165368;
        public static final int notification_content_margin_start = 2131165369;
        public static final int notification_large_icon_height = 2131165370;
        public static final int notification_large_icon_width = 2131165371;
        public static final int notification_main_column_padding_top = 2131165372;
        public static final int notification_media_narrow_margin = 2131165373;
        public static final int notification_right_icon_size = 2131165374;
        public static final int notification_right_side_padding_top = 2131165375;
        public static final int notification_small_icon_background_padding = 2131165376;
        public static final int notification_small_icon_size_as_large = 2131165377;
        public static final int notification_subtext_size = 2131165378;
        public static final int notification_top_pad = 2131165379;
        public static final int notification_top_pad_large_text = 2131165380;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232011;
        public static final int notification_bg = 2131232012;
        public static final int notification_bg_low = 2131232013;
        public static final int notification_bg_low_normal = 2131232014;
        public static final int notification_bg_low_pressed = 2131232015;
        public static final int notification_bg_normal = 2131232016;
        public static final int notification_bg_normal_pressed = 2131232017;
        public static final int notification_icon_background = 2131232018;
        public static final int notification_template_icon_bg = 2131232019;
        public static final int notification_template_icon_low_bg = 2131232020;
        public static final int notification_tile_bg = 2131232021;
        public static final int notify_panel_notification_icon_bg = 2131232022;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296303;
        public static final int action_divider = 2131296305;
        public static final int action_image = 2131296306;
        public static final int action_text = 2131296313;
        public static final int actions = 2131296314;
        public static final int async = 2131296332;
        public static final int blocking = 2131296352;
        public static final int bottom = 2131296354;
        public static final int chronometer = 2131296446;
        public static final int end = 2131296550;
        public static final int forever = 2131296623;
        public static final int icon = 2131296674;
        public static final int icon_group = 2131296680;
        public static final int info = 2131296711;
        public static final int italic = 2131296719;
        public static final int left = 2131296891;
        public static final int line1 = 2131296897;
        public static final int line3 = 2131296898;
        public static final int none = 2131297037;
        public static final int normal = 2131297038;
        public static final int notification_background = 2131297046;
        public static final int notification_main_column = 2131297047;
        public static final int notification_main_column_container = 2131297048;
        public static final int right = 2131297155;
        public static final int right_icon = 2131297156;
        public static final int right_side = 2131297157;
        public static final int start = 2131297608;
        public static final int tag_transition_group = 2131297661;
        public static final int text = 2131297662;
        public static final int text2 = 2131297663;
        public static final int time = 2131297691;
        public static final int title = 2131297696;
        public static final int top = 2131297703;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427619;
        public static final int notification_action_tombstone = 2131427620;
        public static final int notification_template_custom_big = 2131427627;
        public static final int notification_template_icon_group = 2131427628;
        public static final int notification_template_part_chronometer = 2131427632;
        public static final int notification_template_part_time = 2131427633;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690259;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755331;
        public static final int TextAppearance_Compat_Notification_Info = 2131755332;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755334;
        public static final int TextAppearance_Compat_Notification_Time = 2131755337;
        public static final int TextAppearance_Compat_Notification_Title = 2131755339;
        public static final int Widget_Compat_NotificationActionContainer = 2131755482;
        public static final int Widget_Compat_NotificationActionText = 2131755483;
        public static final int Widget_Support_CoordinatorLayout = 2131755495;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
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
        public static final int[] CoordinatorLayout = {2130968856, 2130969130};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968859, 2130968860, 2130968861, 2130968905, 2130968914, 2130968915};
        public static final int[] FontFamily = {2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968808, 2130968816, 2130968817};

        private styleable() {
        }
    }

    private R() {
    }
}
