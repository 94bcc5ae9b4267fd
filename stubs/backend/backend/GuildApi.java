// Part of the backend stand-in (LiveBackend): the guilds (q103/ organize calls). A guild is a LiveBackend.Family
// whose id is its owner's uid; it has admins, members, applications waiting for an admin, invitations, and an IM
// group in the IM stand-in (com.tencent.IMCloud) so that guild group chat works. The user's role in it is answered
// by q103/organizeUserType (MainApi) through roleOf(). A guild's cover is uploaded first (q100/uploadimg).
package backend;

import com.tencent.IMCloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class GuildApi {

    /** The members a guild of level 1..4 may hold (owner included). */
    static int capacity(LiveBackend.Family f) {
        return 50 * f.guildLevel;
    }

    /** An invitation to join a guild (q103/inviteOrganize); status as the app reads it: 4 sent, 2 agreed, 6 refused. */
    static class Invite {
        int id;
        int guild;
        int invited;
        int status = 4;
    }

    private static final AtomicInteger nextInvite = new AtomicInteger(1);
    private static final Map<Integer, Invite> invites = new ConcurrentHashMap<>();

    private GuildApi() {
    }

    /** The guild the user owns, administers or belongs to, or null. */
    static LiveBackend.Family guildOf(LiveBackend b, int uid) {
        LiveBackend.Account a = b.users.get(uid);
        LiveBackend.Family f = a == null ? null : b.families.get(a.family);
        if (f == null || f.owner == 0) {
            return null;
        }
        return f.owner == uid || f.admins.contains(uid) || f.members.contains(uid) ? f : null;
    }

    /** The user's role in their guild: 0 none, 1 member, 2 admin, 3 owner (the app's UserType). */
    static int roleOf(LiveBackend b, int uid) {
        LiveBackend.Family f = guildOf(b, uid);
        if (f == null) {
            return 0;
        }
        return f.owner == uid ? 3 : f.admins.contains(uid) ? 2 : 1;
    }

    /** The account whose session token the request carries (some guild calls put another user's id in "uid"). */
    static LiveBackend.Account caller(LiveBackend b, Map<String, String> p) throws LiveBackend.Failure {
        String token = p.get("token");
        if (token != null) {
            for (Map.Entry<Integer, String> s : b.sessions.entrySet()) {
                if (token.equals(s.getValue())) {
                    return b.users.get(s.getKey());
                }
            }
        }
        throw new LiveBackend.Failure(401, "请先登录");
    }

    static LiveBackend.Family myGuild(LiveBackend b, LiveBackend.Account a) throws LiveBackend.Failure {
        LiveBackend.Family f = guildOf(b, a.uid);
        if (f == null) {
            throw new LiveBackend.Failure(201, "你还没有加入公会");
        }
        return f;
    }

    static int size(LiveBackend.Family f) {
        return 1 + f.admins.size() + f.members.size();
    }

    private static void join(LiveBackend b, LiveBackend.Family f, LiveBackend.Account a) throws LiveBackend.Failure {
        if (guildOf(b, a.uid) != null) {
            throw new LiveBackend.Failure(201, "已加入公会");
        }
        if (size(f) >= capacity(f)) {
            throw new LiveBackend.Failure(201, "公会人数已满");
        }
        f.members.add(a.uid);
        f.applications.remove(a.uid);
        a.family = f.id;
        IMCloud.addGroupMember(f.groupId, String.valueOf(a.uid));
    }

    private static void leave(LiveBackend b, LiveBackend.Family f, int uid) {
        f.admins.remove(uid);
        f.members.remove(uid);
        LiveBackend.Account a = b.users.get(uid);
        if (a != null && a.family == f.id) {
            a.family = 0;
        }
    }

    private static Map<String, Object> person(LiveBackend b, LiveBackend.Account viewer, int uid) {
        LiveBackend.Account a = b.users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(uid));
        m.put("nickname", a == null ? "" : a.nickname);
        m.put("avatar", a == null ? "" : a.avatar);
        m.put("level", a == null ? 1 : a.level);
        m.put("today_active", "0");
        m.put("all_active", "0");
        m.put("last_login_time", b.sessions.containsKey(uid) ? "在线" : "离线");
        Set<Integer> followed = b.follows.get(viewer.uid);
        m.put("is_concern", followed != null && followed.contains(uid));
        return m;
    }

    private static Map<String, Object> listItem(LiveBackend b, LiveBackend.Family f, LiveBackend.Account viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(f.id));
        m.put("name", f.name);
        m.put("cover", f.cover);
        m.put("level", String.valueOf(f.guildLevel));
        m.put("membernum", String.valueOf(size(f)));
        m.put("status", f.applications.containsKey(viewer.uid) ? "1" : size(f) >= capacity(f) ? "2" : "0");
        return m;
    }

    static void install(LiveBackend b) {
        // the cover picked for a guild (a multipart upload): kept and served by the stand-in, its URL in the message
        b.endpoint("q100/uploadimg", p -> {
            b.user(p);
            if (!p.containsKey("cover")) {
                throw new LiveBackend.Failure(201, "请选择图片");
            }
            return new LiveBackend.Answer(null).with("message", b.url() + p.get("cover"));
        });
        // create (no guild yet) or edit (the owner) the guild: name, cover, statement
        b.endpoint("q103/editOrganizeDatum", p -> {
            LiveBackend.Account a = b.user(p);
            String name = p.getOrDefault("name", "").trim();
            String cover = p.getOrDefault("cover", "");
            if (name.isEmpty()) {
                throw new LiveBackend.Failure(201, "请输入公会名称");
            }
            LiveBackend.Family f = guildOf(b, a.uid);
            for (LiveBackend.Family other : b.families.values()) {
                if (other != f && other.owner != 0 && name.equals(other.name)) {
                    throw new LiveBackend.Failure(201, "公会名称已存在");
                }
            }
            if (f == null) {
                if (cover.isEmpty()) {
                    throw new LiveBackend.Failure(201, "请设置公会头像");
                }
                f = new LiveBackend.Family();
                f.id = a.uid;
                f.owner = a.uid;
                f.groupId = "guild_" + a.uid;
                b.families.put(f.id, f);
                a.family = f.id;
                IMCloud.createGroup(f.groupId, "Public", name, String.valueOf(a.uid));
            } else if (f.owner != a.uid) {
                throw new LiveBackend.Failure(201, "只有会长可以修改公会资料");
            }
            f.name = name;
            IMCloud.modifyGroupName(f.groupId, name);
            if (!cover.isEmpty()) {
                f.cover = cover;
            }
            f.statement = p.getOrDefault("statement", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("group_id", f.groupId);
            return m;
        });
        // the guilds (all, or those whose name or id holds "search")
        b.endpoint("q103/organizeList", p -> {
            LiveBackend.Account a = b.user(p);
            String search = p.getOrDefault("search", "").trim();
            List<Object> list = new ArrayList<>();
            for (LiveBackend.Family f : b.families.values()) {
                if (f.owner == 0) {
                    continue;
                }
                if (search.isEmpty() || f.name.contains(search) || String.valueOf(f.id).equals(search)) {
                    list.add(listItem(b, f, a));
                }
            }
            return list;
        });
        b.endpoint("q103/getOrganizeInfo", p -> {
            b.user(p);
            LiveBackend.Family f = b.families.get(LiveBackend.intParam(p, "organize_id"));
            if (f == null || f.owner == 0) {
                throw new LiveBackend.Failure(201, "公会不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", f.name);
            m.put("cover", f.cover);
            m.put("statement", f.statement);
            return m;
        });
        // the caller's guild: what its details screen shows
        b.endpoint("q103/myOrganizeInfo", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Family f = myGuild(b, a);
            LiveBackend.Account owner = b.users.get(f.owner);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organize_id", String.valueOf(f.id));
            m.put("name", f.name);
            m.put("cover", f.cover);
            m.put("statement", f.statement);
            m.put("level", f.guildLevel);
            m.put("membernum", size(f));
            m.put("max_membernum", capacity(f));
            m.put("group_id", f.groupId);
            m.put("owner_uid", String.valueOf(f.owner));
            m.put("owner_nickname", owner == null ? "" : owner.nickname);
            m.put("owner_avatar", owner == null ? "" : owner.avatar);
            m.put("admin_num", f.admins.size());
            m.put("organize_user_type", roleOf(b, a.uid));
            return m;
        });
        b.endpoint("q103/organizeApply", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Family f = b.families.get(LiveBackend.intParam(p, "organize_id"));
            if (f == null || f.owner == 0) {
                throw new LiveBackend.Failure(201, "公会不存在");
            }
            if (guildOf(b, a.uid) != null) {
                throw new LiveBackend.Failure(201, "已加入公会");
            }
            if (size(f) >= capacity(f)) {
                throw new LiveBackend.Failure(201, "公会人数已满");
            }
            f.applications.put(a.uid, System.currentTimeMillis() / 1000);
            return null;
        });
        // the applications an owner or admin handles
        b.endpoint("q103/organizeApplyList", p -> {
            LiveBackend.Account a = caller(b, p);
            LiveBackend.Family f = guildOf(b, a.uid);
            List<Object> list = new ArrayList<>();
            if (f == null || roleOf(b, a.uid) < 2) {
                return list; // the app asks for everyone: without a guild, or a plain member, there are none to handle
            }
            for (Map.Entry<Integer, Long> e : f.applications.entrySet()) {
                LiveBackend.Account u = b.users.get(e.getKey());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", e.getKey());
                m.put("nickname", u == null ? "" : u.nickname);
                m.put("avatar", u == null ? "" : u.avatar);
                m.put("level", u == null ? 1 : u.level);
                m.put("init_time", e.getValue());
                list.add(m);
            }
            return list;
        });
        // an admin accepts (isAgent 1) or refuses an application ("list"); or the invited user answers ("invite")
        b.endpoint("q103/organizeApplyOperate", p -> {
            LiveBackend.Account a = caller(b, p);
            boolean agree = LiveBackend.intParam(p, "isAgent") == 1;
            LiveBackend.Account applicant = b.users.get(LiveBackend.intParam(p, "uid"));
            if (applicant == null) {
                throw new LiveBackend.Failure(201, "用户不存在");
            }
            if ("invite".equals(p.get("form"))) {
                Invite invite = invites.get(LiveBackend.intParam(p, "invited_log_id"));
                if (invite == null || invite.invited != a.uid || invite.status != 4) {
                    throw new LiveBackend.Failure(201, "邀请已失效");
                }
                LiveBackend.Family f = b.families.get(invite.guild);
                if (f == null || f.owner == 0) {
                    throw new LiveBackend.Failure(201, "公会不存在");
                }
                if (agree) {
                    join(b, f, a);
                }
                invite.status = agree ? 2 : 6;
                return null;
            }
            LiveBackend.Family f = myGuild(b, a);
            if (roleOf(b, a.uid) < 2) {
                throw new LiveBackend.Failure(201, "没有权限");
            }
            if (!f.applications.containsKey(applicant.uid)) {
                throw new LiveBackend.Failure(201, "申请已处理");
            }
            if (agree) {
                join(b, f, applicant);
            } else {
                f.applications.remove(applicant.uid);
            }
            return null;
        });
        b.endpoint("q103/getApplyLogStatus", p -> {
            b.user(p);
            Invite invite = invites.get(LiveBackend.intParam(p, "log_id"));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", invite == null ? "5" : String.valueOf(invite.status));
            return m;
        });
        // the guild's members: with a search, the members matching it (a list); else owner, admins and members
        b.endpoint("q103/organizeMemberList", p -> {
            LiveBackend.Account a = caller(b, p);
            LiveBackend.Family f = myGuild(b, a);
            String search = p.getOrDefault("search", "").trim();
            if (!search.isEmpty()) {
                List<Object> found = new ArrayList<>();
                for (int uid : f.members) {
                    LiveBackend.Account u = b.users.get(uid);
                    if (String.valueOf(uid).equals(search) || (u != null && u.nickname.contains(search))) {
                        found.add(person(b, a, uid));
                    }
                }
                return found;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("owner", person(b, a, f.owner));
            List<Object> admins = new ArrayList<>();
            for (int uid : f.admins) {
                admins.add(person(b, a, uid));
            }
            List<Object> members = new ArrayList<>();
            for (int uid : f.members) {
                members.add(person(b, a, uid));
            }
            m.put("admin", admins);
            m.put("memeber", members);
            return m;
        });
        // the owner makes members admins ("admins": uids, comma-separated)
        b.endpoint("q103/addOrgAdmin", p -> {
            LiveBackend.Account a = caller(b, p);
            LiveBackend.Family f = myGuild(b, a);
            if (f.owner != a.uid) {
                throw new LiveBackend.Failure(201, "只有会长可以设置管理员");
            }
            for (String s : p.getOrDefault("admins", "").split(",")) {
                int uid;
                try {
                    uid = Integer.parseInt(s.trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (f.members.remove(uid)) {
                    f.admins.add(uid);
                }
            }
            return null;
        });
        // the owner takes an admin's role away ("admin": the uid); they stay a member
        b.endpoint("q103/delOrgMember", p -> {
            LiveBackend.Account a = caller(b, p);
            LiveBackend.Family f = myGuild(b, a);
            if (f.owner != a.uid) {
                throw new LiveBackend.Failure(201, "只有会长可以取消管理员");
            }
            int uid = LiveBackend.intParam(p, "admin");
            if (!f.admins.remove(uid)) {
                throw new LiveBackend.Failure(201, "该用户不是管理员");
            }
            f.members.add(uid);
            return null;
        });
        // a member leaves ("uid" = the caller), or an owner or admin removes "uid" from the guild
        b.endpoint("q103/leaveOrganizeMember", p -> {
            LiveBackend.Account a = caller(b, p);
            LiveBackend.Family f = myGuild(b, a);
            int uid = LiveBackend.intParam(p, "uid");
            if (uid == f.owner) {
                throw new LiveBackend.Failure(201, "会长不能退出公会");
            }
            if (uid != a.uid) {
                int role = roleOf(b, a.uid);
                if (role < 2 || (role == 2 && f.admins.contains(uid))) {
                    throw new LiveBackend.Failure(201, "没有权限");
                }
            }
            if (!f.admins.contains(uid) && !f.members.contains(uid)) {
                throw new LiveBackend.Failure(201, "该用户不在公会");
            }
            leave(b, f, uid);
            return null;
        });
        b.endpoint("q103/destroy_organize", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Family f = myGuild(b, a);
            if (f.owner != a.uid) {
                throw new LiveBackend.Failure(201, "只有会长可以解散公会");
            }
            for (int uid : new ArrayList<>(f.admins)) {
                leave(b, f, uid);
            }
            for (int uid : new ArrayList<>(f.members)) {
                leave(b, f, uid);
            }
            f.applications.clear();
            f.owner = 0;
            a.family = 0;
            b.families.remove(f.id);
            return null;
        });
        b.endpoint("q103/upgradeOrganize", p -> {
            LiveBackend.Account a = b.user(p);
            LiveBackend.Family f = myGuild(b, a);
            if (f.owner != a.uid) {
                throw new LiveBackend.Failure(201, "只有会长可以升级公会");
            }
            if (f.guildLevel >= 4) {
                throw new LiveBackend.Failure(201, "公会已是最高等级");
            }
            f.guildLevel++;
            return null;
        });
        // any member invites a user; the invitation goes to them as a chat message (the app sends it)
        b.endpoint("q103/inviteOrganize", p -> {
            LiveBackend.Account a = caller(b, p);
            LiveBackend.Family f = myGuild(b, a);
            LiveBackend.Account invited = b.users.get(LiveBackend.intParam(p, "invited_uid"));
            if (invited == null) {
                throw new LiveBackend.Failure(201, "用户不存在");
            }
            if (guildOf(b, invited.uid) != null) {
                throw new LiveBackend.Failure(201, "对方已加入公会");
            }
            Invite invite = new Invite();
            invite.id = nextInvite.getAndIncrement();
            invite.guild = f.id;
            invite.invited = invited.uid;
            invites.put(invite.id, invite);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("group_id", f.groupId);
            m.put("userId", String.valueOf(invited.uid));
            m.put("cover", f.cover);
            m.put("name", f.name);
            m.put("id", f.id);
            m.put("invited_log_id", String.valueOf(invite.id));
            m.put("is_owner", f.owner == a.uid);
            m.put("organize_id", String.valueOf(f.id));
            return m;
        });
        // the invited user accepts (isAgent 1) or refuses
        b.endpoint("q103/inviteUserOperate", p -> {
            LiveBackend.Account a = caller(b, p);
            Invite invite = invites.get(LiveBackend.intParam(p, "log_id"));
            if (invite == null || invite.invited != a.uid || invite.status != 4) {
                throw new LiveBackend.Failure(201, "邀请已失效");
            }
            LiveBackend.Family f = b.families.get(invite.guild);
            if (f == null || f.owner == 0) {
                throw new LiveBackend.Failure(201, "公会不存在");
            }
            boolean agree = LiveBackend.intParam(p, "isAgent") == 1;
            if (agree) {
                join(b, f, a);
            }
            invite.status = agree ? 2 : 6;
            return null;
        });
    }
}
