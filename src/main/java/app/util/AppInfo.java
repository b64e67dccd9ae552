/*
 * Reads this app's versionName and versionCode from the PackageManager entry for its own package,
 * looked up again through the MyApplication instance on every call.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huimee.dabaoapp.app.MyApplication;

/**
 * 本应用的版本信息（来自 AndroidManifest.xml）
 */
public class AppInfo {

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    private static PackageInfo packageInfo() {
        MyApplication app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown unchecked so the two public getters need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
