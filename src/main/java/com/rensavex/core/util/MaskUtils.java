package com.rensavex.core.util;

/**
 * 账号打码判断
 */
public class MaskUtils {

    /** 长度超过前 4 位与后 4 位之和的账号才打码, 否则原样展示 */
    public static boolean isMaskable(String account) {
        // Matches StringUtil.mask(account, 4, 4), which leaves strings of 8 or fewer characters
        // unchanged.
        return account != null && account.length() > 8;
    }
}
