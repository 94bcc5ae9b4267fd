package com.galmeto.module.chat.dialog;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.GuildMemberListModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.utils.Utility;
import com.galmeto.module.chat.R;

import java.util.ArrayList;
import java.util.List;

public class CallMemberDialog extends BaseDialogFragment {

    private AnimationSet showAnim;
    private AnimationSet hideAnim;
    private View rootView;
    private RecyclerView membersRecycler;
    private BaseQuickAdapter adapter;
    private CallMembersViewModel viewModel;

    private RelativeLayout rootLayout;
    private LinearLayout headerLayout;
    private ImageView headImg;
    private TextView managersTips;
    private TextView noManagerTip;  //暂无管理员
    private TextView nickname;
    private TextView levelText;
    private EditText searchEdit;

    private List<GuildMemberListModel.MemeberBean> members = new ArrayList<>();

    public CallMemberDialog() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_guild_members_more;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(CallMembersViewModel.class);
        viewModel.getMembersListLiveData().observe(this, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object listModel) {
                updateFromModel((GuildMemberListModel) listModel);
            }

            public void updateFromModel(@Nullable GuildMemberListModel model) {
                if (headerLayout.getVisibility() == View.GONE) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                if (model != null) {
                    bindOwner(model.getOwner());
                    members.clear();
                    //管理员
                    if (model.getAdmin() != null) {
                        members.addAll(model.getAdmin());
                    }
                    //群众
                    if (model.getMemeber() != null) {
                        members.addAll(model.getMemeber());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getSearchListLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object listModel) {
                updateMemberList((List<GuildMemberListModel.MemeberBean>) listModel);
            }

            public void updateMemberList(@Nullable List<GuildMemberListModel.MemeberBean> beans) {
                members.clear();
                headerLayout.setVisibility(View.GONE);
                if (beans != null) {
                    members.addAll(beans);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void init() {
        showAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.call_in);
        hideAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.call_out);

        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });

            }
        });

        rootView = getView();
        membersRecycler = rootView.findViewById(R.id.recycler_members);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecycler.setLayoutManager(layoutManager);
        adapter = new MembersListAdapter(R.layout.item_members_tip_list, members);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        membersRecycler.setAdapter(adapter);

        initHeader();

        viewModel.organizeMemberList();
    }

    /**
     * 初始化头部布局
     */
    void initHeader() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.dialog_members_tip_header, null, false);
        rootLayout = header.findViewById(R.id.rl_root);
        headerLayout = header.findViewById(R.id.ll_header);
        headImg = header.findViewById(R.id.headImg);
        managersTips = header.findViewById(R.id.tv_managers_tips);
        noManagerTip = header.findViewById(R.id.tv_no_manager);
        nickname = header.findViewById(R.id.nickname);
        levelText = header.findViewById(R.id.tv_user_level);
        searchEdit = header.findViewById(R.id.edit_search);
        adapter.addHeaderView(header);
        managersTips.setVisibility(View.GONE);
        noManagerTip.setVisibility(View.GONE);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.searchManagersList(searchEdit.getText().toString());
                    Utility.hideInputMethod(getContext(), searchEdit);
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * 绑定群主信息
     */
    void bindOwner(GuildMemberListModel.OwnerBean owner) {
        ImageLoader.with(getContext()).
                load(owner.getAvatar()).
                setPlaceholder(R.drawable.defult_cover).
                transform(new CircleCrop()).
                with(headImg);

        levelText.setText(String.valueOf(owner.getLevel()));
        levelText.setBackgroundResource(Utility.getSmallLevelBg(owner.getLevel()));

        if (getContext() != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
            levelText.setTypeface(typeface);
        }

        nickname.setText(owner.getNickname());

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = owner.getNickname();
                BaseDialogListener baseDialogListener = getMDefaultListener();
                if (baseDialogListener != null) {
                    baseDialogListener.onDialogPositiveClick(CallMemberDialog.this, name);
                }
                onStop();
            }
        });
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            String name = members.get(position).getNickname();
            BaseDialogListener baseDialogListener = getMDefaultListener();
            if (baseDialogListener != null) {
                baseDialogListener.onDialogPositiveClick(CallMemberDialog.this, name);
            }
            onStop();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        rootView.startAnimation(showAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        rootView.startAnimation(hideAnim);
    }

    class MembersListAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertMember(helper, (GuildMemberListModel.MemeberBean) item);
        }

        public MembersListAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }


        protected void convertMember(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {
            ImageLoader.with(mContext).
                    load(item.getAvatar()).
                    setPlaceholder(R.drawable.defult_cover).
                    transform(new CircleCrop()).
                    with(helper.getView(R.id.headImg));

            if (getContext() != null) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
                helper.setTypeface(R.id.tv_user_level, typeface);
            }

            helper.setText(R.id.tv_user_level, String.valueOf(item.getLevel()));
            helper.setBackgroundRes(R.id.tv_user_level, Utility.getSmallLevelBg(item.getLevel()));
            helper.setText(R.id.nickname, item.getNickname());
            helper.addOnClickListener(R.id.rl_root);
        }
    }
}
