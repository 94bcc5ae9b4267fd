// Part of the backend stand-in (see LiveBackend): the user centre (UserService, FansFollowListService):
// one's own info with its profile (q102/settingcenter, extended here), another user's page (q100/homepage,
// q100/uinfo), editing one's profile and avatar (q100/updateUserInfo), the fans and follows lists (q100/myfans,
// q100/myconcern; follows live in LiveBackend.follows, q100/follow is RankApi's), wallet, recharge pages opened, level, fans rank,
// achievements and wearing a medal (q101/achievement, q101/wearmedals), the noble levels (q101/newviphonor) and their
// exclusive customer service's WeChat (q103/qy_wx), family by code, WeChat binding, feedback and reports, SMS codes and what they
// unlock (binding a phone, resetting a password), changing a password, identity authentication, one's black list,
// and a room's managers, muted and blocked users (live/groupadmin, live/groupmanage, live/mymanagergroup).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserApi {

    /** What the user centre keeps beside the accounts. */
    public static class State {
        /** SMS codes sent, by their smsid: the phone they went to and the code in them. */
        public final Map<String, Sms> sms = new ConcurrentHashMap<>();
        /** A room owner's uid → its managers' uids → when each was made one (seconds). */
        public final Map<Integer, Map<Integer, Long>> managers = new ConcurrentHashMap<>();
        /** A room owner's uid → "nowords" (muted) or "blacklist" (blocked) → the uids and since when (seconds). */
        public final Map<Integer, Map<String, Map<Integer, Long>>> roomLists = new ConcurrentHashMap<>();
        /** A uid → the uids it has put on its own black list. */
        public final Map<Integer, Set<Integer>> blacklists = new ConcurrentHashMap<>();
        /** Identity authentications submitted: uid → real name and ID card number. */
        public final Map<Integer, String[]> identities = new ConcurrentHashMap<>();
        /** Feedback and reports received, newest last ("uid: text"). */
        public final List<String> feedback = new ArrayList<>();
        public final List<String> reports = new ArrayList<>();
        /** Family join codes → the family's id in LiveBackend.families. */
        public final Map<String, Integer> familyCodes = new ConcurrentHashMap<>();
        /** The medal each user wears, by its field (q101/wearmedals). */
        public final Map<Integer, String> wornMedals = new ConcurrentHashMap<>();
        /** The official WeChat account the nobles' exclusive customer service gives (q103/qy_wx). */
        public volatile String weChatOfficial = "LiveService";
        /** Users who bound WeChat. */
        public final Set<Integer> weChatBound = ConcurrentHashMap.newKeySet();
        /** How often a recharge page was opened, by its recharge type (q102/rechargeStatistics). */
        public final Map<String, Integer> rechargeOpens = new ConcurrentHashMap<>();
        final AtomicInteger nextSms = new AtomicInteger(1);
    }

    public static class Sms {
        public String cellphone;
        public String code;
        public String type;
    }

    /** The noble levels (2 is none), their names and what one recharges in a natural month to be one (yuan). */
    static final int[] NOBLE_LEVELS = {1, 3, 4, 5, 6, 7, 8};
    static final String[] NOBLE_NAMES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王"};
    static final int[] NOBLE_RECHARGE = {100, 500, 1000, 2000, 5000, 10000, 50000};
    /** The medals beside the nobles' ("vip" + level): field, name, category (1 glory, 2 live, 3 special), how. */
    private static final String[][] MEDALS = {
            {"giver", "慷慨解囊", "1", "送出1000金币的礼物"},
            {"anchor", "人气主播", "2", "收到1000金币的礼物"},
            {"signin", "全勤", "3", "连续签到7天"},
    };
    private static final Random RANDOM = new Random();
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private UserApi() {
    }

    static void install(LiveBackend b) {
        State s = b.userCentre;
        // One's own info, with what the user centre shows beside it (sign, follows, family, WeChat).
        b.endpoint("q102/settingcenter", p -> {
            LiveBackend.Account a = b.user(p);
            Map<String, Object> m = MainApi.userInfo(a);
            m.put("sign", a.sign);
            m.put("concern", String.valueOf(followsOf(b, a.uid).size()));
            LiveBackend.Family f = b.families.get(a.family);
            m.put("familyname", f == null ? "" : f.name);
            m.put("uidBindWeiXin", s.weChatBound.contains(a.uid));
            m.put("isManager", b.roomDialogs.siteManagers.contains(a.uid));
            return m;
        });
        // uid: the user shown; muid: who looks.
        b.endpoint("q100/homepage", p -> {
            LiveBackend.Account me = me(b, p);
            LiveBackend.Account a = other(b, p, "uid");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", a.uid);
            m.put("nickname", a.nickname);
            m.put("avatar", a.avatar);
            m.put("sex", a.sex);
            m.put("age", a.age);
            m.put("constellation", a.constellation);
            m.put("sign", a.sign);
            m.put("level", a.level);
            m.put("vip_level", String.valueOf(a.vip));
            m.put("fans", String.valueOf(fansOf(b, a.uid).size()));
            m.put("concern", String.valueOf(followsOf(b, a.uid).size()));
            m.put("myconcern", followsOf(b, me.uid).contains(a.uid));
            m.put("isLive", false);
            m.put("is_organize_auth", false);
            m.put("is_check", false);
            m.put("invester", topGivers(b, a.uid, 0, 3));
            return m;
        });
        // uid: the user shown; muid: who looks; auid: the room's anchor, if any (UinfoModelWrap / UinfoModel).
        b.endpoint("q100/uinfo", p -> {
            LiveBackend.Account me = me(b, p);
            LiveBackend.Account a = other(b, p, "uid");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(a.uid));
            m.put("nickname", a.nickname);
            m.put("avatar", a.avatar);
            m.put("level", a.level);
            m.put("sex", a.sex);
            m.put("sign", a.sign);
            m.put("vip_level", String.valueOf(a.vip));
            m.put("fans", String.valueOf(fansOf(b, a.uid).size()));
            m.put("concern", String.valueOf(followsOf(b, a.uid).size()));
            m.put("myconcern", followsOf(b, me.uid).contains(a.uid));
            // what the user has received and given in gifts, and their guild (level 0 = none): the room's user card
            long gain = 0, give = 0;
            for (LiveBackend.Gift g : b.gifts) {
                gain += g.to == a.uid ? g.amount : 0;
                give += g.from == a.uid ? g.amount : 0;
            }
            m.put("gain", String.valueOf(gain));
            m.put("give", String.valueOf(give));
            LiveBackend.Family family = b.families.get(a.family);
            Map<String, Object> organize = new LinkedHashMap<>();
            organize.put("level", family == null ? 0 : "CBA".indexOf(family.level) + 1);
            organize.put("name", family == null ? "" : family.name);
            m.put("organize", organize);
            int auid = LiveBackend.intParam(p, "auid");
            m.put("ismanager", auid > 0 && managersOf(s, auid).containsKey(a.uid));
            return m;
        });
        b.endpoint("q100/updateUserInfo", p -> {
            LiveBackend.Account a = b.user(p);
            if (p.containsKey("avatar")) {
                // a new avatar (the editor's multipart upload): the stand-in serves the uploaded file
                a.avatar = b.url() + p.get("avatar");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("avatar", a.avatar);
                return m;
            }
            String nickname = p.getOrDefault("nickname", "").trim();
            if (nickname.isEmpty()) {
                throw new LiveBackend.Failure(201, "昵称不能为空");
            }
            if (nickname.length() > 16) {
                throw new LiveBackend.Failure(201, "昵称不能超过16个字");
            }
            a.nickname = nickname;
            a.age = p.getOrDefault("age", a.age);
            a.sign = p.getOrDefault("sign", a.sign);
            String sex = p.getOrDefault("sex", a.sex);
            if ("1".equals(sex) || "2".equals(sex)) {
                a.sex = sex;
            }
            a.constellation = p.getOrDefault("constellation", a.constellation);
            return true;
        });
        // uid: whose fans / follows; mid: who looks; cpi: the page, from 1, 10 a page.
        b.endpoint("q100/myfans", p -> {
            LiveBackend.Account me = me(b, p);
            List<Object> list = new ArrayList<>();
            for (int uid : page(fansOf(b, LiveBackend.intParam(p, "uid")), LiveBackend.intParam(p, "cpi"))) {
                Map<String, Object> m = concern(b, uid);
                m.put("isFollow", followsOf(b, me.uid).contains(uid));
                list.add(m);
            }
            return list;
        });
        b.endpoint("q100/myconcern", p -> {
            LiveBackend.Account me = me(b, p);
            List<Object> list = new ArrayList<>();
            for (int uid : page(followsOf(b, LiveBackend.intParam(p, "uid")), LiveBackend.intParam(p, "cpi"))) {
                Map<String, Object> m = concern(b, uid);
                m.put("is_concern", followsOf(b, me.uid).contains(uid));
                list.add(m);
            }
            return list;
        });
        b.endpoint("q102/wallet", p -> {
            LiveBackend.Account a = b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin_remain", String.valueOf(a.coin));
            m.put("shell_remain", String.valueOf(received(b, a.uid, 0)));
            m.put("silver_remain", "0");
            m.put("diamond_remain", "0");
            return m;
        });
        // a recharge page opened: counted by its type ("yx" a game's, "lwl" the gift panel's...), the count answered
        b.endpoint("q102/rechargeStatistics", p -> {
            b.user(p);
            return String.valueOf(b.userCentre.rechargeOpens.merge(p.getOrDefault("type", ""), 1, Integer::sum));
        });
        // The level rises by one every 1000 experience; experience is what one has given.
        b.endpoint("q100/ulevel", p -> {
            LiveBackend.Account a = b.user(p);
            long given = 0;
            for (LiveBackend.Gift g : b.gifts) {
                if (g.from == a.uid) {
                    given += g.amount;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lev", a.level);
            m.put("exp", given % 1000);
            m.put("nextexp", 1000 - given % 1000);
            return m;
        });
        // uid: whose fans rank; type: daily, week or month; the givers ordered by what they gave in that period.
        b.endpoint("q101/newguardlist", p -> {
            me(b, p);
            int uid = LiveBackend.intParam(p, "uid");
            long since = RankApi.since(p.getOrDefault("type", ""));
            return new LiveBackend.Answer(topGivers(b, uid, since, 50))
                    .with("total", String.valueOf(received(b, uid, since)))
                    .with("is_set_btn", b.users.containsKey(uid) && b.users.get(uid).hiddenRanks.contains("fansRank"));
        });
        b.endpoint("q101/achievement", p -> {
            LiveBackend.Account a = b.user(p);
            Map<String, Object> items = new LinkedHashMap<>();
            items.put("items", medals(b, a));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("medalsItems", items);
            m.put("onuse", s.wornMedals.getOrDefault(a.uid, ""));
            m.put("onuse_vip_level", String.valueOf(a.vip));
            return m;
        });
        // medals: the field of an earned medal to wear, or "unweare" to take the worn one off.
        b.endpoint("q101/wearmedals", p -> {
            LiveBackend.Account a = b.user(p);
            String field = p.getOrDefault("medals", "");
            if ("unweare".equals(field)) {
                s.wornMedals.remove(a.uid);
                return true;
            }
            for (Map<String, Object> medal : medals(b, a)) {
                if (medal.get("field").equals(field) && "1".equals(medal.get("process"))) {
                    s.wornMedals.put(a.uid, field);
                    return true;
                }
            }
            throw new LiveBackend.Failure(201, "尚未获得该勋章");
        });
        // The noble levels, the user's own (vip_level "" = none) and what they recharged this month.
        b.endpoint("q101/newviphonor", p -> {
            LiveBackend.Account a = b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> honor = new LinkedHashMap<>();
            List<Object> levels = new ArrayList<>();
            for (int i = 0; i < NOBLE_LEVELS.length; i++) {
                Map<String, Object> level = new LinkedHashMap<>();
                level.put("level", String.valueOf(NOBLE_LEVELS[i]));
                level.put("honor", NOBLE_NAMES[i]);
                level.put("img", "");
                level.put("base_recharge", String.valueOf(NOBLE_RECHARGE[i]));
                levels.add(level);
                if (NOBLE_LEVELS[i] == a.vip) {
                    honor.put("vip_level", String.valueOf(a.vip));
                    honor.put("honor", NOBLE_NAMES[i]);
                    m.put("keep", String.valueOf(NOBLE_RECHARGE[i]));
                }
            }
            Map<String, Object> viphonor = new LinkedHashMap<>();
            viphonor.put("honor", levels);
            m.put("honor", honor);
            m.put("viphonor", viphonor);
            m.put("rechargeMoney", String.valueOf(a.monthRecharge));
            return m;
        });
        // The app reads the account's name from the answer's message.
        b.endpoint("q103/qy_wx", p -> {
            b.user(p);
            return new LiveBackend.Answer(new ArrayList<>()).with("message", s.weChatOfficial);
        });
        b.endpoint("q101/joinfamily", p -> {
            LiveBackend.Account a = b.user(p);
            Integer id = s.familyCodes.get(p.getOrDefault("code", "").trim());
            LiveBackend.Family f = id == null ? null : b.families.get(id);
            if (f == null) {
                throw new LiveBackend.Failure(201, "邀请码无效");
            }
            a.family = f.id;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("familyname", f.name);
            return m;
        });
        b.endpoint("q102/uidBindWeiXin", p -> {
            LiveBackend.Account a = b.user(p);
            if (p.getOrDefault("token", "").isEmpty()) {
                throw new LiveBackend.Failure(201, "微信授权失败");
            }
            s.weChatBound.add(a.uid);
            return true;
        });
        b.endpoint("q101/feedBack", p -> {
            LiveBackend.Account a = b.user(p);
            if (p.getOrDefault("content", "").trim().isEmpty()) {
                throw new LiveBackend.Failure(201, "反馈内容不能为空");
            }
            synchronized (s.feedback) {
                s.feedback.add(a.uid + ": " + p.get("contact") + " " + p.get("content"));
            }
            return true;
        });
        b.endpoint("q100/report", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Account r = other(b, p, "ruid");
            synchronized (s.reports) {
                s.reports.add(a.uid + ": " + r.uid + " " + p.get("reason"));
            }
            return true;
        });
        // type: why the code is sent (3 = reset the password, 4 = bind, 6 = unbind); the answer's smsid comes back
        // with the code.
        b.endpoint("live/sendsms", p -> {
            String cellphone = p.getOrDefault("cellphone", "");
            if (!cellphone.matches("1\\d{10}")) {
                throw new LiveBackend.Failure(201, "手机号格式不正确");
            }
            if ("3".equals(p.get("type")) && accountByPhone(b, cellphone) == null) {
                throw new LiveBackend.Failure(201, "该手机号未绑定账号");
            }
            if ("4".equals(p.get("type")) && accountByPhone(b, cellphone) != null) {
                throw new LiveBackend.Failure(201, "该手机号已被绑定");
            }
            Sms sms = new Sms();
            sms.cellphone = cellphone;
            sms.code = String.format("%06d", RANDOM.nextInt(1000000));
            sms.type = p.getOrDefault("type", "");
            String smsid = String.valueOf(s.nextSms.getAndIncrement());
            s.sms.put(smsid, sms);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("smsid", smsid);
            return m;
        });
        b.endpoint("q100/bindMobilePhone", p -> {
            LiveBackend.Account a = b.user(p);
            String cellphone = p.getOrDefault("cellphone", "");
            checkCode(s, cellphone, p.get("code"), p.get("smsid"));
            if (accountByPhone(b, cellphone) != null) {
                throw new LiveBackend.Failure(201, "该手机号已被绑定");
            }
            a.cellphone = cellphone;
            return true;
        });
        b.endpoint("live/cancelBindPhone", p -> {
            LiveBackend.Account a = b.user(p);
            String cellphone = p.getOrDefault("cellphone", "");
            if (!cellphone.equals(a.cellphone)) {
                throw new LiveBackend.Failure(201, "不是绑定的手机号");
            }
            checkCode(s, cellphone, p.get("code"), p.get("cid"));
            a.cellphone = "";
            return true;
        });
        // Resets the password of the account bound to the phone, with a code sent to it.
        b.endpoint("live/lostpasswd", p -> {
            String cellphone = p.getOrDefault("cellphone", "");
            checkCode(s, cellphone, p.get("code"), p.get("cid"));
            LiveBackend.Account a = accountByPhone(b, cellphone);
            if (a == null) {
                throw new LiveBackend.Failure(201, "该手机号未绑定账号");
            }
            a.password = newPassword(p.get("password"));
            return true;
        });
        // uid: the account (as typed); the old password must be its password.
        b.endpoint("live/findpasswd", p -> {
            LiveBackend.Account a = b.users.get(LiveBackend.intParam(p, "uid"));
            if (a == null || !a.password.equals(p.get("oldpasswd"))) {
                throw new LiveBackend.Failure(201, "用户ID或原密码错误");
            }
            a.password = newPassword(p.get("newpasswd"));
            return true;
        });
        b.endpoint("Openauth/cardRecognition", p -> {
            LiveBackend.Account a = b.user(p);
            String name = p.getOrDefault("name", "").trim();
            String cardId = p.getOrDefault("cardId", "").trim().toUpperCase();
            if (name.isEmpty()) {
                throw new LiveBackend.Failure(201, "请填写真实姓名");
            }
            if (!validIdCard(cardId)) {
                throw new LiveBackend.Failure(201, "身份证号码不正确");
            }
            if (!p.getOrDefault("cellphone", "").matches("1\\d{10}")) {
                throw new LiveBackend.Failure(201, "手机号格式不正确");
            }
            s.identities.put(a.uid, new String[]{name, cardId});
            a.authStatus = "2"; // AuthType.Auditing: the operator reviews it
            return true;
        });
        // inx: the page, from 0, 20 a page.
        b.endpoint("live/blacklist", p -> {
            LiveBackend.Account a = b.user(p);
            int inx = LiveBackend.intParam(p, "inx");
            List<Object> list = new ArrayList<>();
            List<Integer> all = new ArrayList<>(s.blacklists.getOrDefault(a.uid, ConcurrentHashMap.newKeySet()));
            all.sort(null);
            for (int i = inx * 20; i < Math.min(all.size(), inx * 20 + 20); i++) {
                LiveBackend.Account x = b.users.get(all.get(i));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(x.uid));
                m.put("nickname", x.nickname);
                m.put("avatar", x.avatar);
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("inx", inx + 1);
            m.put("seq", p.getOrDefault("seq", "0"));
            m.put("list", list);
            return m;
        });
        // command: add, cancel (or del), search.
        b.endpoint("live/dellblacklist", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Account x = other(b, p, "buid");
            Set<Integer> mine = s.blacklists.computeIfAbsent(a.uid, k -> ConcurrentHashMap.newKeySet());
            switch (p.getOrDefault("command", "")) {
                case "add":
                    if (x.uid == a.uid) {
                        throw new LiveBackend.Failure(201, "不能拉黑自己");
                    }
                    mine.add(x.uid);
                    return true;
                case "cancel":
                case "del":
                    mine.remove(x.uid);
                    return true;
                default:
                    return mine.contains(x.uid);
            }
        });
        // uid: the room's owner (who acts); adminUid: the manager; type: get, add, del or search.
        b.endpoint("live/groupadmin", p -> {
            LiveBackend.Account owner = b.user(p);
            Map<Integer, Long> managers = managersOf(s, owner.uid);
            String type = p.getOrDefault("type", "get");
            if ("get".equals(type)) {
                return managerList(b, managers, 0);
            }
            int adminUid = LiveBackend.intParam(p, "adminUid");
            LiveBackend.Account admin = b.users.get(adminUid);
            switch (type) {
                case "add":
                    if (admin == null) {
                        throw new LiveBackend.Failure(201, "用户不存在");
                    }
                    if (admin.uid == owner.uid) {
                        throw new LiveBackend.Failure(201, "不能设置自己为管理员");
                    }
                    if (managers.containsKey(admin.uid)) {
                        throw new LiveBackend.Failure(201, "该用户已是管理员");
                    }
                    managers.put(admin.uid, System.currentTimeMillis() / 1000);
                    return manager(admin, managers.get(admin.uid));
                case "del":
                    if (managers.remove(adminUid) == null) {
                        throw new LiveBackend.Failure(201, "该用户不是管理员");
                    }
                    return true;
                default:
                    return managerList(b, managers, adminUid);
            }
        });
        // The rooms one manages: their owners.
        b.endpoint("live/mymanagergroup", p -> {
            LiveBackend.Account a = b.user(p);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Map<Integer, Long>> e : s.managers.entrySet()) {
                if (e.getValue().containsKey(a.uid) && b.users.containsKey(e.getKey())) {
                    list.add(manager(b.users.get(e.getKey()), e.getValue().get(a.uid)));
                }
            }
            return list;
        });
        // uid: the room's owner; adminUid: who acts (the owner or one of its managers); command: nowords or
        // blacklist; type: get, add, del or search; dellUid: the user acted on.
        b.endpoint("live/groupmanage", p -> {
            me(b, p);
            int room = LiveBackend.intParam(p, "uid");
            String command = p.getOrDefault("command", "");
            if (!"nowords".equals(command) && !"blacklist".equals(command)) {
                throw new LiveBackend.Failure(201, "未知的命令");
            }
            Map<Integer, Long> list = s.roomLists.computeIfAbsent(room, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(command, k -> new ConcurrentHashMap<>());
            String type = p.getOrDefault("type", "get");
            int target = LiveBackend.intParam(p, "dellUid");
            if ("add".equals(type) || "del".equals(type)) {
                LiveBackend.Account actor = me(b, p);
                if (actor.uid != room && !managersOf(s, room).containsKey(actor.uid)) {
                    throw new LiveBackend.Failure(201, "没有管理权限");
                }
                if ("add".equals(type)) {
                    if (!b.users.containsKey(target) || target == room) {
                        throw new LiveBackend.Failure(201, "用户不存在");
                    }
                    list.put(target, System.currentTimeMillis() / 1000);
                    return manager(b.users.get(target), list.get(target));
                }
                if (list.remove(target) == null) {
                    throw new LiveBackend.Failure(201, "该用户不在列表中");
                }
                return manager(b.users.getOrDefault(target, new LiveBackend.Account()), 0L);
            }
            List<Object> found = managerList(b, list, "search".equals(type) ? target : 0);
            return new LiveBackend.Answer(found).with("countNum", found.size());
        });
    }

    /** The account whose session sent the request, found by its token (for requests whose "uid" is another's). */
    static LiveBackend.Account me(LiveBackend b, Map<String, String> p) throws LiveBackend.Failure {
        String token = p.get("token");
        for (Map.Entry<Integer, String> e : b.sessions.entrySet()) {
            if (e.getValue().equals(token) && b.users.containsKey(e.getKey())) {
                return b.users.get(e.getKey());
            }
        }
        throw new LiveBackend.Failure(401, "请先登录");
    }

    private static LiveBackend.Account other(LiveBackend b, Map<String, String> p, String key)
            throws LiveBackend.Failure {
        LiveBackend.Account a = b.users.get(LiveBackend.intParam(p, key));
        if (a == null) {
            throw new LiveBackend.Failure(201, "用户不存在");
        }
        return a;
    }

    static Set<Integer> followsOf(LiveBackend b, int uid) {
        return b.follows.getOrDefault(uid, ConcurrentHashMap.newKeySet());
    }

    static List<Integer> fansOf(LiveBackend b, int uid) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : b.follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        fans.sort(null);
        return fans;
    }

    private static List<Integer> page(java.util.Collection<Integer> uids, int cpi) {
        List<Integer> all = new ArrayList<>(uids);
        all.sort(null);
        int from = Math.max(0, cpi - 1) * 10;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + 10));
    }

    private static Map<String, Object> concern(LiveBackend b, int uid) {
        LiveBackend.Account a = b.users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("nickname", a.nickname);
        m.put("avatar", a.avatar);
        m.put("sign", a.sign);
        m.put("level", a.level);
        return m;
    }

    private static long received(LiveBackend b, int uid, long since) {
        long sum = 0;
        for (LiveBackend.Gift g : b.gifts) {
            if (g.to == uid && g.time >= since) {
                sum += g.amount;
            }
        }
        return sum;
    }

    /** Who gave {@code uid} the most since {@code since} (ms), most first (GuardianModel). */
    private static List<Object> topGivers(LiveBackend b, int uid, long since, int max) {
        Map<Integer, Long> given = new LinkedHashMap<>();
        for (LiveBackend.Gift g : b.gifts) {
            if (g.to == uid && g.time >= since && b.users.containsKey(g.from)) {
                given.merge(g.from, g.amount, Long::sum);
            }
        }
        List<Map.Entry<Integer, Long>> order = new ArrayList<>(given.entrySet());
        order.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : order.subList(0, Math.min(max, order.size()))) {
            LiveBackend.Account a = b.users.get(e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(a.uid));
            m.put("nickname", a.nickname);
            m.put("avatar", a.avatar);
            m.put("level", a.level);
            m.put("numval", String.valueOf(e.getValue()));
            list.add(m);
        }
        return list;
    }

    /** The user's medals (AchievementModel's items): process is how far on the way to each, "1" = earned. */
    private static List<Map<String, Object>> medals(LiveBackend b, LiveBackend.Account a) {
        long given = 0;
        for (LiveBackend.Gift g : b.gifts) {
            given += g.from == a.uid ? g.amount : 0;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < NOBLE_LEVELS.length; i++) {
            list.add(medal("vip" + NOBLE_LEVELS[i], NOBLE_NAMES[i], "0", "成为" + NOBLE_NAMES[i],
                    a.vip >= NOBLE_LEVELS[i] ? 1 : 0));
        }
        double[] done = {given / 1000.0, received(b, a.uid, 0) / 1000.0, a.signInDays / 7.0};
        for (int i = 0; i < MEDALS.length; i++) {
            list.add(medal(MEDALS[i][0], MEDALS[i][1], MEDALS[i][2], MEDALS[i][3], done[i]));
        }
        return list;
    }

    private static Map<String, Object> medal(String field, String name, String category, String how, double done) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("field", field);
        m.put("medals", name);
        m.put("category", category);
        m.put("desctxt", how);
        m.put("process", done >= 1 ? "1" : String.valueOf(Math.floor(done * 100) / 100));
        m.put("img", "");
        m.put("onimg", "");
        return m;
    }

    private static Map<Integer, Long> managersOf(State s, int owner) {
        return s.managers.computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
    }

    private static Map<String, Object> manager(LiveBackend.Account a, Long since) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("nickname", a.nickname);
        m.put("avatar", a.avatar);
        m.put("join_time", String.valueOf(since == null ? 0 : since));
        return m;
    }

    /** The users of {@code uids} (all, or only {@code only} if not 0), in the order they were added. */
    private static List<Object> managerList(LiveBackend b, Map<Integer, Long> uids, int only) {
        List<Map.Entry<Integer, Long>> order = new ArrayList<>(uids.entrySet());
        order.sort((x, y) -> x.getValue().equals(y.getValue())
                ? Integer.compare(x.getKey(), y.getKey()) : Long.compare(x.getValue(), y.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : order) {
            if ((only == 0 || e.getKey() == only) && b.users.containsKey(e.getKey())) {
                list.add(manager(b.users.get(e.getKey()), e.getValue()));
            }
        }
        return list;
    }

    private static LiveBackend.Account accountByPhone(LiveBackend b, String cellphone) {
        for (LiveBackend.Account a : b.users.values()) {
            if (!cellphone.isEmpty() && cellphone.equals(a.cellphone)) {
                return a;
            }
        }
        return null;
    }

    /** The code must be the one sent to this phone under this smsid; a code works once. */
    private static void checkCode(State s, String cellphone, String code, String smsid) throws LiveBackend.Failure {
        Sms sms = smsid == null ? null : s.sms.get(smsid);
        if (sms == null || !sms.cellphone.equals(cellphone)) {
            throw new LiveBackend.Failure(201, "请先获取验证码");
        }
        if (!sms.code.equals(code)) {
            throw new LiveBackend.Failure(201, "验证码错误");
        }
        s.sms.remove(smsid);
    }

    private static String newPassword(String password) throws LiveBackend.Failure {
        if (password == null || password.length() < 6) {
            throw new LiveBackend.Failure(201, "密码至少6位");
        }
        return password;
    }

    /** An 18-digit resident ID: 17 digits, then the check character of GB 11643. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == id.charAt(17);
    }
}
