/*
 * Copies one package's app and version record into five content providers named in AppFlags, each
 * keyed by the package_name column. The fan-out methods call a per-URI helper for each of those
 * URIs in a fixed order. Every helper catches its own exceptions, so a failure at one provider is
 * logged and the next provider is still tried. saveAppInfo first queries for an existing row and
 * then chooses between updateAppInfo and insertAppInfo, which makes it an upsert. No state is kept
 * between calls; all work goes through the given Context's ContentResolver.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.config.AppFlags;
import app.util.Logger;

/**
 * @Describe app包信息提供者
 */
public class AppInfoProvider {
    /**
     *  同步更新所有合集包数据里有此包名的sdk信息数据库
     */
    public static void updateAllAppStatus(Context context, String packageName, int appUpdateStatus) {
        // Status-only path: a provider that has no row for this package still has none afterwards,
        // since updateAppStatus never inserts.
        Logger.log("集合包开始更新sdk版本数据库的appUpdateStatus值");
        // Each call catches its own exceptions, so a missing or failing provider does not stop the
        // later URIs.
        updateAppStatus(context, AppFlags.dabaoPlusUpdateUri,
                packageName, appUpdateStatus);

        updateAppStatus(context, AppFlags.soyoujUpdateUri,
                packageName, appUpdateStatus);

        updateAppStatus(context, AppFlags.welfareUpdateUri,
                packageName, appUpdateStatus);


        updateAppStatus(context, AppFlags.soyouBoxUpdateUri,
                packageName, appUpdateStatus);

        updateAppStatus(context, AppFlags.welfareVersionUpdateUri,
                packageName, appUpdateStatus);
        Logger.log("集合包完成更新sdk版本数据库的appUpdateStatus值");
    }

    /**
     * 同步所有sdk版本信息数据
     */
    public static void syncAllSdkVersionInfo(Context context, String packageName, int versionCode, int maxVersionCode, String notes, String downloadUrl, String appIcon, String appName, Double appGrade, String appTag, String appGameId, int appUpdateStatus) {
        // Unlike updateAllAppStatus, this path goes through saveAppInfo, so a provider lacking the
        // package gets a new row instead of being skipped.
        Logger.log("集合包开始同步sdk版本信息数据，状态默认设置为待更新状态");
        // The same arguments go to all five URIs, in the same order used by updateAllAppStatus and
        // updateAllVersionCode.
        saveAppInfo(context, AppFlags.dabaoPlusUpdateUri, packageName,
                versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId,appUpdateStatus);

        saveAppInfo(context, AppFlags.soyoujUpdateUri, packageName,
                versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId,appUpdateStatus);

        saveAppInfo(context, AppFlags.welfareUpdateUri, packageName,
                versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId,appUpdateStatus);

        saveAppInfo(context, AppFlags.soyouBoxUpdateUri, packageName,
                versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId,appUpdateStatus);

        saveAppInfo(context, AppFlags.welfareVersionUpdateUri, packageName,
                versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId,appUpdateStatus);
        Logger.log("集合包完成同步sdk版本信息数据");

    }

    /**
     *  更新或插入合集包sdk表的数据信息
     */
    public static void saveAppInfo(Context context, Uri uri, String packageName, int versionCode, int maxVersionCode, String notes, String downloadUrl, String appIcon, String appName, Double appGrade, String appTag, String appGameId, int appUpdateStatus) {
        // Declared outside the try so the finally block can close it on every path.
        Cursor cursor = null;
        // The package name is bound through selectionArgs instead of being concatenated into the
        // selection text.
        String selection = "package_name=?";
        String[] selectionArgs = new String[] {packageName};
        // This projection only makes the query valid; no column values are read back, only the row
        // count decides the branch.
        String[] columns = new String[] {
                "app_name",
                "app_icon",
                "package_name",
                "download_url",
                "version_code",
                "max_version_code",
                "app_grade",
                "app_tag",
                "app_game_id",
                "app_update_status",
                "notes"
        };
        try {
            // A null sort order leaves row order to the provider, which does not matter here
            // because only the count is used.
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if (cursor != null) {
                // 遍历游标，不读取数据
                while (cursor.moveToNext()) {
                }
                // The count decides the branch: for example, 1 matching row leads to the update,
                // and 0 rows leads to the insert.
                Logger.log("内容提供者查到数据：cursor.getCount(): " + cursor.getCount() + "，" + uri);
                // 说明有数据，更新内容提供者
                if (cursor.getCount() > 0) {
                    // 根据getCount查询结果的数量决定是更新内容提供者
                    Logger.log("根据getCount查询结果的数量决定是更新内容提供者，" + uri);
                    // The update uses the same package_name selection, so if two rows share the
                    // package name, both are overwritten.
                    updateAppInfo(context, uri, packageName, versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId, appUpdateStatus);
                } else {
                    // 根据getCount查询结果的数量决定是插入内容提供者
                    Logger.log("根据getCount查询结果的数量决定是插入内容提供者，" + uri);
                    // Only the insert path writes package_name, because the update path never
                    // changes the key column.
                    insertAppInfo(context, uri, packageName, versionCode, maxVersionCode, notes, downloadUrl, appIcon, appName, appGrade, appTag, appGameId, appUpdateStatus);
                }

            } else {
                // 说明cursor可能出错了
                Logger.log("内容提供者出错：cursor为空，" + uri);
            }
        } catch (Exception e) {
            // This catches failures from the query itself; updateAppInfo and insertAppInfo catch
            // their own exceptions, so their errors normally do not reach here.
            Logger.log("内容提供者出错：" + e.getMessage() + "，" + uri);
        } finally {
            // Runs for the success path, the null-cursor path and the exception path alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新内容提供者里的版本号数据
     */
    public static void updateAllVersionCode(Context context, String packageName, int versionCode) {
        Logger.log("开始更新集合包里sdk版本数据库的version_code值");
        // Only this first provider's count is kept; the results from the other four URIs are
        // discarded.
        int result = updateVersionCode(context, AppFlags.dabaoPlusUpdateUri, packageName, versionCode);
        updateVersionCode(context, AppFlags.soyoujUpdateUri, packageName, versionCode);
        updateVersionCode(context, AppFlags.welfareUpdateUri, packageName, versionCode);
        updateVersionCode(context, AppFlags.soyouBoxUpdateUri, packageName, versionCode);
        updateVersionCode(context, AppFlags.welfareVersionUpdateUri, packageName, versionCode);
        // The success branch of this message therefore reflects only the dabaoPlusUpdateUri
        // provider, whatever happened at the other four.
        Logger.log("完成更新集合包里sdk版本数据库的version_code值:" + (result > 0 ? "成功更新" : "失败或没有找到"));
    }

    /**
     * 升级，更新版本信息
     */
    public static void updateAppInfo(Context context, Uri uri, String packageName, int versionCode, int maxVersionCode, String notes, String downloadUrl, String appIcon, String appName, Double appGrade, String appTag, String appGameId, int appUpdateStatus) {
        // The count feeds only the log message and is not returned to callers.
        int count = 0;
        // package_name is left out of these values, so the key column keeps its stored value.
        ContentValues contentValues = new ContentValues();
        String selection = "package_name=?";
        String[] selectionArgs = new String[] {packageName};
        contentValues.put("app_name", appName);
        contentValues.put("app_icon", appIcon);
        contentValues.put("download_url", downloadUrl);
        contentValues.put("version_code", versionCode);
        contentValues.put("max_version_code", maxVersionCode);
        // appGrade is a boxed Double; if it is null, ContentValues stores a null value for
        // app_grade.
        contentValues.put("app_grade", appGrade);
        contentValues.put("app_tag", appTag);
        contentValues.put("app_game_id", appGameId);
        contentValues.put("app_update_status", appUpdateStatus);
        contentValues.put("notes", notes);


        try {
            // update returns the number of rows changed, so 0 means no row had this package name.
            count = context.getContentResolver().update(uri, contentValues, selection, selectionArgs);
            Logger.log("更新内容提供者: " + (count > 0 ? "更新成功" : "更新失败") + "，" + uri);

        } catch (Exception e) {
            // The failure is logged and not rethrown, so saveAppInfo cannot tell that the update
            // failed.
            e.printStackTrace();
            Logger.log("更新内容提供者：出错：" + e.getMessage() + "，" + uri);
        }

    }

    /**
     * 更新内容提供者的version_code值
     *
     * @param context context
     * @param packageName 包名
     * @param versionCode 版本号
     */
    public static int updateVersionCode(Context context, Uri uri, String packageName, int versionCode) {
        ContentValues contentValues = new ContentValues();
        String selection = "package_name=?";
        String[] selectionArgs = new String[] {packageName};
        // Only version_code is written; max_version_code and every other column keep their stored
        // values.
        contentValues.put("version_code", versionCode);
        try {
            int count = context.getContentResolver().update(uri, contentValues, selection, selectionArgs);
            Logger.log("更新内容提供者：" + uri.toString() + "，" + (count > 0 ? "更新成功" : "更新失败"));
            // The count is returned so updateAllVersionCode can report whether the first provider
            // changed.
            return count;
        } catch (Exception e) {
            Logger.log("更新内容提供者：" + uri.toString() + "，更新出错：" + e.getMessage());
            e.printStackTrace();
            // An exception and a no-match update both yield 0, so callers cannot tell them apart.
            return 0;
        }
    }

    /**
     * 查找数据库的版本号和最大版本号
     * @param packageName 包名
     * @return 返回版本号数组
     */
    public static int[] queryVersionCodes(Context context, Uri uri, String packageName) {
        // The returned array keeps this order: index 0 is version_code and index 1 is
        // max_version_code.
        String[] columns = new String[] {"version_code", "max_version_code"};
        String selection = "package_name=?";
        String[] selectionArgs = new String[]{packageName};
        // try-with-resources closes the cursor on every exit, including the return inside the
        // loop. A null resource is allowed and simply not closed.
        try (Cursor cursor = context.getContentResolver()
                .query(uri,
                        columns, selection, selectionArgs, null)) {
                if (cursor == null) {
                    Logger.log("查询内容提供者：cursor为空");
                } else {
                    // The return inside the loop means only the first matching row is read; if
                    // rows are duplicated, the provider's row order decides which one wins.
                    while (cursor.moveToNext()) {
                        // 正常情况下，应该只有一条数据
                        int versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("version_code"));
                        int maxVersionCode = cursor.getInt(cursor.getColumnIndexOrThrow("max_version_code"));
                        // For example, a stored version_code of 12 and max_version_code of 15 give
                        // {12, 15}.
                        return new int[] {versionCode, maxVersionCode};
                    }
                }
        } catch (Exception e) {
            // getColumnIndexOrThrow throws when a provider lacks either column, and that exception
            // ends up here.
            Logger.log("查询内容提供者出错：" + e.getMessage());
        }
        // Null comes back for a null cursor, for no matching row and for any exception, so callers
        // must check it before indexing.
        return null;
    }

    /**
     * 更新内容提供者的appUpdateStatus值
     *
     * @param context 上下文
     * @param packageName 包名
     * @param appUpdateStatus 更新状态
     */
    public static void updateAppStatus(Context context, Uri uri, String packageName, int appUpdateStatus) {
        ContentValues values = new ContentValues();
        values.put("app_update_status", appUpdateStatus);
        String selection = "package_name=?";
        String[] selectionArgs = new String[] {packageName};
        int count = 0;
        try {
            // Unlike saveAppInfo, there is no insert fallback, so a count of 0 leaves the provider
            // without a row.
            count = context.getContentResolver().update(uri, values, selection, selectionArgs);
            Logger.log("更新内容提供者：" + uri.toString() + "，" + (count > 0 ? "更新成功" : "更新失败"));
        } catch (Exception e) {
            Logger.log("更新内容提供者：" + uri.toString() + "，更新出错：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 插入内容提供者
     * @param context 上下文
     * @param packageName 包名
     * @param versionCode 版本号
     * @param notes 版本改动内容说明
     */
    public static void insertAppInfo(Context context, Uri uri, String packageName, int versionCode, int maxVersionCode, String notes, String downloadUrl, String appIcon, String appName, Double appGrade, String appTag, String appGameId, int appUpdateStatus) {
        // Builds the full row including the package_name key, so a later saveAppInfo finds it and
        // takes the update path.
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", packageName);
        contentValues.put("app_name", appName);
        contentValues.put("app_icon", appIcon);
        contentValues.put("download_url", downloadUrl);
        contentValues.put("version_code", versionCode);
        contentValues.put("max_version_code", maxVersionCode);
        contentValues.put("app_grade", appGrade);
        contentValues.put("app_tag", appTag);
        contentValues.put("app_game_id", appGameId);
        contentValues.put("app_update_status", appUpdateStatus);
        contentValues.put("notes", notes);

        try {
            // insert returns the new row's URI or null.
            Uri resultUri = context.getContentResolver()
                    .insert(uri, contentValues);
            // A null result writes no log entry, so a rejected insert leaves no trace here.
            if(resultUri != null) {
                Logger.log("插入内容提供者：插入成功：" + resultUri);
            }
        } catch (Exception e) {
            // The failure is logged and not rethrown, so syncAllSdkVersionInfo goes on to the next
            // URI.
            Logger.log("插入内容提供者：插入失败：" + e.getMessage() + uri.toString() );
            e.printStackTrace();
        }

    }
}
