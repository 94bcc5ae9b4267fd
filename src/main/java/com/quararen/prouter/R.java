package com.quararen.prouter;

public final class R {
  private R() {}

  public static final class attr {
    public static final int coordinatorLayoutStyle = 0x7f040097;
    public static final int font = 0x7f0400e8;
    public static final int fontProviderAuthority = 0x7f0400ea;
    public static final int fontProviderCerts = 0x7f0400eb;
    public static final int fontProviderFetchStrategy = 0x7f0400ec;
    public static final int fontProviderFetchTimeout = 0x7f0400ed;
    public static final int fontProviderPackage = 0x7f0400ee;
    public static final int fontProviderQuery = 0x7f0400ef;
    public static final int fontStyle = 0x7f0400f0;
    public static final int fontWeight = 0x7f0400f1;
    public static final int keylines = 0x7f040118;
    public static final int layout_anchor = 0x7f04011b;
    public static final int layout_anchorGravity = 0x7f04011c;
    public static final int layout_behavior = 0x7f04011d;
    public static final int layout_dodgeInsetEdges = 0x7f040149;
    public static final int layout_insetEdge = 0x7f040152;
    public static final int layout_keyline = 0x7f040153;
    public static final int statusBarBackground = 0x7f04022a;

    private attr() {}
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {}
  }
  public static final class color {
    /**
     * action 颜色
     */
    public static final int notification_action_color_filter = 0x7f060191;
    public static final int notification_icon_bg_color = 0x7f060192;
    public static final int ripple_material_light = 0x7f0601a0;
    public static final int secondary_text_default_material_light = 0x7f0601a2;

    private color() {}
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070057;
    public static final int compat_button_inset_vertical_material = 0x7f070058;
    public static final int compat_button_padding_horizontal_material = 0x7f070059;
    public static final int compat_button_padding_vertical_material = 0x7f07005a;
    public static final int compat_control_corner_material = 0x7f07005b;
    public static final int notification_action_icon_size = 0x7f0700b6;
    public static final int notification_action_text_size = 0x7f0700b7;
    public static final int notification_big_circle_margin = 0x7f0700b8;
    public static final int notification_content_margin_start = 0x7f0700b9;
    public static final int notification_large_icon_height = 0x7f0700ba;
    public static final int notification_large_icon_width = 0x7f0700bb;
    public static final int notification_main_column_padding_top = 0x7f0700bc;
    public static final int notification_media_narrow_margin = 0x7f0700bd;
    public static final int notification_right_icon_size = 0x7f0700be;
    public static final int notification_right_side_padding_top = 0x7f0700bf;
    public static final int notification_small_icon_background_padding = 0x7f0700c0;
    public static final int notification_small_icon_size_as_large = 0x7f0700c1;
    public static final int notification_subtext_size = 0x7f0700c2;
    public static final int notification_top_pad = 0x7f0700c3;
    public static final int notification_top_pad_large_text = 0x7f0700c4;

    private dimen() {}
  }
  public static final class drawable {
    public static final int notification_action_background = 0x7f08050b;
    public static final int notification_bg = 0x7f08050c;
    public static final int notification_bg_low = 0x7f08050d;
    public static final int notification_bg_low_normal = 0x7f08050e;
    public static final int notification_bg_low_pressed = 0x7f08050f;
    public static final int notification_bg_normal = 0x7f080510;
    public static final int notification_bg_normal_pressed = 0x7f080511;
    public static final int notification_icon_background = 0x7f080512;
    public static final int notification_template_icon_bg = 0x7f080513;
    public static final int notification_template_icon_low_bg = 0x7f080514;
    public static final int notification_tile_bg = 0x7f080515;
    public static final int notify_panel_notification_icon_bg = 0x7f080516;

    private drawable() {}
  }
  public static final class id {
    public static final int action_container = 0x7f09002f;
    public static final int action_divider = 0x7f090031;
    public static final int action_image = 0x7f090032;
    /**
     * 文案
     */
    public static final int action_text = 0x7f090039;
    public static final int actions = 0x7f09003a;
    public static final int async = 0x7f09004c;
    public static final int blocking = 0x7f090060;
    public static final int bottom = 0x7f090062;
    public static final int chronometer = 0x7f0900be;
    public static final int end = 0x7f090126;
    public static final int forever = 0x7f09016f;
    public static final int icon = 0x7f0901a2;
    public static final int icon_group = 0x7f0901a8;
    public static final int info = 0x7f0901c7;
    public static final int italic = 0x7f0901cf;
    public static final int left = 0x7f09027b;
    public static final int line1 = 0x7f090281;
    public static final int line3 = 0x7f090282;
    public static final int none = 0x7f09030d;
    public static final int normal = 0x7f09030e;
    public static final int notification_background = 0x7f090316;
    public static final int notification_main_column = 0x7f090317;
    public static final int notification_main_column_container = 0x7f090318;
    public static final int right = 0x7f090383;
    public static final int right_icon = 0x7f090384;
    public static final int right_side = 0x7f090385;
    public static final int start = 0x7f090548;
    public static final int tag_transition_group = 0x7f09057d;
    public static final int text = 0x7f09057e;
    public static final int text2 = 0x7f09057f;
    public static final int time = 0x7f09059b;
    public static final int title = 0x7f0905a0;
    public static final int top = 0x7f0905a7;

    private id() {}
  }
  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a000f;

    private integer() {}
  }
  public static final class layout {
    public static final int notification_action = 0x7f0b0123;
    public static final int notification_action_tombstone = 0x7f0b0124;
    public static final int notification_template_custom_big = 0x7f0b012b;
    public static final int notification_template_icon_group = 0x7f0b012c;
    public static final int notification_template_part_chronometer = 0x7f0b0130;
    public static final int notification_template_part_time = 0x7f0b0131;

    private layout() {}
  }
  public static final class string {
    public static final int permissions_denied_audio = 0x7f0f0192;
    public static final int permissions_denied_camera = 0x7f0f0193;
    public static final int permissions_denied_location = 0x7f0f0194;
    public static final int permissions_denied_phone = 0x7f0f0195;
    public static final int permissions_denied_storage = 0x7f0f0196;
    public static final int permissions_denied_tips = 0x7f0f0197;
    public static final int status_bar_notification_info_overflow = 0x7f0f0313;

    private string() {}
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f100143;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f100144;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100146;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f100149;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f10014b;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1001da;
    public static final int Widget_Compat_NotificationActionText = 0x7f1001db;
    public static final int Widget_Support_CoordinatorLayout = 0x7f1001e7;

    private style() {}
  }
  public static final class styleable {
    public static final int[] CoordinatorLayout = { 0x7f040118, 0x7f04022a };
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    public static final int[] CoordinatorLayout_Layout = {
      0x010100b3, 0x7f04011b, 0x7f04011c, 0x7f04011d, 0x7f040149,
      0x7f040152, 0x7f040153
    };
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    public static final int[] FontFamily = {
      0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed,
      0x7f0400ee, 0x7f0400ef
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x7f0400e8,
      0x7f0400f0, 0x7f0400f1
    };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_fontWeight = 5;

    private styleable() {}
  }
}
