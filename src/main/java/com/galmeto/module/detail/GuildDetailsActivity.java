package com.galmeto.module.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildDetailsModel;
import com.galmeto.base.bean.OrganizeUserTypeBean;
import com.galmeto.base.constants.UserType;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.module.R;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;

/**
 * 我的公会详情：会长、管理员、成员，会长可修改资料、设置管理员、升级、解散，成员可退出
 */
@Route(path = "/guild/GuildDetails")
public class GuildDetailsActivity extends BaseActivity<GuildDetailsViewModel> {

    private ImageView coverImage;
    private TextView nameText;
    private TextView levelText;
    private TextView statementText;
    private TextView ownerText;
    private TextView membersText;
    private TextView managersText;
    private Button editButton;
    private Button upgradeButton;
    private Button quitButton;

    private GuildDetailsModel details;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_details;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        setTitle("我的公会");
        coverImage = findViewById(R.id.iv_guild_cover);
        nameText = findViewById(R.id.tv_guild_name);
        levelText = findViewById(R.id.tv_guild_level);
        statementText = findViewById(R.id.tv_guild_statement);
        ownerText = findViewById(R.id.tv_guild_owner);
        membersText = findViewById(R.id.tv_guild_members);
        managersText = findViewById(R.id.tv_guild_managers);
        editButton = findViewById(R.id.btn_edit_guild);
        upgradeButton = findViewById(R.id.btn_upgrade_guild);
        quitButton = findViewById(R.id.btn_quit_guild);

        membersText.setOnClickListener(v -> PRouter.navigate(this, "/guild/GuildMembersMore"));
        managersText.setOnClickListener(v -> {
            if (details != null) {
                PRouter.navigate(this, ARouter.getInstance().build("/guild/GuildManagersList")
                        .withString("guildLevel", String.valueOf(details.getLevel())));
            }
        });
        editButton.setOnClickListener(v -> {
            if (details != null) {
                PRouter.navigate(this, ARouter.getInstance().build("/guild/CreateOrEditGuild")
                        .withString("from", "modify")
                        .withString("organize_id", details.getOrganize_id()));
            }
        });
        upgradeButton.setOnClickListener(v -> viewModel.upgradeOrganize());
        quitButton.setOnClickListener(v -> {
            if (details == null) return;
            if (isPresident()) {
                viewModel.dissolveOrganize();
            } else {
                viewModel.leaveOrganizeMember(details.getOrganize_id(), String.valueOf(UserInfoManager.INSTANCE.getUserId()), "self");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.loadMyOrganizeInfo();
    }

    @Override
    protected void observeLiveData() {
        viewModel.getCreateLiveData().observe(this, (Observer<GuildDetailsModel>) this::showDetails);
        viewModel.getUpdateOrganizeLiveData().observe(this, o -> {
            ToastUtil.makeShortText(this, "公会升级成功");
            viewModel.loadMyOrganizeInfo();
        });
        viewModel.getDestroyOrganize().observe(this, o -> {
            ToastUtil.makeShortText(this, "公会已解散");
            leftGuild();
        });
        viewModel.getLeaveOrganizeLiveData().observe(this, o -> {
            ToastUtil.makeShortText(this, "已退出公会");
            leftGuild();
        });
    }

    private boolean isPresident() {
        return details != null && details.getOrganize_user_type() == UserType.GuildPresident.getType();
    }

    private void showDetails(GuildDetailsModel model) {
        details = model;
        ImageLoader.with(this).load(model.getCover()).placeholder(R.drawable.defult_cover).into(coverImage);
        nameText.setText(model.getName());
        levelText.setText("LV." + model.getLevel());
        statementText.setText(TextUtils.isEmpty(model.getStatement()) ? "" : model.getStatement());
        ownerText.setText("会长：" + model.getOwner_nickname());
        membersText.setText("成员 " + model.getMembernum() + "/" + model.getMax_membernum());
        managersText.setText("管理员 " + model.getAdmin_num());

        OrganizeUserTypeBean body = new OrganizeUserTypeBean();
        body.uid = UserInfoManager.INSTANCE.getUserId();
        body.organize_id = model.getOrganize_id();
        body.group_id = model.getGroup_id();
        body.organize_user_type = model.getOrganize_user_type();
        GuildInfoManager.INSTANCE.updateOrganizeUserType(body);

        boolean president = isPresident();
        editButton.setVisibility(president ? View.VISIBLE : View.GONE);
        upgradeButton.setVisibility(president && model.getLevel() < 4 ? View.VISIBLE : View.GONE);
        managersText.setEnabled(president);
        quitButton.setText(president ? "解散公会" : "退出公会");
    }

    private void leftGuild() {
        OrganizeUserTypeBean body = new OrganizeUserTypeBean();
        body.uid = UserInfoManager.INSTANCE.getUserId();
        body.organize_id = "";
        body.group_id = "";
        body.organize_user_type = UserType.Normal.getType();
        GuildInfoManager.INSTANCE.updateOrganizeUserType(body);
        finish();
    }
}
