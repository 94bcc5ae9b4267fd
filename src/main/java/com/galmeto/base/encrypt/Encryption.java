package com.galmeto.base.encrypt;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC 签名
 */
public class Encryption {

    private Encryption() {
    }

    /**
     * HmacSHA256(key, content)，结果为小写十六进制
     */
    public static String encrytSHA256(String content, String key) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
        byte[] bytes = mac.doFinal(content.getBytes(utf8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
