/*
 * Footer action bar for a live-stream viewer screen. It inflates a fixed layout of buttons and
 * badges and sends every click through one shared handler to a callback the host supplies. Share,
 * private message, link mic and task clicks also subscribe to a statistics request. The host must
 * call setTabCallListener to receive clicks; until then, only those statistics requests go out.
 * The visibility setters collapse hidden icons to GONE, so they take no layout space.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;

public class ViewerFootView extends RelativeLayout implements View.OnClickListener {

    /**
     * Has one method per footer button; onClick calls only the method matching the tapped view,
     * and only when a listener is set.
     */
    public interface FootTabCallListener{
        void onSendMessageClick();
        void onShareClick();
        void onPrivateMessageClick();
        void onLinkMicClick();
        void onGameClick();
        void onGiftClick();
        void onTaskClick();
    }

    private ImageView shareView;
    private TextView sendMessageView;
    private ImageView privateMessageView;
    private ImageView linkMicView;
    private ImageView gameView;
    public ImageView giftView;
    private ImageView taskView;
    private TextView taskPotView;
    private ImageView newPotView;

    public ViewerFootView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so the children exist before any setter runs.
     */
    private void initView(Context context){

        // Passing attachToRoot true makes the inflated views children of this layout, which lets
        // findViewById below find them. If an id is missing, findViewById returns null and the
        // setOnClickListener calls below throw a NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.live_viewer_footview,this,true);
        sendMessageView = findViewById(R.id.tvSendMessage);
        shareView = findViewById(R.id.ivShare);
        taskPotView = findViewById(R.id.ivTaskPot);
        privateMessageView = findViewById(R.id.ivPrivateMessage);
        newPotView = findViewById(R.id.ivNewPot);
        linkMicView = findViewById(R.id.ivLinkMic);
        gameView = findViewById(R.id.ivGame);
        giftView = findViewById(R.id.ivGift);
        taskView = findViewById(R.id.ivTask);
        // This view is the single listener for all eight clickable children, which is why onClick
        // tells them apart by reference.
        sendMessageView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        taskPotView.setOnClickListener(this);
        privateMessageView.setOnClickListener(this);
        taskView.setOnClickListener(this);
        linkMicView.setOnClickListener(this);
        gameView.setOnClickListener(this);
        giftView.setOnClickListener(this);
    }

    public void setTaskPotVisible(boolean visible){
        taskPotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLinkMicVisible(boolean visible){
        linkMicView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNewPotVisible(boolean visible){
        newPotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both badges at once by collapsing them to GONE.
     */
    public void resetBadges(){
        setTaskPotVisible(false);
        setNewPotVisible(false);
    }

    /**
     * Compares the clicked view by identity against the stored fields, and the first matching
     * branch handles it.
     */
    @Override
    public void onClick(View v) {

        if(v == sendMessageView){
            if(tabCallListener != null){
                tabCallListener.onSendMessageClick();
            }
        }else if(v == shareView){
            // The statistics request is subscribed with empty success and error handlers, so its
            // result and any failure are ignored and the callback below still runs. The string
            // arguments are passed exactly as written.
            ReposityManager.getInstance().getRepository(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(),"4","fxnn").subscribe(o -> {}, throwable -> {});
            if(tabCallListener != null){
                tabCallListener.onShareClick();
            }
        }else if(v == privateMessageView){
            ReposityManager.getInstance().getRepository(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(),"4","sxnn").subscribe(o -> {}, throwable -> {});
            if(tabCallListener != null){
                tabCallListener.onPrivateMessageClick();
            }
        }else if(v == linkMicView){
            // This branch notifies the listener before sending its statistics request, while the
            // share, private message and task branches send theirs first.
            if(tabCallListener!= null){
                tabCallListener.onLinkMicClick();
            }
            ReposityManager.getInstance().getRepository(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(),"4","lmnn").subscribe(o -> {}, throwable -> {});
        }else if(v == gameView){
            if(tabCallListener != null){
                tabCallListener.onGameClick();
            }
        }else if (v == giftView){
            if(tabCallListener != null){
                tabCallListener.onGiftClick();
            }
        }else if(v == taskView){
            ReposityManager.getInstance().getRepository(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(),"4","rcrw").subscribe(o -> {}, throwable -> {});
            if(tabCallListener != null){
                tabCallListener.onTaskClick();
            }
        }
    }

    public void setGameVisible(boolean visible){
        gameView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private and null until setTabCallListener is called, so every branch in onClick
     * null-checks it.
     */
    FootTabCallListener tabCallListener;

    /**
     * Replaces any earlier listener. Passing null stops the callbacks, but the statistics requests
     * in onClick are still sent.
     */
    public void setTabCallListener(FootTabCallListener tabCallListener) {
        this.tabCallListener = tabCallListener;
    }
}
