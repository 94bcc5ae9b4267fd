/*
 * Route path strings and extra keys for ARouter navigation, grouped by app area. In most nested
 * classes a private rootPath is the first segment and each path appends a page name, so
 * Login.LOGIN_BY_PHONE is "/login/loginbyphone"; ARouter takes that first segment as the route
 * group. Constants named KEY_ are not paths but keys for extras sent with a route, as
 * FirstChargeDialog does with Web.KEY_WEB_MODEL.
 */
package com.galmeto.base.constants;

public class RouterConstant {

    /**
     * Paths here share the /xiaoxiehou prefix; the live-list home resolves to
     * "/xiaoxiehou/main/liveList".
     */
    public static class XiaoXieHou {
        private static final String rootPath = "/xiaoxiehou";
        public static final String xiaoxiehouhome = rootPath + "/main/liveList";//首页-直播列表
        public static final String xiaoxiehouuserpage = rootPath + "/user/userhomepage";
    }
    /**
     * 首页
     **/
    public static class Main {
        private static final String rootPath = "/main";
        /**
         * Resolves to "/main/main": the root and page segments share a name.
         */
        public static final String MAIN = rootPath + "/main";
        public static final String RANK_LIST = rootPath + "/RankListActivity";
        public static final String SPLASH = rootPath + "/splash";
        public static final String Test = rootPath + "/Test";
        public static final String FU_LI_ACTIVE = rootPath + "/ActiveActivity";
        public static final String JsonParser = rootPath + "/jsonParse";
    }

    /**
     * 各种Web链接
     */
    public static class Web {
        private static final String rootPath = "/web";
        /**
         * These three paths don't use rootPath and aren't final, so other code can reassign them
         * at run time; presentStep also lacks the /web prefix.
         */
        public static String guildInfo = "/gh/apply";
        public static String GuildSilentTalk = "/gh/forbiddenTalk";
        public static String webdiamond = "/webview/userdiamond";
        public static final String presentStep = "/presentStep";
        /**
         * The web page route, "/web/web"; FirstChargeDialog sends its page model with it under
         * KEY_WEB_MODEL.
         */
        public static final String Web = rootPath + "/web";

        public static final String KEY_WEB_MODEL = "web_url_model";

    }

    /**
     * 公会
     **/
    public static class Guild {
        private static final String rootPath = "/guild";

        /**
         * Each guild path starts with /guild, giving "/guild/ApplyGuildList" here.
         */
        public static final String ApplyGuildList = rootPath + "/ApplyGuildList";

        public static final String CreateOrEditGuild = rootPath + "/CreateOrEditGuild";

        public static final String GuildDetails = rootPath + "/GuildDetails";


        public static final String GuildManage = rootPath + "/GuildManage";

        public static final String GuildManagersList = rootPath + "/GuildManagersList";

        public static final String GuildMembersMore = rootPath + "/GuildMembersMore";

        /**
         * 工会成员
         */
        public static final String GuildMember = rootPath + "/GuildMember";
        /**
         * guild 行会信息
         */
        public static final String GuildInfo = rootPath + "/GuildInfo";



    }

    /**
     * 直播间
     */
    public static class Room {
        private static final String rootPath = "/liveroom";
        public static final String LiverLiveRoom = rootPath + "/LiverLiveRoomActivity";
        public static final String LiverLiveRoom2 = rootPath + "/LiverLiveRoomActivity2";
        public static final String LIVE_STATE = rootPath + "/LIVE_STATE";
        /**
         * Unlike its neighbours, ROOM_LIST has neither a leading slash nor rootPath, so it is just
         * "ROOM_LIST".
         */
        public static final String ROOM_LIST = "ROOM_LIST";
        public static final String ViewerLiveRoom = rootPath + "/ViewerLiveRoomActivity";
        public static final String EndLiveRoom = rootPath + "/EndLiveActivity";
    }

    /**
     * 用户中心
     */
    public static class User {
        private static final String rootPath = "/userCenter";
        /**
         * User-centre paths start with /userCenter; the manage entries below add a /manage level,
         * as in "/userCenter/manage/blacklistManager".
         */
        public static final String blackList = rootPath + "/BlackListActivity";
        public static final String userInfoEdit = rootPath + "/UserInfoEditActivity";
        public static final String vipNoble = rootPath + "/VipNobleActivity";
        public static final String fansRankActivity = rootPath + "/MyFansRankActivity";
        public static final String FansFollow = rootPath + "/FansFollow";
        public static final String joinFamily = rootPath + "/MyFamily";
        public static final String identityAuth = rootPath + "/identityAuth";

        public static final String feedBack = rootPath + "/feedBack";
        public static final String modifyPwd = rootPath + "/modifyPwd";
        public static final String modifyPwdByPhone = rootPath + "/modifyPwdByPhone";
        public static final String myAchievement = rootPath + "/myAchievement";
        public static final String myWallet = rootPath + "/myWallet";
        public static final String nobVip = rootPath + "/nobVip";
        public static final String roomManager = rootPath + "/roomManager";

        public static final String setting = rootPath + "/setting";
        public static final String userHome = rootPath + "/userHome";
        public static final String userLevel = rootPath + "/userLevel";
        public static final String bindPhone = rootPath + "/bindPhone";
        //设置黑名单管理
        public static final String setBlacklistManage = rootPath + "/manage/blacklistManager";
        //设置用户管理
        public static final String setManager = rootPath + "/manage/setManager";
        //设置禁言管理员
        public static final String setDumbeManage = rootPath + "/manage/dumbManager";

    }

    /**
     * 登陆
     */
    public static class Login {
        private static final String rootPath = "/login";
        public static final String LOGIN = rootPath + "/login";
        public static final String USER_AGREEMENT = rootPath + "/UserAgreement";
        public static final String USER_PRIVATE = rootPath + "/USER_PRIVATE";
        public static final String LOGIN_BY_PHONE = rootPath + "/loginbyphone";
        
    }

    /**
     * 搜索
     *
     */
    public static class Search {
        private static final String rootPath = "/search";
        public static final String SEARCH = rootPath + "/search";

    }

    /**
     * 表情
     *
     */
    public static class Emoji {
        private static final String rootPath = "/emoji";
        /**
         * Emoji.Emoji resolves to "/emoji/emoji".
         */
        public static final String Emoji = rootPath + "/emoji";

    }

    /**
     * 消息界面
     */

    public static class Message {
        private static final String rootPath = "/message";

        /**
         * 消息页面首页
         **/
        public static final String ConversationFragment = rootPath + "/conversation_fragment";
        /**
         * 会话列表
         **/
        public static final String Conversation = rootPath + "/conversation";
        /**
         * 私聊窗口
         **/
        public static final String PrivateChat = rootPath + "/private_chat";
        /**
         * 群聊窗口
         **/
        public static final String GroupChat = rootPath + "/group_chat";
        /**
         * 官方消息
         **/
        public static final String Official = rootPath + "/official";
        /**
         * 群申请
         */
        public static final String GuildApply = rootPath + "/guild_apply";

        /**
         * Keys for extras carried with the message routes, not paths themselves.
         */
        public static final String KEY_ConvType = "conv_type";
        public static final String KEY_Peer = "conv_peer";

    }

    /**
     * 礼物动画集
     */
    public static class Gift {
        private static final String rootPath = "/giftview";
        public static final String GiftAminViewFragment = rootPath + "/GiftAminViewFragment";
        /**
         * GiftTSData ignores rootPath and has its own two segments, "/GiftTSData/GiftTSData".
         */
        public static final String GiftTSData = "/GiftTSData/GiftTSData";

    }


    /**
     *发红包、开红包、领取红包
     */
    public static class RedEnvelopes {
        private static final String rootPath = "/redenvelopes";

        public static final String Dialog = rootPath + "/open";

        /**
         * Nested classes reuse the outer rootPath, so Detail.Path is "/redenvelopes/detail" and
         * Send.Path is "/redenvelopes/send"; each holds the extra keys for its own route.
         */
        public static class Detail {
            public static final String Path = rootPath + "/detail";
            public static final String KEY_GroupId = "groupId";
            public static final String KEY_GroupRedId = "groupRedId";

        }
        /**
         * 发红包
         */
        public static class Send {
            public static final String Path = rootPath + "/send";
            public static final String KEY_CONFIG = "EnvelopesConfig";
            public static final String KEY_RESULT = "RedEnvelopesSendResult";
        }

    }

    /**
     * 客服
     */
    public static class Server {
        private static final String rootPath = "/server";
        /**
         * Extra key for the guide route, which resolves to "/server/guide".
         */
        public static final String KEY_GUIDE_SOURCE_ID = "source_id";
        public static final String WxPublicGuide = rootPath + "/guide";
    }

    /**
     * 图片展示
     */
    public static class ImgWatch {
        private static final String rootPath = "/ImgList";
        /**
         * Image-list route "/ImgList/photoList"; KEY_POSITION and KEY_IMGS name the extras it
         * takes.
         */
        public static final String ImgList = rootPath + "/photoList";
        public static final String KEY_POSITION = "position";
        public static final String KEY_IMGS = "img_lists";
    }
}
