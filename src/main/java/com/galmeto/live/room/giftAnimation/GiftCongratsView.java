/*
 * Deprecated compound view that inflates its congratulations layout into itself and hands out
 * three child views through getters for callers to drive. Each of the three constructors ends in
 * initView, so the child fields are set however the view is created.
 */
package com.galmeto.live.room.giftAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.live.R;

@Deprecated
public class GiftCongratsView extends RelativeLayout {
    private RelativeLayout congratsRoot;
    private ImageView backImage;
    private LinearLayout multipleLayout;

    public GiftCongratsView(Context context) {
        super(context);
        initView(context);
    }

    public GiftCongratsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftCongratsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated views directly under this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.view_gift_congrats, this);
        // findViewById returns null for an id missing from the layout, and a cast throws if the
        // view for an id is of another type.
        this.congratsRoot = (RelativeLayout) findViewById(R.id.rl_congratulation_root);
        this.backImage = (ImageView) findViewById(R.id.ivGiftRewardBack);
        this.multipleLayout = (LinearLayout) findViewById(R.id.llGiftBigRewardMultiple);
    }

    public RelativeLayout getCongratsRoot() {
        return congratsRoot;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public LinearLayout getMultipleLayout() {
        return multipleLayout;
    }
}
