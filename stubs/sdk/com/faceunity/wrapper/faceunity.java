// Stand-in for the FaceUnity Nama SDK (com.faceunity.wrapper.faceunity, native, not served here): the members
// this app calls. A renderer: it holds items and their parameters and hands textures back. Its licence check
// stays in force: fuSetup refuses an authpack it cannot verify (the committed authpack is a zero placeholder and
// no key is made), and without a successful setup no item is created and frames pass through unfiltered.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {

    /** Error codes reported by fuGetSystemError() (bit flags). */
    public static final int FU_ERROR_INVALID_AUTHPACK = 1;
    public static final int FU_ERROR_NOT_SETUP = 2;

    private static boolean setUp;
    private static int systemError;
    private static int maxFaces = 1;
    private static int nextItem = 1;
    private static final Map<Integer, Map<String, Object>> items = new HashMap<>();

    public static String fuGetVersion() {
        return "6.0.0-standin";
    }

    /**
     * Sets the SDK up with its data bundle and the app's authentication pack.
     * Returns 1 on success, 0 when the authpack is refused.
     */
    public static synchronized int fuSetup(byte[] v3data, byte[] ardata, byte[] authpack) {
        if (!isVerifiable(authpack)) {
            setUp = false;
            systemError |= FU_ERROR_INVALID_AUTHPACK;
            return 0;
        }
        setUp = true;
        return 1;
    }

    /** The stand-in holds no vendor certificate, so it can verify no pack: empty, zero-filled and all others are refused. */
    private static boolean isVerifiable(byte[] authpack) {
        return false;
    }

    public static synchronized void fuSetMaxFaces(int n) {
        if (setUp) {
            maxFaces = n;
        }
    }

    /** Returns an item handle, or 0 when the SDK is not set up. */
    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        if (!setUp) {
            systemError |= FU_ERROR_NOT_SETUP;
            return 0;
        }
        int handle = nextItem++;
        items.put(handle, new HashMap<>());
        return handle;
    }

    public static synchronized int fuItemSetParam(int item, String name, double value) {
        Map<String, Object> params = items.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    public static synchronized int fuItemSetParam(int item, String name, String value) {
        Map<String, Object> params = items.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    public static synchronized void fuDestroyItem(int item) {
        items.remove(item);
    }

    public static synchronized void fuDestroyAllItems() {
        items.clear();
    }

    public static synchronized void fuOnDeviceLost() {
    }

    public static synchronized void fuDone() {
        setUp = false;
        items.clear();
    }

    /** Returns the error flags collected so far and clears them. */
    public static synchronized int fuGetSystemError() {
        int error = systemError;
        systemError = 0;
        return error;
    }

    /**
     * Renders the items onto the texture. Without a set-up SDK the input texture is returned as it came (unfiltered).
     * The stand-in draws on no GL context, so the output texture is the input one either way.
     */
    public static synchronized int fuRenderToTexture(int texId, int width, int height, int frameId, int[] items, int flags) {
        if (!setUp) {
            systemError |= FU_ERROR_NOT_SETUP;
        }
        return texId;
    }
}
