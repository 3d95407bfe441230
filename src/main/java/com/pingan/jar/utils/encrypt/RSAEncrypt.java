package com.pingan.jar.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request params with the server's public key (Base64 X.509), which a run gives
 * as the system property "train.rsa.key". The result is Base64.
 */
public class RSAEncrypt {
    private static final RSAEncrypt instance = new RSAEncrypt();

    public static RSAEncrypt getRSAEncrypt() {
        return instance;
    }

    public String encrypt(String value) {
        try {
            byte[] key = Base64.decode(System.getProperty("train.rsa.key"), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
