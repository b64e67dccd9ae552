/*
 * Exercises AppInfoProvider's fan-out writes. syncAllSdkVersionInfo, updateAllAppStatus and
 * updateAllVersionCode are expected to reach the package's row through each of the five collection
 * URIs. queryVersionCodes is expected to read back {version_code, max version code}, or null when
 * nothing is found. Each test registers SdkUpdateProvider only under the authorities it wants
 * present. ownRows reads through the app's own manifest authority to inspect the single shared
 * row.
 */
package app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.config.AppFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 6 and 7: the collection apps' providers are this project's provider registered under their
 * authorities. In one Robolectric app they all open the same installation_record.db, so the five
 * URIs and the app's own authority show one shared sdkupdate table.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoProviderTest {
    private static final Uri OWN_URI = Uri.parse("content://com.huimee.dabaoapp.app.provider/sdkupdate");
    private static final Uri[] COLLECTION_URIS = {AppFlags.dabaoPlusUpdateUri, AppFlags.soyoujUpdateUri,
            AppFlags.welfareUpdateUri, AppFlags.soyouBoxUpdateUri, AppFlags.welfareVersionUpdateUri};
    private static final String PKG = "com.example.game405";

    /**
     * The Robolectric application, whose content resolver sees both the providers registered below
     * and the one declared in the manifest.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric.setupContentProvider creates and registers a provider instance for the
     * authority, so resolver calls on that authority reach it.
     */
    private static void register(Uri... uris) {
        for (Uri uri : uris) Robolectric.setupContentProvider(SdkUpdateProvider.class, uri.getAuthority());
    }

    /**
     * Every field except the two version codes is fixed, and the notes embed the version code.
     * "notes 3" versus "notes 4" therefore shows which sync last wrote the row.
     */
    private void sync(int versionCode, int maxVersionCode) {
        AppInfoProvider.syncAllSdkVersionInfo(context, PKG, versionCode, maxVersionCode, "notes " + versionCode,
                "http://dl.gamebox.example/405.apk", "icon.png", "仙侠传说", 4.5, "仙侠", "405", 0);
    }

    /** Reads one column of the package's rows through the app's own provider, as declared in the manifest. */
    private String ownRows(String column) {
        // Values are joined with commas, so two rows for the package would read "3,3" instead of
        // "3". That is how these checks would expose a duplicate insert.
        try (Cursor cursor = context.getContentResolver().query(OWN_URI, new String[]{column},
                "package_name=?", new String[]{PKG}, null)) {
            StringBuilder values = new StringBuilder();
            while (cursor.moveToNext()) values.append(values.length() == 0 ? "" : ",").append(cursor.getString(0));
            return values.toString();
        }
    }

    @Test
    public void firstSyncInsertsAndSecondUpdatesTheSameRow() {
        register(COLLECTION_URIS);
        // All five URIs share one table, so the five writes must leave exactly one row. The first
        // write inserts and the others update, which ownRows returning a plain "3" confirms.
        sync(3, 5);
        assertEquals("3", ownRows("version_code"));
        assertEquals("notes 3", ownRows("notes"));
        for (Uri uri : COLLECTION_URIS) {
            assertArrayEquals(new int[]{3, 5}, AppInfoProvider.queryVersionCodes(context, uri, PKG));
        }

        sync(4, 6);
        assertEquals("4", ownRows("version_code"));
        assertEquals("notes 4", ownRows("notes"));
        for (Uri uri : COLLECTION_URIS) {
            assertArrayEquals(new int[]{4, 6}, AppInfoProvider.queryVersionCodes(context, uri, PKG));
        }
        // A package that was never synced gives null rather than an empty array.
        assertNull(AppInfoProvider.queryVersionCodes(context, AppFlags.soyoujUpdateUri, "com.example.none"));
    }

    @Test
    public void statusAndVersionCodeUpdatesLand() {
        register(COLLECTION_URIS);
        sync(3, 5);
        // After a 3/5 sync, version code 7 replaces only version_code and the max of 5 stays, so
        // the read gives [7, 5].
        AppInfoProvider.updateAllAppStatus(context, PKG, 2);
        AppInfoProvider.updateAllVersionCode(context, PKG, 7);
        assertEquals("2", ownRows("app_update_status"));
        assertArrayEquals(new int[]{7, 5}, AppInfoProvider.queryVersionCodes(context, AppFlags.welfareVersionUpdateUri, PKG));
    }

    @Test
    public void missingProviderLeavesTheOthersWritten() {
        // dabaoPlusUpdateUri is left unregistered. No exception is expected to escape, that URI
        // reads back null, and the other four URIs and the shared row still get every write.
        register(AppFlags.soyoujUpdateUri, AppFlags.welfareUpdateUri, AppFlags.soyouBoxUpdateUri,
                AppFlags.welfareVersionUpdateUri);
        sync(3, 5);
        AppInfoProvider.updateAllVersionCode(context, PKG, 4);
        assertNull(AppInfoProvider.queryVersionCodes(context, AppFlags.dabaoPlusUpdateUri, PKG));
        assertArrayEquals(new int[]{4, 5}, AppInfoProvider.queryVersionCodes(context, AppFlags.soyoujUpdateUri, PKG));
        assertEquals("4", ownRows("version_code"));
    }
}
