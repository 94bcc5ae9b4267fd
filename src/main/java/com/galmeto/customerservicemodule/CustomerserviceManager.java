package com.galmeto.customerservicemodule;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.constants.RouterConstant;
import com.galmeto.base.env.WebUrlConfig;
import com.quararen.prouter.PRouter;

/**
 * 在线客服：打开"联系我们"客服页，并把访客信息（用户、来源、设备、平台渠道）带给客服
 */
public class CustomerserviceManager {

    private static Application sApplication;

    private CustomerserviceManager() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * @param uid         访客 id
     * @param nickname    访客昵称
     * @param avatar      访客头像
     * @param sourceUrl   咨询来源页
     * @param sourceTitle 咨询来源标题（客服页的标题）
     * @param device      设备信息
     * @param remark      备注（平台、渠道）
     */
    public static void openCustomerService(Context context, String uid, String nickname, String avatar,
                                           String sourceUrl, String sourceTitle, String device, String remark) {
        Uri.Builder builder = Uri.parse(WebUrlConfig.INSTANCE.getWEB_LINK_US()).buildUpon();
        appendIfPresent(builder, "uid", uid);
        appendIfPresent(builder, "nickname", nickname);
        appendIfPresent(builder, "avatar", avatar);
        appendIfPresent(builder, "source", sourceUrl);
        appendIfPresent(builder, "device", device);
        appendIfPresent(builder, "remark", remark);

        WebTransportModel model = new WebTransportModel();
        model.title = sourceTitle;
        model.url = builder.build().toString();
        Postcard postcard = ARouter.getInstance()
                .build(RouterConstant.Web.Web)
                .withSerializable(RouterConstant.Web.KEY_WEB_MODEL, model);
        PRouter.navigate(context != null ? context : sApplication, postcard);
    }

    private static void appendIfPresent(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }
}
