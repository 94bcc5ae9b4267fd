// Part of the backend stand-in (see LiveBackend): the ranks (q101/chart, v4/qiyu420/pkChartList, hiding one's rank),
// search (q100/searchintlis, q100/search) and follows (q100/follow), computed from the stand-in's state:
// a rank orders by the amounts given and received in LiveBackend.gifts; follows live in LiveBackend.follows.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RankApi {
    /** Only nobles of this level (侯爵) and above may hide their rank. */
    static final int HIDE_RANK_VIP = 6;
    /** How many a rank lists. */
    static final int RANK_SIZE = 50;
    /** How many anchors search recommends. */
    static final int RECOMMEND_SIZE = 9;
    /** Who a hidden rank shows instead of the user. */
    static final String HIDDEN_NAME = "神秘人";

    private RankApi() {
    }

    static void install(LiveBackend b) {
        // posi: consume = the anchors' charm (received), spend = the users' spending (given), family = the families'
        // wealth (what their members gave); type: daily, week, month or total.
        b.endpoint("q101/chart", p -> {
            LiveBackend.Account me = b.user(p);
            String posi = p.getOrDefault("posi", "consume");
            long since = since(p.getOrDefault("type", "daily"));
            List<Map<String, Object>> list = "family".equals(posi)
                    ? familyRank(b, since)
                    : userRank(b, "spend".equals(posi), posi + "Chart", since);
            return new LiveBackend.Answer(list).with("is_set_btn", me.hiddenRanks.contains(posi + "Chart"));
        });
        // The PK rank: the viewer and anchor pairs by what the viewer gave the anchor during PKs; type: daily or
        // yesterday. castellanList is the leading pair (empty when nobody gave).
        b.endpoint("v4/qiyu420/pkChartList", p -> {
            b.user(p);
            long from;
            long to;
            LocalDate today = LocalDate.now();
            if ("yesterday".equals(p.get("type"))) {
                from = millis(today.minusDays(1));
                to = millis(today);
            } else {
                from = millis(today);
                to = Long.MAX_VALUE;
            }
            Map<String, Long> pairs = new LinkedHashMap<>();
            for (LiveBackend.Gift g : b.gifts) {
                if (g.pk && g.time >= from && g.time < to) {
                    pairs.merge(g.from + ":" + g.to, g.amount, Long::sum);
                }
            }
            List<Map.Entry<String, Long>> order = new ArrayList<>(pairs.entrySet());
            order.sort(Map.Entry.<String, Long>comparingByValue().reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : order.subList(0, Math.min(RANK_SIZE, order.size()))) {
                String[] uids = e.getKey().split(":");
                list.add(pkPair(b, Integer.parseInt(uids[0]), Integer.parseInt(uids[1]), e.getValue()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("castellanList", list.isEmpty() ? new LinkedHashMap<>() : list.get(0));
            data.put("list", list);
            return data;
        });
        b.endpoint("v4/qiyu/setHideRank", p -> {
            LiveBackend.Account me = b.user(p);
            if (me.vip < HIDE_RANK_VIP) {
                throw new LiveBackend.Failure(201, "侯爵及以上可隐藏排名");
            }
            me.hiddenRanks.add(p.getOrDefault("posi", ""));
            return true;
        });
        b.endpoint("v4/qiyu/cancelHideRank", p -> {
            LiveBackend.Account me = b.user(p);
            me.hiddenRanks.remove(p.getOrDefault("posi", ""));
            return true;
        });
        // Recommended anchors: the other users by the charm they have received, most first.
        b.endpoint("q100/searchintlis", p -> {
            LiveBackend.Account me = b.user(p);
            Map<Integer, Long> received = amounts(b, false, 0);
            List<LiveBackend.Account> others = new ArrayList<>();
            for (LiveBackend.Account a : b.users.values()) {
                if (a.uid != me.uid) {
                    others.add(a);
                }
            }
            others.sort(Comparator.<LiveBackend.Account>comparingLong(a -> -received.getOrDefault(a.uid, 0L))
                    .thenComparingInt(a -> a.uid));
            List<Map<String, Object>> list = new ArrayList<>();
            for (LiveBackend.Account a : others.subList(0, Math.min(RECOMMEND_SIZE, others.size()))) {
                list.add(searchItem(b, me, a));
            }
            return list;
        });
        // Search: the users whose nickname holds the words, or whose id they are.
        b.endpoint("q100/search", p -> {
            LiveBackend.Account me = b.user(p);
            String kws = p.getOrDefault("kws", "").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            if (kws.isEmpty()) {
                return list;
            }
            List<LiveBackend.Account> found = new ArrayList<>();
            for (LiveBackend.Account a : b.users.values()) {
                if (a.nickname.contains(kws) || String.valueOf(a.uid).equals(kws)) {
                    found.add(a);
                }
            }
            found.sort(Comparator.comparingInt(a -> a.uid));
            for (LiveBackend.Account a : found) {
                list.add(searchItem(b, me, a));
            }
            return list;
        });
        // type: follow or cancel.
        b.endpoint("q100/follow", p -> {
            LiveBackend.Account me = b.user(p);
            LiveBackend.Account other = b.users.get(LiveBackend.intParam(p, "followuid"));
            if (other == null) {
                throw new LiveBackend.Failure(201, "用户不存在");
            }
            if (other.uid == me.uid) {
                throw new LiveBackend.Failure(201, "不能关注自己");
            }
            Set<Integer> mine = b.follows.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet());
            if ("cancel".equals(p.get("type"))) {
                mine.remove(other.uid);
            } else {
                mine.add(other.uid);
            }
            return new LiveBackend.Answer(true).with("isYaMedals", false);
        });
    }

    /** Records a gift (what a gift, a PK gift or a test gives). */
    public static LiveBackend.Gift give(LiveBackend b, int from, int to, long amount, boolean pk) {
        LiveBackend.Gift g = new LiveBackend.Gift();
        g.from = from;
        g.to = to;
        g.amount = amount;
        g.time = System.currentTimeMillis();
        g.pk = pk;
        b.gifts.add(g);
        return g;
    }

    /** The start (ms) of a rank's period: daily, week, month, else all time. */
    static long since(String type) {
        LocalDate today = LocalDate.now();
        switch (type) {
            case "daily":
                return millis(today);
            case "week":
                return millis(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
            case "month":
                return millis(today.withDayOfMonth(1));
            default:
                return 0;
        }
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** What each uid gave ({@code given}) or received since {@code since}. */
    private static Map<Integer, Long> amounts(LiveBackend b, boolean given, long since) {
        Map<Integer, Long> sums = new LinkedHashMap<>();
        for (LiveBackend.Gift g : b.gifts) {
            if (g.time >= since) {
                sums.merge(given ? g.from : g.to, g.amount, Long::sum);
            }
        }
        return sums;
    }

    private static List<Map.Entry<Integer, Long>> ordered(Map<Integer, Long> sums) {
        List<Map.Entry<Integer, Long>> order = new ArrayList<>(sums.entrySet());
        order.sort(Map.Entry.<Integer, Long>comparingByValue(Collections.reverseOrder())
                .thenComparing(Map.Entry.comparingByKey()));
        return order.subList(0, Math.min(RANK_SIZE, order.size()));
    }

    private static List<Map<String, Object>> userRank(LiveBackend b, boolean given, String hidePosi, long since) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : ordered(amounts(b, given, since))) {
            LiveBackend.Account a = b.users.get(e.getKey());
            if (a == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            boolean hidden = a.hiddenRanks.contains(hidePosi);
            m.put("uid", hidden ? "0" : String.valueOf(a.uid));
            m.put("nickname", hidden ? HIDDEN_NAME : a.nickname);
            m.put("avatar", hidden ? "" : a.avatar);
            m.put("level", a.level);
            m.put("numval", String.valueOf(e.getValue()));
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, Object>> familyRank(LiveBackend b, long since) {
        Map<Integer, Long> sums = new LinkedHashMap<>();
        for (Map.Entry<Integer, Long> e : amounts(b, true, since).entrySet()) {
            LiveBackend.Account a = b.users.get(e.getKey());
            if (a != null && b.families.containsKey(a.family)) {
                sums.merge(a.family, e.getValue(), Long::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : ordered(sums)) {
            LiveBackend.Family f = b.families.get(e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(f.id));
            m.put("nickname", f.name);
            m.put("avatar", f.cover);
            m.put("level", 0);
            m.put("numval", String.valueOf(e.getValue()));
            m.put("familyLevel", f.level);
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> pkPair(LiveBackend b, int viewer, int anchor, long amount) {
        LiveBackend.Account v = b.users.get(viewer);
        LiveBackend.Account a = b.users.get(anchor);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pk_number", String.valueOf(amount));
        m.put("uid", String.valueOf(viewer));
        m.put("uid_nickname", v == null ? "" : v.nickname);
        m.put("uid_avatar", v == null ? "" : v.avatar);
        m.put("auid", String.valueOf(anchor));
        m.put("auid_nickname", a == null ? "" : a.nickname);
        m.put("auid_avatar", a == null ? "" : a.avatar);
        return m;
    }

    private static Map<String, Object> searchItem(LiveBackend b, LiveBackend.Account me, LiveBackend.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("nickname", a.nickname);
        m.put("avatar", a.avatar);
        m.put("level", a.level);
        m.put("isFollow", b.follows.getOrDefault(me.uid, Collections.emptySet()).contains(a.uid));
        return m;
    }
}
