/*
 * Checks under Robolectric that the manifest starts MyApplication with the expected name, package
 * and version. It also checks that AppConfig.applyServerProfile turns a channel number into a user
 * agent, a base URL and a list of page URLs. matchesPageUrl is expected to accept a listed page
 * even when a query string is added, and to reject other paths on the same host. Each profile is
 * expected to replace the previous page list rather than add to it.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huimee.dabaoapp.app.MyApplication;
import com.huimee.xxj.R;

import app.util.AppInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void hostStartsMyApplicationFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertEquals("游戏盒子", MyApplication.getInstance().getString(R.string.app_name));
        assertEquals("com.huimee.xxj", MyApplication.getInstance().getPackageName());
        // These come from the manifest through AppInfo. The user-agent strings below embed the
        // same version as "v1.7".
        assertEquals("1.7", AppInfo.getVersionName());
        assertEquals(17, AppInfo.getVersionCode());
    }

    @Test
    public void channelProfileSetsUserAgentBaseUrlAndPages() {
        AppConfig.applyServerProfile(5);
        assertEquals("_android_app_v1.7_syjplus_speedChanneluid", MyApplication.userAgent);
        assertEquals("http://fast.gamebox.example", AppConfig.baseUrl);
        assertEquals(Arrays.asList("http://fast.gamebox.example/index.html", "http://fast.gamebox.example/category",
                "http://fast.gamebox.example/mygames", "http://fast.gamebox.example/integral",
                "http://fast.gamebox.example/user.html"), AppConfig.pageUrls);
        // "/mygames?tab=2" matches the listed ".../mygames" despite the query, while
        // "/game/405.html" is not one of the five pages.
        assertTrue(AppConfig.matchesPageUrl("http://fast.gamebox.example/mygames?tab=2"));
        assertFalse(AppConfig.matchesPageUrl("http://fast.gamebox.example/game/405.html"));

        AppConfig.applyServerProfile(1);
        assertEquals(Arrays.asList("https://www.gamebox.example/index.html", "https://www.gamebox.example/gamelist.html",
                "https://www.gamebox.example/integral.html", "https://www.gamebox.example/user.html"), AppConfig.pageUrls);
    }

    @Test
    public void channelWithoutPagesGivesNone() {
        AppConfig.applyServerProfile(3);
        // Profile 3 is applied first so the checks show that profile 7 clears the earlier page
        // list. The result is an empty list and no match, even for profile 7's own index page.
        AppConfig.applyServerProfile(7);
        assertEquals("_android_app_v1.7_dabaoapp_visitor_speed_tg", MyApplication.userAgent);
        assertEquals("https://fasth5.gamebox.example", AppConfig.baseUrl);
        assertTrue(AppConfig.pageUrls.isEmpty());
        assertFalse(AppConfig.matchesPageUrl("https://fasth5.gamebox.example/index.html"));
    }
}
