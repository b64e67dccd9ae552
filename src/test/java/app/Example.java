/*
 * Runs the app's main jobs in one Robolectric pass and prints what they produce. It applies
 * channel profile 3 and sends the click, app-open and request-log reports. It fetches two game
 * lists over HTTP and writes sdkupdate rows through five provider authorities, then reads them
 * back. The test sets no proxy itself, so network calls go wherever the JVM's http.proxyHost and
 * http.proxyPort point.
 */
package app;

import android.content.Context;
import android.net.Uri;

import app.config.AppConfig;
import app.config.AppFlags;
import app.db.AppInfoProvider;
import app.db.SdkUpdateProvider;
import app.stats.BehaviorTracker;
import app.stats.ClickStats;
import app.stats.GameListApi;
import app.stats.RequestLogger;
import app.util.HttpClient;

import com.huimee.dabaoapp.app.MyApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: mvn test -Dtest=Example (with the stand-in: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 * MyApplication is started by Robolectric from AndroidManifest.xml; not run by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including Logger's GameBox lines, to the console. It is
        // switched off again before the version-code queries.
        ShadowLog.stream = System.out;
        AppConfig.applyServerProfile(3);
        System.out.println("userAgent: " + MyApplication.userAgent);
        System.out.println("baseUrl:   " + AppConfig.baseUrl);
        System.out.println("pages:     " + AppConfig.pageUrls);
        String link = AppConfig.baseUrl + "/category?type=2";
        System.out.println("matches " + link + ": " + AppConfig.matchesPageUrl(link));

        ClickStats.reportClick(ClickStats.clickType107, "405");
        BehaviorTracker.trackAppOpen();
        Map<String, String> params = new HashMap<>();
        params.put("oaid", "example-oaid");
        RequestLogger.logResponse(params, "{\"code\":1}");
        // The latch counts down once per list callback, on success or error. await gives up after
        // 15 seconds without failing the test. The half-second sleep gives the other background
        // reports time to print before the provider work starts.
        CountDownLatch lists = new CountDownLatch(2);
        GameListApi.loadGameList(print("game list", lists));
        GameListApi.loadHandTourList(print("hand tour list", lists));
        lists.await(15, TimeUnit.SECONDS);
        Thread.sleep(500);

        Context context = MyApplication.getInstance();
        Uri[] uris = {AppFlags.dabaoPlusUpdateUri, AppFlags.soyoujUpdateUri, AppFlags.welfareUpdateUri,
                AppFlags.soyouBoxUpdateUri, AppFlags.welfareVersionUpdateUri};
        // Registers SdkUpdateProvider under each collection app's authority so every URI the
        // AppInfoProvider writes below has a provider behind it.
        for (Uri uri : uris) Robolectric.setupContentProvider(SdkUpdateProvider.class, uri.getAuthority());
        // Writes version 3 with max 5, then status 1 and version code 4. By AppInfoProviderTest's
        // expectations, each query below should print [4, 5].
        AppInfoProvider.syncAllSdkVersionInfo(context, "com.example.game405", 3, 5, "notes",
                "http://dl.gamebox.example/405.apk", "icon.png", "仙侠传说", 4.5, "仙侠", "405", 0);
        AppInfoProvider.updateAllAppStatus(context, "com.example.game405", 1);
        AppInfoProvider.updateAllVersionCode(context, "com.example.game405", 4);
        ShadowLog.stream = null;
        for (Uri uri : uris) {
            System.out.println("queryVersionCodes " + uri.getAuthority() + ": "
                    + Arrays.toString(AppInfoProvider.queryVersionCodes(context, uri, "com.example.game405")));
        }
    }

    /**
     * Counts the latch down on both success and failure, so a failed request does not leave the
     * wait running until its timeout.
     */
    private static HttpClient.Callback print(String name, CountDownLatch done) {
        return new HttpClient.Callback() {
            @Override public void onSuccess(String result) { System.out.println(name + ": " + result); done.countDown(); }
            @Override public void onError(String error) { System.out.println(name + " failed: " + error); done.countDown(); }
        };
    }
}
