/*
 * Holds the shared constants that the other classes read instead of literals: numeric command,
 * event, request, type, state and role codes, string keys and tab ids, and Chinese user-facing
 * texts for the live room. Apart from one private field, every member is a public static field,
 * and only isSwitchOn can be reassigned. Several groups reuse the same numbers, so a code only
 * means something together with the group it is compared against.
 */
package com.galmeto;

public class TCConstants {


    /**
     * These two codes are Strings, while CODE_1002, CODE_1265 and CODE_6013 further down are ints,
     * so compare these with equals and the others with ==.
     */
    public static final String CODE_1000 = "1000";

    public static final String CODE_1001 = "1001";

    /**
     * The CMD values lie between 255 and 279 and share numbers with the EVENT codes and with
     * CODE_256, so a single switch cannot tell a command from an event by value alone.
     */
    public static final int    CMD_260   = 260;

    public static final int    CMD_261   = 261;

    public static final int    CMD_262   = 262;

    public static final int    CMD_263   = 263;

    public static final int    CMD_264   = 264;

    public static final int    CMD_265   = 265;

    public static final int    CMD_266   = 266;

    public static final int    CMD_267   = 267;

    public static final int    CMD_268   = 268;

    public static final int    CMD_269   = 269;

    public static final int    CMD_270   = 270;

    public static final int    CMD_271   = 271;

    public static final int    CMD_275   = 275;

    public static final int    CMD_276     = 276;

    public static final int    CMD_277   = 277;

    public static final int    CMD_278   = 278;

    public static final int    CMD_279   = 279;

    /**
     * CMD_257 and CMD_257_ALT hold the same value, so one switch on ints cannot have a case for
     * both, because the compiler rejects duplicate case labels.
     */
    public static final int    CMD_257   = 257;

    public static final int    CMD_258   = 258;


    public static final int    CMD_255   = 255;

    public static final int    CMD_256   = 256;

    public static final int    CMD_257_ALT = 257;

    /**
     * TYPE codes run from 6 to 13 without gaps and are plain ints compared by value.
     */
    public static final int    TYPE_6   = 6;

    public static final int    TYPE_7   = 7;

    public static final int    TYPE_8   = 8;

    public static final int    TYPE_9   = 9;

    public static final int    TYPE_10   = 10;

    public static final int    TYPE_11   = 11;

    public static final int    TYPE_12  = 12;

    public static final int    TYPE_13  = 13;


    /**
     * Tab identifiers are short lowercase strings; compare them with equals, since a string built
     * at runtime is a different object from the constant.
     */
    public static final String TAB_SC = "sc";
    public static final String TAB_LWL = "lwl";
    public static final String TAB_GRZX = "grzx";
    public static final String TAB_GZSJ = "gzsj";
    public static final String TAB_SH = "sh";
    public static final String TAB_RYTX = "rytx";
    public static final String TAB_LWLYEBZ = "lwlyebz";
    public static final String TAB_ZWW = "zww";
    public static final String TAB_XB = "xb";
    public static final String TAB_SG = "sg";
    public static final String TAB_FSHB = "fshb";

    /**
     * Because this is a static final boolean initialised with a literal, javac copies its value
     * into every class that reads it, so changing it only takes effect in classes recompiled
     * afterwards.
     */
    public static final boolean FEATURE_ENABLED = true;

    /**
     * REQ values are plain ints between 10001 and 10015, plus one six-digit value further down.
     */
    public static final int REQ_10001 = 10001;
    public static final int REQ_10002 = 10002;
    public static final int REQ_10003 = 10003;
    public static final int REQ_10004 = 10004;
    public static final int REQ_10005 = 10005;
    public static final int REQ_10006 = 10006;

    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    public static final int REQ_10007 = 10007;

    public static final int REQ_10008 = 10008;

    public static final int REQ_10009 = 10009;

    /**
     * REQ_100010 equals one hundred thousand and ten, not 10010, so it never matches REQ_10010 in
     * a comparison.
     */
    public static final int REQ_100010 = 100010;
    public static final int REQ_10010 = 10010;

    /**
     * CODE_6013, CODE_1002, CODE_1265 and CODE_256 are ints, and CODE_256 has the same value as
     * CMD_256.
     */
    public static final int CODE_6013 = 6013;


    public static final int REQ_10015 = 10015;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1265 = 1265;

    public static final int CODE_256 = 256;

    /**
     * Levels are the single-digit strings "0" to "3"; string order and numeric order agree only
     * because each has one digit.
     */
    public static final String LEVEL_0 = "0";
    public static final String LEVEL_1 = "1";
    public static final String LEVEL_2 = "2";
    public static final String LEVEL_3 = "3";

    /**
     * The key names below are case-sensitive and mix camelCase, lower case and upper snake case,
     * so readers and writers of the same entry must both use the constant rather than retyping the
     * text.
     */
    public static final String userInfo = "userinfo"; //用户数据
    public static final String msgBanner = "msgBanner"; //消息轮播
    public static final String userAvatar = "USER_AVATAR"; // 用户头像
    public static final String nickName = "NICK_NAME"; // 用户昵称
    public static final String fromFragmentName = "From_FRAGMENT_NAME"; // 从哪个Fragment进入
    public static final String isLiver = "IS_LIVER"; // 是否是主播
    public static final String isShowBackpack = "IS_SHOW_BACKPACK"; // 是否显示背包
    public static final String giftReceiveId = "GIFT_RECEIVE_ID"; // 礼物受赠者id
    public static final String fragmentData = "fragmentData";
    public static final String fragmentType = "fragmentType";
    public static final String liverId = "LIVER_ID";//主播id
    public static final String firstChargeUrl = "FIRST_CHARGE_URL";

    public static final String activityResult = "activity_result";

    public static final String isShow = "isShow";

    public static final String showDialog = "showDialog";

    public static final String KEY_AUID = "auid";
    public static final String KEY_LOGIN_DATA = "loginData";
    public static final String KEY_APP = "qiyu";
    public static final String KEY_CHAT_ROOM_MSG = "chatRoomMsg";
    public static final String KEY_ENTER_MODEL = "entenModel";
    public static final String KEY_ROOM_LIST = "roomList";
    public static final String KEY_CHAT_AV_ROOM_ID = "chatAvRoomId";
    public static final String KEY_CAMERA = "camera";
    public static final String KEY_UPDATE_APK = "upapk";
    public static final String KEY_HTTP = "qiyuhttp";
    public static final String KEY_SYSTEM_MSG = "systemMsg";
    public static final String KEY_CHAT_LIST = "chatlist";
    public static final String KEY_GIFT_SHOW_MEMBERS = "giftShowMembers";
    public static final String KEY_MULTI_CLICK = "MULTI_CLICK";
    public static final String KEY_GIFT_DATA = "GIFT_DATA";

    /**
     * Unlike the constants around it, this flag is a mutable static shared by the whole process
     * and starts at true; any class can change it, and readers see the new value without being
     * recompiled.
     */
    public static boolean isSwitchOn = true;

    /**
     * Event codes run from 257 to 315 with 295 skipped, and they overlap the CMD values of the
     * same number.
     */
    public static final int EVENT_257 = 257;
    public static final int EVENT_258 = 258;
    public static final int EVENT_259 = 259;
    public static final int EVENT_260 = 260;
    public static final int EVENT_261 = 261;
    public static final int EVENT_262 = 262;
    public static final int EVENT_263 = 263;
    public static final int EVENT_264 = 264;
    public static final int EVENT_265 = 265;
    public static final int EVENT_266 = 266;
    public static final int EVENT_267 = 267;
    public static final int EVENT_268 = 268;
    public static final int EVENT_269 = 269;
    public static final int EVENT_270 = 270;
    public static final int EVENT_271 = 271;
    public static final int EVENT_272 = 272;
    public static final int EVENT_273 = 273;
    public static final int EVENT_274 = 274;
    public static final int EVENT_275 = 275;
    public static final int EVENT_276 = 276;
    public static final int EVENT_277 = 277;
    public static final int EVENT_278 = 278;
    public static final int EVENT_279 = 279;
    public static final int EVENT_280 = 280;
    public static final int EVENT_281 = 281;
    public static final int EVENT_282 = 282;
    public static final int EVENT_283 = 283;
    public static final int EVENT_284 = 284;
    public static final int EVENT_285 = 285;
    public static final int EVENT_286 = 286;
    public static final int EVENT_287 = 287;
    public static final int EVENT_288 = 288;
    public static final int EVENT_289 = 289;
    public static final int EVENT_290 = 290;
    public static final int EVENT_291 = 291;
    public static final int EVENT_292 = 292;
    public static final int EVENT_293 = 293;
    public static final int EVENT_294 = 294;
    public static final int EVENT_296 = 296;
    public static final int EVENT_297 = 297;
    public static final int EVENT_298 = 298;
    public static final int EVENT_299 = 299;
    public static final int EVENT_300 = 300;
    public static final int EVENT_301 = 301;
    public static final int EVENT_302 = 302;
    public static final int EVENT_303 = 303;
    public static final int EVENT_304 = 304;
    public static final int EVENT_305 = 305;
    public static final int EVENT_306 = 306;
    public static final int EVENT_307 = 307;
    public static final int EVENT_308 = 308;
    public static final int EVENT_309 = 309;
    public static final int EVENT_310 = 310;
    public static final int EVENT_311 = 311;
    public static final int EVENT_312 = 312;
    public static final int EVENT_313 = 313;
    public static final int EVENT_314 = 314;
    public static final int EVENT_315 = 315;
    /**
     * This private copy of 259 is visible only inside this class and has the same value as
     * EVENT_259.
     */
    private static final int EVENT_259_RESERVED = 259;

    public static final String fileWordMask = "file_word_mask";
    public static final String wordMask = "word_mask";

    public static final String exitAppUrl = "qiyu://fanqie/exitApp"; // 退出App路由


    // 直播间错误消息
    public static final String      MSG_LIVE_ENDED_JOIN_FAILED      = "直播已结束，加入失败";
    /**
     * The two _PREFIX texts end in "Error:" and need the error detail appended to read as a
     * sentence; the other texts are complete messages.
     */
    public static final String      MSG_JOIN_ROOM_FAILED_PREFIX      = "加入房间失败，Error:";
    public static final String      MSG_LIVE_ENDED                  = "直播已结束";
    public static final String      MSG_NON_TENCENT_LINK            = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String      MSG_VIDEO_PLAY_FAILED_PREFIX    = "视频流播放失败，Error:";
    public static final String      MSG_CONFIRM_EXIT_LIVE           = "当前正在直播，是否退出直播？";
    // 直播间弹幕消息
    public static final String      MSG_LEFT_ROOM                   = "离开了";
    /**
     * These texts have no subject, so they read correctly only when a user name is placed in front
     * of them.
     */
    public static final String      MSG_LIGHTED_ROOM                = "点亮了直播间";
    public static final String      MSG_ENTERED_ROOM                = "进入了直播间";
    public static final String      MSG_FOLLOWED_HOST               = "关注了主播";
    public static final String      MSG_SHARED_HOST                 = "分享了主播，助力主播攒人气";

    //标签文字
    public static final String      LABEL_ROOM                      = "房间";
    /**
     * Labels are display text only, and nothing in this class maps them to the TAB ids above.
     */
    public static final String      LABEL_DANMU                     = "弹幕";
    public static final String      LABEL_WORLD                     = "世界";
    public static final String      LABEL_PORTAL                    = "传送门";

    /**
     * Roles are consecutive ints from 0 to 4, so a value outside that range matches none of them.
     */
    public static final int        ROLE_0                 = 0;
    public static final int        ROLE_1                 = 1;
    public static final int        ROLE_2                 = 2;
    public static final int        ROLE_3                 = 3;
    public static final int        ROLE_4                 = 4;

}
