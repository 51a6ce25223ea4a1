/*
 * Carries a single verification code string with a getter, a setter and a toString for logs; the
 * code stays null until set.
 */
package com.rensavex.core.bean;

/**
 * 验证码数据
 */
public class VerificationCodeData {

    // 验证码
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "VerificationCodeData{" +
                "code='" + code + '\'' +
                '}';
    }
}
