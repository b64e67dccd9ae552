/*
 * Keeps the running Application in a static field set in onCreate, so static helpers can reach a
 * Context, and holds a static userAgent string. getInstance returns null until onCreate runs.
 */
package com.huimee.dabaoapp.app;

import android.app.Application;

/**
 * 应用入口，保存运行中的实例与当前渠道的 UserAgent
 */
public class MyApplication extends Application {
    // 当前渠道的 UserAgent，由 AppConfig.applyServerProfile 设置
    public static String userAgent;

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
