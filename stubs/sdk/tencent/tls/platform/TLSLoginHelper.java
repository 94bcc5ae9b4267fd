// Stand-in for the Tencent TLS login SDK (tencent.tls.platform, bundled with IM v2/v3; not served here):
// the members this app calls. The app signs in to IM with a userSig from its own backend, never through TLS,
// so the store of TLS-signed-in users stays empty.
package tencent.tls.platform;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TLSLoginHelper {
    private static final TLSLoginHelper instance = new TLSLoginHelper();
    private final List<TLSUserInfo> users = new ArrayList<>();

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, int sdkAppId, int accountType, String appVersion) {
        return this;
    }

    public void setTimeOut(int millis) {
    }

    public void setLocalId(int localId) {
    }

    public void setTestHost(String host, boolean test) {
    }

    public List<TLSUserInfo> getAllUserInfo() {
        return new ArrayList<>(users);
    }

    /** The user signed in last, or null. */
    public TLSUserInfo getLastUserInfo() {
        return users.isEmpty() ? null : users.get(users.size() - 1);
    }

    public void clearUserInfo(String identifier) {
        for (int i = users.size() - 1; i >= 0; i--) {
            if (identifier != null && identifier.equals(users.get(i).identifier)) {
                users.remove(i);
            }
        }
    }
}
