/*
 * Maps a numeric channel id to a user agent string, a site root and a list of page URLs, all held
 * in static fields that other classes read. applyServerProfile sets MyApplication.userAgent and
 * baseUrl, then calls buildPageList, which rebuilds pageUrls from that baseUrl. matchesPageUrl
 * then tests a URL against the list. An id with no branch keeps the previous userAgent and baseUrl
 * and gets an empty page list.
 */
package app.config;

import com.huimee.dabaoapp.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器配置管理
 *
 * 根据渠道ID配置 baseUrl 和 MyApplication.userAgent
 */
public class AppConfig {
    // 根域名
    public static String baseUrl;
    // API 服务器地址
    public static String apiUrl = "http://api.gamebox.example";

    // 基于 baseUrl 的页面链接列表
    public static List<String> pageUrls = new ArrayList<>();

    /** 根据渠道 ID 构建页面 URL 列表 */
    public static void buildPageList(int channelId) {
        // Clearing first means repeated calls never accumulate entries. Channels 2 and 7, and any
        // id not named below, end with an empty list, so matchesPageUrl returns false for every
        // URL.
        pageUrls.clear();
        if (channelId == 1) {
            // This reads baseUrl as it stands, so baseUrl must be set first. Otherwise Java string
            // concatenation puts the text null at the front of each entry.
            pageUrls.add(baseUrl + "/index.html");
            pageUrls.add(baseUrl + "/gamelist.html");
            pageUrls.add(baseUrl + "/integral.html");
            pageUrls.add(baseUrl + "/user.html");
        } else if (channelId == 3 || channelId == 5 || channelId == 6 || channelId == 9 || channelId == 10 || channelId == 11 || channelId == 12 || channelId == 13 || channelId == 14) {
            // 渠道 3,5,6,9,10,11,12,13,14：五个页面
            pageUrls.add(baseUrl + "/index.html");
            pageUrls.add(baseUrl + "/category");
            pageUrls.add(baseUrl + "/mygames");
            pageUrls.add(baseUrl + "/integral");
            pageUrls.add(baseUrl + "/user.html");
        }
    }

    /**
     * 根据渠道ID设置 baseUrl 和 MyApplication.userAgent，并构建页面列表
     * @param channelId 渠道ID
     */
    public static void applyServerProfile(int channelId) {
        if (channelId == 1) {
            MyApplication.userAgent = "_android_app_v1.7_syjplus_newsyj5.0";
            baseUrl = "https://www.gamebox.example";
        } else if (channelId == 3) {
            MyApplication.userAgent = "_android_app_v1.7_syjplus_newsyj5.0";
            baseUrl = "https://www.gamebox.example";
        } else if (channelId == 2) {
            MyApplication.userAgent = "_android_app_v1.7_dabaoapp_newsyj5.0";
            baseUrl = "https://www.gamebox.example";
        } else if (channelId == 7) {
            MyApplication.userAgent = "_android_app_v1.7_dabaoapp_visitor_speed_tg";
            baseUrl = "https://fasth5.gamebox.example";
        } else if (channelId == 5) {
            MyApplication.userAgent = "_android_app_v1.7_syjplus_speedChanneluid";
            baseUrl = "http://fast.gamebox.example";
        } else if (channelId == 6) {
            MyApplication.userAgent = "_android_app_visitor_speed_tg";
            baseUrl = "https://fasth5.gamebox.example";
        } else if (channelId == 9) {
            MyApplication.userAgent = "_android_app_v1.7_syjplus_speedChanneluid1";
            baseUrl = "http://fast.gamebox.example";
        } else if (channelId == 10) {
            MyApplication.userAgent = "_android_app_visitor_speed_tg1";
            baseUrl = "https://fasth5.gamebox.example";
        } else if (channelId == 11) {
            MyApplication.userAgent = "_android_app_v1.7_syjplus_speedChanneluid2";
            baseUrl = "http://fast.gamebox.example";
        } else if (channelId == 12) {
            MyApplication.userAgent = "_android_app_visitor_speed_tg2";
            baseUrl = "https://fasth5.gamebox.example";
        } else if (channelId == 13) {
            MyApplication.userAgent = "_android_app_v1.7_syjplus_speedChanneluid3";
            baseUrl = "http://fast.gamebox.example";
        } else if (channelId == 14) {
            MyApplication.userAgent = "_android_app_visitor_speed_tg3";
            baseUrl = "https://fasth5.gamebox.example";
        }
        buildPageList(channelId);
    }

    /**
     * 判断 URL 是否匹配已知页面
     * @param url 待判断的页面 URL
     * @return true: URL 包含 pageUrls 中的任一链接
     */
    public static boolean matchesPageUrl(String url) {
        for (int i = 0; i < pageUrls.size(); i++) {
            if (url.contains(pageUrls.get(i))) return true;
        }
        return false;
    }
}
