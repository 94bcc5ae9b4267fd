/*
 * Reacts to group system messages whose JSON holds a "type" string and a nested "msgBody" JSON
 * string, acting only when the body's uid matches the signed-in user. A ban with type "0" and a
 * confirmed login from elsewhere both end the session the same way: IM logout, environment logout,
 * close every activity, then route to the login screen. A welfare notice shows a money animation
 * dialog on the current activity.
 */
package com.galmeto.base.msg.system;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.R;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.IMManager;
import com.galmeto.im.msg.BaseGroupSystemMessage;
import com.tencent.TIMMessage;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionSystemMsg extends BaseGroupSystemMessage {

    public SessionSystemMsg(TIMMessage msg) {
        super(msg);
    }

    public SessionSystemMsg(int imMsgTYPE) {
        super(imMsgTYPE);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        jsonObject.toString();
        // Computed once and compared as text, because the body sends uids as strings; a user id of
        // 42 becomes "42".
        String loginUid = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        try {
            String type = jsonObject.optString("type");
            // The body arrives as a string, so each case parses it again. A missing body gives "",
            // which fails to parse and is caught below.
            String msgBody = jsonObject.optString("msgBody");
             // Any other type value matches no case and is ignored.
             switch (type) {
                case "normal_forceOffline": {
                    JSONObject msgBodyJson = new JSONObject(msgBody);
                    String uid = msgBodyJson.optString("uid");//uid-------类型string  --------描述 禁止操作的用户id
                    String e_type = msgBodyJson.optString("type");//type------类型string---------描述 禁止操作的类型。0：禁止登陆
                    String contents = msgBodyJson.optString("contents");//contents类型String 操作的描述
                    // Both checks must pass: a matching uid with an e_type other than "0" does
                    // nothing.
                    if (uid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId())) && e_type.equals("0")) {
                        ToastUtil.makeShortText(AppCache.getContext(), AppCache.getContext().getString(R.string.yout_account_prohibited_use)+ "\n" + contents);
                        // Same teardown order as the confirm handler for the login-elsewhere case
                        // below: IM first, then environment state, then the activity stack, then
                        // navigation.
                        IMManager.getInstance().logout2();
                        EnvironmentConfig.onLogout();
                        ActivityManager.getInstance().finishAllActivities();
                        PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), "/login/login");
                    }
                    break;
                }
                case "normal_waplogin": {
                    JSONObject msgBodyJson = new JSONObject(msgBody);
                    String uid = msgBodyJson.optString("uid");// 发生异地登录的uid，string类型
                    String showMsg = msgBodyJson.optString("showMsg");//string类型  显示的提示信息
                    // The instanceof check guards the cast in show(), which needs a support
                    // fragment manager. If the current activity is not a FragmentActivity, the
                    // notice is dropped.
                    if(uid.equals(loginUid) && ActivityManager.getInstance().getCurrentActivity() instanceof FragmentActivity){
                        // With no cancel button, logout happens only when the user confirms; until
                        // then the session stays active.
                        new CommonTipDialog.TipBuild()
                                .setContent(showMsg)
                                .isNeedCancelBtn(false)
                                .setListener(new BaseDialogFragment.BaseDialogListener() {
                                    @Override
                                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object desc) {
                                        IMManager.getInstance().logout2();
                                        EnvironmentConfig.onLogout();
                                        ActivityManager.getInstance().finishAllActivities();
                                        PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), "/login/login");
                                    }

                                    // Left empty, since the dialog is built without a cancel
                                    // button.
                                    @Override
                                    public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object desc) {

                                    }

                                    // Dismissing without confirming skips the teardown, so the
                                    // user stays logged in.
                                    @Override
                                    public void onDismiss(@NotNull DialogFragment fragment, @NotNull Object desc) {

                                    }
                                })
                                .build()
                                .show(((FragmentActivity)ActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager());
                    }
                    break;
                }
                case "normal_organizeWelfare": {
                    JSONObject msgBodyJson = new JSONObject(msgBody);
                    String uid = msgBodyJson.optString("uid");//组织福利的用户id，string类型
                    String contents = msgBodyJson.optString("contents");//contents类型String 操作的描述
                    // Needs a live activity as the dialog's host; with none, the notice is
                    // skipped.
                    if (loginUid.equals(uid) && ActivityManager.getInstance().getCurrentActivity() !=null) {
                        MoneyAnimationDialog dialog=new MoneyAnimationDialog(ActivityManager.getInstance().getCurrentActivity(),false, contents);
                        dialog.show();
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            // A malformed body is only logged, and the message has no further effect.
            e.printStackTrace();
        }
    }

    /**
     * Always returns null, whatever the message type.
     */
    @Override
    public String getConvShowContent() {
        return null;
    }
}
