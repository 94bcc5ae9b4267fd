/*
 * Shows a screen that either creates a guild or edits an existing one, chosen by the routed "from"
 * extra. initViews injects the extras and binds the views. In modify mode it asks the view model
 * for the guild's info, and the guildInfo observer fills the form from it. Tapping the cover opens
 * a photo picker; onActivityResult uploads the chosen file and stores the returned URL in
 * coverUrl. The name watcher keeps guildName current, and submit sends name, cover and statement
 * to viewModel.createGuild. The create observer then either reports the edit or records the user
 * as president and opens the guild details.
 */
package com.galmeto.module.entrance;

import androidx.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.ImageLoader;
import com.quararen.json.JsonUtil;
import com.quararen.prouter.PRouter;
import com.quararen.renovace2.request.upload.UploadListener;
import com.quararen.renovace2.request.upload.UploadRequest;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.CreateGuildModel;
import com.galmeto.base.bean.GuildInfoModel;
import com.galmeto.base.bean.OrganizeUserTypeBean;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.config.UploadHttpConfig;
import com.galmeto.base.constants.UserType;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.PhotoUtil;
import com.galmeto.base.widget.PickPhotoDialog;
import com.galmeto.module.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.JvmField;

import okhttp3.MediaType;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建或修改公会
 */

@Route(path = "/guild/CreateOrEditGuild")
public class CreateOrEditGuildActivity extends BaseActivity<CreatGuildViewModel> {

    /**
     * Routing extra compared with "modify" and "create" to pick the mode; it is filled only by the
     * ARouter inject call in initViews.
     */
    @Autowired(name = "from", required = true)
    @JvmField
    String fromSource;

    /**
     * Routing extra used only in modify mode, as the key for loading the existing guild info.
     */
    @Autowired(name = "organize_id", required = true)
    @JvmField
    String organizeId;

    CircleImageView coverImage;
    EditText nameEditText;
    EditText statementEditText;
    Button createButton;
    TextView tipsText;

    /**
     * Set from the loaded guild info or from a successful upload response; submit refuses to send
     * while it is null.
     */
    String coverUrl;
    /**
     * Kept in sync by the name watcher on every edit, including the setText done when guild info
     * arrives.
     */
    String guildName;
    String statement;

    @Override
    protected void observeLiveData() {

        // createGuild serves both modes, so this observer branches on the mode when the view model
        // reports success.
        viewModel.getCreateLiveData().observe(this, new Observer<CreateGuildModel>() {
            @Override
            public void onChanged(@Nullable CreateGuildModel model) {
                if (fromSource.equals("modify")) {
                    statementEditText.clearFocus();
                    nameEditText.clearFocus();
                    ToastUtil.show(CreateOrEditGuildActivity.this, "修改成功");
                    // Drops the cached detail for the current group so it is fetched again, then
                    // posts the new name as a "modify_guild_name" event for other listeners.
                    GuildInfoManager.INSTANCE.clearGroupDetailInfo(GuildInfoManager.INSTANCE.getGroupId());
                    MessageEvent messageEvent = new MessageEvent("modify_guild_name");
                    messageEvent.setModel(nameEditText.getText().toString());
                    EventBus.getDefault().post(messageEvent);
                } else {

                    //创建成功
                    OrganizeUserTypeBean body = new OrganizeUserTypeBean();
                    // Records the current user as president of the new group; organize_id is the
                    // user id as text.
                    body.group_id = model.getGroup_id();
                    body.organize_id = String.valueOf(UserInfoManager.INSTANCE.getUserId());
                    body.uid = UserInfoManager.INSTANCE.getUserId();
                    body.organize_user_type = UserType.GuildPresident.getType();
                    GuildInfoManager.INSTANCE.updateOrganizeUserType(body);

                    // The form is finished after navigating, so going back does not return to it.
                    PRouter.navigate(CreateOrEditGuildActivity.this, "/guild/GuildDetails");
                    CreateOrEditGuildActivity.this.finish();
                }
            }
        });

        // View model error messages are shown in red in the tips line.
        viewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                tipsText.setTextColor(getResources().getColor(R.color.color_ff4444));
                tipsText.setText(msg);
            }
        });

        viewModel.getGuildInfoLiveData().observe(this, new Observer<GuildInfoModel>() {
            @Override
            public void onChanged(@Nullable GuildInfoModel guildInfoBean) {

                // Copies the loaded values into the shared fields so submit can resend them
                // unchanged if the user edits nothing.
                coverUrl = guildInfoBean.getCover();
                guildName = guildInfoBean.getName();
                statement = guildInfoBean.getStatement();

                ImageLoader.with(CreateOrEditGuildActivity.this).load(coverUrl).placeholder(R.drawable.defult_cover).into(coverImage);
                nameEditText.setText(guildName);
                statementEditText.setText(statement);

                //把光标定位到文件名最后
                nameEditText.setSelection(guildName.length());
            }
        });

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_create_edit_guild;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * UI
     */
    void initViews() {
        // Must run before fromSource and organizeId are read below, since the injection fills
        // them.
        ARouter.getInstance().inject(this);

        coverImage = findViewById(R.id.upload_guild_image);
        nameEditText = findViewById(R.id.et_guild_name);
        statementEditText = findViewById(R.id.et_statement);
        createButton = findViewById(R.id.btn_create_guild);
        tipsText = findViewById(R.id.tv_tips);

        //修改公会信息
        if (fromSource.equals("modify")) {
            // In modify mode the button starts enabled because the existing cover and name are
            // being loaded; in create mode it starts grey and disabled.
            setTitle(R.string.guild_modify);
            viewModel.getOrganizeInfo(organizeId);
            createButton.setEnabled(true);
            createButton.setBackgroundResource(R.drawable.rect_rounded_ff4444_6);
        } else {
            setTitle(R.string.guild_create);
            createButton.setEnabled(false);
            createButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        }

        //上传封面
        coverImage.setOnClickListener(v -> showPickPhotoDialog());

        //监听输入框变化
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In create mode, once a cover URL exists, the button follows the name length:
                // typing "A" gives length 1 and enables it, and deleting back to length 0 disables
                // it. Without a cover URL the button keeps its current state.
                if (fromSource.equals("create") && !TextUtils.isEmpty(coverUrl)) {

                    if (s.length() > 0) {
                        createButton.setEnabled(true);
                        createButton.setBackgroundResource(R.drawable.rect_rounded_ff4444_6);

                    } else if (s.length() == 0) {
                        createButton.setEnabled(false);
                        createButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
                    }

                }

                // Runs in both modes, so guildName always matches the edit box.
                guildName = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //创建/修改按钮 的点击事件
        createButton.setOnClickListener(v -> {
                    this.submit(v);
                }
        );

    }

    /**
     * 创建公会/修改公会信息 功能
     * 1. 封面要上传成功拿到结果再能执行这里
     * 2. 创建公会 当用户输入公会名字后按钮才可用
     */
    private void submit(View v) {
        // Only nulls are rejected here; in create mode an empty name is kept out by the disabled
        // button.
        if (coverUrl != null && guildName != null) {

            // The statement is read straight from its edit box rather than from the statement
            // field.
            viewModel.createGuild(guildName, coverUrl, statementEditText.getText().toString());

        } else {
            // This hint keeps the tips line's current text color.
            tipsText.setText("请设置公会头像和名字");
        }
    }

    private void showPickPhotoDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog();
        dialog.setonItemCkickListener(new PickPhotoDialog.onItemCkickListener() {
            @Override
            public void onTakePhoto() {
                PhotoUtil.INSTANCE.requestPermissionCamera(CreateOrEditGuildActivity.this, false);
                dialog.dismiss();
            }

            @Override
            public void onPickPhoto() {
                PhotoUtil.INSTANCE.getPhotoLib(CreateOrEditGuildActivity.this, true);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtil turns the activity result into the chosen image file, or null when there is
        // nothing to upload.
        File uploadFile = PhotoUtil.INSTANCE.onActivityResult(requestCode, resultCode, data, this, "");

        if (uploadFile != null) {
            // Sends the image as a multipart upload: the file goes in part "cover" as JPEG, with
            // the user id as parameter "uid".
            new UploadRequest(UploadHttpConfig.class)
                    .setUrl(EnvironmentConfig.HOST_URL + "/q100/uploadimg")
                    .addFile(new UploadRequest.FileInput(uploadFile, "cover", MediaType.parse("image/jpeg; charset=utf-8")))
                    .addParam("uid", String.valueOf(UserInfoManager.INSTANCE.getUserId()))
                    .enqueue(new UploadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Response response) {
                            //封面上传成功
                            try {
                                // A successful response carries the uploaded image URL in message,
                                // which becomes the new coverUrl; an unsuccessful or unparsable
                                // reply leaves coverUrl unchanged.
                                CommonParseModel model = JsonUtil.fromJson(response.body().string(), CommonParseModel.class);
                                if (model != null && model.isSuccess()) {
                                    coverUrl = model.message;
                                    // The cover view and the button are changed through
                                    // MainThreadHelper.runOnMainThread so the UI work happens on
                                    // the main thread.
                                    MainThreadHelper.runOnMainThread(() ->
                                            refreshCover()
                                    );
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        private void refreshCover() {
                            // Shows the uploaded cover cropped to a circle, and enables the button
                            // if a name was typed before the upload finished. This covers the
                            // order the name watcher cannot, since the watcher only checks the
                            // cover when the text changes.
                            Glide.with(CreateOrEditGuildActivity.this).load(coverUrl).apply(new RequestOptions().circleCrop()).into(coverImage);

                            if (!TextUtils.isEmpty(guildName)) {
                                createButton.setEnabled(true);
                                createButton.setBackgroundResource(R.drawable.rect_rounded_ff4444_6);
                            }
                        }

                        @Override
                        public void onProgress(long curSize, long netSpeed, boolean isFinish) {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters this activity from the default EventBus before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
