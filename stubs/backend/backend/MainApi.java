// Part of the backend stand-in (see LiveBackend): what main asks for when it opens (MainViewModel):
// the user's own info (q102/settingcenter, UserInfo), their family role (q103/organizeUserType), the link-mic and
// game levels (q103/getLimitGameLv), a switch (q100/switchs), whether they have recharged (activity/isRecharge),
// the activity pop-up (q102/newhotrank, ActiveModel), and the daily sign-in (q101/signinlog, q101/signin).
// The latest release (live/version) is ConfigApi's.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MainApi {

    /** What the operator has configured for main. */
    public static class Settings {
        /** The user level needed to send link-mic requests (msg_level) and to play the room game (game_level). */
        public volatile int linkMicLevel = 35;
        public volatile int gameLevel = 40;
        /** Switches by the app's posi (e.g. "hotTopLock"); an unknown one is off. */
        public final Map<String, Boolean> switches = new ConcurrentHashMap<>();
        /** The activity pop-up: its picture and page ("" = no activity). */
        public volatile String activeImg = "";
        public volatile String activeUrl = "";
        /** The coins for the 1st..7th day signed in in a row. */
        public volatile long[] signInCoins = {10, 20, 30, 40, 50, 60, 100};
    }

    private MainApi() {
    }

    static void install(LiveBackend b) {
        b.endpoint("q102/settingcenter", p -> userInfo(b.user(p)));
        b.endpoint("q103/organizeUserType", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Family f = b.families.get(a.family);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", a.uid);
            m.put("organize_id", f == null ? "" : String.valueOf(f.id));
            m.put("group_id", f == null ? "" : f.groupId);
            m.put("organize_user_type", GuildApi.roleOf(b, a.uid));
            return m;
        });
        b.endpoint("q103/getLimitGameLv", p -> {
            b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("game_level", b.main.gameLevel);
            m.put("msg_level", b.main.linkMicLevel);
            return m;
        });
        b.endpoint("q100/switchs", p -> {
            b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("switch", b.main.switches.getOrDefault(p.getOrDefault("posi", ""), false));
            return m;
        });
        b.endpoint("activity/isRecharge", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isRecharge", b.user(p).recharged);
            return m;
        });
        // uid: the user on the main screen, or the room's anchor in a room (RoomReposity.getHotRank): no session
        b.endpoint("q102/newhotrank", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("img", b.main.activeImg);
            m.put("url", b.main.activeUrl);
            return m;
        });
        b.endpoint("q101/signinlog", p -> signList(b, b.user(p)));
        b.endpoint("q101/signin", p -> {
            LiveBackend.Account a = b.user(p);
            synchronized (a) {
                String today = LocalDate.now().toString();
                if (today.equals(a.lastSignInDay)) {
                    throw new LiveBackend.Failure(201, "今天已经签到过了");
                }
                int day = keepOn(a) + 1;
                a.signInDays = day;
                a.lastSignInDay = today;
                a.coin += b.main.signInCoins[day - 1];
            }
            return null;
        });
    }

    /** The user's own info, as UserInfo reads it. */
    static Map<String, Object> userInfo(LiveBackend.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("nickname", a.nickname);
        m.put("avatar", a.avatar);
        m.put("level", a.level);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("level", String.valueOf(a.vip));
        vip.put("onimg", "");
        m.put("vip", vip);
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("onimg", "");
        m.put("medals", medals);
        m.put("coin", String.valueOf(a.coin));
        m.put("sex", a.sex);
        m.put("authStatus", a.authStatus);
        m.put("cellphone", a.cellphone);
        return m;
    }

    /** The days signed in in a row that still count today: the run ends when a day is missed or after 7 days. */
    private static int keepOn(LiveBackend.Account a) {
        LocalDate today = LocalDate.now();
        if (a.lastSignInDay.isEmpty()) {
            return 0;
        }
        LocalDate last = LocalDate.parse(a.lastSignInDay);
        if (last.equals(today)) {
            return a.signInDays;
        }
        if (last.equals(today.minusDays(1)) && a.signInDays < 7) {
            return a.signInDays;
        }
        return 0;
    }

    /** The sign-in log (SignList): the run so far, whether today is signed, and the seven days' rewards. */
    private static Map<String, Object> signList(LiveBackend b, LiveBackend.Account a) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("keepOn", String.valueOf(keepOn(a)));
        status.put("isTodaySignIn", LocalDate.now().toString().equals(a.lastSignInDay));
        List<Map<String, Object>> items = new ArrayList<>();
        long[] coins = b.main.signInCoins;
        for (int i = 0; i < coins.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("days", String.valueOf(i + 1));
            item.put("coins", String.valueOf(coins[i]));
            items.add(item);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("items", items);
        return m;
    }
}
