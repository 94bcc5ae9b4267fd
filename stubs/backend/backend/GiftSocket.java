// Part of the backend stand-in (see LiveBackend): the socket.io gift channel of the app's SocketIOUtils, on the served
// netty-socketio (Engine.IO v3, as socket.io-client 1.0.2 speaks), at 127.0.0.1 on a port of its own; app/config's
// "socket" field gives its URL. Namespace /buyGrab. The handshake carries
// Authorization = base62(uid) + "_" + HmacSHA256(key = base62(uid), data = md5(uid + "%" + token)) (lowercase hex),
// token = the uid's open session; a bad one is refused, a good one gets "authenticated". createRoom and join put the
// client in room rid and send the room's members (refreshMemberList); leave takes it out; roomMsg with action buyGrab
// sends a gift as q100/buygrab does and answers in its ack {"code","message","data"} ("message" empty on success).
package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GiftSocket {
    public static final String NAMESPACE = "/buyGrab";
    private static final String BASE62 = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ";

    private final LiveBackend b;
    private final int port;
    private final SocketIOServer server;
    private final Gson gson = new Gson();
    /** The uid of each connected client. */
    private final Map<UUID, Integer> uids = new ConcurrentHashMap<>();

    public GiftSocket(LiveBackend b) throws IOException {
        this.b = b;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAuthorizationListener(this::authorized);
        server = new SocketIOServer(config);
        SocketIONamespace ns = server.addNamespace(NAMESPACE);
        ns.addConnectListener(client -> {
            Integer uid = uid(client.getHandshakeData());
            if (uid == null) {
                client.disconnect();
                return;
            }
            uids.put(client.getSessionId(), uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            client.sendEvent("authenticated", gson.toJson(m));
        });
        ns.addDisconnectListener(client -> uids.remove(client.getSessionId()));
        ns.addEventListener("createRoom", Map.class, (client, data, ack) -> enter(ns, client, data));
        ns.addEventListener("join", Map.class, (client, data, ack) -> enter(ns, client, data));
        ns.addEventListener("leave", Map.class, (client, data, ack) -> {
            String rid = String.valueOf(data.get("rid"));
            client.leaveRoom(rid);
            refreshMembers(ns, rid);
            ack.sendAckData(gson.toJson(answer(200, "", null)));
        });
        ns.addEventListener("roomMsg", Map.class, (client, data, ack) -> roomMsg(client, data, ack));
    }

    public GiftSocket start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** The URL app/config gives in "socket" (SocketIOUtils appends the namespace). */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private boolean authorized(HandshakeData data) {
        return uid(data) != null;
    }

    /**
     * The uid whose open session signed the handshake's Authorization header, else null. The app's base-62 digits
     * repeat some letters ("ghigk", "GHIGK"), so the prefix can't be decoded: each open session's signature is compared.
     */
    private Integer uid(HandshakeData data) {
        String sig = data.getHttpHeaders().get("Authorization");
        if (sig == null) {
            return null;
        }
        for (Map.Entry<Integer, String> session : b.sessions.entrySet()) {
            if (sig.equals(sign(session.getKey(), session.getValue()))) {
                return session.getKey();
            }
        }
        return null;
    }

    static String sign(long uid, String token) {
        StringBuilder encoded = new StringBuilder();
        for (long rest = uid; rest != 0; rest /= 62) {
            encoded.insert(0, BASE62.charAt((int) (rest % 62)));
        }
        return encoded + "_" + hmacSha256(md5(uid + "%" + token), encoded.toString());
    }

    private void enter(SocketIONamespace ns, SocketIOClient client, Map<?, ?> data) {
        String rid = String.valueOf(data.get("rid"));
        client.joinRoom(rid);
        refreshMembers(ns, rid);
    }

    /** Sends the room's members to everyone in it (refreshMemberList). */
    private void refreshMembers(SocketIONamespace ns, String rid) {
        List<Integer> members = new ArrayList<>();
        for (SocketIOClient c : ns.getRoomOperations(rid).getClients()) {
            Integer uid = uids.get(c.getSessionId());
            if (uid != null && !members.contains(uid)) {
                members.add(uid);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rid", rid);
        m.put("members", members);
        ns.getRoomOperations(rid).sendEvent("refreshMemberList", gson.toJson(m));
    }

    private void roomMsg(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Integer uid = uids.get(client.getSessionId());
        LiveBackend.Account a = uid == null ? null : b.users.get(uid);
        Map<String, Object> answer;
        if (a == null) {
            answer = answer(401, "请先登录", null);
        } else if (!"buyGrab".equals(data.get("action"))) {
            answer = answer(404, "no such action: " + data.get("action"), null);
        } else {
            Map<?, ?> extra = data.get("extra") instanceof Map ? (Map<?, ?>) data.get("extra") : new LinkedHashMap<>();
            try {
                answer = answer(LiveBackend.SUCCESS, "", GiftApi.buyGrab(b, a, toInt(data.get("auid")),
                        String.valueOf(extra.get("grabid")), toInt(extra.get("num"))));
            } catch (LiveBackend.Failure f) {
                answer = answer(f.code, f.getMessage(), null);
            }
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(gson.toJson(answer));
        }
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static int toInt(Object o) {
        try {
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha256(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
