/*
 * Holds the birthday returned by identity verification as an unparsed string; no date format is
 * enforced, and it stays null until set.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 实名认证数据.
 */
public class IdVerificationData {

    /** 生日. */
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        return "IdVerificationData{" +
                "birthday='" + birthday + '\'' +
                '}';
    }
}
