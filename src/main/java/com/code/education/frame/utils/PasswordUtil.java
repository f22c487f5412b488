package com.code.education.frame.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the remembered password in the preferences (AES, the key made from
 * the salt).
 */
public class PasswordUtil {

    private static final String STATIC_SALT = "com.code.education.psd";

    public static String getStaticSalt() {
        return STATIC_SALT;
    }

    public static String encrypt(String plain, String salt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(salt));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decrypts what encrypt wrote with the static salt; "" when the text can't be read.
     */
    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(STATIC_SALT));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec key(String salt) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(salt.getBytes("UTF-8"));
        return new SecretKeySpec(md5, "AES");
    }
}
