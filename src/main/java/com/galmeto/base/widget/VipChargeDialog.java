/*
 * A modal dialog telling the user that a gift is locked behind a first recharge or a noble rank.
 * The lookup type passed to the constructor chooses the title text and, for ranks, the rank icon.
 * Cancel and confirm each report to the optional Callback and then dismiss. When
 * canceledOnTouchOutside is set, a touch released outside the content view also dismisses the
 * dialog. The root layout plays the modal-in animation each time the dialog starts.
 */
package com.galmeto.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;

public class VipChargeDialog extends Dialog {

    private Callback mcallback;

    private HandleViewEvent mHandViewEvent;

    private View mDialogView;

    private boolean canceledOnTouchOutside;

    private AnimationSet mModalInAnim;

    private AnimationSet mModalOutAnim;

    private String mLooktype;

    LinearLayout llRoot;

    /**
     * looktype must not be null, because a String switch dereferences it. An unknown type keeps
     * the generic tip and leaves the image alone, and "chongzhi" changes only the text.
     */
    public String getParseLockType(String looktype, ImageView ivVipLevel) {
        String tips = "该礼物需要解锁";
        switch (looktype) {
            case "chongzhi":
                tips = "完成首充可赠送该礼物";
                break;
            case "qishi":
                tips = "成为骑士可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_knight);
                break;
            case "nanjue":
                tips = "成为男爵可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_baron);
                break;
            case "zijue":
                tips = "成为子爵可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_viscount);
                break;
            case "bojue":
                tips = "成为伯爵可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_earl);
                break;
            case "houjue":
                tips = "成为侯爵可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_marquis);
                break;
            case "gongjue":
                tips = "成为公爵可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_duke);
                break;
            case "junwang":
                tips = "成为君王可赠送该礼物";
                ivVipLevel.setImageResource(R.drawable.noble_icon_identity_king);
                break;
        }
        return tips;
    }

    /**
     * Both animation resources must be animation sets, because loadAnimation's result is cast to
     * AnimationSet.
     */
    public VipChargeDialog(Context context, String looktype, boolean canceledOnTouchOutside, Callback callback) {
        super(context, R.style.alert_dialog);
        mcallback = callback;
        mLooktype = looktype;
        setCancelable(true);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss is posted to the view's queue so it runs after the animation callback
                // returns, not inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canceledOnTouchOutside) {
            if (event.getAction() == MotionEvent.ACTION_UP && !inRangeOfView2(mDialogView, event)) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * getHitRect gives the view's bounds in its parent's coordinates, and points on the border
     * count as inside: for a rect (0,0,100,200), a touch at x=100, y=50 returns true.
     */
    private boolean inRangeOfView2(View view, MotionEvent ev) {
        Rect rect = new Rect();

        view.getHitRect(rect);

        if (ev.getX() < rect.left || ev.getX() > rect.right || ev.getY() < rect.top || ev.getY() > rect.bottom) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_charge_tips);
        // The content frame, not the inflated layout's root, is used for lookups and for the
        // outside-touch test.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // A HandleViewEvent is applied only if setListener was called before the dialog was first
        // created.
        if (mHandViewEvent != null) {
            mHandViewEvent.handleView(mDialogView);
        }

        TextView tv_cancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);
        Button tv_confirm = (Button) mDialogView.findViewById(R.id.btn_confirm);
        TextView tv_tittle = (TextView) mDialogView.findViewById(R.id.tv_tittle);
        ImageView iv_vip_level = (ImageView) mDialogView.findViewById(R.id.iv_vip_level);
        llRoot = (LinearLayout) mDialogView.findViewById(R.id.llRoot);

        tv_tittle.setText(getParseLockType(mLooktype, iv_vip_level));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mcallback != null) {
                    mcallback.onCancel();
                }
                dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mcallback != null) {
                    mcallback.onOK();
                }
                dismiss();
            }
        });
    }

    public interface HandleViewEvent {
        void handleView(View decorView);
    }

    public void setListener(HandleViewEvent event) {
        mHandViewEvent = event;
    }

    public interface Callback {
        void onCancel();

        void onOK();
    }

    @Override
    protected void onStart() {
        // llRoot is assigned in onCreate, which runs before onStart, so it is set by this point.
        llRoot.startAnimation(mModalInAnim);
    }
}
