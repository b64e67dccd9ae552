/*
 * A single shared accessor for the app's private app_prefs SharedPreferences. Each read fetches
 * the file through the MyApplication instance, so it works only after MyApplication.onCreate has
 * run.
 */
package app.util;

import android.content.Context;

import com.huimee.dabaoapp.app.MyApplication;

/**
 * 应用的 SharedPreferences
 */
public class Prefs {
    public static final String FILE_NAME = "app_prefs";

    private static final Prefs instance = new Prefs();

    public static Prefs getInstance() {
        return instance;
    }

    /** 读取字符串，未设置时返回 "" */
    public String getString(String key) {
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
