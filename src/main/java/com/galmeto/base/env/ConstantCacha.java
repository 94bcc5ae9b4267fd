/*
 * Holds shared Chinese UI text lists and two charge flags. A static initializer fills the lists
 * once, when the class is first loaded. They are public, mutable and static, so any change made
 * through one reference is seen by every reader in the process. The lists are report reasons, a
 * moderation menu, mute durations and three-item pools of invite and live-room share titles and
 * contents.
 */
package com.galmeto.base.env;

import java.util.ArrayList;

public class ConstantCacha {

    /**
     * Two actions: report, and add to blacklist.
     */
    public static ArrayList<String> repostItem = new ArrayList<>();
    /**
     * Same four report reasons as listReport, in the same order, but a separate list, so editing
     * one does not change the other.
     */
    public static ArrayList<String> repostList = new ArrayList<>();
    public static ArrayList<String> listReport = new ArrayList<>();
    public static ArrayList<String> listMore = new ArrayList<>();//更多按钮列表
    public static ArrayList<String> inviteTitle = new ArrayList<>();//邀请标题
    public static ArrayList<String> inviteContent = new ArrayList<>();//邀请内容
    public static ArrayList<String> liveTitle = new ArrayList<>();//直播间标题
    public static ArrayList<String> liveContent = new ArrayList<>();//直播间内容
    /**
     * Mute durations, ordered from permanent down to ten minutes.
     */
    public static ArrayList<String> listnospeaking = new ArrayList<>();//禁言列表
    /**
     * Both flags start false and are not set anywhere in this class.
     */
    public static boolean isXBCharge = false;
    public static boolean isReCharge = false;

    static {
        repostItem.add("举报");
        repostItem.add("加入黑名单");

        repostList.add("不喜欢这个直播");
        repostList.add("色情违规直播");
        repostList.add("政治敏感直播");
        repostList.add("直播诈骗垃圾信息");

        listReport.add("不喜欢这个直播");
        listReport.add("色情违规直播");
        listReport.add("政治敏感直播");
        listReport.add("直播诈骗垃圾信息");

        listMore.add("设置为房间管理员");
        listMore.add("邀请加入公会");
        listMore.add("全站禁言");
        listMore.add("封停账号");
        listMore.add("关闭直播");
        listMore.add("禁止在房间内发言");
        listMore.add("不看TA发言(重置房间后无效)");
        listMore.add("将该用户移出房间");
        listMore.add("举报");

        listnospeaking.add("永久禁言");
        listnospeaking.add("24小时禁言");
        listnospeaking.add("120分钟禁言");
        listnospeaking.add("60分钟禁言");
        listnospeaking.add("30分钟禁言");
        listnospeaking.add("10分钟禁言");

        // Each of the four share-text lists gets exactly three entries.
        inviteTitle.add("想要成就属于自己的辉煌吗？加入公会一起领工资");
        inviteTitle.add("玩好奇遇公会，过上富裕生活");
        inviteTitle.add("公会加得早，收入超上班");

        inviteContent.add("一起来搬砖吧！");
        inviteContent.add("你还在对明天感到迷茫吗？加入公会共同走向康庄大道");
        inviteContent.add("你还在为每个月的贷款而烦恼吗？加入公会轻松赚钱");

        liveTitle.add("御姐萌妹在线互动，期待与你“奇”妙相“遇”");
        liveTitle.add("这里有一个风花雪月的故事等你");
        liveTitle.add("谈天说地，邂逅美女，尽在奇遇");

        liveContent.add("想要知道小姐姐的私人小秘密吗？来到奇遇，与你详谈");
        liveContent.add("我有故事你有酒吗？来到奇遇，听听你从来不知道的那些事~");
        liveContent.add("一碟花生，一壶小酒。天青色在等雨而我在等你");

    }
}
