// Stand-in for the Tencent TLS login SDK (tencent.tls.platform, bundled with IM v2/v3; not served here):
// the members this app calls. The app signs in to IM with a userSig from its own backend, never through TLS,
// so the store of TLS-signed-in users stays empty.
package tencent.tls.platform;

import android.content.Context;

public class TLSAccountHelper {
    private static final TLSAccountHelper instance = new TLSAccountHelper();

    public static TLSAccountHelper getInstance() {
        return instance;
    }

    /**
     * Every argument to init and the setters below is ignored here. The TLS SDK sets itself up
     * with them.
     */
    public TLSAccountHelper init(Context context, int sdkAppId, int accountType, String deviceId) {
        return this;
    }

    public void setCountry(int country) {
    }

    public void setTimeOut(int millis) {
    }

    public void setLocalId(int localId) {
    }

    public void setTestHost(String host, boolean test) {
    }
}
