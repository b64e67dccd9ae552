/*
 * Reports a request's parameters and response to a logging endpoint. logRequest first adds
 * package, version, user agent, URL and device build fields to the caller's map. It then wraps
 * that map's text form, the response and a request link label into a second map and posts it.
 * logResponse is logRequest with the oaidLog label.
 */
package app.stats;

import android.text.TextUtils;

import com.huimee.dabaoapp.app.MyApplication;

import app.config.AppConfig;

import app.util.AppInfo;
import app.util.HttpClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数记录上报
 */
public class RequestLogger {

    /**
     * 以 oaidLog 为请求链接标识记录请求参数
     * @param params 请求参数
     * @param response 响应数据
     */
    public static void logResponse(Map<String, String> params, String response) {
        logRequest(params, response, "oaidLog");
    }

    /**
     * 记录请求参数
     * @param params 请求参数
     * @param response 响应数据
     * @param requestLink 请求链接标识
     */
    public static void logRequest(Map<String, String> params, String response, String requestLink) {
        // These puts write into the caller's map, overwriting same-named keys and leaving the
        // added entries there afterwards. An unmodifiable map would throw on put.
        params.put("packageName", MyApplication.getInstance().getPackageName());
        params.put("packageAppType", "2");
        params.put("packageGameId", "405");
        params.put("packageS", "52417");
        params.put("packageClientChannelUid", "12758669");
        params.put("media_type", "");
        params.put("media_app_id", "");
        params.put("media_app_params", "");
        params.put("isBaiDuLoopRegister", "");
        params.put("versionCode", "" + AppInfo.getVersionCode());
        params.put("versionName", AppInfo.getVersionName());
        // mUserAgent and WEB_BASEURL hold whatever AppConfig.applyServerProfile last set; baseUrl
        // is null until it runs.
        params.put("mUserAgent", MyApplication.userAgent);
        params.put("WEB_BASEURL", AppConfig.baseUrl);
        params.put("base_url", AppConfig.apiUrl);
        params.put("BRAND", android.os.Build.BRAND);
        params.put("MANUFACTURER", android.os.Build.MANUFACTURER);
        params.put("MODEL", android.os.Build.MODEL);
        params.put("RELEASE", "Android" + android.os.Build.VERSION.RELEASE);
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        params.put("SDK_INT", "" + sdkInt);
        // SUPPORTED_ABIS exists from API 21 on; older devices report the two legacy CPU_ABI fields
        // instead.
        if (sdkInt >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            params.put("SUPPORTED_ABIS", Arrays.toString(android.os.Build.SUPPORTED_ABIS));
        } else {
            params.put("CPU_ABI", android.os.Build.CPU_ABI);
            params.put("CPU_ABI2", android.os.Build.CPU_ABI2);
        }

        Map<String, String> reportParams = new HashMap<>();
        // isEmpty covers both null and the empty string, so either one falls back to the oaidLog
        // label.
        if (TextUtils.isEmpty(requestLink)) {
            reportParams.put("requestlink", "oaidLog");
        } else {
            reportParams.put("requestlink", requestLink);
        }
        // The whole map is sent as one string in HashMap toString form, such as {MODEL=X,
        // SDK_INT=30}, with no fixed key order.
        reportParams.put("parameter", params.toString());
        reportParams.put("ip", "0.0.0");
        reportParams.put("type", "1");
        reportParams.put("response", response);
        HttpClient.request("http://count.b.gamebox.example/index/request/log", reportParams, new HttpClient.Callback() {
            @Override public void onSuccess(String result) {
                // 上报成功，无需处理
            }
            @Override public void onError(String error) {
                // 上报失败，无需处理
            }
        });
    }
}
