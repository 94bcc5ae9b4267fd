package com.galmeto.base.encrypt;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 密钥加载
 */
public class RSAEncrypt {

    private RSAEncrypt() {
    }

    /**
     * 从 Base64 编码的 X.509 公钥串（可带 PEM 头尾）加载公钥
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        String key = publicKeyStr
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        byte[] buffer = Base64Utils.decode(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
    }
}
