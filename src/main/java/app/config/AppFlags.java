/*
 * Holds process-wide static values: endpoint paths appended to AppConfig.apiUrl, a WeChat OpenAPI
 * handle, mutable flags and a counter, and content URIs for the sdkupdate path of several provider
 * authorities.
 */
package app.config;

import android.net.Uri;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 应用全局标志位与静态常量
 */
public class AppFlags {
    // API 接口路径
    public static String clickPath = "/collect/mobilegames/click";
    /**
     * GameListApi appends this path to AppConfig.apiUrl for both of its list requests, as
     * ClickStats does with clickPath.
     */
    public static String gameListPath = "/index/game/list";
    public static String pipSwitchPath = "/index/pip/switch";

    // 微信 OpenAPI
    public static IWXAPI wxApi;

    // 标志位
    public static boolean windowOpened = false;
    public static boolean preferDownloadDialog = false;
    public static boolean downloadDialogClosed = false;
    public static boolean updateDialogClosed = false;
    public static int counter = 0;

    // 各应用的 SDK 更新数据 URI
    public static final Uri dabaoPlusUpdateUri = Uri.parse("content://com.huimee.dabaoappplus.app.provider/sdkupdate");
    public static final Uri soyoujUpdateUri = Uri.parse("content://com.huimee.soyoujs.app.provider/sdkupdate");
    public static final Uri welfareUpdateUri = Uri.parse("content://com.huimee.welfare.app.provider/sdkupdate");
    public static final Uri soyouBoxUpdateUri = Uri.parse("content://com.huimee.soyoubox.app.provider/sdkupdate");
    public static final Uri welfareVersionUpdateUri = Uri.parse("content://com.huimee.welfareversion.app.provider/sdkupdate");

}
