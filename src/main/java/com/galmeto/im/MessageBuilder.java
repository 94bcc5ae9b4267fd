/*
 * Collects element options and sends them as one message on a single conversation. Each option is
 * built when send runs, in the order it was added. Options that build to null are dropped. The
 * SDK's untyped result is passed on to the caller's typed callback, which may be null.
 */
package com.galmeto.im;

import androidx.annotation.NonNull;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class MessageBuilder {
    private TIMConversation conversation = null;
    private List<ElemOption> options = new ArrayList<>();

    public MessageBuilder(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public MessageBuilder(TIMConversationType conversationType,String id){
        // Looks up the conversation through the TIMManager singleton when the builder is
        // constructed.
        this(TIMManager.getInstance().getConversation(conversationType,id));
    }

    public MessageBuilder addOption(@NonNull ElemOption elemOption) {
        options.add(elemOption);
        return this;
    }

    public void send(final TIMValueCallBack<TIMMessage> callback){
        TIMMessage msg = new TIMMessage();
        for (ElemOption option : options){
            TIMElem elem = option.build();
            // Options with empty params, or with an element type other than Text or Custom, build
            // to null and are left out of the message.
            if (elem == null) continue;
            msg.addElement(elem);
        }
        // With a null conversation nothing is sent and the callback is never invoked.
        if (conversation !=null){
            conversation.sendMessage(msg, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The raw callback hands back an Object, so it is cast to TIMMessage before
                    // being passed on.
                    notifySuccess((TIMMessage) o);
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null){
                        callback.onError(code,desc);
                    }
                }

                public void  notifySuccess(TIMMessage msg){
                    if (callback != null ){
                        callback.onSuccess(msg);
                    }
                }
            });
        }
    }
}
