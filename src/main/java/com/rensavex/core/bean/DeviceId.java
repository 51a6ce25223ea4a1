/*
 * Bundles four device identifiers, OAID, UDID, VAID and AAID, which the only constructor takes in
 * that order; setters can replace each one later. Nothing is checked, so any of them may be null
 * or empty, and toString prints a null one as the text null.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 设备标识数据类.
 *
 */
public class DeviceId {

    /** OAID(匿名设备标识符). */
    private String oaId;
    /** UDID(手机 UUID). */
    private String udId;
    /** VAID(开发者匿名设备标识符). */
    private String vaId;
    /** AAID(应用匿名设备标识符). */
    private String aaId;

    /**
     * The parameters are all strings in field order, so swapping two arguments still compiles.
     */
    public DeviceId(String oaId, String udId, String vaId, String aaId) {
        this.oaId = oaId;
        this.udId = udId;
        this.vaId = vaId;
        this.aaId = aaId;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public String getVaId() {
        return vaId;
    }

    public void setVaId(String vaId) {
        this.vaId = vaId;
    }

    public String getAaId() {
        return aaId;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }

    @Override
    public String toString() {
        return "DeviceId{" +
                "oaId='" + oaId + '\'' +
                ", udId='" + udId + '\'' +
                ", vaId='" + vaId + '\'' +
                ", aaId='" + aaId + '\'' +
                '}';
    }
}
