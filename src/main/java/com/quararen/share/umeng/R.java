package com.quararen.share.umeng;

public final class R {
  private R() {
  }

  public static final class style {
    public static final int ComposerDark = 2131755213;

    public static final int ComposerLight = 2131755214;

    public static final int Theme_UMDefault = 2131755391;

    public static final int tw__ComposerAvatar = 2131755524;

    public static final int tw__ComposerCharCount = 2131755525;

    public static final int tw__ComposerCharCountOverflow = 2131755526;

    public static final int tw__ComposerClose = 2131755527;

    public static final int tw__ComposerDivider = 2131755528;

    public static final int tw__ComposerToolbar = 2131755529;

    public static final int tw__ComposerTweetButton = 2131755530;

    public static final int tw__EditTweet = 2131755531;

    public static final int umeng_socialize_popup_dialog = 2131755532;

    private style() {
    }
  }

  public static final class string {
    public static final int com_facebook_dialogloginactivity_ok_button = 2131689610;

    public static final int com_facebook_image_download_unknown_error = 2131689611;

    public static final int com_facebook_internet_permission_error_message = 2131689612;

    public static final int com_facebook_internet_permission_error_title = 2131689613;

    public static final int com_facebook_like_button_liked = 2131689614;

    public static final int com_facebook_like_button_not_liked = 2131689615;

    public static final int com_facebook_loading = 2131689616;

    public static final int com_facebook_loginview_cancel_action = 2131689617;

    public static final int com_facebook_loginview_log_in_button = 2131689618;

    public static final int com_facebook_loginview_log_in_button_long = 2131689619;

    public static final int com_facebook_loginview_log_out_action = 2131689620;

    public static final int com_facebook_loginview_log_out_button = 2131689621;

    public static final int com_facebook_loginview_logged_in_as = 2131689622;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131689623;

    public static final int com_facebook_requesterror_password_changed = 2131689624;

    public static final int com_facebook_requesterror_permissions = 2131689625;

    public static final int com_facebook_requesterror_reconnect = 2131689626;

    public static final int com_facebook_send_button_text = 2131689627;

    public static final int com_facebook_share_button_text = 2131689628;

    public static final int com_facebook_tooltip_default = 2131689629;

    public static final int messenger_send_button_text = 2131689818;

    public static final int tw__composer_hint = 2131690465;

    public static final int tw__login_btn_txt = 2131690466;

    public static final int tw__max_tweet_chars = 2131690467;

    public static final int tw__post_tweet = 2131690468;

    public static final int umeng_socialize_sharetodouban = 2131690469;

    public static final int umeng_socialize_sharetolinkin = 2131690470;

    public static final int umeng_socialize_sharetorenren = 2131690471;

    public static final int umeng_socialize_sharetosina = 2131690472;

    public static final int umeng_socialize_sharetotencent = 2131690473;

    public static final int umeng_socialize_sharetotwitter = 2131690474;

    public static final int ushare_auth_cancel = 2131690489;

    public static final int ushare_network_unavailable = 2131690490;

    public static final int ushare_platform_not_install = 2131690491;

    public static final int ushare_platform_unsupport = 2131690492;

    public static final int ushare_platform_weixin = 2131690493;

    public static final int ushare_share_fail = 2131690494;

    private string() {
    }
  }

  public static final class layout {
    public static final int com_facebook_activity_layout = 2131427440;

    public static final int com_facebook_login_fragment = 2131427441;

    public static final int socialize_share_menu_item = 2131427738;

    public static final int tw__activity_composer = 2131427750;

    public static final int tw__activity_oauth = 2131427751;

    public static final int tw__composer_view = 2131427752;

    public static final int umeng_socialize_oauth_dialog = 2131427753;

    public static final int umeng_socialize_share = 2131427754;

    private layout() {
    }
  }

  public static final class id {
    public static final int com_facebook_fragment_container = 2131296482;

    public static final int com_facebook_login_activity_progress_bar = 2131296483;

    public static final int progress_bar_parent = 2131297092;

    public static final int root = 2131297211;

    public static final int socialize_image_view = 2131297575;

    public static final int socialize_text_view = 2131297576;

    public static final int tw__author_avatar = 2131297979;

    public static final int tw__char_count = 2131297980;

    public static final int tw__composer_close = 2131297981;

    public static final int tw__composer_header = 2131297982;

    public static final int tw__composer_profile_divider = 2131297983;

    public static final int tw__composer_scroll_view = 2131297984;

    public static final int tw__composer_toolbar = 2131297985;

    public static final int tw__composer_toolbar_divider = 2131297986;

    public static final int tw__composer_view = 2131297987;

    public static final int tw__edit_tweet = 2131297988;

    public static final int tw__image_view = 2131297989;

    public static final int tw__post_tweet = 2131297990;

    public static final int tw__spinner = 2131297991;

    public static final int tw__twitter_logo = 2131297992;

    public static final int tw__web_view = 2131297993;

    public static final int umeng_back = 2131297999;

    public static final int umeng_del = 2131298000;

    public static final int umeng_image_edge = 2131298001;

    public static final int umeng_share_btn = 2131298002;

    public static final int umeng_share_icon = 2131298003;

    public static final int umeng_socialize_follow = 2131298004;

    public static final int umeng_socialize_follow_check = 2131298005;

    public static final int umeng_socialize_share_bottom_area = 2131298006;

    public static final int umeng_socialize_share_edittext = 2131298007;

    public static final int umeng_socialize_share_titlebar = 2131298008;

    public static final int umeng_socialize_share_word_num = 2131298009;

    public static final int umeng_socialize_titlebar = 2131298010;

    public static final int umeng_title = 2131298011;

    public static final int umeng_web_title = 2131298012;

    public static final int webView = 2131298071;

    private id() {
    }
  }

  public static final class drawable {
    public static final int com_facebook_close = 2131231223;

    public static final int tw__btn_composer_tweet = 2131232886;

    public static final int tw__composer_close = 2131232887;

    public static final int tw__composer_logo_blue = 2131232888;

    public static final int tw__composer_logo_white = 2131232889;

    public static final int tw__ic_logo_default = 2131232890;

    public static final int tw__login_btn = 2131232891;

    public static final int tw__login_btn_default = 2131232892;

    public static final int tw__login_btn_disabled = 2131232893;

    public static final int tw__login_btn_pressed = 2131232894;

    public static final int umeng_socialize_back_icon = 2131232902;

    public static final int umeng_socialize_btn_bg = 2131232903;

    public static final int umeng_socialize_copy = 2131232904;

    public static final int umeng_socialize_copyurl = 2131232905;

    public static final int umeng_socialize_delete = 2131232906;

    public static final int umeng_socialize_edit_bg = 2131232907;

    public static final int umeng_socialize_facebook = 2131232908;

    public static final int umeng_socialize_fav = 2131232909;

    public static final int umeng_socialize_fbmessage = 2131232910;

    public static final int umeng_socialize_line = 2131232911;

    public static final int umeng_socialize_menu_default = 2131232912;

    public static final int umeng_socialize_more = 2131232913;

    public static final int umeng_socialize_qq = 2131232914;

    public static final int umeng_socialize_qzone = 2131232915;

    public static final int umeng_socialize_share_music = 2131232916;

    public static final int umeng_socialize_share_video = 2131232917;

    public static final int umeng_socialize_share_web = 2131232918;

    public static final int umeng_socialize_sina = 2131232919;

    public static final int umeng_socialize_twitter = 2131232920;

    public static final int umeng_socialize_wechat = 2131232921;

    public static final int umeng_socialize_wxcircle = 2131232922;

    private drawable() {
    }
  }

  public static final class dimen {
    public static final int tw__composer_avatar_size = 2131165474;

    public static final int tw__composer_char_count_height = 2131165475;

    public static final int tw__composer_close_size = 2131165476;

    public static final int tw__composer_divider_height = 2131165477;

    public static final int tw__composer_font_size_small = 2131165478;

    public static final int tw__composer_logo_height = 2131165479;

    public static final int tw__composer_logo_width = 2131165480;

    public static final int tw__composer_spacing_large = 2131165481;

    public static final int tw__composer_spacing_medium = 2131165482;

    public static final int tw__composer_spacing_small = 2131165483;

    public static final int tw__composer_tweet_btn_height = 2131165484;

    public static final int tw__composer_tweet_btn_radius = 2131165485;

    public static final int tw__login_btn_drawable_padding = 2131165486;

    public static final int tw__login_btn_height = 2131165487;

    public static final int tw__login_btn_left_padding = 2131165488;

    public static final int tw__login_btn_radius = 2131165489;

    public static final int tw__login_btn_right_padding = 2131165490;

    public static final int tw__login_btn_text_size = 2131165491;

    private dimen() {
    }
  }

  public static final class color {
    public static final int tw__blue_default = 2131100181;

    public static final int tw__blue_pressed = 2131100182;

    public static final int tw__composer_black = 2131100183;

    public static final int tw__composer_blue = 2131100184;

    public static final int tw__composer_blue_text = 2131100185;

    public static final int tw__composer_deep_gray = 2131100186;

    public static final int tw__composer_light_gray = 2131100187;

    public static final int tw__composer_red = 2131100188;

    public static final int tw__composer_white = 2131100189;

    public static final int tw__light_gray = 2131100190;

    public static final int tw__solid_white = 2131100191;

    private color() {
    }
  }

  public static final class attr {
    public static final int tw__twitter_logo = 2130969211;

    private attr() {
    }
  }
}
