// Part of the backend stand-in (see LiveBackend): the gifts. The gift list (q102/allgrab), the coins left
// (q101/mycoinremain, q100/mycapital), sending a gift (q100/buygrab: the sender's coins pay its price times the
// count, the gift is recorded in LiveBackend.gifts, which is what the anchor receives and the ranks order by;
// refused when the coins are short), the backpack (q101/rucksack, q101/useprop: a prop leaves it when used),
// the paid barrage and portal (q100/allprice, q100/useprop, q102/transfer) and the general switch (v4/qiyu/isOpenGeneral).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GiftApi {
    /** The code of a refused gift or prop (not RenovaceCode's success). */
    public static final int REFUSED = 201;

    /** One gift of the catalogue (GiftModel.GrabsBean): {@code category} is the panel tab ("1", "2", "7", "3"). */
    public static class Grab {
        public String id;
        public String name;
        public long price;
        public String category = "1";
        public String img = "";
        public String svga = "";
        /** "1": may be sent several at a time (the counts of {@link State#multiClick}). */
        public String cid = "1";
        public String isLuck = "0";
    }

    /** A prop in someone's backpack (PackbackPropModel). */
    public static class Prop {
        public String prid;
        public String name;
        public String desc = "";
        public String img = "";
        public int num;
    }

    public static class State {
        /** The gift catalogue, in panel order. */
        public final List<Grab> grabs = new CopyOnWriteArrayList<>();
        /** The counts one may send at a time (GiftModel.multiLick; the panel puts "1" first). */
        public final List<String> multiClick = new CopyOnWriteArrayList<>(Arrays.asList("10", "66", "188", "520", "1314"));
        /** The backpacks by uid. */
        public final Map<Integer, List<Prop>> backpacks = new ConcurrentHashMap<>();
        /** What a barrage (喇叭) and a portal (传送门) cost. */
        public long barragePrice = 1;
        public long transferPrice = 10;
        public boolean openGeneral;

        public State() {
            grabs.add(grab("1", "玫瑰", 1, "1"));
            grabs.add(grab("2", "啤酒", 10, "1"));
            grabs.add(grab("3", "跑车", 100, "1"));
            // the room red packet, fourth as the panel expects it: its send button opens the red packet's dialog
            grabs.add(grab("1000", "鱼塘红包", 0, "3"));
            grabs.add(grab("4", "城堡", 1000, "1"));
            grabs.add(grab("5", "幸运星", 2, "2"));
        }

        private static Grab grab(String id, String name, long price, String category) {
            Grab g = new Grab();
            g.id = id;
            g.name = name;
            g.price = price;
            g.category = category;
            return g;
        }

        public Grab grab(String id) {
            for (Grab g : grabs) {
                if (g.id.equals(id)) {
                    return g;
                }
            }
            return null;
        }

        /** Puts {@code num} of a prop in {@code uid}'s backpack (what an activity or a purchase would). */
        public Prop addProp(int uid, String prid, String name, int num) {
            List<Prop> pack = backpacks.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
            for (Prop p : pack) {
                if (p.prid.equals(prid)) {
                    p.num += num;
                    return p;
                }
            }
            Prop p = new Prop();
            p.prid = prid;
            p.name = name;
            p.num = num;
            pack.add(p);
            return p;
        }
    }

    private GiftApi() {
    }

    static void install(LiveBackend b) {
        b.endpoint("q102/allgrab", p -> {
            LiveBackend.Account a = b.user(p);
            List<Object> grabs = new ArrayList<>();
            for (Grab g : b.giftShop.grabs) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", g.id);
                m.put("grab_name", g.name);
                m.put("img", g.img);
                m.put("grab_price", String.valueOf(g.price));
                m.put("silver", "0");
                m.put("is_luck", g.isLuck);
                m.put("comment", g.name);
                m.put("weight", "0");
                m.put("category", g.category);
                m.put("cid", g.cid);
                m.put("webp", "");
                m.put("svga", g.svga);
                m.put("look", false);
                m.put("looktype", "");
                m.put("grab_shell_price", String.valueOf(g.price));
                grabs.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("grabs", grabs);
            m.put("multiLick", new ArrayList<>(b.giftShop.multiClick));
            m.put("isMember", a.vip > 0);
            m.put("viplevel", a.vip);
            m.put("capital", capital(a));
            Map<String, Object> special = new LinkedHashMap<>();
            special.put("dice", "");
            m.put("special", special);
            return m;
        });
        b.endpoint("q101/mycoinremain", p -> {
            LiveBackend.Account a = b.user(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin_ramin", String.valueOf(a.coin));
            m.put("silver_ramin", "0");
            return m;
        });
        b.endpoint("q100/mycapital", p -> {
            LiveBackend.Account a = b.user(p);
            long received = 0;
            for (LiveBackend.Gift g : b.gifts) {
                if (g.to == a.uid) {
                    received += g.amount;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coin", String.valueOf(a.coin));
            m.put("shell", String.valueOf(received));
            m.put("cashout", "0");
            m.put("cash", "0");
            m.put("cashOuted", "0");
            return m;
        });
        // uid gives auid num of grabid; sp/isliver as the app sends them.
        b.endpoint("q100/buygrab", p -> {
            LiveBackend.Account a = b.user(p);
            return buyGrab(b, a, LiveBackend.intParam(p, "auid"), p.getOrDefault("grabid", ""), LiveBackend.intParam(p, "num"));
        });
        b.endpoint("q101/rucksack", p -> {
            LiveBackend.Account a = b.user(p);
            List<Object> list = new ArrayList<>();
            for (Prop prop : b.giftShop.backpacks.getOrDefault(a.uid, new ArrayList<>())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pid", prop.prid);
                m.put("prid", prop.prid);
                m.put("cateid", "1");
                m.put("prop", prop.name);
                m.put("img", prop.img);
                m.put("linkurl", "");
                m.put("desctxt", prop.desc);
                m.put("num", prop.num);
                m.put("newer", "0");
                list.add(m);
            }
            return list;
        });
        b.endpoint("q101/useprop", p -> {
            LiveBackend.Account a = b.user(p);
            String prid = String.valueOf(LiveBackend.intParam(p, "prid"));
            List<Prop> pack = b.giftShop.backpacks.getOrDefault(a.uid, new ArrayList<>());
            for (Iterator<Prop> it = pack.iterator(); it.hasNext(); ) {
                Prop prop = it.next();
                if (prop.prid.equals(prid) && prop.num > 0) {
                    prop.num--;
                    if (prop.num == 0) {
                        pack.remove(prop);
                    }
                    return new LinkedHashMap<>();
                }
            }
            throw new LiveBackend.Failure(REFUSED, "道具不足");
        });
        b.endpoint("q100/allprice", p -> {
            b.user(p);
            return prices(b);
        });
        // A paid barrage or portal: field = "barrage" or "transfer".
        b.endpoint("q100/useprop", p -> {
            LiveBackend.Account a = b.user(p);
            long price = "transfer".equals(p.get("field")) ? b.giftShop.transferPrice : b.giftShop.barragePrice;
            synchronized (a) {
                if (a.coin < price) {
                    throw new LiveBackend.Failure(REFUSED, "金币不足，请充值");
                }
                a.coin -= price;
            }
            return prices(b);
        });
        b.endpoint("q102/transfer", p -> {
            LiveBackend.Account a = b.user(p);
            synchronized (a) {
                if (a.coin < b.giftShop.transferPrice) {
                    throw new LiveBackend.Failure(REFUSED, "金币不足，请充值");
                }
                a.coin -= b.giftShop.transferPrice;
            }
            return new LinkedHashMap<>();
        });
        b.endpoint("v4/qiyu/isOpenGeneral", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_open_general", b.giftShop.openGeneral);
            return m;
        });
    }

    /**
     * Sends {@code num} of gift {@code grabId} from {@code a} to {@code to}: spends the price from the sender's coins and
     * records it (RankApi.give); refused when the gift is unknown or the coins are short. The answer is
     * GiftAnimationModel.DataBean. Shared with the socket channel's roomMsg (GiftSocket).
     */
    static Map<String, Object> buyGrab(LiveBackend b, LiveBackend.Account a, int to, String grabId, int num) throws LiveBackend.Failure {
        Grab g = b.giftShop.grab(grabId);
        if (g == null || num <= 0 || !b.users.containsKey(to)) {
            throw new LiveBackend.Failure(REFUSED, "礼物不存在");
        }
        long total = g.price * num;
        synchronized (a) {
            if (a.coin < total) {
                throw new LiveBackend.Failure(REFUSED, "金币不足，请充值");
            }
            a.coin -= total;
        }
        RankApi.give(b, a.uid, to, total, b.pkRedpack.pks.containsKey(to));
        PkRedpackApi.onGift(b, to);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("remainCoins", String.valueOf(a.coin));
        m.put("mutil", "0");
        m.put("medals", "");
        m.put("announce", "");
        m.put("chargeAssign", "");
        m.put("showMsg", "");
        return m;
    }

    private static Map<String, Object> capital(LiveBackend.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin_remain", String.valueOf(a.coin));
        m.put("silver_remain", "0");
        m.put("diamond_remain", "0");
        return m;
    }

    private static Map<String, Object> prices(LiveBackend b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barrage", String.valueOf(b.giftShop.barragePrice));
        m.put("transfer", String.valueOf(b.giftShop.transferPrice));
        Map<String, Object> free = new LinkedHashMap<>();
        free.put("barrage", "0");
        free.put("transfer", "0");
        m.put("freeTimes", free);
        return m;
    }
}
