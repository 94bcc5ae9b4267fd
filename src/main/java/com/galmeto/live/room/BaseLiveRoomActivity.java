package com.galmeto.live.room;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.base.BaseActivity;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.im.MessageReceiver;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.room.dialog.CustomDialog;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间Activity基类（主播端、观众端共用）
 * <p>
 * 房间的IM管理、播放/推流控制层、房间页的ViewPager（第0页清屏，第1页房间界面）、出错提示框，
 * 以及公会群/大群的群消息、群系统消息的接收。
 */
public abstract class BaseLiveRoomActivity<VM extends BaseViewModel> extends BaseActivity<VM>
        implements View.OnClickListener, MessageReceiver.GroupMsgListener, MessageReceiver.GroupSystemMsgListener {

    protected TCChatRoomMgr chatRoomMgr = TCChatRoomMgr.getInstance();
    protected RoomActivityPresenter roomPresenter;
    /** 房间群组ID */
    protected String chatRoomId;
    /** 是否密码房 */
    protected boolean secretRoom;

    /** 房间页：第0页为清屏页，房间界面加入后为第1页 */
    protected ViewPager viewPager;
    protected List<Fragment> roomFragments = new ArrayList<>();
    protected FragmentStatePagerAdapter viewPagerAdapter;
    protected Button closeButton;
    protected CustomDialog errorDialog;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        roomFragments.clear();
        roomFragments.add(new Fragment());
        viewPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return roomFragments.get(position);
            }

            @Override
            public int getCount() {
                return roomFragments.size();
            }
        };
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        errorDialog = new CustomDialog(this);
        // 房间消息的解析在进入直播间后才开启
        MessageReceiver.roomParserEnabled = true;
        List<String> groupIds = new ArrayList<>();
        groupIds.add(GuildInfoManager.INSTANCE.getGroupId());
        MessageReceiver.getInstance().addGroupListener(this, groupIds);
        List<String> systemGroupIds = new ArrayList<>();
        systemGroupIds.add(EnvironmentConfig.IMSDK_BIGGROUDID);
        systemGroupIds.add(GuildInfoManager.INSTANCE.getGroupId());
        MessageReceiver.getInstance().addGroupSystemListener(this, systemGroupIds);
    }

    @Override
    protected void observeLiveData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 房间群组收到的新消息：按房间消息解析后交给 {@link #onRoomMessage(IMMessage)}
     */
    protected void onGroupLiveData(int type, TIMMessage msg) {
        IMMessage imMessage = MessageReceiver.parseRoomMessage(msg);
        if (imMessage != null) {
            onRoomMessage(imMessage);
        }
    }

    public abstract TCChatRoomMgr getChatRoomMgr();

    /** 房间消息 */
    public abstract void onRoomMessage(IMMessage imMessage);

    /** 公会群消息 */
    @Override
    public abstract void onGroupMessage(IMMessage message, String groupId);

    /** 大群/公会群的群系统消息 */
    @Override
    public abstract void onGroupSystemMessage(IMMessage imMessage, String imGroupId);

    @Override
    protected void onDestroy() {
        MessageReceiver.getInstance().removeGroupListener(this);
        MessageReceiver.getInstance().removeGroupSystemListener(this);
        super.onDestroy();
    }
}
