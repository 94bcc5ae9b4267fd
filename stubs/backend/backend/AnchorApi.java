// Part of the backend stand-in (see LiveBackend): the anchor's side of a live room. Going live (slive/mypushurl
// gives the push address, live/startlive puts the anchor's room on air, where home lists it), the anchor's IM group
// dissolved when it is left over (live/destroyGroup), mixing a link-mic guest into the stream (slive/mixlmstream),
// and ending the live (live/endlive takes the room off the air and answers the figures of the end screen, EndLiveModel).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AnchorApi {

    /** What the anchors' lives leave behind. */
    public static class State {
        /** An anchor's uid → the figures taken when the current live began. */
        public final Map<Integer, Start> starts = new ConcurrentHashMap<>();
        /** An anchor's uid → the seconds lived on a day ("yyyy-MM-dd" → seconds). */
        public final Map<Integer, Map<String, Long>> liveSeconds = new ConcurrentHashMap<>();
        /** A host's uid → the link-mic guest mixed into its stream. */
        public final Map<Integer, String> mixes = new ConcurrentHashMap<>();
    }

    /** The followers and shares an anchor had when its live began. */
    public static class Start {
        public int followers;
        public int shares;
    }

    private AnchorApi() {
    }

    static String pushUrl(int uid) {
        return "rtmp://127.0.0.1/livepush/" + uid;
    }

    static String playUrl(int uid) {
        return "rtmp://127.0.0.1/live/" + uid;
    }

    private static int followers(LiveBackend b, int uid) {
        int n = 0;
        for (Set<Integer> followed : b.follows.values()) {
            if (followed.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    private static int shares(LiveBackend b, int uid) {
        return b.room.shares.containsKey(uid) ? b.room.shares.get(uid).get() : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static void install(LiveBackend b) {
        State s = b.anchor;
        b.endpoint("slive/mypushurl", p -> {
            LiveBackend.Account me = b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pushUrl", pushUrl(me.uid));
            m.put("playUrl", playUrl(me.uid));
            return m;
        });
        b.endpoint("live/startlive", p -> {
            LiveBackend.Account me = b.user(p);
            if (!"4".equals(me.authStatus)) {
                throw new LiveBackend.Failure(201, "请先完成实名认证");
            }
            String title = p.getOrDefault("title", "").trim();
            if (title.isEmpty()) {
                throw new LiveBackend.Failure(201, "请输入直播标题");
            }
            LiveBackend.Room room = b.rooms.computeIfAbsent(me.uid, k -> new LiveBackend.Room());
            room.host = me.uid;
            room.title = title;
            room.cover = p.getOrDefault("cover", me.avatar);
            room.password = p.getOrDefault("secret", "");
            room.address = p.getOrDefault("address", "");
            room.latitude = parse(p.get("latitude"));
            room.longitude = parse(p.get("longitude"));
            room.viewers.clear();
            room.startTime = System.currentTimeMillis();
            room.live = true;
            Start start = new Start();
            start.followers = followers(b, me.uid);
            start.shares = shares(b, me.uid);
            s.starts.put(me.uid, start);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("onimg", room.cover);
            m.put("xanchor", "");
            m.put("gifShellValue", "0");
            m.put("sixrank", "1");
            m.put("guardtag", "0");
            List<String> urls = new ArrayList<>();
            urls.add(playUrl(me.uid));
            m.put("steamurl", urls);
            m.put("countGainCoins", "");
            m.put("expireDoubleLevel", 0);
            m.put("adorable", "");
            m.put("wapurl", "");
            m.put("rid", me.uid);
            m.put("pushres", pushUrl(me.uid));
            m.put("vip_level", String.valueOf(me.vip));
            return m;
        });
        b.endpoint("live/destroyGroup", p -> {
            LiveBackend.Account me = b.user(p);
            LiveBackend.Room room = b.rooms.get(me.uid);
            if (room != null && room.live) {
                // the group left over from a live that never ended: that live is over
                room.live = false;
                room.viewers.clear();
            }
            return "ok";
        });
        b.endpoint("slive/mixlmstream", p -> {
            b.user(p);
            int host = LiveBackend.intParam(p, "muid");
            if ("start".equals(p.get("command"))) {
                LiveBackend.Room room = b.rooms.get(host);
                if (room == null || !room.live) {
                    throw new LiveBackend.Failure(201, "直播已结束");
                }
                s.mixes.put(host, p.getOrDefault("suid", ""));
            } else {
                s.mixes.remove(host);
            }
            return null;
        });
        b.endpoint("live/endlive", p -> {
            LiveBackend.Account me = b.user(p);
            LiveBackend.Room room = b.rooms.get(me.uid);
            if (room == null || !room.live) {
                throw new LiveBackend.Failure(201, "直播已结束");
            }
            room.live = false;
            room.viewers.clear();
            s.mixes.remove(me.uid);
            long now = System.currentTimeMillis();
            long seconds = Math.max(0, (now - room.startTime) / 1000);
            Map<String, Long> days = s.liveSeconds.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<>());
            long todaySeconds = days.merge(today(), seconds, Long::sum);
            long gain = 0;
            for (LiveBackend.Gift g : b.gifts) {
                if (g.to == me.uid && g.time >= room.startTime) {
                    gain += g.amount;
                }
            }
            Start start = s.starts.remove(me.uid);
            int newFans = start == null ? 0 : Math.max(0, followers(b, me.uid) - start.followers);
            int shareNum = start == null ? 0 : Math.max(0, shares(b, me.uid) - start.shares);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("newFans", String.valueOf(newFans));
            m.put("shareNum", String.valueOf(shareNum));
            m.put("currentLiveGain", String.valueOf(gain));
            m.put("todayTimeSpan", String.valueOf(todaySeconds));
            return m;
        });
    }
}
