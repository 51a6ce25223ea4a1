/*
 * Turns a UTF-8 string into a Base64 token and back, rebuilding the key from the key string on
 * every call.
 */
package com.rensavex.core.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具: AES/CBC/PKCS5Padding, 密钥取 key 字符串 SHA-256 摘要的前 16 字节,
 * 每次加密随机生成 16 字节 IV 放在密文前, 整体做 URL 安全的 Base64 (不换行, 不补位).
 * 请求、回应和本地账号文件都用这一种格式.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING;

    public static String encrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV per call makes the same plaintext encrypt differently each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        // For example, a 5-byte plaintext pads to 16 cipher bytes, giving 32 bytes with the IV and
        // 43 Base64 characters without padding.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, FLAGS);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        byte[] data = Base64.decode(cipherText, FLAGS);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are read as the IV and the rest as ciphertext; a wrong key or
        // altered text either throws or yields garbage.
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
    }

    private static SecretKeySpec buildKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        // Only the first 16 of the 32 digest bytes are used, which makes an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
