package com.galmeto.moudule.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.CommonPagerAdapter;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.imglist.PhotoFragment;
import com.galmeto.moudule.user.setting.SettingActivity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.ut.constans.FileConstants;
import com.talbevia.live.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.ConfigApi;
import backend.LiveBackend;
import backend.UserApi;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import okio.BufferedSource;
import okio.Okio;

/**
 * The user centre, each job from the route the me tab (MeFragment) opens: one's fans, the profile, its birthday and
 * its avatar, another user's page (their avatar in the photo viewer) and following them, the password, the phone,
 * identity, a room's managers, the cache and logging out; wearing a medal, one's noble level.
 */
public class UserCentreTest extends AppTest {
    private LiveBackend.Account me;

    @Before
    public void logIn() {
        // whoever used the app before has logged out; the app has its host configuration from its start
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("centre" + System.nanoTime(), "secret123");
        // the user logs in, as the login screen does, and main fetches their info
        EnvironmentConfig.onLogin(login(me.account, "secret123"));
        ReposityManager.getInstance().getRepository(UserReposity.class).getUserInfo(UserInfoManager.INSTANCE.getUserId())
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, error -> { throw new AssertionError(error); });
        idle();
        assertEquals(me.nickname, UserInfoManager.INSTANCE.getUserInfo().getNickname());
    }

    @Test
    public void theMeTabShowsTheUsersCardAndLeadsToTheUserCentre() {
        LiveBackend.Account star = backend().addAccount("idol" + System.nanoTime(), "secret123");
        backend().follows.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).add(star.uid);
        me.coin = 520;
        Activity main = open(ARouter.getInstance().build("/main/main"));

        ((RadioGroup) main.findViewById(com.talbevia.live.R.id.rgMainTab)).check(com.talbevia.live.R.id.rbMe);
        idle();

        View card = meTab(main).getView();
        assertEquals(me.nickname, ((TextView) card.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("ID: " + me.uid, ((TextView) card.findViewById(R.id.tvUid)).getText().toString());
        assertEquals("520", ((TextView) card.findViewById(R.id.tvCoin)).getText().toString());
        assertEquals("关注 1", ((TextView) card.findViewById(R.id.tvFollows)).getText().toString());
        card.findViewById(R.id.flSetting).performClick();
        Intent setting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the me tab opened no screen", setting);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
    }

    @Test
    public void theMeTabCountsTheFansAndListsThemARowEach() {
        for (int i = 0; i < 2; i++) {
            LiveBackend.Account fan = backend().addAccount("fan" + System.nanoTime(), "secret123");
            backend().follows.computeIfAbsent(fan.uid, k -> ConcurrentHashMap.newKeySet()).add(me.uid);
        }
        Activity main = open(ARouter.getInstance().build("/main/main"));
        ((RadioGroup) main.findViewById(com.talbevia.live.R.id.rgMainTab)).check(com.talbevia.live.R.id.rbMe);
        idle();

        TextView fans = meTab(main).getView().findViewById(R.id.tvFans);
        assertEquals("粉丝 2", fans.getText().toString());
        fans.performClick();
        RecyclerView list = next().findViewById(R.id.recycler_view);
        layOut(list, 1920);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aBirthdayPickedInTheEditorIsSaved() {
        Activity edit = open(ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));
        ((EditText) edit.findViewById(R.id.etName)).setText("晚风");

        edit.findViewById(R.id.spinerBirthday).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        DatePicker wheels = (DatePicker) content.getChildAt(1);
        // it opens on today brought into its range, 1900-01-01 to 2000-01-01
        assertEquals("2000-0-1", wheels.getYear() + "-" + wheels.getMonth() + "-" + wheels.getDayOfMonth());
        wheels.updateDate(1995, 5, 20);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick(); // 确定
        edit.findViewById(R.id.btOk).performClick();
        idle();

        assertEquals("1995-06-20", me.age);
    }

    @Test
    public void anEditedProfileIsShownWhenTheEditorOpensAgain() {
        Activity edit = open(ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));
        EditText name = edit.findViewById(R.id.etName);
        assertEquals(me.nickname, name.getText().toString());
        assertFalse(edit.findViewById(R.id.btOk).isEnabled());

        name.setText("晚风");
        ((EditText) edit.findViewById(R.id.etSign)).setText("每天都开心");
        assertTrue(edit.findViewById(R.id.btOk).isEnabled());
        edit.findViewById(R.id.btOk).performClick();
        idle();

        assertEquals("晚风", me.nickname);
        assertEquals("每天都开心", me.sign);
        Activity again = open(ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));
        assertEquals("晚风", ((EditText) again.findViewById(R.id.etName)).getText().toString());
        assertEquals("每天都开心", ((EditText) again.findViewById(R.id.etSign)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryCroppedBecomesTheAvatar() throws Exception {
        Activity edit = open(ARouter.getInstance().build("/userCenter/UserInfoEditActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ivEditAvatar).performClick();
        idle();
        File cropped = pickCropAndUpload(edit);

        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        try (BufferedSource served = Okio.buffer(Okio.source(new URL(me.avatar).openStream()))) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readByteArray());
        }
        assertEquals(me.avatar, UserInfoManager.INSTANCE.getUserInfo().getAvatar());
    }

    @Test
    public void someonesAvatarOpensInThePhotoViewer() {
        LiveBackend.Account star = backend().addAccount("face" + System.nanoTime(), "secret123");
        star.avatar = backend().url() + ConfigApi.BOOT_IMAGE_PATH;
        Activity page = open(ARouter.getInstance().build("/userCenter/userHome").withInt("uid", star.uid));

        page.findViewById(R.id.ivAvatar).performClick();
        Activity viewer = next();
        ViewPager pager = viewer.findViewById(R.id.vp_pager);
        layOut(pager, 1920);

        assertEquals(1, pager.getAdapter().getCount());
        PhotoFragment photo = (PhotoFragment) ((FragmentActivity) viewer).getSupportFragmentManager().getFragments().get(0);
        assertEquals(star.avatar, photo.getImage().getThumbnail());
        viewer.findViewById(R.id.iv_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void followingSomeoneFromTheirPageListsThemInOnesFollows() {
        LiveBackend.Account star = backend().addAccount("star" + System.nanoTime(), "secret123");
        Activity page = open(ARouter.getInstance().build("/userCenter/userHome").withInt("uid", star.uid));
        assertEquals(star.nickname, text(page, R.id.tvName));
        assertEquals("关注", text(page, R.id.tvFollow));

        page.findViewById(R.id.llFollow).performClick();
        idle();

        assertEquals("已关注", text(page, R.id.tvFollow));
        assertTrue(backend().follows.get(me.uid).contains(star.uid));
        // one's follows, as the me tab's 关注 opens them
        Activity follows = open(ARouter.getInstance().build("/userCenter/FansFollow")
                .withInt("type", 1).withInt("uid", me.uid));
        RecyclerView list = follows.findViewById(R.id.recycler_view);
        layOut(list, 4000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(star.nickname, ((TextView) list.getChildAt(0).findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void anEarnedMedalIsWornAndStillWornWhenTheAchievementsOpenAgain() {
        me.signInDays = 7;
        Activity achievements = open(ARouter.getInstance().build("/userCenter/myAchievement"));
        assertEquals("1", text(achievements, R.id.tvAchievementNum));
        View medal = medal(achievements, "特殊", "全勤");
        assertEquals("佩戴", text(medal, R.id.tvStatusTip));

        medal.findViewById(R.id.tvStatusTip).performClick();
        idle();

        assertEquals("signin", backend().userCentre.wornMedals.get(me.uid));
        assertEquals("取下", text(medal(achievements, "特殊", "全勤"), R.id.tvStatusTip));
        Activity again = open(ARouter.getInstance().build("/userCenter/myAchievement"));
        assertEquals("取下", text(medal(again, "特殊", "全勤"), R.id.tvStatusTip));
    }

    @Test
    public void theNoblesTabShowsTheUsersNobleAndItsCustomerService() {
        me.vip = 4;
        Activity nobles = open(ARouter.getInstance().build("/userCenter/VipNobleActivity"));
        tapTitle(nobles, "贵族");
        tapTitle(nobles, "子爵");

        View page = shownPage(nobles.findViewById(R.id.vpNobles));
        assertEquals("子爵", text(page, R.id.tvVipName));
        assertEquals("当前状态：已达成", text(page, R.id.tvVipStatus));
        assertEquals("保级金额：1000", text(page, R.id.tvNoblePrice));
        assertEquals("您已是子爵", text(page, R.id.tvNobleStatus));
        page.findViewById(R.id.ivCustomer).performClick();
        ClipboardManager clipboard = (ClipboardManager) nobles.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend().userCentre.weChatOfficial, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLonger() {
        Activity setting = open(ARouter.getInstance().build("/userCenter/setting"));
        setting.findViewById(R.id.flModifyPwd).performClick();
        Activity byPhone = next();
        byPhone.findViewById(R.id.text_modify_pwd_by_former).performClick();
        Activity modify = next();

        ((EditText) modify.findViewById(R.id.etUid)).setText(String.valueOf(me.uid));
        ((EditText) modify.findViewById(R.id.etOldPassword)).setText("secret123");
        ((EditText) modify.findViewById(R.id.etNewPassword)).setText("newSecret456");
        modify.findViewById(R.id.btnOk).performClick();
        idle();

        assertTrue(modify.isFinishing());
        assertEquals(me.uid, login(me.account, "newSecret456").uid);
        assertNull("the old password still logs in", login(me.account, "secret123"));
    }

    @Test
    public void aWrongSmsCodeDoesNotBindThePhoneTheCodeSentDoesAndAnotherUnbindsIt() {
        Activity bind = open(ARouter.getInstance().build("/userCenter/bindPhone"));
        ((EditText) bind.findViewById(R.id.etPhone)).setText("13812345678");
        assertTrue(bind.findViewById(R.id.tvCode).isEnabled());
        bind.findViewById(R.id.tvCode).performClick();
        idle();
        UserApi.Sms sent = codeSentTo("13812345678", "4");
        String wrong = sent.code.equals("000000") ? "111111" : "000000";

        ((EditText) bind.findViewById(R.id.etCode)).setText(wrong);
        bind.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("", me.cellphone);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.etCode)).setText(sent.code);
        bind.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("13812345678", me.cellphone);
        assertEquals("13812345678", UserInfoManager.INSTANCE.getUserInfo().getCellphone());

        // the screen opened again shows the bound phone; its unbind asks for a code sent to it
        Activity unbind = open(ARouter.getInstance().build("/userCenter/bindPhone"));
        assertEquals(View.VISIBLE, unbind.findViewById(R.id.IsBind).getVisibility());
        unbind.findViewById(R.id.btnUnBind).performClick();
        ((EditText) unbind.findViewById(R.id.etPhone)).setText("13812345678");
        unbind.findViewById(R.id.tvCode).performClick();
        idle();
        UserApi.Sms unbindCode = codeSentTo("13812345678", "6");
        ((EditText) unbind.findViewById(R.id.etCode)).setText(unbindCode.code);
        unbind.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("", me.cellphone);
    }

    /** The code sent to {@code cellphone} for {@code type}: 4 to bind it, 6 to unbind it. */
    private static UserApi.Sms codeSentTo(String cellphone, String type) {
        UserApi.Sms sent = null;
        for (UserApi.Sms sms : backend().userCentre.sms.values()) {
            if (sms.cellphone.equals(cellphone) && sms.type.equals(type)) {
                sent = sms;
            }
        }
        assertNotNull("no code was sent", sent);
        return sent;
    }

    @Test
    public void identityAuthWithGoodDataGoesToReview() {
        Activity auth = openIdentityAuth();

        fillIdentity(auth, "张三", "11010519491231002X", "13912345678");
        auth.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("2", me.authStatus);
        assertEquals("张三", backend().userCentre.identities.get(me.uid)[0]);
        assertEquals(View.GONE, auth.findViewById(R.id.clSubmitView).getVisibility());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.tvAuthStatus).getVisibility());
        assertEquals("实名认证审核中", text(auth, R.id.tvAuthStatus));
    }

    @Test
    public void identityAuthWithAShortIdCardCannotBeSubmitted() {
        Activity auth = openIdentityAuth();

        fillIdentity(auth, "张三", "1101051949123100", "13912345678");

        assertFalse(auth.findViewById(R.id.btnOk).isEnabled());
        ((EditText) auth.findViewById(R.id.etIdCard)).setText("11010519491231002X");
        assertTrue(auth.findViewById(R.id.btnOk).isEnabled());
        ((CheckBox) auth.findViewById(R.id.checkBox)).setChecked(false);
        assertFalse(auth.findViewById(R.id.btnOk).isEnabled());
        assertEquals("0", me.authStatus);
    }

    @Test
    public void aRoomOwnerAddsManagersARowEachAndRemovesThem() {
        LiveBackend.Account helper = backend().addAccount("helper" + System.nanoTime(), "secret123");
        LiveBackend.Account second = backend().addAccount("helper" + System.nanoTime(), "secret123");
        Activity set = openSetManagers();
        View empty = set.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());

        for (LiveBackend.Account manager : new LiveBackend.Account[] {helper, second}) {
            ((EditText) set.findViewById(R.id.etSearchUid)).setText(String.valueOf(manager.uid));
            set.findViewById(R.id.tvAddManager).performClick();
            idle();
        }

        Map<Integer, Long> managers = backend().userCentre.managers.get(me.uid);
        assertTrue(managers.containsKey(helper.uid));
        RecyclerView list = set.findViewById(R.id.recycler_view);
        layOut(list, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals(helper.nickname, ((TextView) list.getChildAt(0).findViewById(R.id.tvNickname)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        for (int row = 0; row < 2; row++) {
            list.getChildAt(0).findViewById(R.id.tvDellete).performClick();
            idle();
            layOut(list, 1920);
        }

        assertFalse(managers.containsKey(helper.uid));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void clearingTheCacheEmptiesItsFolders() throws IOException {
        File cached = new File(FileConstants.CACHE_DIR, "img.cache");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity setting = open(ARouter.getInstance().build("/userCenter/setting"));
        assertEquals("4KB", text(setting, R.id.tvCacheSize));

        setting.findViewById(R.id.flClearData).performClick();

        assertFalse(cached.exists());
        assertEquals("0KB", text(setting, R.id.tvCacheSize));
    }

    @Test
    public void checkingForAnUpdateWhenTheAppIsTheLatestSaysSo() {
        Activity setting = open(ARouter.getInstance().build("/userCenter/setting"));

        setting.findViewById(R.id.flCheckVerSion).performClick();
        idle();

        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutReturnsToLogin() {
        Activity setting = open(ARouter.getInstance().build("/userCenter/setting"));

        setting.findViewById(R.id.llLoginOut).performClick();
        idle();

        assertTrue(setting.isFinishing());
        assertEquals(-1, UserInfoManager.INSTANCE.getUserId());
        assertNull(UserInfoManager.INSTANCE.getUserInfo());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("logging out opened no screen", started);
        Postcard login = ARouter.getInstance().build("/login/login");
        LogisticsCenter.completion(login);
        assertEquals(login.getDestination().getName(), started.getComponent().getClassName());
    }

    private static MeFragment meTab(Activity main) {
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof MeFragment) {
                return (MeFragment) page;
            }
        }
        throw new AssertionError("main has no me tab");
    }

    private Activity openIdentityAuth() {
        return open(ARouter.getInstance().build("/userCenter/identityAuth").withString("authStatus", me.authStatus));
    }

    private static void fillIdentity(Activity auth, String name, String idCard, String phone) {
        ((EditText) auth.findViewById(R.id.etName)).setText(name);
        ((EditText) auth.findViewById(R.id.etIdCard)).setText(idCard);
        ((EditText) auth.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) auth.findViewById(R.id.checkBox)).setChecked(true);
    }

    /** The room owner's own row in 直播间管理 leads to 设置管理员. */
    private static Activity openSetManagers() {
        Activity rooms = open(ARouter.getInstance().build("/userCenter/roomManager"));
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        layOut(list, 4000);
        list.getChildAt(0).findViewById(R.id.tvSetManager).performClick();
        return next();
    }

    /** Taps the title {@code title} of one of the screen's tab rows, the screen laid out before and after. */
    private static void tapTitle(Activity screen, String title) {
        View root = screen.getWindow().getDecorView();
        layOut(root, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof IPagerTitleView).findFirst().get().performClick();
        idle();
        layOut(root, 1920);
    }

    private static View shownPage(ViewPager pager) {
        return ((CommonPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
    }

    /** The row of the medal {@code name} on the page of 我的成就's tab {@code tab}. */
    private static View medal(Activity achievements, String tab, String name) {
        tapTitle(achievements, tab);
        RecyclerView list = shownPage(achievements.findViewById(R.id.vpAchievement)).findViewById(R.id.recycler_view);
        layOut(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tvAchieveName))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no medal " + name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
