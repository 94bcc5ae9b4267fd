// Part of the backend stand-in (see LiveBackend): a live room as its viewers use it (RoomReposity).
// Entering is live/enterroom (HomeApi: adds the viewer to the room's members); leaving is live/outroom (removes
// them); live/roommember lists the room's members, page by page; live/heartbeat is the anchor's sign of life
// (counted per room); q100/announce the room's announcements; the share title (v4/qiyu/wxShareTitle) and its
// callback (q101/sharecallback: counts the user's shares, which finishes the share task); the room's daily tasks
// (v4/qiyu420/roomtask) and taking a finished task's reward (v4/qiyu420/finishroomtask: coins once per day);
// the stream urls for watching and link-mic (slive/rtmpaccurl, slive/smpushurl) and a failed entry's report
// (live/enterexception). Whether a viewer is blocked in a room is live/groupmanage (UserApi).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class RoomApi {

    /** What the rooms keep beside LiveBackend.rooms. */
    public static class State {
        /** The announcements every room shows, newest last. */
        public final List<String> announcements = new CopyOnWriteArrayList<>();
        /** A room owner's uid → heartbeats received. */
        public final Map<Integer, AtomicInteger> heartbeats = new ConcurrentHashMap<>();
        /** A uid → shares reported (q101/sharecallback). */
        public final Map<Integer, AtomicInteger> shares = new ConcurrentHashMap<>();
        /** A uid → the flags of the tasks whose reward it took, with the day it took them. */
        public final Map<Integer, Map<String, String>> rewarded = new ConcurrentHashMap<>();
        /** Reports of failed entries ("uid rid: info"). */
        public final List<String> enterExceptions = new CopyOnWriteArrayList<>();
    }

    /** A daily task: its flag, what it asks, the coins it gives and how many of what it counts. */
    static final String[][] TASKS = {
            {"share", "分享直播间", "10", "1"},
            {"watch", "进入直播间", "5", "1"},
    };

    static final int MEMBER_PAGE_SIZE = 20;

    private RoomApi() {
    }

    static void install(LiveBackend b) {
        State s = b.room;
        b.endpoint("live/outroom", p -> {
            LiveBackend.Account me = b.user(p);
            LiveBackend.Room room = b.rooms.get(LiveBackend.intParam(p, "rid"));
            if (room == null) {
                throw new LiveBackend.Failure(201, "房间不存在");
            }
            room.viewers.remove(me.uid);
            return null;
        });
        // uid: the room's anchor (RoomFragmentViewModel.loadRoomMembers), not the asker: no session needed
        b.endpoint("live/roommember", p -> {
            LiveBackend.Room room = b.rooms.get(LiveBackend.intParam(p, "rid"));
            if (room == null) {
                throw new LiveBackend.Failure(201, "房间不存在");
            }
            List<Integer> uids = new ArrayList<>(room.viewers);
            Collections.sort(uids);
            int page = Math.max(1, LiveBackend.intParam(p, "cpi")) - 1; // pages count from 1: the room asks for 1
            List<Object> list = new ArrayList<>();
            for (int i = page * MEMBER_PAGE_SIZE; i < uids.size() && i < (page + 1) * MEMBER_PAGE_SIZE; i++) {
                LiveBackend.Account a = b.users.get(uids.get(i));
                if (a == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(a.uid));
                m.put("avatar", a.avatar);
                m.put("img", "");
                list.add(m);
            }
            return new LiveBackend.Answer(list).with("countNum", room.viewers.size()).with("count", room.viewers.size());
        });
        b.endpoint("live/heartbeat", p -> {
            LiveBackend.Account me = b.user(p);
            LiveBackend.Room room = b.rooms.get(me.uid);
            if (room == null || !room.live) {
                throw new LiveBackend.Failure(201, "直播已结束");
            }
            s.heartbeats.computeIfAbsent(me.uid, k -> new AtomicInteger()).incrementAndGet();
            return null;
        });
        // uid: the room's anchor (RoomFragmentViewModel.loadAnnounce)
        b.endpoint("q100/announce", p -> {
            return new LiveBackend.Answer(new ArrayList<>(s.announcements)).with("countNum", s.announcements.size());
        });
        b.endpoint("v4/qiyu/wxShareTitle", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", "来看直播吧");
            m.put("desc", "精彩直播正在进行");
            return m;
        });
        // uid: the room's anchor (ThirdShareDialog.onShareFinished); sharer: who shared, the session's user
        b.endpoint("q101/sharecallback", p -> {
            Map<String, String> sharer = new LinkedHashMap<>(p);
            sharer.put("uid", p.getOrDefault("sharer", ""));
            LiveBackend.Account me = b.user(sharer);
            s.shares.computeIfAbsent(me.uid, k -> new AtomicInteger()).incrementAndGet();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("yaMedals", false);
            return m;
        });
        b.endpoint("v4/qiyu420/roomtask", p -> {
            LiveBackend.Account me = b.user(p);
            List<Object> daily = new ArrayList<>();
            for (String[] t : TASKS) {
                daily.add(task(b, s, me, t));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dailyTask", daily);
            m.put("onceTask", new ArrayList<>());
            return m;
        });
        b.endpoint("v4/qiyu420/finishroomtask", p -> {
            LiveBackend.Account me = b.user(p);
            String flag = p.getOrDefault("flag", "");
            for (String[] t : TASKS) {
                if (t[0].equals(flag)) {
                    Map<String, Object> before = task(b, s, me, t);
                    if ((int) before.get("status") == 2) {
                        throw new LiveBackend.Failure(201, "今日已领取");
                    }
                    if ((int) before.get("status") == 0) {
                        throw new LiveBackend.Failure(201, "任务未完成");
                    }
                    me.coin += Long.parseLong(t[2]);
                    s.rewarded.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<>())
                            .put(flag, LocalDate.now().toString());
                    List<Object> daily = new ArrayList<>();
                    for (String[] x : TASKS) {
                        daily.add(task(b, s, me, x));
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("dailyTask", daily);
                    m.put("onceTask", new ArrayList<>());
                    return m;
                }
            }
            throw new LiveBackend.Failure(201, "没有这个任务");
        });
        b.endpoint("slive/rtmpaccurl", p -> {
            b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pushUrl", "");
            m.put("playUrl", "rtmp://127.0.0.1/live/" + p.getOrDefault("muid", "") + "_" + p.getOrDefault("suid", ""));
            return m;
        });
        b.endpoint("slive/smpushurl", p -> {
            b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pushUrl", "rtmp://127.0.0.1/live/" + p.getOrDefault("muid", "") + "_" + p.getOrDefault("suid", ""));
            m.put("playUrl", "");
            return m;
        });
        b.endpoint("live/enterexception", p -> {
            LiveBackend.Account me = b.user(p);
            s.enterExceptions.add(me.uid + " " + p.getOrDefault("rid", "") + ": " + p.getOrDefault("info", ""));
            return null;
        });
    }

    /** A task as the user stands with it today: 0 not reached, 1 reward to take, 2 taken. */
    private static Map<String, Object> task(LiveBackend b, State s, LiveBackend.Account me, String[] t) {
        int target = Integer.parseInt(t[3]);
        int complete;
        if ("share".equals(t[0])) {
            complete = s.shares.getOrDefault(me.uid, new AtomicInteger()).get();
        } else {
            complete = 0;
            for (LiveBackend.Room room : b.rooms.values()) {
                if (room.viewers.contains(me.uid)) {
                    complete = 1;
                }
            }
        }
        complete = Math.min(complete, target);
        String day = s.rewarded.getOrDefault(me.uid, Collections.emptyMap()).get(t[0]);
        int status = LocalDate.now().toString().equals(day) ? 2 : complete >= target ? 1 : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", t[0]);
        m.put("type", "daily");
        m.put("desc", t[1]);
        m.put("coin", t[2]);
        m.put("exp", "0");
        m.put("award", t[2] + "金币");
        m.put("status", status);
        m.put("complete", complete);
        m.put("target", target);
        return m;
    }
}
