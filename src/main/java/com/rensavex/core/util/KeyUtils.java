package com.rensavex.core.util;

import java.security.MessageDigest;

/**
 * 密钥工具
 */
public class KeyUtils {

    /**
     * 由 SignKey 派生激活/初始化接口使用的通信密钥: "rensavex|" + signKey 的 MD5 (小写十六进制).
     */
    public static String deriveKey(String signKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("rensavex|" + signKey).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
