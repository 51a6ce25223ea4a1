/*
 * Collects device details and a list of StatisticEvent objects, and serialises them into one JSON
 * string. toJson maps the camelCase fields to snake_case keys and nests the toJson output of each
 * event in an "events" array.
 */
package com.rensavex.core.bean;

import com.rensavex.core.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 发送日志的数据结构体.
 *
 */
public class Statistic {
    /** the TAG. */
    private static final String TAG = Logger.makeTag("Statistic");
    /* 接入方传入的 key */
    private String key;
    /* 品牌 */
    private String device;
    /* 设备型号 */
    private String deviceCode;
    /* 系统版本名称 */
    private String osVersionName;
    /* 系统版本号 */
    private int osVersionCode;
    /* 事件列表 */
    private List<StatisticEvent> eventList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getOsVersionName() {
        return osVersionName;
    }

    public void setOsVersionName(String osVersionName) {
        this.osVersionName = osVersionName;
    }

    public int getOsVersionCode() {
        return osVersionCode;
    }

    public void setOsVersionCode(int osVersionCode) {
        this.osVersionCode = osVersionCode;
    }

    public List<StatisticEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<StatisticEvent> eventList) {
        this.eventList = eventList;
    }

    @Override
    public String toString() {
        return "Statistic{" +
                "key='" + key + '\'' +
                ", device='" + device + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", osVersionName='" + osVersionName + '\'' +
                ", osVersionCode=" + osVersionCode +
                ", eventList=" + eventList +
                '}';
    }

    /**
     * Always returns a string. If a put throws, the error is logged and whatever was added before
     * it is serialised.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("device", device);
            json.put("device_code", deviceCode);
            json.put("os_version_name", osVersionName);
            json.put("os_version_code", osVersionCode);
            // The array is created even for a null or empty event list, so the output carries an
            // "events" key unless an earlier put has failed.
            JSONArray events = new JSONArray();
            if (eventList != null) {
                for (StatisticEvent event : eventList) {
                    // Null entries are skipped rather than written as JSON null, so the array can
                    // be shorter than the list; for example, a list of [e1, null, e2] yields two
                    // elements.
                    if (event == null) {
                        continue;
                    }
                    events.put(event.toJson());
                }
            }
            json.put("events", events);
        } catch (Exception e) {
            Logger.e(TAG, "error: ", e);
        }
        return json.toString();
    }
}
