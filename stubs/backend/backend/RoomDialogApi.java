// Part of the backend stand-in (see LiveBackend): what the live room's dialogs call that no other file serves.
// A manager's mute from a user's card (live/setnospeaking: "oneroom" mutes in the room, on the same "nowords"
// list live/groupmanage keeps; "globalset" mutes everywhere) and an account's ban (q101/setnologin: closes the
// user's session); the family's live rooms (live/familyliver); the charm week's guard (q103/guardweek); whether
// private messages and link-mic are open (v4/qiyu/isPrivateMsgAndSmPush); and the Sanguo betting game: the
// server clock (milliseconds), the round's chips (q102/newsgstart), a bet (q102/newsgchipin), the round's cards
// and winner (q102/newsgdisplay), the winnings (q102/newsgshowgain) and the bet records (q102/newsglog).
// A Sanguo round lasts a minute of the server clock: seconds 3-43 take bets, the cards show from second 46;
// the winning camp pays three times the bet.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RoomDialogApi {

    /** What the room's dialogs keep beside the accounts and rooms. */
    public static class State {
        /** Site managers (超管): who may mute everywhere and ban accounts. */
        public final Set<Integer> siteManagers = ConcurrentHashMap.newKeySet();
        /** A uid → until when (seconds) it is muted everywhere. */
        public final Map<Integer, Long> globalMuted = new ConcurrentHashMap<>();
        /** Banned accounts. */
        public final Set<Integer> banned = ConcurrentHashMap.newKeySet();
        /** Users who closed private messages and link-mic requests. */
        public final Set<Integer> privateClosed = ConcurrentHashMap.newKeySet();
        /** Sanguo: a round (minute of the clock) → its bets. */
        public final Map<Long, SanguoRound> sanguoRounds = new ConcurrentHashMap<>();
        /** Sanguo: the records of each user's bets, newest last. */
        public final Map<Integer, List<Map<String, Object>>> sanguoRecords = new ConcurrentHashMap<>();
        /** The server clock (ms); a test may set it to play a round's phases. */
        public volatile java.util.function.LongSupplier clock = System::currentTimeMillis;
    }

    /** One Sanguo round: each camp's (1 魏, 2 蜀, 3 吴) bets by uid, its winner, and who was paid. */
    public static class SanguoRound {
        public final Map<Integer, Map<Integer, Long>> bets = new ConcurrentHashMap<>();
        public int winner;
        public final Set<Integer> paid = ConcurrentHashMap.newKeySet();
    }

    static final String[] GENERALS = {"", "sima", "zhuge", "zhouyu"};
    static final int BET_FROM = 3, BET_UNTIL = 43, SHOW_FROM = 46;

    private RoomDialogApi() {
    }

    static void install(LiveBackend b) {
        State s = b.roomDialogs;
        // uid: the muted user; delluid: the manager (the session's user); crid: the room ("" when global); type;
        // timespan (seconds).
        b.endpoint("live/setnospeaking", p -> {
            LiveBackend.Account me = UserApi.me(b, p);
            LiveBackend.Account target = b.users.get(LiveBackend.intParam(p, "uid"));
            if (target == null) {
                throw new LiveBackend.Failure(201, "用户不存在");
            }
            String type = p.getOrDefault("type", "");
            int room = LiveBackend.intParam(p, "crid");
            boolean roomOwnerOrManager = room > 0 && (room == me.uid
                    || b.userCentre.managers.getOrDefault(room, new ConcurrentHashMap<>()).containsKey(me.uid));
            if (!s.siteManagers.contains(me.uid) && !("oneroom".equals(type) && roomOwnerOrManager)) {
                throw new LiveBackend.Failure(201, "没有权限");
            }
            if (s.siteManagers.contains(target.uid) || target.uid == me.uid) {
                throw new LiveBackend.Failure(201, "不能对该用户操作");
            }
            long now = System.currentTimeMillis() / 1000;
            long until = now + parseLong(p.get("timespan"), Integer.MAX_VALUE);
            if ("globalset".equals(type)) {
                s.globalMuted.put(target.uid, until);
            } else if ("oneroom".equals(type) && room > 0) {
                b.userCentre.roomLists.computeIfAbsent(room, k -> new ConcurrentHashMap<>())
                        .computeIfAbsent("nowords", k -> new ConcurrentHashMap<>()).put(target.uid, now);
            } else {
                throw new LiveBackend.Failure(201, "参数错误");
            }
            return true;
        });
        // uid: the banned user; delluid: the manager (the session's user), who must be a site manager.
        b.endpoint("q101/setnologin", p -> {
            LiveBackend.Account me = UserApi.me(b, p);
            if (!s.siteManagers.contains(me.uid)) {
                throw new LiveBackend.Failure(201, "没有权限");
            }
            LiveBackend.Account target = b.users.get(LiveBackend.intParam(p, "uid"));
            if (target == null) {
                throw new LiveBackend.Failure(201, "用户不存在");
            }
            if (s.siteManagers.contains(target.uid) || target.uid == me.uid) {
                throw new LiveBackend.Failure(201, "不能对该用户操作");
            }
            s.banned.add(target.uid);
            b.sessions.remove(target.uid);
            return true;
        });
        // uid: the anchor; the rooms on air of the anchor's family (the anchor's own first).
        b.endpoint("live/familyliver", p -> {
            LiveBackend.Account anchor = b.users.get(LiveBackend.intParam(p, "uid"));
            List<Object> list = new ArrayList<>();
            if (anchor != null && anchor.family > 0) {
                LiveBackend.Family f = b.families.get(anchor.family);
                for (LiveBackend.Room r : b.rooms.values()) {
                    LiveBackend.Account host = b.users.get(r.host);
                    if (r.live && host != null && host.family == anchor.family) {
                        Map<String, Object> m = liveModel(r, host);
                        if (host.uid == anchor.uid) {
                            list.add(0, m);
                        } else {
                            list.add(m);
                        }
                    }
                }
                return new LiveBackend.Answer(list).with("familyname", f == null ? "" : f.name)
                        .with("familyLevel", f == null ? "" : f.level);
            }
            return new LiveBackend.Answer(list).with("familyname", "").with("familyLevel", "");
        });
        // uid: the anchor; the week's top giver to the anchor (its guard), or with none no uid (GuardDialog reads a null
        // uid as no guard) and an empty name and avatar.
        b.endpoint("q103/guardweek", p -> {
            int anchor = LiveBackend.intParam(p, "uid");
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            Map<Integer, Long> given = new LinkedHashMap<>();
            for (LiveBackend.Gift g : b.gifts) {
                if (g.to == anchor && g.time >= weekAgo) {
                    given.merge(g.from, g.amount, Long::sum);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickname", "");
            m.put("avatar", "");
            given.entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(e -> {
                LiveBackend.Account a = b.users.get(e.getKey());
                if (a != null) {
                    m.put("uid", String.valueOf(a.uid));
                    m.put("nickname", a.nickname);
                    m.put("avatar", a.avatar);
                }
            });
            return m;
        });
        b.endpoint("v4/qiyu/isPrivateMsgAndSmPush", p -> {
            LiveBackend.Account a = b.users.get(LiveBackend.intParam(p, "uid"));
            if (a == null) {
                throw new LiveBackend.Failure(201, "用户不存在");
            }
            if (s.privateClosed.contains(a.uid)) {
                throw new LiveBackend.Failure(201, "对方已关闭私信和连麦");
            }
            return true;
        });

        // ---- Sanguo ----
        b.endpoint("milliseconds", p -> new LiveBackend.Answer(new ArrayList<>())
                .with("message", String.valueOf(s.clock.getAsLong())));
        b.endpoint("q102/newsgstart", p -> {
            LiveBackend.Account me = b.user(p);
            SanguoRound r = round(s, s.clock.getAsLong());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ischipin", betOf(r, me.uid) > 0);
            m.put("chip", chip(r, me.uid));
            m.put("coin", String.valueOf(me.coin));
            return m;
        });
        // camp: 1 魏 2 蜀 3 吴; amount: coins; during the round's betting seconds only.
        b.endpoint("q102/newsgchipin", p -> {
            LiveBackend.Account me = b.user(p);
            long now = s.clock.getAsLong();
            long second = (now / 1000) % 60;
            if (second < BET_FROM || second >= BET_UNTIL) {
                throw new LiveBackend.Failure(201, "不在押注时间");
            }
            int camp = LiveBackend.intParam(p, "camp");
            long amount = parseLong(p.get("amount"), 0);
            if (camp < 1 || camp > 3 || amount <= 0) {
                throw new LiveBackend.Failure(201, "押注失败");
            }
            synchronized (me) {
                if (me.coin < amount) {
                    throw new LiveBackend.Failure(201, "余额不足");
                }
                me.coin -= amount;
            }
            SanguoRound r = round(s, now);
            r.bets.computeIfAbsent(camp, k -> new ConcurrentHashMap<>()).merge(me.uid, amount, Long::sum);
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("round", now / 60000);
            rec.put("camp", camp);
            rec.put("amount", amount);
            rec.put("time", now);
            s.sanguoRecords.computeIfAbsent(me.uid, k -> new CopyOnWriteArrayList<>()).add(rec);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("chip", chip(r, me.uid));
            data.put("remain", String.valueOf(me.coin));
            data.put("camp", String.valueOf(camp));
            return data;
        });
        b.endpoint("q102/newsgdisplay", p -> {
            LiveBackend.Account me = b.user(p);
            long now = s.clock.getAsLong();
            if ((now / 1000) % 60 < SHOW_FROM) {
                throw new LiveBackend.Failure(201, "还未开奖");
            }
            SanguoRound r = round(s, now);
            List<Object> cards = new ArrayList<>();
            for (int camp = 1; camp <= 3; camp++) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("camp", camp);
                c.put("name", GENERALS[camp]);
                cards.add(c);
            }
            Map<String, Object> win = new LinkedHashMap<>();
            win.put("coin", r.winner);
            Map<String, Object> coinList = new LinkedHashMap<>();
            coinList.put("coin", cards);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cards", coinList);
            data.put("win", win);
            data.put("coin_remain", String.valueOf(me.coin));
            return data;
        });
        // Pays the user's winning bet of the round just shown, once.
        b.endpoint("q102/newsgshowgain", p -> {
            LiveBackend.Account me = b.user(p);
            long now = s.clock.getAsLong();
            if ((now / 1000) % 60 < SHOW_FROM) {
                throw new LiveBackend.Failure(201, "还未开奖");
            }
            SanguoRound r = round(s, now);
            long gain = 0;
            if (r.paid.add(me.uid)) {
                gain = r.bets.getOrDefault(r.winner, new ConcurrentHashMap<>()).getOrDefault(me.uid, 0L) * 3;
                synchronized (me) {
                    me.coin += gain;
                }
                for (Map<String, Object> rec : s.sanguoRecords.getOrDefault(me.uid, new ArrayList<>())) {
                    if (rec.get("round").equals(now / 60000)) {
                        rec.put("win", r.winner);
                        rec.put("gain", rec.get("camp").equals(r.winner) ? gain : 0);
                    }
                }
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("coin", String.valueOf(gain));
            Map<String, Object> remain = new LinkedHashMap<>();
            remain.put("coin", String.valueOf(me.coin));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gain", g);
            data.put("remain", remain);
            return data;
        });
        b.endpoint("q102/newsglog", p -> {
            LiveBackend.Account me = b.user(p);
            return new ArrayList<>(s.sanguoRecords.getOrDefault(me.uid, new ArrayList<>()));
        });
    }

    static SanguoRound round(State s, long now) {
        long id = now / 60000;
        return s.sanguoRounds.computeIfAbsent(id, k -> {
            SanguoRound r = new SanguoRound();
            r.winner = 1 + new Random(k).nextInt(3);
            return r;
        });
    }

    static long betOf(SanguoRound r, int uid) {
        long sum = 0;
        for (Map<Integer, Long> m : r.bets.values()) {
            sum += m.getOrDefault(uid, 0L);
        }
        return sum;
    }

    /** Each camp's total and the user's own bet, as SanguoBean.ChipBean reads them. */
    static Map<String, Object> chip(SanguoRound r, int uid) {
        List<Object> coin = new ArrayList<>();
        for (int camp = 1; camp <= 3; camp++) {
            Map<Integer, Long> bets = r.bets.getOrDefault(camp, new ConcurrentHashMap<>());
            long total = 0;
            for (long v : bets.values()) {
                total += v;
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("total", String.valueOf(total));
            c.put("user", String.valueOf(bets.getOrDefault(uid, 0L)));
            coin.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", coin);
        return m;
    }

    static Map<String, Object> liveModel(LiveBackend.Room r, LiveBackend.Account host) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("uid", String.valueOf(host.uid));
        h.put("username", host.nickname);
        h.put("avatar", host.avatar);
        h.put("level", host.level);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("host", h);
        m.put("title", r.title);
        m.put("cover", r.cover);
        m.put("online", r.viewers.size());
        m.put("avRoomId", String.valueOf(r.host));
        m.put("chatRoomId", String.valueOf(r.host));
        return m;
    }

    static long parseLong(String v, long otherwise) {
        try {
            return Long.parseLong(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
