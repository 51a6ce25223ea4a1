/*
 * Hashes UTF-8 text with a named MessageDigest algorithm and returns lowercase hex; sign fixes the
 * algorithm to SHA-256.
 */
package com.rensavex.core.util;

import java.security.MessageDigest;

/**
 * 签名工具
 */
public class SignUtils {

    /**
     * 内容的 SHA-256 摘要 (小写十六进制).
     */
    public static String sign(String content) {
        return hexDigest("SHA-256", content);
    }

    /**
     * 内容 (UTF-8) 按算法求的摘要 (小写十六进制).
     */
    static String hexDigest(String algorithm, String content) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps a negative byte to 0–255, so -1 prints "ff" and 10 prints "0a";
                // the 32 bytes of SHA-256 give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
