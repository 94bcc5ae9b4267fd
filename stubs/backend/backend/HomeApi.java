// Part of the backend stand-in (see LiveBackend): what home shows (HomeSubPageViewModel, ActiveViewModel):
// the rooms that are live, listed by the home pages (live/livelist by posi: "rm" hot, "zx" newest, "xr" newcomers,
// "gz" followed; live/newFollowList: the ones to follow), the banners (q100/lunbo), entering a room
// (live/enterroom, EntenModel; a secret room wants its password; it names the room's red packets still to take),
// the activities (q101/activecolumn), the list statistics (v4/qiyu/liveListStatistics) and main's first push
// (live/fineQualityAnchor, the most watched room).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class HomeApi {

    /** What the operator has put on home. */
    public static class State {
        /** The hot page's banners, in order. */
        public final List<Banner> banners = new CopyOnWriteArrayList<>();
        /** The activities (q101/activecolumn), newest first. */
        public final List<Active> actives = new CopyOnWriteArrayList<>();
        /** How often each list entry was used (v4/qiyu/liveListStatistics): "type:posi" → count. */
        public final Map<String, AtomicInteger> statistics = new ConcurrentHashMap<>();
    }

    /** One banner (BannerModel): its picture and the page it opens. */
    public static class Banner {
        public String id;
        public String title;
        public String img;
        public String href;
    }

    /** One activity (ActiveTabModel). */
    public static class Active {
        public String title;
        public String img;
        public String url;
    }

    /** Activities on one page of q101/activecolumn. */
    static final int ACTIVE_PAGE_SIZE = 10;

    private HomeApi() {
    }

    /** Puts a banner on the hot page. */
    public static Banner addBanner(LiveBackend b, String title, String img, String href) {
        Banner banner = new Banner();
        banner.id = String.valueOf(b.home.banners.size() + 1);
        banner.title = title;
        banner.img = img;
        banner.href = href;
        b.home.banners.add(banner);
        return banner;
    }

    /** Opens {@code host}'s room and puts it on air (what going live does). */
    public static LiveBackend.Room goLive(LiveBackend b, int host, String title) {
        LiveBackend.Room room = b.rooms.computeIfAbsent(host, k -> new LiveBackend.Room());
        room.host = host;
        room.title = title;
        room.live = true;
        room.startTime = System.currentTimeMillis();
        room.viewers.clear();
        return room;
    }

    static void install(LiveBackend b) {
        b.endpoint("live/livelist", p -> {
            LiveBackend.Account me = b.user(p);
            String posi = p.getOrDefault("posi", "rm");
            List<LiveBackend.Room> rooms = liveRooms(b);
            switch (posi) {
                case "gz":
                    Set<Integer> follows = b.follows.getOrDefault(me.uid, Collections.emptySet());
                    rooms.removeIf(r -> !follows.contains(r.host));
                    rooms.sort(newestFirst());
                    break;
                case "zx":
                    rooms.sort(newestFirst());
                    break;
                case "xr":
                    // newcomers: the anchors who joined last come first
                    rooms.sort(Comparator.comparingInt((LiveBackend.Room r) -> r.host).reversed());
                    break;
                default:
                    // hot: the most watched first
                    rooms.sort(Comparator.comparingInt((LiveBackend.Room r) -> r.viewers.size()).reversed()
                            .thenComparing(newestFirst()));
                    break;
            }
            return liveModels(b, rooms, p);
        });
        b.endpoint("live/newFollowList", p -> {
            LiveBackend.Account me = b.user(p);
            Set<Integer> follows = b.follows.getOrDefault(me.uid, Collections.emptySet());
            List<LiveBackend.Room> rooms = liveRooms(b);
            rooms.removeIf(r -> r.host == me.uid || follows.contains(r.host));
            rooms.sort(newestFirst());
            return liveModels(b, rooms, p);
        });
        // the first push: the most watched room on air
        b.endpoint("live/fineQualityAnchor", p -> {
            b.user(p);
            List<LiveBackend.Room> rooms = liveRooms(b);
            if (rooms.isEmpty()) {
                throw new LiveBackend.Failure(201, "暂无主播在直播");
            }
            rooms.sort(Comparator.comparingInt((LiveBackend.Room r) -> r.viewers.size()).reversed());
            return liveModels(b, rooms.subList(0, 1), p).get(0);
        });
        b.endpoint("q100/lunbo", p -> {
            b.user(p);
            List<Object> list = new ArrayList<>();
            for (Banner banner : b.home.banners) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", banner.id);
                m.put("title", banner.title);
                m.put("img", banner.img);
                m.put("href", banner.href);
                m.put("flag", "1");
                list.add(m);
            }
            return list;
        });
        b.endpoint("live/enterroom", p -> {
            LiveBackend.Account me = b.user(p);
            LiveBackend.Room room = b.rooms.get(LiveBackend.intParam(p, "auid"));
            if (room == null || !room.live || !String.valueOf(room.host).equals(p.get("rid"))) {
                throw new LiveBackend.Failure(201, "直播已结束");
            }
            if (!room.password.isEmpty() && me.uid != room.host && !room.password.equals(p.get("secret"))) {
                throw new LiveBackend.Failure(201, "密码错误");
            }
            // the host is not a viewer of its own room
            if (me.uid != room.host) {
                room.viewers.add(me.uid);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isOnPKing", false);
            m.put("followed", b.follows.getOrDefault(me.uid, Collections.emptySet()).contains(room.host));
            m.put("ismanager", false);
            m.put("isMember", false);
            // muted in this room (the room's "nowords" list, UserApi's live/groupmanage) or everywhere until when
            // in seconds (RoomDialogApi's live/setnospeaking)
            long now = System.currentTimeMillis() / 1000;
            m.put("isnowords", b.userCentre.roomLists.getOrDefault(room.host, Collections.emptyMap())
                    .getOrDefault("nowords", Collections.emptyMap()).containsKey(me.uid)
                    || b.roomDialogs.globalMuted.getOrDefault(me.uid, 0L) > now);
            m.put("vipLevel", String.valueOf(me.vip));
            m.put("giftValue", received(b, room.host));
            m.put("uidWatchMin", 0);
            m.put("steamurl", playUrls(b, room));
            // what the room's head and banners read (RoomApi's viewer room)
            m.put("gifShellValue", String.valueOf(received(b, room.host)));
            m.put("isNewAdorable", "0");
            m.put("showNewAdorable", "0");
            m.put("showGrowfund", "0");
            m.put("sixrank", "0");
            m.put("adorable", "0");
            m.put("freeGift", "0");
            m.put("wapurl", "");
            // the room's red packets not yet ended nor all taken (PkRedpackApi's q102/redpacket)
            List<Object> queue = new ArrayList<>();
            for (PkRedpackApi.RoomRedpack r : b.pkRedpack.roomRedpacks.values()) {
                if (r.room == room.host && r.endTS > now && r.grabs.size() < r.num) {
                    Map<String, Object> q = new LinkedHashMap<>();
                    q.put("flag", r.flag);
                    q.put("endTS", String.valueOf(r.endTS));
                    queue.add(q);
                }
            }
            m.put("redpacketqueue", queue);
            return m;
        });
        b.endpoint("q101/activecolumn", p -> {
            b.user(p);
            int page = Math.max(0, LiveBackend.intParam(p, "cpi"));
            List<Object> list = new ArrayList<>();
            List<Active> actives = b.home.actives;
            for (int i = page * ACTIVE_PAGE_SIZE; i < actives.size() && i < (page + 1) * ACTIVE_PAGE_SIZE; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", actives.get(i).title);
                m.put("img", actives.get(i).img);
                m.put("url", actives.get(i).url);
                list.add(m);
            }
            return list;
        });
        b.endpoint("v4/qiyu/liveListStatistics", p -> {
            b.user(p);
            String key = p.getOrDefault("type", "") + ":" + p.getOrDefault("posi", "");
            b.home.statistics.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
            return null;
        });
    }

    private static List<LiveBackend.Room> liveRooms(LiveBackend b) {
        List<LiveBackend.Room> rooms = new ArrayList<>();
        for (LiveBackend.Room r : b.rooms.values()) {
            if (r.live && b.users.containsKey(r.host)) {
                rooms.add(r);
            }
        }
        return rooms;
    }

    private static Comparator<LiveBackend.Room> newestFirst() {
        return Comparator.comparingLong((LiveBackend.Room r) -> r.startTime).reversed();
    }

    /** The coins the anchor has received. */
    private static long received(LiveBackend b, int host) {
        long sum = 0;
        for (LiveBackend.Gift g : b.gifts) {
            if (g.to == host) {
                sum += g.amount;
            }
        }
        return sum;
    }

    private static List<String> playUrls(LiveBackend b, LiveBackend.Room room) {
        List<String> urls = new ArrayList<>();
        urls.add("rtmp://127.0.0.1/live/" + room.host);
        // the viewer's player takes the http-flv one (ViewerLiveRoomActivity.startPlayRunnable)
        urls.add("http://127.0.0.1/live/" + room.host + ".flv");
        return urls;
    }

    /** The rooms as LiveModel reads them; the distance from the asker where both positions are known. */
    private static List<Object> liveModels(LiveBackend b, List<LiveBackend.Room> rooms, Map<String, String> p) {
        double lat = parse(p.get("latitude"));
        double lng = parse(p.get("longitude"));
        List<Object> list = new ArrayList<>();
        for (LiveBackend.Room r : rooms) {
            LiveBackend.Account host = b.users.get(r.host);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", r.title);
            m.put("cover", r.cover);
            m.put("createTime", String.valueOf(r.startTime / 1000));
            Map<String, Object> lbs = new LinkedHashMap<>();
            lbs.put("longitude", Double.isNaN(r.longitude) ? "" : String.valueOf(r.longitude));
            lbs.put("latitude", Double.isNaN(r.latitude) ? "" : String.valueOf(r.latitude));
            lbs.put("address", r.address);
            m.put("lbs", lbs);
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("uid", String.valueOf(host.uid));
            h.put("avatar", host.avatar);
            h.put("username", host.nickname);
            m.put("host", h);
            m.put("avRoomId", String.valueOf(r.host));
            m.put("chatRoomId", String.valueOf(r.host));
            m.put("watchCount", String.valueOf(r.viewers.size()));
            m.put("level", host.level);
            m.put("vip_level", String.valueOf(host.vip));
            m.put("timeSpan", (int) ((System.currentTimeMillis() - r.startTime) / 1000));
            m.put("steamurl", playUrls(b, r));
            m.put("secret", !r.password.isEmpty());
            m.put("starLevel", r.starLevel);
            m.put("sign", r.sign);
            m.put("distance", Double.isNaN(r.latitude) || Double.isNaN(lat) || (lat == 0 && lng == 0)
                    ? "" : String.format("%.1f", distanceKm(lat, lng, r.latitude, r.longitude)));
            list.add(m);
        }
        return list;
    }

    private static double parse(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
