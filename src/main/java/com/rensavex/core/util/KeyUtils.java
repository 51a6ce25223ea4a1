package com.rensavex.core.util;

/**
 * 密钥工具
 */
public class KeyUtils {

    /**
     * 由 SignKey 派生激活/初始化接口使用的通信密钥: "rensavex|" + signKey 的 MD5 (小写十六进制).
     */
    public static String deriveKey(String signKey) {
        // Always 32 hex characters. Changing the prefix or separator changes every derived key.
        return SignUtils.hexDigest("MD5", "rensavex|" + signKey);
    }
}
