package com.galmeto.module.chat;

import android.content.Intent;

import com.galmeto.chatinput.bean.OperateAction;

public class OperateActionFactory {


    public static final OperateAction picAction = new OperateAction("图片", R.drawable.chat_selector_operate_pic, new Intent(Action.ACTION_PIC_NAME));
    public static final OperateAction cameraAction = new OperateAction("拍摄", R.drawable.chat_selector_operate_camera, new Intent(Action.actionCamera));
    public static final OperateAction redEnvelopeAction = new OperateAction("红包", R.drawable.chat_selector_operate_red_bag, new Intent(Action.actionRedEnvelopes));
    public static final OperateAction inviteGuildAction = new OperateAction("邀请入会", R.drawable.chat_selector_operate_invite_guild, new Intent(Action.actionInviteGuild));

    public static class Action {
        public static final String ACTION_PIC_NAME = "action_pic";
        public static final String actionCamera = "action_camare";
        public static final String actionVideo = "action_video";
        public static final String actionRedEnvelopes = "action_redenvelopes";
        public static final String actionInviteGuild = "action_invite_guild";
        public static final String actionFile = "action_file";
    }


}
