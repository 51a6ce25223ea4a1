/*
 * Null-tolerant string helpers, plus two display helpers: one masks the middle of a string and one
 * colors the first match of a key.
 */
package com.rensavex.core.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 保留前 head 位和后 tail 位, 中间换成 *; 不够长的原样返回. mask("13812345678", 4, 4) 得 "1381***5678".
     */
    public static String mask(String str, int head, int tail) {
        // Null, and strings no longer than head + tail, come back unchanged; head and tail must
        // not be negative, or substring throws.
        if (str == null || str.length() <= head + tail) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, head));
        // Appends one * per hidden character, length - head - tail in all: "abcdefghij" with head
        // 2 and tail 3 gives "ab*****hij".
        for (int i = head; i < str.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - tail)).toString();
    }

    /**
     * text 中第一处 key 以 color (颜色值) 着色.
     */
    public static Spannable highlight(String text, String key, int color) {
        SpannableString span = new SpannableString(text);
        int start = isEmpty(key) ? -1 : text.indexOf(key);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE leaves text inserted later at either edge uncolored; for
            // example, key "100" in "Pay 100 now" colors indices 4 to 7.
            span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
