package com.rensavex.core.facade;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SDK 的 SharedPreferences 存取. 取值时可变参数的第一个是默认值, 不给则为 ""/0/false.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "rensavex_sdk_prefs";

    private static PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key, String... defValue) {
        return prefs.getString(key, defValue.length > 0 ? defValue[0] : "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, Integer... defValue) {
        return prefs.getInt(key, defValue.length > 0 ? defValue[0] : 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 对象经 Java 序列化后以 Base64 存为字符串; 没有或读不出时返回 null.
     */
    public Object getObject(String key) {
        String str = getString(key);
        if (str.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * null 存为空串, 之后 getObject 返回 null.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            putString(key, "");
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(value);
            out.close();
            putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
