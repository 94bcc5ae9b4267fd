// Part of the backend stand-in (see LiveBackend): PK between two live anchors and red packets.
// PK (RoomReposity): the anchors one may challenge (live/canPKLiveAnchorList, also searched by uid;
// v4/qiyu423/randCanPKLiveAnchor), the invitation (live/sendPKRequest, cancelPKRequest, receivePKRequest: accept,
// refuse, refuse for today), the scores (live/getPKBuyGrabTopUid: the coins given to each side since the PK began;
// once the PK time is up the punishment time names the side with more; a gift during the PK sends both rooms the
// scores), its end (live/endPKRequest: the winner to both rooms) and the mixed stream (slive/mixpkstream).
// Red packets (RedEnvelopesReposity): a room red packet (q102/redpacket: the sender's
// coins fall by the total; q102/openredpacket: the grabs split it among at most the number of packets) and a
// guild group's red envelope (q103/sendGroupRed, listGroupRed, receiveGroupRed: a member opens one envelope once;
// checkRedPackStatus, getGroupRedList, getPlateformAssign).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PkRedpackApi {

    /** How long a PK lasts, then its punishment time (ms). */
    public static long pkMillis = 5 * 60 * 1000L;
    public static long punishMillis = 60 * 1000L;
    /** How long an unopened group red envelope lasts (ms). */
    static final long ENVELOPE_MILLIS = 24 * 60 * 60 * 1000L;

    public static class State {
        /** Pending invitations: invitee uid → inviter uid. */
        public final Map<Integer, Integer> invitations = new ConcurrentHashMap<>();
        /** The PK each anchor is in, by anchor uid (both sides share one). */
        public final Map<Integer, Pk> pks = new ConcurrentHashMap<>();
        /** Anchors who refuse PK invitations today: uid → day ("yyyy-MM-dd"). */
        public final Map<Integer, String> noPkToday = new ConcurrentHashMap<>();
        /** The mixed PK streams ("left:right"). */
        public final Set<String> mixedStreams = ConcurrentHashMap.newKeySet();
        /** Room red packets by flag. */
        public final Map<String, RoomRedpack> roomRedpacks = new ConcurrentHashMap<>();
        /** Group red envelopes by id. */
        public final Map<String, GroupRed> groupReds = new ConcurrentHashMap<>();
        /** The platform's share of a group red envelope, in percent (q103/getPlateformAssign). */
        public volatile float platformAssign = 0f;
        final AtomicInteger nextId = new AtomicInteger(1);
        final Random random = new Random();
    }

    /** A PK: the inviter and the invitee, when it began (ms); ended early when {@code endTime} is set. */
    public static class Pk {
        public int inviter;
        public int invitee;
        public long startTime;
        public long endTime;
        /** Who won, once it ended. */
        public int winner;

        int other(int uid) {
            return uid == inviter ? invitee : inviter;
        }
    }

    public static class RoomRedpack {
        public String flag;
        public int sender;
        public int room;
        public long total;
        public int num;
        public long endTS;
        /** The grabs: uid → coins. */
        public final Map<Integer, Long> grabs = new LinkedHashMap<>();
    }

    public static class GroupRed {
        public String id;
        public String groupId;
        public int sender;
        public long total;
        public int num;
        public String word;
        public long time;
        public final List<Grab> grabs = new CopyOnWriteArrayList<>();
    }

    public static class Grab {
        public int uid;
        public String nickname;
        public long amount;
        public long time;
    }

    static void install(LiveBackend b) {
        State s = b.pkRedpack;

        // ---------------------------------- PK ----------------------------------
        b.endpoint("live/canPKLiveAnchorList", p -> {
            LiveBackend.Account me = session(b, p);
            String search = p.get("search_uid");
            // type 1: the followed anchors' tab
            Set<Integer> followed = b.follows.getOrDefault(me.uid, java.util.Collections.emptySet());
            List<Object> list = new ArrayList<>();
            for (LiveBackend.Account a : pkCandidates(b, me.uid)) {
                if ((search == null || String.valueOf(a.uid).equals(search.trim()))
                        && (LiveBackend.intParam(p, "type") != 1 || followed.contains(a.uid))) {
                    list.add(anchor(a));
                }
            }
            int page = Math.max(LiveBackend.intParam(p, "cpi"), 1);
            int from = Math.min((page - 1) * 10, list.size());
            return new ArrayList<>(list.subList(from, Math.min(from + 10, list.size())));
        });
        b.endpoint("v4/qiyu423/randCanPKLiveAnchor", p -> {
            LiveBackend.Account me = session(b, p);
            List<LiveBackend.Account> candidates = pkCandidates(b, me.uid);
            if (candidates.isEmpty()) {
                throw new LiveBackend.Failure(201, "暂无可以PK的主播");
            }
            return anchor(candidates.get(s.random.nextInt(candidates.size())));
        });
        b.endpoint("live/sendPKRequest", p -> {
            LiveBackend.Account me = session(b, p);
            int ruid = LiveBackend.intParam(p, "ruid");
            if (!isLive(b, me.uid)) {
                throw new LiveBackend.Failure(201, "您未在直播");
            }
            if (!isLive(b, ruid) || ruid == me.uid) {
                throw new LiveBackend.Failure(201, "对方未在直播");
            }
            if (inPk(s, me.uid) || inPk(s, ruid) || s.invitations.containsKey(ruid)) {
                throw new LiveBackend.Failure(201, "对方正在PK中");
            }
            if (today().equals(s.noPkToday.get(ruid))) {
                throw new LiveBackend.Failure(201, "对方今日不接受PK");
            }
            s.invitations.put(ruid, me.uid);
            return "";
        });
        b.endpoint("live/cancelPKRequest", p -> {
            LiveBackend.Account me = session(b, p);
            int ruid = LiveBackend.intParam(p, "ruid");
            if (!s.invitations.remove(ruid, me.uid)) {
                throw new LiveBackend.Failure(201, "邀请已失效");
            }
            return "";
        });
        b.endpoint("live/receivePKRequest", p -> {
            LiveBackend.Account me = session(b, p);
            // the app sends the inviter as "uid" and itself as "ruid"
            int inviter = LiveBackend.intParam(p, "uid");
            if (LiveBackend.intParam(p, "today_noreceive") == 1) {
                s.noPkToday.put(me.uid, today());
            }
            if (!s.invitations.remove(me.uid, inviter)) {
                throw new LiveBackend.Failure(201, "邀请已失效");
            }
            if (LiveBackend.intParam(p, "status") == 1) {
                if (!isLive(b, inviter) || inPk(s, inviter)) {
                    throw new LiveBackend.Failure(201, "对方未在直播");
                }
                Pk pk = new Pk();
                pk.inviter = inviter;
                pk.invitee = me.uid;
                pk.startTime = System.currentTimeMillis();
                s.pks.put(inviter, pk);
                s.pks.put(me.uid, pk);
            }
            return "";
        });
        b.endpoint("live/getPKBuyGrabTopUid", p -> {
            session(b, p);
            int auid = LiveBackend.intParam(p, "auid");
            Pk pk = s.pks.get(auid);
            Map<String, Object> m = new LinkedHashMap<>();
            if (pk == null || pk.endTime != 0) {
                m.put("timeout", 0);
                return m;
            }
            int other = pk.other(auid);
            long now = System.currentTimeMillis();
            long pkEnd = pk.startTime + pkMillis;
            boolean punishment = now >= pkEnd;
            long timeout = punishment ? pkEnd + punishMillis : pkEnd;
            if (now >= pkEnd + punishMillis) {
                m.put("timeout", 0);
                return m;
            }
            long mine = score(b, pk, auid);
            long theirs = score(b, pk, other);
            m.put("suid", punishment ? String.valueOf(mine >= theirs ? auid : other) : "");
            m.put("isOnPunishment", punishment);
            m.put("timeout", (int) (timeout / 1000));
            m.put("thisUidData", side(b, pk, auid));
            m.put("otherUidData", side(b, pk, other));
            m.put("otherUidLiveRoom", room(b, other));
            return m;
        });
        // is_abnormal 0: the anchor leaves the PK and get_suid (the other side) wins; 1: its time is up, the scores
        // name the winner. Both rooms get normal_pkfinal. Both sides' clients ask: the second finds it ended.
        b.endpoint("live/endPKRequest", p -> {
            LiveBackend.Account me = session(b, p);
            Pk pk = s.pks.get(LiveBackend.intParam(p, "auid"));
            if (pk == null) {
                return "";
            }
            if (me.uid != pk.inviter && me.uid != pk.invitee) {
                throw new LiveBackend.Failure(201, "PK已结束");
            }
            int abnormal = LiveBackend.intParam(p, "is_abnormal");
            String giveUp = p.getOrDefault("get_suid", "");
            pk.winner = abnormal == 0 && !giveUp.isEmpty() ? Integer.parseInt(giveUp)
                    : score(b, pk, pk.inviter) >= score(b, pk, pk.invitee) ? pk.inviter : pk.invitee;
            pk.endTime = System.currentTimeMillis();
            s.pks.remove(pk.inviter, pk);
            s.pks.remove(pk.invitee, pk);
            Map<String, Object> end = new LinkedHashMap<>();
            end.put("suid", String.valueOf(pk.winner));
            end.put("type", 1);
            end.put("is_abnormal", abnormal);
            end.put("timeout", (int) ((pk.endTime + punishMillis) / 1000));
            for (int room : new int[]{pk.inviter, pk.invitee}) {
                roomMessage(room, "normal_pkfinal", java.util.Collections.singletonMap("data", end));
            }
            return "";
        });
        b.endpoint("slive/mixpkstream", p -> {
            session(b, p);
            String key = p.getOrDefault("left", "") + ":" + p.getOrDefault("right", "");
            if ("start".equals(p.get("command"))) {
                s.mixedStreams.add(key);
            } else {
                s.mixedStreams.remove(key);
            }
            // the stream, then the mixing service's own answer (MixpkstreamBean; code 0 = mixed)
            List<Object> answer = new ArrayList<>();
            answer.add(key);
            answer.add("{\"code\":0,\"message\":\"\"}");
            return answer;
        });

        // ---------------------------------- room red packets ----------------------------------
        b.endpoint("q102/redpacket", p -> {
            LiveBackend.Account me = session(b, p);
            long coin = LiveBackend.intParam(p, "coin");
            int num = LiveBackend.intParam(p, "num");
            if (coin <= 0 || num <= 0 || coin < num) {
                throw new LiveBackend.Failure(201, "红包金额或个数有误");
            }
            synchronized (me) {
                if (me.coin < coin) {
                    throw new LiveBackend.Failure(201, "金币不足，请先充值！");
                }
                me.coin -= coin;
            }
            RoomRedpack r = new RoomRedpack();
            // the app reads the sender from the flag: two letters, the uid, eleven digits
            r.flag = "rp" + me.uid + String.format("%011d", s.nextId.getAndIncrement());
            r.sender = me.uid;
            r.room = LiveBackend.intParam(p, "auid");
            r.total = coin;
            r.num = num;
            // the room counts down to 16 s before its end, then shows its open button until the end (RedpackItemView)
            r.endTS = System.currentTimeMillis() / 1000 + 10 + 16;
            s.roomRedpacks.put(r.flag, r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("flag", r.flag);
            m.put("endTS", String.valueOf(r.endTS));
            return m;
        });
        b.endpoint("q102/openredpacket", p -> {
            LiveBackend.Account me = session(b, p);
            RoomRedpack r = s.roomRedpacks.get(p.getOrDefault("flag", ""));
            if (r == null) {
                throw new LiveBackend.Failure(201, "红包不存在");
            }
            long got;
            synchronized (r) {
                long left = r.total;
                for (long g : r.grabs.values()) {
                    left -= g;
                }
                int packetsLeft = r.num - r.grabs.size();
                if (r.grabs.containsKey(me.uid) || packetsLeft <= 0 || left <= 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("coin", "0");
                    m.put("coin_remain", String.valueOf(me.coin));
                    return new LiveBackend.Answer(m).with("code", 201)
                            .with("message", r.grabs.containsKey(me.uid) ? "您已抢过该红包" : "红包已被抢完");
                }
                got = split(s.random, left, packetsLeft);
                r.grabs.put(me.uid, got);
            }
            synchronized (me) {
                me.coin += got;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin", String.valueOf(got));
            m.put("coin_remain", String.valueOf(me.coin));
            return m;
        });

        // ---------------------------------- group red envelopes ----------------------------------
        b.endpoint("q103/getPlateformAssign", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("platformAssign", s.platformAssign);
            return m;
        });
        b.endpoint("q103/sendGroupRed", p -> {
            LiveBackend.Account me = session(b, p);
            long total = LiveBackend.intParam(p, "total_money");
            int num = LiveBackend.intParam(p, "total_num");
            if (total <= 0 || num <= 0 || num > 100 || total < num) {
                throw new LiveBackend.Failure(201, "红包金额或个数有误");
            }
            synchronized (me) {
                if (me.coin < total) {
                    throw new LiveBackend.Failure(201, "您的金币不足，请先充值");
                }
                me.coin -= total;
            }
            GroupRed g = new GroupRed();
            g.id = String.valueOf(s.nextId.getAndIncrement());
            g.groupId = p.getOrDefault("group_id", "");
            g.sender = me.uid;
            g.total = total;
            g.num = num;
            g.word = p.getOrDefault("send_word", "");
            g.time = System.currentTimeMillis();
            s.groupReds.put(g.id, g);
            return info(b, g);
        });
        b.endpoint("q103/listGroupRed", p -> {
            session(b, p);
            for (String id : p.getOrDefault("group_red_ids", "").split(",")) {
                GroupRed g = s.groupReds.get(id.trim());
                if (g != null) {
                    return info(b, g);
                }
            }
            throw new LiveBackend.Failure(201, "红包不存在");
        });
        b.endpoint("q103/checkRedPackStatus", p -> {
            LiveBackend.Account me = session(b, p);
            GroupRed g = envelope(s, p);
            synchronized (g) {
                refuse(s, g, me);
            }
            return new LinkedHashMap<>();
        });
        b.endpoint("q103/receiveGroupRed", p -> {
            LiveBackend.Account me = session(b, p);
            GroupRed g = envelope(s, p);
            Grab grab = new Grab();
            synchronized (g) {
                refuse(s, g, me);
                long left = g.total * (100 - (long) s.platformAssign) / 100;
                for (Grab x : g.grabs) {
                    left -= x.amount;
                }
                grab.uid = me.uid;
                grab.nickname = me.nickname;
                grab.amount = split(s.random, left, g.num - g.grabs.size());
                grab.time = System.currentTimeMillis();
                g.grabs.add(grab);
            }
            synchronized (me) {
                me.coin += grab.amount;
            }
            return result(b, g, grab);
        });
        b.endpoint("q103/getGroupRedList", p -> {
            LiveBackend.Account me = session(b, p);
            GroupRed g = envelope(s, p);
            LiveBackend.Account sender = b.users.get(g.sender);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total_num", g.num);
            m.put("receive_num", g.grabs.size());
            long last = g.grabs.isEmpty() ? g.time : g.grabs.get(g.grabs.size() - 1).time;
            m.put("use_total_time", ((last - g.time) / 1000) + "秒");
            m.put("nickname", sender == null ? "" : sender.nickname);
            m.put("avatar", sender == null ? "" : sender.avatar);
            m.put("send_word", g.word);
            List<Object> list = new ArrayList<>();
            boolean got = false;
            long amount = 0;
            for (Grab x : g.grabs) {
                list.add(result(b, g, x));
                if (x.uid == me.uid) {
                    got = true;
                    amount = x.amount;
                }
            }
            m.put("redList", list);
            m.put("self_geted", got);
            m.put("self_get_amount", amount);
            return m;
        });
    }

    /** A gift to {@code anchor} (GiftApi): during its PK both rooms get the new scores (normal_pkprocess). */
    static void onGift(LiveBackend b, int anchor) {
        Pk pk = b.pkRedpack.pks.get(anchor);
        if (pk == null) {
            return;
        }
        for (int room : new int[]{pk.inviter, pk.invitee}) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("thisUidData", side(b, pk, room));
            value.put("otherUidData", side(b, pk, pk.other(room)));
            roomMessage(room, "normal_pkprocess", java.util.Collections.singletonMap("data", value));
        }
    }

    /** A notice to the room's IM group, as the app's server sends them: base64 of {"type", "msgBody"}. */
    private static void roomMessage(int room, String type, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("msgBody", new com.google.gson.Gson().toJson(body));
        byte[] data = java.util.Base64.getEncoder().encode(new com.google.gson.Gson().toJson(m).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.tencent.IMCloud.sendGroupSystemMessage(String.valueOf(room), com.tencent.TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO,
                "admin", data);
    }

    // ---------------------------------- helpers ----------------------------------

    /** The account whose open session sent the request: these requests name other uids in "uid" (the inviter,
     * the anchor), or none, so the session is found by its token. */
    static LiveBackend.Account session(LiveBackend b, Map<String, String> p) throws LiveBackend.Failure {
        String token = p.get("token");
        for (Map.Entry<Integer, String> e : b.sessions.entrySet()) {
            if (e.getValue().equals(token) && b.users.containsKey(e.getKey())) {
                return b.users.get(e.getKey());
            }
        }
        throw new LiveBackend.Failure(401, "请先登录");
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static boolean isLive(LiveBackend b, int uid) {
        LiveBackend.Room r = b.rooms.get(uid);
        return r != null && r.live;
    }

    private static boolean inPk(State s, int uid) {
        return s.pks.containsKey(uid);
    }

    /** The live anchors one may challenge: on air, not oneself, not in a PK. */
    private static List<LiveBackend.Account> pkCandidates(LiveBackend b, int me) {
        List<LiveBackend.Account> list = new ArrayList<>();
        for (LiveBackend.Room r : b.rooms.values()) {
            LiveBackend.Account a = b.users.get(r.host);
            if (r.live && r.host != me && a != null && !inPk(b.pkRedpack, r.host)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Integer.compare(x.uid, y.uid));
        return list;
    }

    private static Map<String, Object> anchor(LiveBackend.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("nickname", a.nickname);
        m.put("avatar", a.avatar);
        m.put("level", a.level);
        return m;
    }

    /** The coins given to {@code anchor} since the PK began. */
    private static long score(LiveBackend b, Pk pk, int anchor) {
        long sum = 0;
        for (LiveBackend.Gift g : b.gifts) {
            if (g.to == anchor && g.time >= pk.startTime && g.time < pk.startTime + pkMillis) {
                sum += g.amount;
            }
        }
        return sum;
    }

    /** One side's PKUidDataBean: its score and its top three givers. */
    private static Map<String, Object> side(LiveBackend b, Pk pk, int anchor) {
        Map<Integer, Long> byGiver = new LinkedHashMap<>();
        for (LiveBackend.Gift g : b.gifts) {
            if (g.to == anchor && g.time >= pk.startTime && g.time < pk.startTime + pkMillis) {
                byGiver.merge(g.from, g.amount, Long::sum);
            }
        }
        List<Map.Entry<Integer, Long>> givers = new ArrayList<>(byGiver.entrySet());
        givers.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> top = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : givers.subList(0, Math.min(3, givers.size()))) {
            LiveBackend.Account a = b.users.get(e.getKey());
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("uid", e.getKey());
            t.put("avatar", a == null ? "" : a.avatar);
            top.add(t);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("all_shell", (double) score(b, pk, anchor));
        m.put("topUid", top);
        return m;
    }

    /** The other side's room as LiveModel reads it (its host). */
    private static Map<String, Object> room(LiveBackend b, int anchor) {
        LiveBackend.Account a = b.users.get(anchor);
        LiveBackend.Room r = b.rooms.get(anchor);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("uid", String.valueOf(anchor));
        h.put("avatar", a == null ? "" : a.avatar);
        h.put("username", a == null ? "" : a.nickname);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", r == null ? "" : r.title);
        m.put("cover", r == null ? "" : r.cover);
        m.put("host", h);
        m.put("avRoomId", String.valueOf(anchor));
        m.put("chatRoomId", String.valueOf(anchor));
        return m;
    }

    /** A share of {@code left} coins for one of {@code packets} packets: the last takes the rest, others at random. */
    private static long split(Random random, long left, int packets) {
        if (packets <= 1) {
            return left;
        }
        long max = Math.max(1, left * 2 / packets);
        long got = 1 + (long) (random.nextDouble() * (max - 1));
        return Math.min(got, left - (packets - 1));
    }

    private static GroupRed envelope(State s, Map<String, String> p) throws LiveBackend.Failure {
        GroupRed g = s.groupReds.get(p.getOrDefault("group_red_id", ""));
        if (g == null) {
            throw new LiveBackend.Failure(201, "红包不存在");
        }
        return g;
    }

    /** Why {@code me} may not open the envelope (RedEnvelopesOpenDialog's codes), if so. */
    private static void refuse(State s, GroupRed g, LiveBackend.Account me) throws LiveBackend.Failure {
        for (Grab x : g.grabs) {
            if (x.uid == me.uid) {
                throw new LiveBackend.Failure(406, "您已领取过该红包");
            }
        }
        if (g.grabs.size() >= g.num) {
            throw new LiveBackend.Failure(401, "手慢了，红包派完了");
        }
        if (System.currentTimeMillis() - g.time > ENVELOPE_MILLIS) {
            throw new LiveBackend.Failure(402, "该红包已超过24小时，已过期");
        }
    }

    private static Map<String, Object> info(LiveBackend b, GroupRed g) {
        LiveBackend.Account sender = b.users.get(g.sender);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", g.groupId);
        m.put("sendWord", g.word);
        m.put("sender", String.valueOf(g.sender));
        m.put("nickname", sender == null ? "" : sender.nickname);
        m.put("avatar", sender == null ? "" : sender.avatar);
        m.put("groupRedId", g.id);
        return m;
    }

    private static Map<String, Object> result(LiveBackend b, GroupRed g, Grab grab) {
        LiveBackend.Account a = b.users.get(grab.uid);
        LiveBackend.Account sender = b.users.get(g.sender);
        long best = 0;
        for (Grab x : g.grabs) {
            best = Math.max(best, x.amount);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(grab.uid));
        m.put("nickname", grab.nickname);
        m.put("avatar", a == null ? "" : a.avatar);
        m.put("get_money", String.valueOf(grab.amount));
        m.put("init_money", String.valueOf(g.total));
        m.put("get_time", grab.time / 1000);
        m.put("group_red_id", g.id);
        m.put("is_best", g.grabs.size() >= g.num && grab.amount == best);
        m.put("sender_avatar", sender == null ? "" : sender.avatar);
        m.put("sender_nickname", sender == null ? "" : sender.nickname);
        m.put("gender", a == null ? 0 : Integer.parseInt("0" + a.sex.replaceAll("\\D", "")) );
        return m;
    }
}
