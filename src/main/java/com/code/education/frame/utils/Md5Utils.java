package com.code.education.frame.utils;

import java.security.MessageDigest;

/**
 * MD5 of a password, as the server expects it.
 */
public class Md5Utils {

    /**
     * The MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String string2MD5(String inStr) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                int v = b & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
