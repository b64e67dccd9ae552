/*
 * Sends behavior events to a fixed counting endpoint. track puts the four caller strings plus
 * device=APP into a parameter map, hands it to HttpClient.request and only logs the outcome. The
 * other methods build a behaviorName from the app name, package name, version name and version
 * code plus a fixed suffix. They then pick fixed behavior, purpose and page strings and delegate
 * to track.
 */
package app.stats;

import com.huimee.dabaoapp.app.MyApplication;
import com.huimee.xxj.R;

import app.util.AppInfo;
import app.util.HttpClient;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为埋点上报
 */
public class BehaviorTracker {

    /**
     * 行为埋点上报
     * @param behaviorName 行为名称
     * @param behavior 行为描述
     * @param purpose 目的
     * @param inPage 所在页面
     */
    public static void track(String behaviorName, String behavior, String purpose, String inPage) {
        Map<String, String> params = new HashMap<>();
        params.put("behaviorname", behaviorName);
        params.put("behavior", behavior);
        params.put("purpose", purpose);
        params.put("inpage", inPage);
        params.put("device", "APP");
        // Nothing is returned to the caller or retried; success and failure are only written to
        // Logger with the behavior name.
        HttpClient.request("http://count.b.gamebox.example/index/behaviorclick/count", params, new HttpClient.Callback() {
            @Override public void onSuccess(String result) {
                Logger.log("行为埋点成功：" + behaviorName + "，" + result);
            }
            @Override public void onError(String error) {
                Logger.log("行为埋点失败：" + behaviorName + "，" + error);
            }
        });
    }

    /**
     * 手游下载行为埋点
     * @param gameName 游戏名称
     * @param gameVersion 游戏版本
     * @param gameId 未使用
     * @param inPage 未使用
     * @param isPrompt true=提示下载，false=确认下载
     */
    public static void trackDownload(String gameName, String gameVersion, String gameId, String inPage, boolean isPrompt) {
        // For app name A, package p.q, version name 1.2 and code 5, this yields
        // A-p.q-vstr1.2-v5-t2-id405-s52417-mt0-12758669. The three other methods build the
        // identical string.
        String behaviorName = MyApplication.getInstance().getString(R.string.app_name) + "-"
                + MyApplication.getInstance().getPackageName() + "-vstr" + AppInfo.getVersionName()
                + "-v" + AppInfo.getVersionCode()
                + "-t2-id405-s52417-mt0-12758669";
        // isPrompt only switches the behavior label between the prompt text and the confirm text.
        String behavior = isPrompt ? "提示下载" : "确认下载";
        // gameId and inPage are never sent. purpose joins name and version, so Foo and 2.0 give
        // Foo-2.0, and the page label is fixed.
        String purpose = gameName + "-" + gameVersion;
        track(behaviorName, behavior, purpose, "手游下载");
    }

    /**
     * 关闭更新提示弹窗行为埋点
     */
    public static void trackCloseUpdatePopup() {
        String behaviorName = MyApplication.getInstance().getString(R.string.app_name) + "-"
                + MyApplication.getInstance().getPackageName() + "-vstr" + AppInfo.getVersionName()
                + "-v" + AppInfo.getVersionCode()
                + "-t2-id405-s52417-mt0-12758669";
        track(behaviorName, "点击-关闭更新APP弹窗", "关闭更新APP弹窗", "APP-更新弹窗");
    }

    /**
     * 更新APP行为埋点
     */
    public static void trackUpdateClick() {
        String behaviorName = MyApplication.getInstance().getString(R.string.app_name) + "-"
                + MyApplication.getInstance().getPackageName() + "-vstr" + AppInfo.getVersionName()
                + "-v" + AppInfo.getVersionCode()
                + "-t2-id405-s52417-mt0-12758669";
        track(behaviorName, "点击-更新APP", "更新APP", "APP-更新弹窗");
    }

    /**
     * APP打开行为埋点
     */
    public static void trackAppOpen() {
        String behaviorName = MyApplication.getInstance().getString(R.string.app_name) + "-"
                + MyApplication.getInstance().getPackageName() + "-vstr" + AppInfo.getVersionName()
                + "-v" + AppInfo.getVersionCode()
                + "-t2-id405-s52417-mt0-12758669";
        track(behaviorName, "APP打开", "统计APP打开数", "APP-开屏页");
    }
}
