/*
 * Shows a full-height, cancelable dialog with a close button and a join button. Join opens the web
 * page route with a model carrying the PAY_PAL URL from WebUrlConfig and the recharge title, then
 * closes the dialog.
 */
package com.galmeto.base.dialog;

import android.view.View;
import android.widget.ImageButton;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;
import com.galmeto.base.R;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.constants.RouterConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

public class FirstChargeDialog extends BaseDialogFragment {

    private android.widget.ImageButton ibClose;
    private android.widget.ImageButton ibJoin;

    public FirstChargeDialog() {
        // Style and cancelability are set in the constructor, before the fragment is shown.
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_first_charge;
    }

    @Override
    public void init() {
        // Views come from getView(), so init must run after the fragment's view exists.
        ibClose = getView().findViewById(R.id.ibClose);
        ibJoin = getView().findViewById(R.id.ibJoin);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstChargeDialog.this.dismiss();
            }
        });

        ibJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebTransportModel webModel = new WebTransportModel();
                webModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
                webModel.title = FirstChargeDialog.this.getString(R.string.title_recharge);
                // The model goes as a Serializable extra under KEY_WEB_MODEL; PRouter then
                // navigates from this dialog's context.
                Postcard postcard = ARouter.getInstance()
                        .build(RouterConstant.Web.Web)
                        .withSerializable(RouterConstant.Web.KEY_WEB_MODEL, webModel);
                PRouter.navigate(FirstChargeDialog.this.getContext(), postcard);
                FirstChargeDialog.this.dismiss();
            }
        });
    }
}
