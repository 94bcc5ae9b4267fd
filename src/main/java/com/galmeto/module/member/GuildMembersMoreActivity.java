/*
 * Shows a guild's members in a scrolling list whose header holds the owner's card and a nested
 * list of admins, fed by the view model's member-list LiveData. Each onResume calls loadData, and
 * the resulting showMembers call refills both backing lists in place, notifies both adapters and
 * binds the owner card. Tapping a row or the owner card opens that user's home page through the
 * router. A long press opens a full-screen popup offering follow or unfollow, removal from the
 * guild (shown only to guild managers and presidents) and cancel, but not on the current user's
 * own row. Follow and removal requests go through the view model; their LiveData results flip the
 * follow flag locally, or send a group leave message and reload the list.
 */
package com.galmeto.module.member;

import androidx.lifecycle.Observer;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildMemberListModel;
import com.galmeto.base.constants.UserType;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.event.EventMessageSend;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.custom.GuildLeaveMessage;
import com.galmeto.base.utils.Utility;
import com.galmeto.module.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 公会管理中的成员管理列表
 * 公会成员
 */
@Route(path = "/guild/GuildMembersMore")
public class GuildMembersMoreActivity extends BaseActivity<GuildMembersMoreViewModel> {

    /**
     * Both lists are handed to their adapters once and afterwards only cleared and refilled by
     * showMembers; reassigning either field would leave its adapter showing the old list.
     */
    private List<GuildMemberListModel.MemeberBean> memberList = new ArrayList<>();
    private List<GuildMemberListModel.MemeberBean> adminList = new ArrayList<>();
    private ImageView headImage;
    private TextView nicknameText;
    private TextView statusText;
    private TextView levelText;
    private TextView todayActivityText;
    private TextView totalActivityText;
    private MembersListAdapter memberAdapter;
    private MembersListAdapter adminAdapter;
    RecyclerView membersRecycler;
    private RecyclerView managersRecycler;
    private RelativeLayout rootLayout;
    /**
     * Holds the most recent popup; showPopup reads it to avoid stacking a second popup, and each
     * popup button dismisses it.
     */
    private PopupWindow popupWindow;
    private TextView followText;
    private TextView blacklistText;
    private TextView reportText;


    /**
     * Overwritten on every row bind, so it holds the nickname of the last row bound.
     */
    private String currentNickname;
    /**
     * Set by showOwner; onFollowToggled flips its follow flag when the toggled bean is marked as
     * the owner.
     */
    private GuildMemberListModel.OwnerBean owner;
    private int selectedIndex;

    /**
     * These child listeners fire because bindMember registers each row's rl_root view for child
     * clicks and long clicks.
     */
    private BaseQuickAdapter.OnItemChildClickListener memberClickListener = (adapter, view, position) -> onMemberItemClick(adapter, view, position);
    private BaseQuickAdapter.OnItemChildLongClickListener memberLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, int position) {
            if (memberList != null) {
                showPopup(view, memberList.get(position), UserType.GuildMember.getType());
            }
            return false;
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener adminClickListener = (adapter, view, position) -> onAdminItemClick(adapter, view, position);
    private BaseQuickAdapter.OnItemChildLongClickListener adminLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, int position) {
            if (memberList != null) {
                // The row bean comes from adminList at this position, while the popup is given the
                // guild-member type.
                showPopup(view, adminList.get(position), UserType.GuildMember.getType());
            }
            return false;
        }
    };

    @Override
    protected void observeLiveData() {
        // Each emission replaces both lists and rebinds the owner header from the same model.
        viewModel.getMembersListLiveData().observe(this, (memberListModel) -> showMembers(memberListModel));

        viewModel.getFollowlLiveData().observe(this, (bean) -> onFollowToggled(bean));

        viewModel.getLeaveLiveData().observe(this, new Observer() {

            @Override
            public void onChanged(@androidx.annotation.Nullable Object o) {
                // The cast relies on the leave LiveData emitting the removed member's bean.
                removeMember((GuildMemberListModel.MemeberBean) o);
            }

            public void removeMember(@Nullable GuildMemberListModel.MemeberBean bean) {
                ToastUtil.makeShortText(GuildMembersMoreActivity.this, "踢出公会成功");
                // The leave message is sent asynchronously and loadData runs without waiting for
                // it, so the list reload does not depend on the chat send succeeding.
                sendLeaveMessage(bean.getUid(), bean.getNickname());
                loadData();
            }
        });
        viewModel.getShowYaMedalsLiveData().observe(this, new Observer() {

            @Override
            public void onChanged(@androidx.annotation.Nullable Object o) {
                showYaMedals((Unit) o);
            }

            public void showYaMedals(@Nullable Unit unit) {
                // Emissions carry no data; each one only opens the medals dialog.
                CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(GuildMembersMoreActivity.this, getSupportFM());
            }
        });

    }

    private void showMembers(GuildMemberListModel memberListModel) {
        memberList.clear();
        // A null member or admin sublist leaves that list empty rather than keeping the previous
        // entries.
        if (memberListModel.getMemeber() != null) {
            memberList.addAll(memberListModel.getMemeber());
        }
        memberAdapter.notifyDataSetChanged();

        adminList.clear();
        if (memberListModel.getAdmin() != null) {
            adminList.addAll(memberListModel.getAdmin());
        }
        adminAdapter.notifyDataSetChanged();

        // The owner is passed straight to showOwner, which dereferences it, so every model
        // delivered here needs a non-null owner.
        showOwner(memberListModel.getOwner());
    }

    private void onFollowToggled(GuildMemberListModel.MemeberBean bean) {
        // The toast is picked from the flag before it is flipped below: a bean still marked as
        // followed means the request was an unfollow.
        if (bean.isIs_concern()) {
            ToastUtil.makeShortText(this, "取消关注").show();
        } else {
            ToastUtil.makeShortText(this, "关注成功").show();
        }

        // Owner entries are synthetic beans built in onOwnerLongClick, so the stored owner is
        // flipped instead; for other members the row bean itself is flipped, and the next popup
        // for that user shows the opposite follow label.
        if (bean.isOwner()) {
            owner.setIs_concern(!owner.isIs_concern());
        } else {
            bean.setIs_concern(!bean.isIs_concern());
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_members_more;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initMembersView();
    }

    void initMembersView() {
        membersRecycler = findViewById(R.id.recycler_members);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecycler.setLayoutManager(linearLayoutManager);
        // memberAdapter must exist before initHeaderView runs, because the header is attached to
        // it.
        memberAdapter = new MembersListAdapter(false, R.layout.item_member_more_list, memberList);
        membersRecycler.setAdapter(memberAdapter);
        initHeaderView();
        memberAdapter.setOnItemChildClickListener(memberClickListener);
        memberAdapter.setOnItemChildLongClickListener(memberLongClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from a user's home page or
        // any other screen.
        loadData();
    }

    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (memberList != null) {
            openUserHome(memberList.get(position), UserType.GuildMember.getType());
        }
    }

    private void onAdminItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (memberList != null) {
            openUserHome(adminList.get(position), UserType.GuildManager.getType());
        }
    }

    /**
     * 跳转个人主页
     */
    private void openUserHome(GuildMemberListModel.MemeberBean bean, int type) {
        // The uid string is parsed with Integer.valueOf, so a non-numeric uid throws
        // NumberFormatException here.
        Postcard postcard = ARouter.getInstance()
                .build("/userCenter/userHome")
                .withInt("uid", Integer.valueOf(bean.getUid()));
        PRouter.navigate(this, postcard);
    }

    void initHeaderView() {
        // Inflated without a parent and added as the member adapter's header, so the owner card
        // and the admin list scroll together with the members.
        View header = LayoutInflater.from(this).inflate(R.layout.members_more_header, null, false);
        memberAdapter.addHeaderView(header);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managersRecycler = header.findViewById(R.id.recycler_managers);
        // The admin list gets its own vertical layout manager because it is a separate
        // RecyclerView nested inside the header.
        managersRecycler.setLayoutManager(linearLayoutManager);

        rootLayout = header.findViewById(R.id.rl_root);
        headImage = header.findViewById(R.id.headImg);
        nicknameText = header.findViewById(R.id.nickname);
        levelText = header.findViewById(R.id.tv_user_level);
        todayActivityText = header.findViewById(R.id.tv_activity_today);
        totalActivityText = header.findViewById(R.id.tv_activity_total);
        statusText = header.findViewById(R.id.tv_status);

        managersRecycler = header.findViewById(R.id.recycler_managers);

        adminAdapter = new MembersListAdapter(true, R.layout.item_member_more_list, adminList);
        managersRecycler.setAdapter(adminAdapter);
        adminAdapter.setOnItemChildClickListener(adminClickListener);
        adminAdapter.setOnItemChildLongClickListener(adminLongClickListener);
    }

    void loadData() {
        // Every reload sends the same two fixed arguments to the view model.
        viewModel.organizeMemberList("", "1");
    }

    void showOwner(GuildMemberListModel.OwnerBean bean) {
        owner = bean;

        ImageLoader.with(this).load(bean.getAvatar()).transform(new CircleCrop()).placeholder(R.drawable.defult_cover).with(headImage);

        levelText.setBackgroundResource(Utility.getSmallLevelBg(bean.getLevel()));
        levelText.setText(String.valueOf(bean.getLevel()));
        // The font is loaded from assets on every call, and a missing asset makes createFromAsset
        // throw.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
        levelText.setTypeface(typeFace);
        nicknameText.setText(bean.getNickname());
        // The owner's activity values are parsed with Float.parseFloat before formatting, so a
        // non-numeric string throws NumberFormatException; the member rows show the raw strings
        // instead.
        todayActivityText.setText("今日活跃  " + Utility.numformat(Float.parseFloat(bean.getToday_active())));
        totalActivityText.setText("总活跃  " + Utility.numformat(Float.parseFloat(bean.getAll_active())));
        // The last-login text doubles as a status: the online and offline labels get white text on
        // their own pill backgrounds, and any other value gets grey text with the background left
        // as it was.
        if (bean.getLast_login_time().equals("在线")) {
            statusText.setTextColor(getResources().getColor(R.color.white));
            statusText.setBackgroundResource(R.drawable.bg_btn_3fce84_6radius);
        } else if (bean.getLast_login_time().equals("离线")) {
            statusText.setTextColor(getResources().getColor(R.color.white));
            statusText.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        } else {
            statusText.setTextColor(getResources().getColor(R.color.color_BCBCBC));
        }
        statusText.setText(bean.getLast_login_time());
        // Each showOwner call replaces this listener, so a tap always opens the owner bound most
        // recently.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Postcard postcard = ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", Integer.valueOf(bean.getUid()));
                PRouter.navigate(GuildMembersMoreActivity.this, postcard);
            }
        });

        rootLayout.setOnLongClickListener(view -> onOwnerLongClick(bean, view));
    }

    private boolean onOwnerLongClick(GuildMemberListModel.OwnerBean bean, View view) {
        // The current president gets no popup on the owner card; everyone else gets one built from
        // a synthetic bean that carries only the owner flag, uid and follow state.
        if (!GuildInfoManager.INSTANCE.isGuildPresident()) {
            GuildMemberListModel.MemeberBean memeberBean = new GuildMemberListModel.MemeberBean();
            memeberBean.setOwner(true);
            memeberBean.setUid(bean.getUid());
            memeberBean.setIs_concern(bean.isIs_concern());
            showPopup(view, memeberBean, UserType.GuildPresident.getType());
        }

        return false;
    }


    private void showPopup(View anchorView, GuildMemberListModel.MemeberBean bean, final int userType) {
        // Returns early while a popup is already showing, or when the bean's uid equals the
        // logged-in user's id compared as strings, e.g. user id 42 matches uid "42".
        if ((popupWindow != null && popupWindow.isShowing()) || (bean.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))))
            return;
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow1, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background together with the focusable and outside-touchable settings lets a
        // touch outside the content or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Views are wired after showAtLocation; their listeners dismiss through popupWindow, which
        // by then refers to this popup.
        initPopupViews(contentView, bean, userType);
    }

    private void initPopupViews(View contentView, GuildMemberListModel.MemeberBean bean, final int type) {
        View cancelView = contentView.findViewById(R.id.view_cancel);
        followText = contentView.findViewById(R.id.tv_follow1);
        blacklistText = contentView.findViewById(R.id.tv_add_blacklist1);
        reportText = contentView.findViewById(R.id.tv_jubao_user1);
        // The remove action is offered only to guild managers and presidents; follow and cancel
        // are shown to everyone.
        if (GuildInfoManager.INSTANCE.isGuildManager() || GuildInfoManager.INSTANCE.isGuildPresident()) {
            blacklistText.setVisibility(View.VISIBLE);
        } else {
            blacklistText.setVisibility(View.GONE);
        }

        if (bean.isIs_concern()) {
            followText.setText("取消关注");
        } else {
            followText.setText("关注");
        }

        // The layout's blacklist and report views are relabelled as removal from the guild and
        // cancel; the cancel entry and the background view both just dismiss the popup.
        blacklistText.setText("请离公会");
        reportText.setText("取消");


        cancelView.setOnClickListener(v -> dismissPopup(v));
        followText.setOnClickListener(v -> toggleFollow(bean, v));
        blacklistText.setOnClickListener(v -> confirmRemoveMember(bean, v));
        reportText.setOnClickListener(v -> cancelPopup(v));
    }

    private void dismissPopup(View v) {
        popupWindow.dismiss();
    }

    private void toggleFollow(GuildMemberListModel.MemeberBean bean, View v) {
        popupWindow.dismiss();
        // The action string follows the current flag: a followed user gets "cancel", anyone else
        // "follow".
        if (bean.isIs_concern()) {
            requestFollow(bean, "cancel");
        } else {
            requestFollow(bean, "follow");
        }
    }

    private void confirmRemoveMember(GuildMemberListModel.MemeberBean bean, View v) {
        popupWindow.dismiss();
        // Copied to a local because the dialog callback's own parameter is also named bean and
        // would shadow the outer one.
        GuildMemberListModel.MemeberBean member = bean;

        new CommonTipDialog.TipBuild()
                .setTittle("请离公会")
                .setContent("是否要将当前用户请离公会?").build()
                .show(this.getSupportFragmentManager())
                .setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object bean) {
                        // Removal runs only on the positive button; the negative and dismiss
                        // callbacks have empty bodies.
                        requestOrganize(member);
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object bean) {

                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object bean) {

                    }
                });
    }

    private void cancelPopup(View v) {
        popupWindow.dismiss();
    }

    private void requestFollow(GuildMemberListModel.MemeberBean bean, String action) {
        viewModel.follow(bean, action);
    }

    private void requestOrganize(GuildMemberListModel.MemeberBean bean) {
        // The result arrives on the leave LiveData observed in observeLiveData, which then
        // notifies the group chat and reloads.
        viewModel.leaveMember(bean, "organize");
    }

    private void sendLeaveMessage(String uid, String name) {
        // The conversation is the guild's group chat, looked up by the group id held in
        // GuildInfoManager.
        TIMConversation conversation = TIMManager.getInstance().
                getConversation(TIMConversationType.Group,
                        GuildInfoManager.INSTANCE.getGroupId());
        GuildLeaveMessage leaveMessage = new GuildLeaveMessage(uid, name, GuildInfoManager.INSTANCE.getGroupId());
        // Only a successful send posts an EventMessageSend carrying this message on the EventBus;
        // send errors are ignored.
        conversation.sendMessage(leaveMessage.buildTimMsg(), new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(new EventMessageSend(leaveMessage));
            }
        });
    }

    /**
     * 公会成员列表
     */
    class MembersListAdapter extends BaseQuickAdapter<GuildMemberListModel.MemeberBean, BaseViewHolder> {
        /**
         * True for the admin adapter, whose rows show the member-type label; member rows hide it.
         */
        private boolean isManagerList;

        public MembersListAdapter(boolean isManagerList, int layoutId, @Nullable List<GuildMemberListModel.MemeberBean> data) {
            super(layoutId, data);
            this.isManagerList = isManagerList;
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {
            bindMember(helper, item);
        }

        protected void bindMember(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {
            ImageLoader.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.defult_cover)
                    .transform(new CircleCrop())
                    .with(helper.getView(R.id.headImg));
            if (isManagerList) {
                helper.setVisible(R.id.tv_member_type, true);
            } else {
                // setGone with false makes the label GONE, so member rows take no space for it.
                helper.setGone(R.id.tv_member_type, false);
            }

            // Writes the activity's field, so each bind overwrites the value left by the previous
            // row.
            currentNickname = item.getNickname();
            helper.setText(R.id.nickname, currentNickname);
            helper.setText(R.id.tv_activity_today, "今日活跃  " + item.getToday_active());
            helper.setText(R.id.tv_activity_total, "总活跃  " + item.getAll_active());
            // Same status rule as the owner card: the online and offline labels get white text on
            // their own backgrounds, other values get grey text with the existing background kept.
            if (item.getLast_login_time().equals("在线")) {
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_btn_3fce84_6radius);
            } else if (item.getLast_login_time().equals("离线")) {
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_btn_bcbcbc_6radius);
            } else {
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_BCBCBC));
            }
            helper.setText(R.id.tv_status, item.getLast_login_time());
            // Registering rl_root for child clicks and long clicks is what routes row taps and
            // long presses to the listeners the activity set on this adapter.
            helper.addOnClickListener(R.id.rl_root);
            helper.addOnLongClickListener(R.id.rl_root);

            helper.setBackgroundRes(R.id.tv_user_level, Utility.getSmallLevelBg(item.getLevel()));
            helper.setText(R.id.tv_user_level, String.valueOf(item.getLevel()));
            // The font is loaded from assets again on every row bind.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
            helper.setTypeface(R.id.tv_user_level, typeFace);
        }

    }

}
