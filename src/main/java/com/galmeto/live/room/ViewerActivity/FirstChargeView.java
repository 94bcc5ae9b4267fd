/*
 * Shows a tappable first-recharge icon that opens a web recharge page and loops a frame animation.
 * showChargeIcon hides the icon when the URL is empty; otherwise it wires the click to
 * openRecharge and posts AnimationRunnable on the image view. The runnable and stopAnimation share
 * imageIndex: frames change every 50 ms, then a 10 s pause precedes the next pass.
 */
package com.galmeto.live.room.ViewerActivity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.live.R;

public class FirstChargeView extends RelativeLayout {

    Context context;

    private ImageView imageView;
    private int imageIndex;
    /**
     * One shared instance, so removeCallbacks in stopAnimation can cancel whatever copy is queued.
     */
    AnimationRunnable animationRunnable = new AnimationRunnable();
    /**
     * The runnable shows indices 0 to 19; index 20 only makes length - 1 the end mark and is never
     * shown by it.
     */
    int[] imageResources = new int[]{R.drawable.sc_01, R.drawable.sc_02, R.drawable.sc_03,
            R.drawable.sc_04, R.drawable.sc_05, R.drawable.sc_06, R.drawable.sc_07, R.drawable.sc_08,
            R.drawable.sc_09, R.drawable.sc_10, R.drawable.sc_11, R.drawable.sc_12, R.drawable.sc_13,
            R.drawable.sc_14, R.drawable.sc_15, R.drawable.sc_16, R.drawable.sc_17, R.drawable.sc_18,
            R.drawable.sc_19, R.drawable.sc_20, R.drawable.sc_01,};

    public FirstChargeView(Context context) {
        super(context);
        initViews(context);
    }

    public FirstChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FirstChargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Attaches the inflated layout to this view, so findViewById below finds ivCharge.
        LayoutInflater.from(context).inflate(R.layout.fragment_chest, FirstChargeView.this);
        imageView = findViewById(R.id.ivCharge);
    }

    public void showChargeIcon(String url, String auid) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.setOnClickListener(v -> {
                openRecharge(url, auid, v);
            });
            imageView.setImageResource(imageResources[0]);
            imageIndex = 0;
            imageView.postDelayed(animationRunnable, 10000); // 10秒后开始首次播放

        }
    }

    private void openRecharge(String url, String auid, View view) {
        WebTransportModel webModel = new WebTransportModel();
        webModel.url = url;
        webModel.title = "首充";
        webModel.auid = auid;
        webModel.isRecharge = true;
        webModel.rechargeType = RechargeType.MainPageIcon;
        // The model travels as a Serializable extra under "web_url_model" to the "/web/web" route.
        Postcard postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webModel);
        PRouter.navigate(context, postcard);
    }


    public void stopAnimation() {
        imageIndex = 0;
        imageView.removeCallbacks(animationRunnable);
    }

    /**
     * Each run shows frame imageIndex and advances it; the run showing index 19 leaves imageIndex
     * at 20, equal to length - 1, so the index resets and the next pass is posted 10 s later.
     * stopAnimation must come before that post, or its removeCallbacks would cancel it.
     */
    class AnimationRunnable implements Runnable {

        @Override
        public void run() {
            if (null == imageResources) {
                return;
            }
            if (null == context) {
                return;
            }
            // The index advances only while the hosting Activity is not destroyed.
            if (!((Activity) context).isDestroyed()) {
                // 切换帧
                imageView.setImageResource(imageResources[imageIndex++]);
            }

            // 检查是否所有帧都已播放
            if (imageIndex == imageResources.length - 1) {
                // 所有帧都已播放，停止当前序列
                stopAnimation();
                // 重置索引并开始下一个10秒下
                imageView.postDelayed(this, 10000); // 10秒后开始下一次播放
            } else {
                // 每帧间隔50毫秒
                imageView.postDelayed(this, 50);
            }
        }
    }


}
