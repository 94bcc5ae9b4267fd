package com.galmeto.base.encrypt;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA 加密
 */
public class RSAUtils {

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtils() {
    }

    /**
     * 用公钥加密
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
