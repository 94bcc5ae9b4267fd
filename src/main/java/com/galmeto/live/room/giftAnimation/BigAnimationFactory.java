/*
 * Plays large gift animations one at a time from a first-in, first-out queue. enqueue stores the
 * views passed in, so the latest call's views are used, adds the gift and starts playback only
 * when the queue had been empty. playNext fills in the sender's avatar, id, level and text for the
 * head of the queue. It then plays the gift either as a remote SVGA file or through the web
 * fragment. Every handler that ends a playback hides the views, drops the head and calls playNext
 * again, so the queue drains itself until it is empty or clear() stops it.
 */
package com.galmeto.live.room.giftAnimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.utils.UserMemberLevel;
import com.galmeto.live.R;

import java.net.URL;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BigAnimationFactory {
    //动画 列队
    ArrayList<GiftAnimationModel> queue = new ArrayList<>();
    //动画view
    private SVGAImageView svgaView;
    //动画容器
    private RelativeLayout giftLayout;
    //用户头像
    private ImageView avatarView;
    //用户等级
    private ImageView vipLevelView;
    private ImageView vvipIcon;
    //用户名
    private TextView nameText;
    //用户ID
    private TextView idText;
    private ShowbiggrabWebFragment webFragment;

    //播放超时处理
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1 && queue.size() > 0) {
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.GONE);
                }
                if (svgaView != null) {
                    svgaView.setVisibility(View.GONE);
                }
                queue.remove(0);
                playNext();
            }
            return false;
        }
    });
    /**
     * 解析器
     */
    private SVGAParser svgaParser;
    // 大动画回调
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        // The end of a gift is detected when the animation starts to repeat, because onFinished is
        // empty; the first full loop therefore ends playback, and the views are stopped, hidden
        // and the head removed.
        @Override
        public void onRepeat() {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1);
            }
            if (giftLayout != null) {
                giftLayout.setVisibility(View.GONE);
            }
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.clearAnimation();
                svgaView.setVisibility(View.GONE);
            }
            if (queue.size() > 0) {
                queue.remove(0);
            }

            playNext();
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };

    /**
     * Example: enqueue A into an empty queue gives size 1, so A plays; enqueue B gives size 2, so
     * B waits until A's end handler removes A and calls playNext. The parser is recreated on every
     * call.
     */
    public void enqueue(Context context, SVGAImageView svgaView, ImageView avatarView, TextView textView, ImageView levelView, ImageView vvipIcon, TextView nameText, GiftAnimationModel model, RelativeLayout layout, ShowbiggrabWebFragment webFragment) {

        this.svgaView = svgaView;
        this.giftLayout = layout;
        this.idText = textView;
        this.avatarView = avatarView;
        this.vipLevelView = levelView;
        this.vvipIcon = vvipIcon;
        this.nameText = nameText;
        // The layout is made visible even when the new gift only waits behind another one.
        this.giftLayout.setVisibility(View.VISIBLE);
        this.webFragment = webFragment;
        //添加到列队
        svgaParser = new SVGAParser(context);
        queue.add(model);
        //只有一个时播放
        if (queue.size() == 1) {
            playNext();
        }
    }

    @SuppressLint("SetTextI18n")
    private void playNext() {
        //列队有才播放
        if (queue.size() <= 0 || queue.get(0) == null) {
            return;
        }
        // 设置超时
        if (timeoutHandler != null) {
            // The timeout is set before the path is chosen; the SVGA branch removes it right away,
            // so only the web path depends on it.
            timeoutHandler.sendEmptyMessageDelayed(1, 15000);
        }
        GiftAnimationModel current = queue.get(0);


        ImageLoader.with(avatarView.getContext())
                .load(current.getUserIconUrl())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .thumbnail(0.1f)
                .into(avatarView);

        idText.setText("ID" + current.getUid());

        ImageLoader.with(vipLevelView.getContext())
                .load("file:///android_asset/vip/vip_" + current.getVipLevel() + ".png")
                .into(vipLevelView);
        if (UserMemberLevel.setVVip(current.getUid())) {
            this.vvipIcon.setVisibility(View.VISIBLE);
        } else {
            this.vvipIcon.setVisibility(View.GONE);
        }

        // Without a recipient name the line shows the sender and the gift name; with one it shows
        // the sender and the recipient name instead.
        if (current.getOtherName() == null) {
            nameText.setText(Html.fromHtml("<font color='#ffffff'>" + current.getUserName() + "送出了 </font><font color='#fd3a1c'>" + current.getName() + " </font>"));
        } else {
            nameText.setText(Html.fromHtml("<font color='#ffffff'>" + current.getUserName() + "送给 </font><font color='#fd3a1c'>" + current.getOtherName() + " </font>"));
        }

        giftLayout.setVisibility(View.VISIBLE);


        //优先使用远程动画
        if (current.getSvga() != null && !current.getSvga().isEmpty() && current.getSvga().contains("svga")) {
            svgaView.setVisibility(View.VISIBLE);
            // 取消超时
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1);
            }
            try {
                // Decoding runs asynchronously; on success the drawable is set, started and given
                // the callback whose onRepeat ends the playback.
                svgaParser.decodeFromURL(new URL(current.getSvga()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                        svgaView.setCallback(svgaCallback);
                    }

                    @Override
                    public void onError() {
                        // A failed parse hides the layout, drops the head and moves on, so one
                        // broken file does not block the gifts queued behind it.
                        giftLayout.setVisibility(View.GONE);
                        LogUtil.error(current.getSvga() + " SVGADrawable解析失败");
                        if (queue.size() > 0) {
                            queue.remove(0);
                        }
                        playNext();
                    }
                });
            } catch (Exception e) {
                // new URL throws on a malformed link; the same cleanup as for a parse error keeps
                // the queue moving.
                System.out.print(true);
                giftLayout.setVisibility(View.GONE);
                if (queue.size() > 0) {
                    queue.remove(0);
                }
                playNext();
            }
        } else {
            //使用h5的动画资源
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);

            // The web path passes the gift id and its data's getMutil() value; the fragment
            // decides when to call back.
            webFragment.startShow(current.getId(), current.getData().getMutil());
            // The callback is replaced on every web play; onClosed cancels the timeout so it
            // cannot also drop the next gift.
            webFragment.setCallBack(new ShowbiggrabWebFragment.CallBack() {
                @Override
                public void onClosed() {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(1);
                    }
                    if (giftLayout != null) {
                        giftLayout.setVisibility(View.GONE);
                    }
                    if (queue.size() > 0) {
                        queue.remove(0);
                    }
                    playNext();
                }
            });
        }
    }

    /**
     * Stops playback and empties the queue; a parse or web callback that arrives afterwards finds
     * the queue empty, skips the remove, and playNext returns at once.
     */
    public void clear() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
        if (giftLayout != null) {
            giftLayout.setVisibility(View.GONE);
        }
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
        }
        if (queue.size() > 0) {
            queue.clear();
        }
    }
}
