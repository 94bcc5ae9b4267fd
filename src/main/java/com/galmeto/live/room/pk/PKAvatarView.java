/*
 * Layout of three AvatarView slots for the leading PK avatars. setAvatars puts the list's first
 * entry in slot 1, or in slot 3 when reversed, and records it as the lead. playMvpAnimation then
 * targets that same slot, so it depends on the reversed flag stored by the last setAvatars call. A
 * click on any slot forwards that slot's bean to the registered CallBack.
 */
package com.galmeto.live.room.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.live.R;

import java.util.List;

public class PKAvatarView extends LinearLayout implements View.OnClickListener {
    Context context;
    AvatarView avatarView1;
    AvatarView avatarView2;
    AvatarView avatarView3;
    PKAvatarBean leadAvatarBean;
    /**
     * Set by every setAvatars call, even for a null or empty list; false until the first call.
     */
    boolean reversed;
    PKAvatarView.CallBack listener;

    public PKAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public PKAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PKAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pk_avatar_view, this);
        avatarView1 = (AvatarView) findViewById(R.id.avatarView1);
        avatarView2 = (AvatarView) findViewById(R.id.avatarView2);
        avatarView3 = (AvatarView) findViewById(R.id.avatarView3);
        avatarView1.setOnClickListener(this);
        avatarView2.setOnClickListener(this);
        avatarView3.setOnClickListener(this);
    }

    public PKAvatarBean getLeadAvatarBean() {
        return leadAvatarBean;
    }

    /**
     * Only the first three entries are used, and each of them must be non-null. A null or empty
     * list changes no slot and no lead, and any slot the list does not reach keeps its earlier
     * bean: for [A, B] with reversed true, slot 3 gets A, slot 2 gets B and slot 1 stays as it
     * was.
     */
    public void setAvatars(List<PKAvatarBean> avatars, boolean reversed) {
        this.reversed = reversed;
        if (avatars != null && !avatars.isEmpty()) {
            leadAvatarBean = avatars.get(0);
            int size = avatars.size();
            // when reversed, the first and third avatars swap slots
            if (size >= 1) {
                if (reversed) {
                    avatarView3.setAvatarBean(avatars.get(0));
                } else {
                    avatarView1.setAvatarBean(avatars.get(0));
                }
            }

            if (size >= 2) {
                avatarView2.setAvatarBean(avatars.get(1));
            }

            if (size >= 3) {
                if (reversed) {
                    avatarView1.setAvatarBean(avatars.get(2));
                } else {
                    avatarView3.setAvatarBean(avatars.get(2));
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // A slot that never received a bean passes null to the listener.
        if (v == this.avatarView1) {
            if (listener != null) {
                listener.onAvatarClick(avatarView1.getAvatarBean());
            }
        } else if (v == avatarView2) {
            if (listener != null) {
                listener.onAvatarClick(avatarView2.getAvatarBean());
            }
        } else if (v == avatarView3) {
            if (listener != null) {
                listener.onAvatarClick(avatarView3.getAvatarBean());
            }
        }
    }

    public void setCallBack(PKAvatarView.CallBack callBack) {
        this.listener = callBack;
    }

    /**
     * Animates the slot that holds the lead, which is slot 1 if setAvatars was never called.
     */
    public void playMvpAnimation(AvatarView.Callback callback) {
        if (reversed) {
            avatarView3.playMvpAnimation(callback);
        } else {
            avatarView1.playMvpAnimation(callback);
        }
    }

    public interface CallBack {
        void onAvatarClick(PKAvatarBean bean);
    }
}
