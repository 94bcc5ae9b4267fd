/*
 * Bottom toolbar of the broadcaster's live screen. It inflates live_liver_footview into itself,
 * finds each button, and sends every click through the single onClick, which matches the tapped
 * view by reference and forwards it to the FootTabCallListener given to setTabCallListener. Some
 * state is kept here rather than in the listener: the beauty panel is shown and hidden locally,
 * the mute flag is flipped here before the listener hears of it, and pkMode from setPkMode decides
 * both the PK icon and which PK callback a tap produces. No listener call is made while the
 * listener is null.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.os.Build;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.live.R;

public class LiverFootView extends RelativeLayout implements View.OnClickListener {
    private ConstraintLayout rootLayout;
    private TextView sendMessageView;
    private ImageView shareButton;
    private ImageView privateMessageButton;
    private ImageView newPotButton;
    public ImageView giftButton;
    private ImageView beautyButton;
    private ImageView textSizeButton;
    private ImageView cameraButton;
    private ImageView mirrorButton;
    private ImageView noSoundButton;
    private ImageView beautyFilterButton;
    private ImageView closeBeautyButton;
    private ImageView screenShotButton;
    private ImageView pkButton;
    private ImageView closePkButton;
    /**
     * Receives the toolbar's callbacks. It is null until setTabCallListener is called, and every
     * dispatch in onClick checks for null, so early taps only cause the local UI changes.
     */
    FootTabCallListener tabCallListener;
    private LinearLayout beautyRoot;
    private RelativeLayout pkRoot;

    /**
     * Current PK state, one of the three MODE_ constants. It starts idle, so the first tap on the
     * PK area asks for onPkClick.
     */
    int pkMode =MODE_IDLE;

    public static final int MODE_IDLE=1;
    public static final int MODE_DISABLED=2;
    public static final int MODE_ACTIVE=3;

    public void setPkRootVisible(boolean visible) {
        pkRoot.setVisibility(visible?VISIBLE:GONE);
    }

    public void setNewPotVisible(boolean visible){
        newPotButton.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * Stores the mode and updates the PK views. Idle shows the normal icon without the close
     * button, disabled shows the disabled icon, and active shows the normal icon plus the close
     * button. A value outside the three constants is stored but changes neither view, and onClick
     * then ignores PK taps.
     */
    public void setPkMode(int mode){
        pkMode =mode;
        switch (pkMode){
            case MODE_IDLE:
                pkButton.setImageResource(R.drawable.room_btn_pk_n);
                closePkButton.setVisibility(GONE);
                break;
            case MODE_DISABLED:
                pkButton.setImageResource(R.drawable.room_btn_pk_d);
                closePkButton.setVisibility(GONE);
                break;
            case MODE_ACTIVE:
                pkButton.setImageResource(R.drawable.room_btn_pk_n);
                closePkButton.setVisibility(VISIBLE);
                break;

        }
    }

    public interface FootTabCallListener {
        void onSendMessageClick();

        void onShareClick();

        void onPrivateMessageClick();

        void onGiftClick();

        void onCameraClick();

        /**
         * Receives the state after the flip: true means sound was just turned off.
         */
        void onMuteToggle(boolean mute);

        void onMirrorClick();

        void onBeautyFilterClick();

        void onCloseBeautyClick();

        void onScreenShotClick(View screenShotButton);

        void onTextSizeClick(ImageView textSizeButton);

        void onPkClick();

        void onClosePkClick();
    }

    /**
     * Local mute state, starting false, which matches the open-voice icon. Only the mute branch of
     * onClick changes it.
     */
    boolean muted = false;

    public LiverFootView(Context context) {
        super(context);
        initView(context);
    }

    public LiverFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiverFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run from every constructor, because onClick compares clicks against these fields and
     * they are only filled once the layout has been inflated into this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_liver_footview, this);
        rootLayout = findViewById(R.id.clRoot);
        sendMessageView = findViewById(R.id.tvSendMessage);
        shareButton = findViewById(R.id.ivShare);
        privateMessageButton = findViewById(R.id.ivPrivateMessage);
        newPotButton = findViewById(R.id.ivNewPot);
        giftButton = findViewById(R.id.ivGift);
        beautyButton = findViewById(R.id.ivBeauty);
        textSizeButton = findViewById(R.id.ivTextSize);
        cameraButton = findViewById(R.id.ivCamera);
        mirrorButton = findViewById(R.id.ivMirror);
        noSoundButton = findViewById(R.id.ivNoSound);
        beautyFilterButton = findViewById(R.id.ivBeautyFilter);
        closeBeautyButton = findViewById(R.id.ivCloseBeauty);
        beautyRoot = findViewById(R.id.llBeautyRoot);
        screenShotButton = findViewById(R.id.ivScreeShot);
        closePkButton = findViewById(R.id.ivClosePk);
        pkRoot = findViewById(R.id.rlPkRoot);
        // pkButton and closePkButton get no listener of their own; PK taps are handled through
        // pkRoot below.
        pkButton = findViewById(R.id.ivPk);
        sendMessageView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        privateMessageButton.setOnClickListener(this);
        newPotButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        noSoundButton.setOnClickListener(this);
        beautyFilterButton.setOnClickListener(this);
        closeBeautyButton.setOnClickListener(this);
        screenShotButton.setOnClickListener(this);
        pkRoot.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //只有4.4及以上才支持截屏(判断版本高低)
            screenShotButton.setVisibility(VISIBLE);
        } else {
            screenShotButton.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch fires only for the exact instance looked up in initView.
        if (view == sendMessageView) {
            if (tabCallListener != null) {
                tabCallListener.onSendMessageClick();
            }
        } else if (view == shareButton) {
            if (tabCallListener != null) {
                tabCallListener.onShareClick();
            }
        } else if (view == privateMessageButton) {
            if (tabCallListener != null) {
                tabCallListener.onPrivateMessageClick();
            }
        } else if (view == giftButton) {
            if (tabCallListener != null) {
                tabCallListener.onGiftClick();
            }
        } else if (view == beautyButton) {
            // isShown also needs every ancestor to be visible, so while this toolbar is hidden the
            // panel counts as closed and a tap opens it. The beauty icon doubles as the panel's
            // close control and shows the close drawable while the panel is open.
            if (beautyRoot.isShown()) {
                beautyRoot.setVisibility(GONE);
                beautyButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_beautify_skin_n));
            } else {
                beautyRoot.setVisibility(VISIBLE);
                beautyButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_live_close_bg));
            }
        } else if (view == cameraButton) {
            // Camera, mirror, filter and close-beauty taps all close the beauty panel and restore
            // its icon afterwards, even when no listener is set.
            if (tabCallListener != null) {
                tabCallListener.onCameraClick();
            }
            beautyRoot.setVisibility(GONE);
            beautyButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_beautify_skin_n));
        } else if (view == mirrorButton) {
            if (tabCallListener != null) {
                tabCallListener.onMirrorClick();
            }
            beautyRoot.setVisibility(GONE);
            beautyButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_beautify_skin_n));
        } else if (view == noSoundButton) {
            if (tabCallListener != null) {
                // The flag and the icon change only when a listener exists, so the icon never
                // shows a mute state the listener was not told about.
                muted = !muted;
                tabCallListener.onMuteToggle(muted);
                if (muted) {
                    noSoundButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_voice_close_n));
                } else {
                    noSoundButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_voice_open_n));
                }
            }
        } else if (view == beautyFilterButton) {
            if (tabCallListener != null) {
                tabCallListener.onBeautyFilterClick();
            }
            beautyRoot.setVisibility(GONE);
            beautyButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_beautify_skin_n));
        } else if (view == closeBeautyButton) {
            if (tabCallListener != null) {
                tabCallListener.onCloseBeautyClick();
            }
            beautyRoot.setVisibility(GONE);
            beautyButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.room_btn_beautify_skin_n));
        } else if (view == screenShotButton) {
            if (tabCallListener != null) {
                tabCallListener.onScreenShotClick(view);
            }
        } else if (view == textSizeButton) {
            if (tabCallListener != null) {
                tabCallListener.onTextSizeClick(textSizeButton);
            }
        }else if(view== pkRoot){
            if (tabCallListener != null) {
                // In MODE_DISABLED, or with any other value, the tap does nothing.
                if(pkMode==MODE_IDLE) {
                    tabCallListener.onPkClick();
                }else if(pkMode==MODE_ACTIVE){
                    tabCallListener.onClosePkClick();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setTabCallListener(FootTabCallListener listener) {
        this.tabCallListener = listener;
    }
}
