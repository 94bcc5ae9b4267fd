package com.talbevia.live.activity.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.LiveBackend;
import backend.RankApi;

/** The rank lists (from home's rank entry): star, spending, family and PK ranks, and hiding one's own rank. */
public class RankTest extends AppTest {
    private LiveBackend.Account me;

    @Before
    public void logIn() {
        // each test ranks its own gifts
        backend().gifts.clear();
        // whoever used the app before has logged out; the app has its host configuration from its start
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = account("me");
        // the user logs in, as the login screen does
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(EnvironmentConfig::onLogin, error -> { throw new AssertionError(error); });
        idle();
        assertTrue(UserInfoManager.INSTANCE.hasLogin());
        // The app's kept user info outlives a test; level 0 keeps a higher level from an earlier
        // test from carrying over.
        showNobleLevel(0);
    }

    @Test
    public void theRanksOrderByTheAmountsGivenAndSwitch() {
        LiveBackend.Account star1 = account("star1");
        LiveBackend.Account star2 = account("star2");
        LiveBackend.Account fan1 = account("fan1");
        LiveBackend.Account fan2 = account("fan2");
        // star2 received 3000, more than star1's 2000 and 500 together; fan1 gave 3000, more than
        // fan2's 2500.
        RankApi.give(backend(), fan1.uid, star2.uid, 3000, false);
        RankApi.give(backend(), fan2.uid, star1.uid, 2000, false);
        // The one gift marked true is the only one the PK rank counts.
        RankApi.give(backend(), fan2.uid, star1.uid, 500, true);
        // The rose family holds fan1 (3000), the lily family fan2 (2500 at most), so rose leads.
        LiveBackend.Family rose = family("rose", "A", fan1);
        family("lily", "B", fan2);

        RankListActivity ranks = openRanks();

        // 明星榜 (today): the anchors by what they received
        RankListFragment star = page(ranks, 0);
        assertEquals(star2.nickname, text(star.getHeader(), R.id.tvTopOneName));
        assertEquals(star1.nickname, text(star.getHeader(), R.id.tvTopTwoName));
        // Only two anchors received gifts, so there is no third place.
        assertEquals(View.GONE, star.getHeader().findViewById(R.id.tvTopThreeName).getVisibility());

        // 消费榜: the users by what they gave
        clickTab(ranks, "消费榜");
        assertEquals(1, ((ViewPager) ranks.findViewById(R.id.vpRankPages)).getCurrentItem());
        RankListFragment spend = page(ranks, 1);
        assertEquals(fan1.nickname, text(spend.getHeader(), R.id.tvTopOneName));
        assertEquals(fan2.nickname, text(spend.getHeader(), R.id.tvTopTwoName));
        assertEquals("消费值", text(spend.getHeader(), R.id.tvCharmTipOne));

        // 家族榜: the families by what their members gave
        clickTab(ranks, "家族榜");
        RankListFragment families = page(ranks, 2);
        assertEquals(rose.name, text(families.getHeader(), R.id.tvTopOneName));
        assertEquals(View.VISIBLE, families.getHeader().findViewById(R.id.ivTopOneFamilyLevel).getVisibility());

        // PK榜: the viewer and anchor who gave most in PKs today lead; yesterday nobody gave
        clickTab(ranks, "PK榜");
        PKRankListFragment pk = page(ranks, 3);
        View pkPage = pk.requireView();
        assertEquals(View.VISIBLE, pkPage.findViewById(R.id.rlHeaderRoot).getVisibility());
        assertEquals(fan2.nickname, text(pkPage, R.id.tvViewerName));
        assertEquals(star1.nickname, text(pkPage, R.id.tvAnchorName));
        assertEquals(1, pk.getRankListAdapter().getData().size());
        pkPage.findViewById(R.id.tvYesterday).performClick();
        idle();
        // Nobody gave yesterday: the header hides and the list is empty.
        assertEquals(View.GONE, pkPage.findViewById(R.id.rlHeaderRoot).getVisibility());
        assertEquals(0, pk.getRankListAdapter().getData().size());
    }

    @Test
    public void aRankCountsItsPeriodOnly() {
        LiveBackend.Account star = account("star");
        LiveBackend.Account oldStar = account("oldstar");
        RankApi.give(backend(), me.uid, star.uid, 100, false);
        LiveBackend.Gift long_ago = RankApi.give(backend(), me.uid, oldStar.uid, 900, false);
        // The gift is 400 days old: outside today's rank, inside the all-time one.
        long_ago.time -= TimeUnit.DAYS.toMillis(400);

        RankListActivity ranks = openRanks();
        RankListFragment stars = page(ranks, 0);
        assertEquals(star.nickname, text(stars.getHeader(), R.id.tvTopOneName));
        assertEquals(View.GONE, stars.getHeader().findViewById(R.id.tvTopTwoName).getVisibility());

        stars.getHeader().findViewById(R.id.rbAll).performClick();
        idle();

        // All time, oldStar's 900 beats star's 100.
        assertEquals(oldStar.nickname, text(stars.getHeader(), R.id.tvTopOneName));
        assertEquals(star.nickname, text(stars.getHeader(), R.id.tvTopTwoName));
    }

    @Test
    public void aMarquisHidesTheirRankAndShowsItAgain() {
        // The level is set on both the backend and the app's kept info so the two agree.
        me.vip = 6;
        showNobleLevel(6);
        LiveBackend.Account star = account("star");
        RankApi.give(backend(), me.uid, star.uid, 4000, false);

        RankListActivity ranks = openRanks();
        clickTab(ranks, "消费榜");
        RankListFragment spend = page(ranks, 1);
        View hide = spend.getHeader().findViewById(R.id.hideRankView);
        assertEquals(View.VISIBLE, hide.getVisibility());
        assertEquals(me.nickname, text(spend.getHeader(), R.id.tvTopOneName));
        assertFalse(((CheckBox) hide.findViewById(R.id.cbHideRank)).isChecked());

        hide.performClick();
        idle();

        // The backend records the hidden rank under the key "spendChart".
        assertTrue(me.hiddenRanks.contains("spendChart"));
        // A hidden user shows as 神秘人 in place of their name.
        assertEquals("神秘人", text(spend.getHeader(), R.id.tvTopOneName));
        assertTrue(((CheckBox) hide.findViewById(R.id.cbHideRank)).isChecked());

        hide.performClick();
        idle();

        assertFalse(me.hiddenRanks.contains("spendChart"));
        assertEquals(me.nickname, text(spend.getHeader(), R.id.tvTopOneName));
        assertFalse(((CheckBox) hide.findViewById(R.id.cbHideRank)).isChecked());
    }

    @Test
    public void belowMarquisTheRankStaysShown() {
        LiveBackend.Account star = account("star");
        RankApi.give(backend(), me.uid, star.uid, 4000, false);

        RankListActivity ranks = openRanks();
        clickTab(ranks, "消费榜");
        RankListFragment spend = page(ranks, 1);
        View hide = spend.getHeader().findViewById(R.id.hideRankView);
        hide.performClick();
        idle();

        assertEquals("侯爵及以上可隐藏排名", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) hide.findViewById(R.id.cbHideRank)).isChecked());
        assertFalse(me.hiddenRanks.contains("spendChart"));
        assertEquals(me.nickname, text(spend.getHeader(), R.id.tvTopOneName));
    }

    private static LiveBackend.Account account(String name) {
        // Unique name per run, since accounts stay on the backend.
        LiveBackend.Account a = backend().addAccount(name + System.nanoTime(), "secret12");
        return a;
    }

    private static LiveBackend.Family family(String name, String level, LiveBackend.Account... members) {
        LiveBackend.Family f = new LiveBackend.Family();
        // Ids run 1, 2, 3… in the order families are added.
        f.id = backend().families.size() + 1;
        // The nano time keeps family names unique across tests.
        f.name = name + System.nanoTime();
        f.level = level;
        backend().families.put(f.id, f);
        for (LiveBackend.Account m : members) {
            m.family = f.id;
        }
        return f;
    }

    /** The user's info as the app keeps it (what its user centre fetches): here, their noble level. */
    private void showNobleLevel(int level) {
        UserInfo info = new UserInfo();
        info.setUid(String.valueOf(me.uid));
        info.setNickname(me.nickname);
        UserInfo.VipBean vip = new UserInfo.VipBean();
        vip.setLevel(String.valueOf(level));
        info.setVip(vip);
        UserInfoManager.INSTANCE.updateUserInfo(info);
    }

    /** Opens the ranks as home's rank entry does. */
    private static RankListActivity openRanks() {
        // Routes as the app does and checks the route lands on the rank screen.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/RankListActivity");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(RankListActivity.class.getName(), intent.getComponent().getClassName());
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(RankListActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.vpRankPages);
        // instantiateItem hands back the pager's fragment for that position.
        F fragment = (F) pager.getAdapter().instantiateItem(pager, position);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Laid out so the list's rows and header are bound before the test reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return fragment;
    }

    /** Taps the title of a rank in the tab bar. */
    private static void clickTab(RankListActivity activity, String title) {
        View tab = find(activity.findViewById(R.id.magicRankTab),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
        assertNotNull("no tab " + title, tab);
        tab.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
