// Stand-in for the Tencent TLS login SDK (tencent.tls.platform, bundled with IM v2/v3; not served here):
// the members this app calls. The app signs in to IM with a userSig from its own backend, never through TLS,
// so the store of TLS-signed-in users stays empty.
package tencent.tls.platform;

/** A user signed in through TLS. */
public class TLSUserInfo {
    public String identifier;
}
