/*
 * Encrypts and decrypts strings with DES. The public encrypt and decrypt first cut or pad the key
 * to eight characters with getEncryKey. They then run a DES cipher in the provider's default mode
 * and padding over default-charset bytes, and carry the ciphertext as Base64 text. decrypt
 * reverses encrypt only when it gets the same key string. encryptProcess and decryptProcess form a
 * second path: they use the UTF-8 key bytes as both key and IV, and decryptProcess reads its
 * ciphertext as hex pairs through convertHexString.
 */
package com.code.education.frame.utils;

import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DESEncryption {
    private static final String DES = "DES";
    private static final String ENCRYPT_WAY = "<em>" + DES + "/CBC/PKCS5Padding</em>";
    private static final String ALGORITHM = DES;

    /**
     * Throwing blocks instantiation, including instantiation through reflection.
     */
    private DESEncryption() {
        throw new IllegalAccessError("Utility class");
    }

    /*
     * 主要加密过程
     * 使用填充模式为PKCS5Padding ，加密模式为CBC
     * desString : 明文
     * strKey : 秘钥
     */
    private static byte[] encryptProcess(String desString, String strKey) throws Exception {
        /*
         * 注意： 密钥同时用作IV，需为8字节
         */
        Cipher cipher = Cipher.getInstance(ENCRYPT_WAY);
        // DESKeySpec throws InvalidKeyException when the key has fewer than 8 UTF-8 bytes, so a
        // short key fails here, before the cipher is initialised.
        DESKeySpec keySpec = new DESKeySpec(strKey.getBytes(Constants.CHAR_SET));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey key = keyFactory.generateSecret(keySpec);
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(strKey.getBytes(Constants.CHAR_SET));
        cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
        String charSet = Constants.CHAR_SET;
        return cipher.doFinal(desString.getBytes(charSet));
    }

    /*
     * 主要解密过程
     * 使用填充模式为PKCS5Padding ，加密模式为CBC
     * src : 密文
     * strKey : 秘钥
     */
    private static String decryptProcess(String src, String strKey) throws Exception {
        /*
         * 注意： 密钥同时用作IV，需为8字节
         */
        byte[] bytes = convertHexString(src);
        Cipher cipher = Cipher.getInstance(ENCRYPT_WAY);

        DESKeySpec keySpec = new DESKeySpec(strKey.getBytes(Constants.CHAR_SET));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey key = keyFactory.generateSecret(keySpec);
        IvParameterSpec paramSpec = new IvParameterSpec(strKey.getBytes(Constants.CHAR_SET));
        cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        byte[] retByte = cipher.doFinal(bytes);
        return new String(retByte);
    }

    /**
     * Each pair of hex characters becomes one byte. For example, "0aff" gives {10, -1}. With an
     * odd length the last character is dropped. A non-hex pair throws NumberFormatException.
     */
    private static byte[] convertHexString(String src) throws Exception {
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }

    private static String toHexString(byte b[]) throws Exception {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            hexString.append("0" + Integer.toHexString(0xFF & b[i]));
        }
        return hexString.toString();
    }


    /**
     * The key is normalised first, so "abc" is used as "abc00000". Plaintext and key are converted
     * with the platform default charset. A null password throws NullPointerException. NO_WRAP
     * keeps the Base64 output on one line.
     */
    public static String encrypt(String password, String key) throws Exception {
        key = getEncryKey(key);
        byte[] buf = encrypt(password.getBytes(), key.getBytes());
        return Base64.encodeToString(buf, Base64.NO_WRAP);
    }

    /**
     * Base64.DEFAULT decoding also accepts the single-line NO_WRAP text that encrypt produces.
     * Malformed Base64 throws IllegalArgumentException. A wrong key usually fails the padding
     * check with BadPaddingException.
     */
    public static String decrypt(String password, String key) throws IOException, Exception {
        if (password == null) {
            return null;
        }
        key = getEncryKey(key);
        byte[] buf = decrypt(Base64.decode(password, Base64.DEFAULT), key.getBytes());
        return new String(buf);
    }

    /**
     * 加密
     *
     * @param datasource byte[] 明文
     * @param password   byte[] 密钥
     * @return byte[] 密文
     */
    private static byte[] encrypt(byte[] datasource, byte[] password) throws Exception {

        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(password);

        // 创建一个密钥工厂,然后用它把DESKeySpec转换成
        // 一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        // The key bytes come from getEncryKey's eight characters. DESKeySpec uses the first 8
        // bytes of the array.
        SecretKey key = keyFactory.generateSecret(dks);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        // 现在，获取数据并加密
        // 正式执行加密操作
        return cipher.doFinal(datasource);
    }

    /**
     * 解密
     *
     * @param src      byte[] 密文
     * @param password byte[] 密钥
     * @return byte[] 明文
     */
    private static byte[] decrypt(byte[] src, byte[] password) throws Exception {

        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密钥数据创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(password);

        // 创建一个密钥工厂,然后用它把DESKeySpec转换成
        // 一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        // Builds the key the same way encrypt does, so the same key string rebuilds the same DES
        // key.
        SecretKey key = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(ALGORITHM);

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, key, sr);

        // 真正开始解密操作
        return cipher.doFinal(src);
    }

    /**
     * Pads with '0' or truncates to exactly 8 characters. "abc" becomes "abc00000", "abcdefghij"
     * becomes "abcdefgh", and an 8-character key is returned unchanged. Keys that agree in their
     * first 8 characters therefore produce the same cipher key. A null key throws
     * NullPointerException.
     */
    private static String getEncryKey(String encryKey) {
        if (encryKey.length() <= 8) {
            int count = 8 - encryKey.length();
            for (int i = 0; i < count; i++) {
                encryKey = encryKey + "0";
            }
        } else {
            encryKey = encryKey.substring(0, 8);
        }
        return encryKey;
    }
}
