/*
 * Drives the click, behavior, game-list and request-log jobs against a local GameBoxServer and
 * checks what arrives. Before each test the server starts on a free port, and the JVM's
 * http.proxyHost and http.proxyPort are pointed at it. Plain-HTTP requests to the game box hosts
 * then land there with their Host header intact. After stops the server and clears both
 * properties, so later tests use no proxy. next takes requests in arrival order, and answer turns
 * a callback into a blocking string result.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.HttpClient;
import app.util.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.GameBoxServer;

/** Jobs 2 to 5 against the game box stand-in, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    private GameBoxServer server;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the OS pick a free port, which port() then reads back for the proxy setting.
        server = new GameBoxServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    @After
    public void stopStandIn() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private GameBoxServer.Request next() throws InterruptedException {
        // The jobs post from background threads, hence the wait of up to 10 seconds. A null result
        // fails here with a message instead of a NullPointerException further on.
        GameBoxServer.Request request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the stand-in", request);
        return request;
    }

    /** Calls the job with a callback and returns "ok:" + the result or "error:" + the failure. */
    private static String answer(java.util.function.Consumer<HttpClient.Callback> job) throws Exception {
        // Both callbacks complete the same future, so whichever fires first decides the result.
        // get throws a TimeoutException after 10 seconds if neither fires.
        CompletableFuture<String> answer = new CompletableFuture<>();
        job.accept(new HttpClient.Callback() {
            @Override public void onSuccess(String result) { answer.complete("ok:" + result); }
            @Override public void onError(String error) { answer.complete("error:" + error); }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void reportClickSendsTypeGameAndDeviceFromPrefs() throws Exception {
        // commit writes synchronously, and Prefs.FILE_NAME names the same file Prefs reads. The
        // values are therefore in place before reportClick sends them as uid and deviceOaid.
        RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("SP_KEY_UID", "8801").putString("SP_KEY_OAID", "oaid-1").commit();

        ClickStats.reportClick(ClickStats.clickType107, "405");

        GameBoxServer.Request request = next();
        assertEquals("api.gamebox.example", request.host);
        assertEquals("/collect/mobilegames/click", request.path);
        assertEquals("107", request.form.get("clickType"));
        assertEquals("405", request.form.get("gameid"));
        assertEquals("8801", request.form.get("uid"));
        assertEquals("oaid-1", request.form.get("deviceOaid"));
        // deviceImei is expected to be empty because no IMEI value was stored. deviceVersion and
        // deviceIdentifying match the version code and name AppConfigTest reads from the manifest.
        assertEquals("", request.form.get("deviceImei"));
        assertEquals("17", request.form.get("deviceVersion"));
        assertEquals("1.7", request.form.get("deviceIdentifying"));
        // The success line is logged from the request's background thread after the reply. The
        // loop polls up to 100 times at 50 ms, five seconds in all, for the first GameBox entry
        // before asserting on it.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("GameBox").isEmpty(); i++) Thread.sleep(50);
        assertEquals("APP数据埋点成功：107，", ShadowLog.getLogsForTag("GameBox").get(0).msg);
    }

    @Test
    public void trackDownloadSendsBehaviorNameFromAppNamePackageAndVersion() throws Exception {
        BehaviorTracker.trackDownload("仙侠传说", "2.0", "101", "首页", true);

        GameBoxServer.Request request = next();
        assertEquals("count.b.gamebox.example", request.host);
        assertEquals("/index/behaviorclick/count", request.path);
        // The expected string begins with the app name, package, "vstr" plus the version name and
        // "v" plus the version code; the rest is compared literally. purpose joins the game name
        // and version as "仙侠传说-2.0".
        assertEquals("游戏盒子-com.huimee.xxj-vstr1.7-v17-t2-id405-s52417-mt0-12758669", request.form.get("behaviorname"));
        assertEquals("提示下载", request.form.get("behavior"));
        assertEquals("仙侠传说-2.0", request.form.get("purpose"));
        assertEquals("手游下载", request.form.get("inpage"));
        assertEquals("APP", request.form.get("device"));
    }

    @Test
    public void gameListsComeBackFilteredByTheirParameters() throws Exception {
        String games = answer(GameListApi::loadGameList);
        // Each list's request is taken from the queue right after its answer, so next returns that
        // call's request. The server filters games.tsv rows on the fields sent, and game_model=2
        // is expected to keep 101 and 103 only.
        assertEquals("2", next().form.get("game_model"));
        assertTrue(games, games.startsWith("ok:") && games.contains("101") && games.contains("103"));
        assertTrue(games, !games.contains("102") && !games.contains("104"));

        String handTour = answer(GameListApi::loadHandTourList);
        // is_hand_tour_down=1 is expected to keep 102 and 103 instead, so 103 passes both filters.
        assertEquals("1", next().form.get("is_hand_tour_down"));
        assertTrue(handTour, handTour.startsWith("ok:") && handTour.contains("102") && handTour.contains("103"));
        assertTrue(handTour, !handTour.contains("101") && !handTour.contains("104"));
    }

    @Test
    public void gameListWithNoServerGoesToOnError() throws Exception {
        // With the server stopped, the proxy port refuses connections. The exception from
        // HttpClient reaches onError, and its text is expected to contain "Connect", as
        // java.net.ConnectException's does.
        server.stop();
        String result = answer(GameListApi::loadGameList);
        assertTrue(result, result.startsWith("error:") && result.contains("Connect"));
    }

    @Test
    public void logRequestWithoutLinkSendsOaidLogAndPackageFields() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("oaid", "oaid-1");
        // An empty link is expected to go out as requestlink "oaidLog". The parameter field should
        // carry the caller's map plus packageName, versionCode and versionName, checked with
        // contains so that their order is not fixed.
        RequestLogger.logRequest(params, "{\"code\":1}", "");

        GameBoxServer.Request request = next();
        assertEquals("count.b.gamebox.example", request.host);
        assertEquals("/index/request/log", request.path);
        assertEquals("oaidLog", request.form.get("requestlink"));
        assertEquals("{\"code\":1}", request.form.get("response"));
        String parameter = request.form.get("parameter");
        assertTrue(parameter, parameter.contains("oaid=oaid-1") && parameter.contains("packageName=com.huimee.xxj")
                && parameter.contains("versionCode=17") && parameter.contains("versionName=1.7"));
    }
}
