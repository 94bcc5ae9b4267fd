/*
 * Shows the end screen a viewer sees: the anchor's name, avatar and a blurred copy of the avatar
 * as background, plus a back button. setAnchorInfo fills the views, and the back click is passed
 * on through ClickBackListener.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.utils.GlideBlurformation;
import com.galmeto.live.R;

public class ViewerEndView extends RelativeLayout {

    Context context;
    ImageView anchorAvatarView;
    ImageView coverView;
    TextView anchorNameText;
    TextView backButton;


    public ViewerEndView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.viewer_end,this);
        anchorAvatarView = findViewById(R.id.ivAnchorAvatar);
        coverView = findViewById(R.id.ivCover);
        anchorNameText = findViewById(R.id.tvAnchorName);
        backButton = findViewById(R.id.btnBack);
        // The view does not navigate itself; without a registered listener the click does nothing.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickBackListener != null){
                    clickBackListener.onBackClick();
                }
            }
        });
    }


    /**
     * The same avatar URL loads twice: once plain into the avatar view and once through Glide with
     * a blur transformation (value 20) into the cover.
     */
    public void setAnchorInfo(String anchorNickname, String anchorAvatar){
        anchorNameText.setText(anchorNickname);
        ImageLoader.with(this).load(anchorAvatar).into(anchorAvatarView);
        Glide.with(this).load(anchorAvatar).apply(RequestOptions.bitmapTransform(new GlideBlurformation(context,20))).into(coverView);

    }

    /**
     * Implemented by the host to react to the back button.
     */
    public interface ClickBackListener{
        void onBackClick();
    }

    /**
     * Null until setClickBackListener is called; the click handler checks for it.
     */
    ClickBackListener clickBackListener;

    public void setClickBackListener(ClickBackListener clickBackListener){
        this.clickBackListener = clickBackListener;
    }
}
