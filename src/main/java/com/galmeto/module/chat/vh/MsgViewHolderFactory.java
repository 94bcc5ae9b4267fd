/*
 * Maps each IM message to the view holder class that renders it. A static table, filled when the
 * class loads, links message classes to holder classes, and several tip-style messages share
 * MsgViewHolderTip. Lookups check the element type first, then the exact class, and fall back to
 * MsgViewHolderUnknown.
 */
package com.galmeto.module.chat.vh;

import com.galmeto.base.msg.custom.BannedMessage;
import com.galmeto.base.msg.custom.GuildInviteAcceptMessage;
import com.galmeto.base.msg.custom.GuildInviteMessage;
import com.galmeto.base.msg.custom.GuildInviteRefuseMessage;
import com.galmeto.base.msg.custom.GuildJoinMessage;
import com.galmeto.base.msg.custom.GuildLeaveMessage;
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage;
import com.galmeto.base.msg.custom.RedEnvelopesMessage;
import com.galmeto.base.msg.system.OpenRedEnvelopesMessage;
import com.galmeto.base.msg.system.UnBannedMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.PicMessage;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.im.msg.VoiceMessage;
import com.tencent.TIMElemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgViewHolderFactory {
    /**
     * Keyed by exact runtime class; HashMap does no synchronization of its own.
     */
    private static HashMap<Class<? extends IMMessage>, Class<? extends MsgViewHolderBase>> messageViewHolderMap = new HashMap<>();

    static {
        register(TextMessage.class, MsgViewHolderText.class);
        register(PicMessage.class, MsgViewHolderPic.class);
        register(VoiceMessage.class, MsgViewHolderVoice.class);
        register(GuildInviteMessage.class, MsgViewHolderGuildInvite.class);
        register(GuildInviteAcceptMessage.class, MsgViewHolderTip.class);
        register(GuildInviteRefuseMessage.class, MsgViewHolderTip.class);
        register(GuildJoinMessage.class, MsgViewHolderTip.class);
        register(GuildLeaveMessage.class, MsgViewHolderTip.class);
        register(RedEnvelopesMessage.class, MsgViewHolderRedEnvelopes.class);
        register(OpenRedEnvelopesMessage.class, MsgViewHolderTip.class);
        register(BannedMessage.class, MsgViewHolderTip.class);
        register(UnBannedMessage.class, MsgViewHolderTip.class);
        register(LiveOpenBroadcastMessage.class, MsgViewHolderOpenLive.class);
    }

    public static void register(Class<? extends IMMessage> messageClass, Class<? extends MsgViewHolderBase> vhClass) {
        // A second registration for the same message class replaces the first.
        messageViewHolderMap.put(messageClass, vhClass);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        // Text, image and sound element types take precedence over the table, whatever the
        // message's class.
        if (message.getMsgType() == TIMElemType.Text) return MsgViewHolderText.class;
        if (message.getMsgType() == TIMElemType.Image) return MsgViewHolderPic.class;
        if (message.getMsgType() == TIMElemType.Sound) return MsgViewHolderVoice.class;
        // getClass gives the exact class, so a subclass of a registered message is not matched and
        // falls back to MsgViewHolderUnknown.
        Class messageClass = messageViewHolderMap.get(message.getClass());
        return messageClass != null ? messageClass : MsgViewHolderUnknown.class;
    }

    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolderClasses() {
        List<Class<? extends MsgViewHolderBase>> classes = new ArrayList<>();
        // The list may repeat classes: with only the built-in registrations MsgViewHolderTip
        // appears seven times and MsgViewHolderText twice. The order of the map values follows
        // HashMap iteration. Unknown is added because it is not among the built-in registrations.
        classes.addAll(messageViewHolderMap.values());
        classes.add(MsgViewHolderText.class);
        classes.add(MsgViewHolderUnknown.class);
        return classes;
    }
}
