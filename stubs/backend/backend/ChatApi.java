// Part of the backend stand-in (LiveBackend): the official notices the message centre shows
// (q100/systemNotice: the latest notices, and with posi=list a page of them, read; q100/newsysmsg: how many
// the user has not read). Private and group messages go through the IM stand-in (com.tencent.IMCloud), not here;
// the guild's group and its applications (q103/organize*) are the guild area's.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatApi {

    /** A notice the operator published. */
    public static class Notice {
        public final int id;
        public final String title;
        public final String href;
        /** Seconds. */
        public final long initTime;

        public Notice(int id, String title, String href, long initTime) {
            this.id = id;
            this.title = title;
            this.href = href;
            this.initTime = initTime;
        }
    }

    public static class State {
        /** Oldest first. */
        public final List<Notice> notices = new CopyOnWriteArrayList<>();
        /** uid -> the ids of the notices that user has read. */
        public final Map<Integer, Set<Integer>> read = new ConcurrentHashMap<>();

        public Notice publish(String title, String href) {
            Notice n = new Notice(notices.size() + 1, title, href, System.currentTimeMillis() / 1000);
            notices.add(n);
            return n;
        }
    }

    static final int PAGE_SIZE = 10;

    private ChatApi() {
    }

    static void install(LiveBackend b) {
        b.endpoint("q100/systemNotice", p -> {
            LiveBackend.Account a = b.user(p);
            int page = Math.max(1, LiveBackend.intParam(p, "cpi"));
            List<Notice> newestFirst = new ArrayList<>(b.chat.notices);
            Collections.reverse(newestFirst);
            int from = (page - 1) * PAGE_SIZE;
            List<Map<String, Object>> list = new ArrayList<>();
            Set<Integer> read = b.chat.read.computeIfAbsent(a.uid, k -> ConcurrentHashMap.newKeySet());
            for (int i = from; i < Math.min(newestFirst.size(), from + PAGE_SIZE); i++) {
                Notice n = newestFirst.get(i);
                if ("list".equals(p.get("posi"))) {
                    read.add(n.id);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", n.title);
                m.put("href", n.href);
                m.put("init_time", n.initTime);
                m.put("is_show_detail", n.href != null && !n.href.isEmpty());
                list.add(m);
            }
            return list;
        });
        b.endpoint("q100/newsysmsg", p -> {
            LiveBackend.Account a = b.user(p);
            Set<Integer> read = b.chat.read.getOrDefault(a.uid, Collections.emptySet());
            int unread = 0;
            for (Notice n : b.chat.notices) {
                if (!read.contains(n.id)) {
                    unread++;
                }
            }
            return unread;
        });
    }
}
