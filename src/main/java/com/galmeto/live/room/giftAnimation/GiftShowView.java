/*
 * Builds one gift-display row by inflating the view_gift layout into itself and keeping references
 * to its child views, which callers fill in and animate through the getters. All three
 * constructors run the same inflation, so the references are set whether the view is created from
 * code or from XML. The view holds no other state. If the layout lacks one of the looked-up ids,
 * findViewById gives null and the matching getter returns null.
 */
package com.galmeto.live.room.giftAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.live.R;

public class GiftShowView extends RelativeLayout {

    /**
     * Outer container and inner info block of the inflated layout, returned as they are so callers
     * can move or animate either one on its own.
     */
    private RelativeLayout giftRootLayout;
    private RelativeLayout giftInfoLayout;

    private ImageView senderAvatar ;
    private TextView senderName;
    private TextView giftName;
    private ImageView giftImage ;
    private ImageView multiImage;
    private GiftLinearLayout numLayout;
    private TextView multipleRewardText;


    public GiftShowView(Context context) {
        super(context);
        initViews(context);

    }

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Passing this with true attaches the inflated views as children of this RelativeLayout,
        // so the findViewById calls below search them; without attaching, every lookup would
        // return null.
        LayoutInflater.from(context).inflate(R.layout.view_gift, this, true);
        giftRootLayout = (RelativeLayout) findViewById(R.id.rlGiftRoot);
        giftInfoLayout = (RelativeLayout) findViewById(R.id.rlGiftInfoRoot);

        senderAvatar = (ImageView) findViewById(R.id.ivGiftSenderAvatar) ;
        senderName = (TextView) findViewById(R.id.tvGiftSenderName);
        giftName = (TextView) findViewById(R.id.mtvGiftName);
        giftImage = (ImageView) findViewById(R.id.ivGiftImage) ;
        multiImage = (ImageView) findViewById(R.id.ivGiftMulti);
        // The cast requires the layout's gllGiftNumRoot element to be a GiftLinearLayout; if it is
        // any other view type, inflation still succeeds but this line throws ClassCastException.
        numLayout = (GiftLinearLayout) findViewById(R.id.gllGiftNumRoot);
        multipleRewardText = (TextView) findViewById(R.id.tvGiftMultipleReward);
    }

    public RelativeLayout getGiftRootLayout() {
        return giftRootLayout;
    }

    public RelativeLayout getGiftInfoLayout() {
        return giftInfoLayout;
    }

    public ImageView getSenderAvatar() {
        return senderAvatar;
    }

    public TextView getSenderName() {
        return senderName;
    }

    public TextView getGiftName() {
        return giftName;
    }

    public ImageView getGiftImage() {
        return giftImage;
    }

    public ImageView getMultiImage() {
        return multiImage;
    }

    public GiftLinearLayout getNumLayout() {
        return numLayout;
    }

    public TextView getMultipleRewardText() {
        return multipleRewardText;
    }
}
