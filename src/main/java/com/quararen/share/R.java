package com.quararen.share;

public final class R {
  private R() {}

  public static final class string {
    public static final int com_facebook_dialogloginactivity_ok_button = 0x7f0f008a;

    public static final int com_facebook_image_download_unknown_error = 0x7f0f008b;

    public static final int com_facebook_internet_permission_error_message = 0x7f0f008c;

    public static final int com_facebook_internet_permission_error_title = 0x7f0f008d;

    public static final int com_facebook_like_button_liked = 0x7f0f008e;

    public static final int com_facebook_like_button_not_liked = 0x7f0f008f;

    public static final int com_facebook_loading = 0x7f0f0090;

    public static final int com_facebook_loginview_cancel_action = 0x7f0f0091;

    public static final int com_facebook_loginview_log_in_button = 0x7f0f0092;

    public static final int com_facebook_loginview_log_in_button_long = 0x7f0f0093;

    public static final int com_facebook_loginview_log_out_action = 0x7f0f0094;

    public static final int com_facebook_loginview_log_out_button = 0x7f0f0095;

    public static final int com_facebook_loginview_logged_in_as = 0x7f0f0096;

    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0f0097;

    public static final int com_facebook_requesterror_password_changed = 0x7f0f0098;

    public static final int com_facebook_requesterror_permissions = 0x7f0f0099;

    public static final int com_facebook_requesterror_reconnect = 0x7f0f009a;

    public static final int com_facebook_send_button_text = 0x7f0f009b;

    public static final int com_facebook_share_button_text = 0x7f0f009c;

    public static final int com_facebook_tooltip_default = 0x7f0f009d;

    public static final int messenger_send_button_text = 0x7f0f015a;

    public static final int ushare_auth_cancel = 0x7f0f03f9;

    public static final int ushare_network_unavailable = 0x7f0f03fa;

    public static final int ushare_platform_not_install = 0x7f0f03fb;

    public static final int ushare_platform_unsupport = 0x7f0f03fc;

    public static final int ushare_platform_weixin = 0x7f0f03fd;

    public static final int ushare_share_fail = 0x7f0f03fe;

    private string() {}
  }

  public static final class layout {
    public static final int com_facebook_activity_layout = 0x7f0b0070;

    public static final int com_facebook_login_fragment = 0x7f0b0071;

    private layout() {}
  }

  public static final class id {
    public static final int com_facebook_fragment_container = 0x7f0900e2;

    public static final int com_facebook_login_activity_progress_bar = 0x7f0900e3;

    private id() {}
  }

  public static final class drawable {
    public static final int com_facebook_close = 0x7f0801f7;

    public static final int umeng_socialize_facebook = 0x7f08088c;

    public static final int umeng_socialize_fav = 0x7f08088d;

    public static final int umeng_socialize_fbmessage = 0x7f08088e;

    public static final int umeng_socialize_qq = 0x7f080892;

    public static final int umeng_socialize_qzone = 0x7f080893;

    public static final int umeng_socialize_sina = 0x7f080897;

    public static final int umeng_socialize_twitter = 0x7f080898;

    public static final int umeng_socialize_wechat = 0x7f080899;

    public static final int umeng_socialize_wxcircle = 0x7f08089a;

    private drawable() {}
  }
}
