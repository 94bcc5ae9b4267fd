package com.talbevia.live;

import java.security.MessageDigest;

public class authpack {

    public static int sha1Prefix(byte[] data) {
        try {
            byte[] h = MessageDigest.getInstance("SHA1").digest(data);
            return ((h[0]&0xFF)<<24) + ((h[1]&0xFF)<<16) + ((h[2]&0xFF)<<8) + ((h[3]&0xFF)<<0);
        } catch (Exception e) { return 0; }
    }

    public static byte[] buildPayload() {
        // Placeholder: the 1140-byte authentication pack issued for this app goes here.
        byte[] r = new byte[1140];
        return r;
    }
}
