package com.galmeto.live.room.LiverActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.StartLiveModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;

/**
 * 开播准备: 直播标题、封面、密码房、定位, 开始直播
 */
public class LivePrepareFragment extends BaseFragment<LivePrepareViewModel> implements View.OnClickListener {

    /** 开播准备与主播房间之间的回调 */
    public interface PushListener {
        /** 取得推流地址, 开始推流预览 */
        void onPushUrlReceived(String pushUrl);

        /** 开播成功 */
        void onStartLive(LiveModel liveModel, String liveTag);

        void onBackClicked();

        void onCameraSwitched();

        void onBeautyClicked();
    }

    /** 实名认证返回后重新开播 */
    public static final int REQUEST_LIVE_AUTH = 102;

    private PushListener pushListener;
    private String avRoomId;

    private View rootView;
    private EditText titleEdit;
    private ImageView coverImage;
    private EditText passwordEdit;
    private CheckBox locationCheck;
    private TextView locationText;
    private Button startButton;

    private String title = "";
    /** 密码房的密码, 空为公开房 */
    private String password = "";
    private double latitude;
    private double longitude;
    private String address = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PushListener) {
            pushListener = (PushListener) context;
        }
    }

    @Override
    protected void initData(Bundle arguments) {
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_live_prepare;
    }

    @Override
    protected void initView(View root) {
        rootView = root;
        titleEdit = root.findViewById(R.id.etLiveTitle);
        coverImage = root.findViewById(R.id.ivLiveCover);
        passwordEdit = root.findViewById(R.id.etSecretPassword);
        locationCheck = root.findViewById(R.id.cbLocation);
        locationText = root.findViewById(R.id.tvLocation);
        startButton = root.findViewById(R.id.btnStartLive);
        startButton.setOnClickListener(this);
        locationCheck.setOnClickListener(this);
        root.findViewById(R.id.ivPrepareClose).setOnClickListener(this);
        root.findViewById(R.id.ivPrepareCamera).setOnClickListener(this);
        root.findViewById(R.id.ivPrepareBeauty).setOnClickListener(this);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (userInfo != null) {
            ImageLoader.with(this)
                    .setLoadingRes(R.drawable.default_circle_small)
                    .setFallbackRes(R.drawable.default_circle_small)
                    .setUrl(userInfo.getAvatar())
                    .into(coverImage);
        }
        viewModel.requestPushUrl();
    }

    @Override
    protected void observeLiveData() {
        viewModel.pushUrlData.observe(this, this::onPushUrl);
        viewModel.startLiveData.observe(this, this::onLiveStarted);
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    private void onPushUrl(PushUrlModel model) {
        if (model == null) {
            ToastUtil.show(getContext(), getString(R.string.live_prepare_pushurl_failed));
            return;
        }
        if (pushListener != null) {
            pushListener.onPushUrlReceived(model.getPushUrl());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnStartLive) {
            startLive();
        } else if (id == R.id.cbLocation) {
            updateLocation();
        } else if (id == R.id.ivPrepareClose) {
            if (pushListener != null) {
                pushListener.onBackClicked();
            }
        } else if (id == R.id.ivPrepareCamera) {
            if (pushListener != null) {
                pushListener.onCameraSwitched();
            }
        } else if (id == R.id.ivPrepareBeauty) {
            if (pushListener != null) {
                pushListener.onBeautyClicked();
            }
        }
    }

    private void updateLocation() {
        latitude = 0;
        longitude = 0;
        address = "";
        if (locationCheck.isChecked()) {
            Location location = lastLocation();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                address = String.format("%.4f,%.4f", latitude, longitude);
            } else {
                locationCheck.setChecked(false);
                ToastUtil.show(getContext(), getString(R.string.live_prepare_no_location));
            }
        }
        locationText.setText(TextUtils.isEmpty(address) ? getString(R.string.live_prepare_location_off) : address);
    }

    private Location lastLocation() {
        try {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void startLive() {
        title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(getContext(), getString(R.string.live_prepare_title_empty));
            return;
        }
        password = passwordEdit.getText().toString().trim();
        startButton.setEnabled(false);
        viewModel.startLive(password, title, avRoomId, latitude, longitude, address);
    }

    private void onLiveStarted(StartLiveModel startLiveModel) {
        startButton.setEnabled(true);
        if (startLiveModel == null) {
            return;
        }
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        LiveModel liveModel = new LiveModel();
        LiveModel.HostBean host = new LiveModel.HostBean();
        host.setUid(userInfo.getUid());
        host.setUsername(userInfo.getNickname());
        host.setAvatar(userInfo.getAvatar());
        liveModel.setHost(host);
        liveModel.setTitle(title);
        liveModel.setCover(TextUtils.isEmpty(startLiveModel.getOnimg()) ? userInfo.getAvatar() : startLiveModel.getOnimg());
        liveModel.setSecret(!TextUtils.isEmpty(password));
        liveModel.setChatRoomId(avRoomId);
        liveModel.setAvRoomId(avRoomId);
        rootView.setVisibility(View.GONE);
        if (pushListener != null) {
            pushListener.onStartLive(liveModel, password);
        }
    }

    /**
     * 实名认证页返回: 认证通过后重新开播
     */
    public void handleLiveAuthResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LIVE_AUTH && resultCode == Activity.RESULT_OK) {
            startLive();
        }
    }
}
