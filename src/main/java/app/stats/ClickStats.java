/*
 * Reports a click event by building a flat string map of the click type, the game id, stored user
 * and device identifiers, the app version and fixed channel values. It posts the map to
 * AppConfig.apiUrl plus AppFlags.clickPath and logs the outcome.
 */
package app.stats;

import app.config.AppConfig;
import app.config.AppFlags;

import app.util.AppInfo;
import app.util.HttpClient;
import app.util.Logger;
import app.util.Prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * APP点击数据埋点上报
 */
public class ClickStats {
    /**
     * The type constants are plain mutable ints. reportClick accepts any int, so these only name
     * values that callers pass.
     */
    public static int clickType100 = 100;
    public static int clickType107 = 107;
    public static int clickType108 = 108;
    public static int clickType110 = 110;
    public static int clickType111 = 111;
    public static int clickType112 = 112;
    public static int clickType113 = 113;
    public static int clickType114 = 114;
    public static int clickType115 = 115;
    public static int clickType116 = 116;
    public static int clickType117 = 117;
    public static int clickType118 = 118;
    public static int clickType120 = 120;
    public static int clickType121 = 121;
    public static int clickType122 = 122;
    public static int clickType123 = 123;
    public static int clickType124 = 124;
    public static int clickType125 = 125;
    public static int clickType216 = 216;
    public static int clickType217 = 217;

    /**
     * 上报点击数据
     * @param clickType 点击类型
     * @param gameId 游戏ID
     */
    public static void reportClick(int clickType, String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        // Every parameter value is a string, so clickType is sent as its decimal text.
        params.put("clickType", clickType + "");
        params.put("clientChannelUid", "12758669");
        // uid, OAID and IMEI are read from Prefs under these keys, so they reflect whatever was
        // last stored there.
        params.put("uid", Prefs.getInstance().getString("SP_KEY_UID"));
        params.put("packageTypeId", "2");
        params.put("gameid", gameId);
        params.put("channelid", "52417");
        params.put("deviceBrand", android.os.Build.BRAND);
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceOaid", Prefs.getInstance().getString("SP_KEY_OAID"));
        params.put("deviceImei", Prefs.getInstance().getString("SP_KEY_IMEI"));
        // deviceVersion carries the app version code and deviceIdentifying the version name, not
        // device data. The three sdk fields below are always sent empty.
        params.put("deviceVersion", "" + AppInfo.getVersionCode());
        params.put("deviceIdentifying", AppInfo.getVersionName());
        params.put("sdkFileName", "");
        params.put("sdkIdentifying", "");
        params.put("sdkVersion", "");
        HttpClient.request(AppConfig.apiUrl + AppFlags.clickPath, params, new HttpClient.Callback() {
            @Override public void onSuccess(String result) {
                // On success only the click type is logged; the response body is dropped.
                Logger.log("APP数据埋点成功：" + clickType + "，");
            }
            @Override public void onError(String error) {
                Logger.log("APP数据埋点失败：" + clickType + "，" + error);
            }
        });
    }
}
