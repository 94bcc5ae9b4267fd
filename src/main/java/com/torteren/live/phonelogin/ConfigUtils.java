/*
 * Builds the one-click login authorization page config for the ShanYan SDK. buildUiConfig first
 * copies a colour and image set chosen by type into static fields, then reads them back while
 * filling a ShanYanUIConfig.Builder. It also adds a centred text view whose click is forwarded to
 * the caller's OtherLoginCallBack, so the page can switch to another login method. The static
 * fields are shared by all calls, so each call overwrites the theme left by the one before it.
 */
package com.torteren.live.phonelogin;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.utils.AbScreenUtils;

//一键登录自定义授权界面
public class ConfigUtils {

    /**
     * Theme values written and read within buildUiConfig; being static, they keep the last theme
     * assigned, and hold Java defaults (0 or null) until a call with type 1, 2 or 3.
     */
    private static int navColor;
    private static int navTitleColor;
    private static String logoPath;
    private static String bgImageName;
    private static String cropImageName;
    private static int btnTextColor;
    private static int btnColor;
    private static String btnText;
    private static int bgColorEnd;
    private static int bgColorStart;

    private boolean agreementChecked;


    public static ShanYanUIConfig buildUiConfig(final Context context, int type, final OtherLoginCallBack callBack) {
        // Only types 1, 2 and 3 assign the theme; any other type reuses whatever the previous call
        // stored. The branches differ only in the crop image, the button image name and the end
        // colour, e.g. type 1 ends at 0xFF12DCE2 while types 2 and 3 end at 0xFFFF4444.
        if (1 == type) {
            navColor = Color.WHITE;
            navTitleColor = Color.BLACK;
            logoPath = "";
            cropImageName = "defult_crop";
            btnTextColor = Color.BLACK;
            btnColor = Color.WHITE;
            btnText = "本机号码一键登陆";
            bgImageName = "oauth_login_bg";
            bgColorStart = 0xFFBABABA;
            bgColorEnd = 0xFF12DCE2;
        } else if (2 == type) {
            navColor = Color.WHITE;
            navTitleColor = Color.BLACK;
            logoPath = "";
            cropImageName = "defult_crop_qiyu";
            btnTextColor = Color.BLACK;
            btnColor = Color.WHITE;
            btnText = "本机号码一键登陆";
            bgImageName = "oauth_login_bg_qiyu";
            bgColorStart = 0xFFBABABA;
            bgColorEnd = 0xFFFF4444;
        } else if (3 == type) {
            navColor = Color.WHITE;
            navTitleColor = Color.BLACK;
            logoPath = "";
            cropImageName = "defult_crop_xing";
            btnTextColor = Color.BLACK;
            btnColor = Color.WHITE;
            btnText = "本机号码一键登陆";
            bgImageName = "oauth_login_bg_xing";
            bgColorStart = 0xFFBABABA;
            bgColorEnd = 0xFFFF4444;
        }
        // The switch-account link is created anew on each call with the given context, so it is
        // never shared between configs.
        final TextView tv_switch = new TextView(context);
        tv_switch.setText("切换账户ID登录");
        tv_switch.setTextColor(0xFF3A404C);
        tv_switch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 290 dp top margin is converted to pixels for the current screen, which puts the link
        // below the elements placed with smaller Y offsets.
        lp.setMargins(0, AbScreenUtils.dp2px(context, 290), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_switch.setLayoutParams(lp);

        // The logo, number, slogan and button Y offsets (50, 140, 195, 220) stack the elements
        // from top to bottom; the logo image named by cropImageName must exist in the app
        // resources.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                //授权页导航栏配置
                .setNavColor(navColor)
                //设置授权页导航栏标题
                .setNavText("免密登录")
                //设置授权页导航栏标题颜色
                .setNavTextColor(navTitleColor)
                //设置授权页导航栏返回按钮图片
                .setNavReturnImgPath("sy_sdk_left")
                //logo配置         !!!资源文件中必须存在该图片
                .setLogoImgPath(cropImageName)
                .setLogoWidth(79)
                .setLogoHeight(79)
                .setLogoOffsetY(50)
                .setLogoHidden(false)
                .setNumberColor(btnTextColor)
                .setNumFieldOffsetY(140)
                //授权页登录按钮文字
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(btnColor)
                //背景图片
                .setLogBtnImgPath(bgImageName)
                .setLogBtnOffsetY(220)
                .setAppPrivacyColor(bgColorStart, bgColorEnd)
                .setPrivacyOffsetBottomY(30)
                .setSloganTextColor(0xFF999999)
                .setSloganOffsetY(195)
                //添加切换其它登录方式的按钮
                .addCustomView(tv_switch, true, false, new ShanYanCustomInterface() {
                    // Runs when the switch link is clicked; a null callBack makes the click do
                    // nothing.
                    @Override
                    public void onClick(Context context, View view) {
                        if (callBack != null) {
                            callBack.onOtherLogin();
                        }
                    }
                })
                .build();
        return uiConfig;
    }
    /**
     * The caller of buildUiConfig implements this to react when the switch link is clicked.
     */
    public interface OtherLoginCallBack{
        void onOtherLogin();
    }

}
