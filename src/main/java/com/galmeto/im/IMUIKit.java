/*
 * Keeps process-wide static state: an enabled flag that starts true, and one shared session event
 * listener.
 */
package com.galmeto.im;

public class IMUIKit {

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        IMUIKit.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Null until setEventListener is called; each later call replaces it.
     */
    private static SessionEventListener eventListener;

    public static SessionEventListener getEventListener() {
        return eventListener;
    }

    public static void setEventListener(SessionEventListener eventListener) {
        IMUIKit.eventListener = eventListener;
    }
}
