package com.galmeto.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.module.search.adapter.SearchAdapter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.LiveBackend;

/** Search (from home's search entry): find users by a word of their name and follow them from the results. */
public class SearchTest extends AppTest {
    private LiveBackend.Account me;

    @Before
    public void logIn() {
        // whoever used the app before has logged out; the app has its host configuration from its start
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("searcher" + System.nanoTime(), "secret12");
        // the user logs in, as the login screen does
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(EnvironmentConfig::onLogin, error -> { throw new AssertionError(error); });
        idle();
        assertTrue(UserInfoManager.INSTANCE.hasLogin());
    }

    @Test
    public void aWordThatMatchesListsItsUsersAndOneThatMatchesNothingShowsTheEmptyViewUntilItIsCleared() {
        // The unique word keeps matches from other tests' accounts out of the results. One account
        // starts with it and one has it in the middle, so matching is by containment.
        String word = "lotus" + System.nanoTime();
        LiveBackend.Account one = backend().addAccount(word + "a", "secret12");
        LiveBackend.Account two = backend().addAccount("x" + word + "b", "secret12");
        // This account must not match the word.
        backend().addAccount("other" + System.nanoTime(), "secret12");
        SearchActivity search = openSearch();

        search(search, word);

        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        assertTrue(list.getAdapter() instanceof SearchAdapter);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.emptyView).getVisibility());
        // Exactly the two matching accounts appear, in the order they were added.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(one.nickname, text(list.getChildAt(0), R.id.tvNickName));
        assertEquals(String.valueOf(one.uid), text(list.getChildAt(0), R.id.tvUserID));
        assertEquals(two.nickname, text(list.getChildAt(1), R.id.tvNickName));

        search(search, "nobody" + System.nanoTime());

        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyView).getVisibility());

        // the clear button shows the recommended anchors again
        assertTrue(search.findViewById(R.id.ivClear).isShown());
        search.findViewById(R.id.ivClear).performClick();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void followingAResultFollowsTheUser() {
        LiveBackend.Account star = backend().addAccount("starling" + System.nanoTime(), "secret12");
        SearchActivity search = openSearch();
        search(search, star.nickname);
        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        TextView follow = list.getChildAt(0).findViewById(R.id.tvFollow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        idle();
        layOut(list, 1920);

        // The singleton shows that this follow is my only one.
        assertEquals(Collections.singleton(star.uid), backend().follows.get(me.uid));
        assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.tvFollow)).getText().toString());
        // a new search shows the user as followed
        search(search, star.nickname);
        // The followed state comes from the new results, not only from the row updated by the
        // click.
        assertEquals("已关注", text(list.getChildAt(0), R.id.tvFollow));
    }

    @Test
    public void searchRecommendsAnchorsOnOpening() {
        SearchActivity search = openSearch();

        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_tip).getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Recommendation rows use tv_nickName, while search rows use tvNickName.
        assertFalse(me.nickname.equals(text(list.getChildAt(0), R.id.tv_nickName)));
    }

    /** Opens search as home's search entry does. */
    private static SearchActivity openSearch() {
        // navigate only records the started intent, so the activity is built from that intent,
        // which also checks the route's target.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/search/search");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        layOut(activity.findViewById(R.id.search_recycler_view), 1920);
        return activity;
    }

    /** Types the words and taps 搜索. */
    private static void search(SearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.et_search_edit)).setText(words);
        TextView button = activity.findViewById(R.id.tv_search_cancel);
        // The right-hand button must read 搜索 once text is entered, or the click would do something
        // else.
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        idle();
        // Results only become children after a layout.
        layOut(activity.findViewById(R.id.search_recycler_view), 1920);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
