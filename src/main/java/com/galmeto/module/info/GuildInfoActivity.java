package com.galmeto.module.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildInfoModel;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.module.R;
import com.quararen.imageloader.ImageLoader;

import kotlin.jvm.JvmField;

/**
 * 公会资料：名称、封面、宣言；从公会列表(from=home)进来且还没加入公会时可申请
 */
@Route(path = "/guild/GuildInfo")
public class GuildInfoActivity extends BaseActivity<GuildInfoViewModel> {

    @Autowired(name = "organize_id", required = true)
    @JvmField
    String organizeId = "";

    @Autowired(name = "from")
    @JvmField
    String fromSource = "";

    private ImageView coverImage;
    private TextView nameText;
    private TextView statementText;
    private Button applyButton;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_info;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        setTitle("公会资料");
        coverImage = findViewById(R.id.iv_guild_cover);
        nameText = findViewById(R.id.tv_guild_name);
        statementText = findViewById(R.id.tv_guild_statement);
        applyButton = findViewById(R.id.btn_apply);
        applyButton.setVisibility("home".equals(fromSource) && GuildInfoManager.INSTANCE.isNormal() ? View.VISIBLE : View.GONE);
        applyButton.setOnClickListener(v -> viewModel.applyToGuild(organizeId, v));
        viewModel.getOrganizeInfo(organizeId);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getGuildInfoLiveData().observe(this, this::showInfo);
        viewModel.getApplyButtonLiveData().observe(this, button -> {
            button.setEnabled(false);
            ((Button) button).setText("已申请");
        });
    }

    private void showInfo(GuildInfoModel model) {
        ImageLoader.with(this).load(model.getCover()).placeholder(R.drawable.defult_cover).into(coverImage);
        nameText.setText(model.getName());
        statementText.setText(model.getStatement());
    }
}
