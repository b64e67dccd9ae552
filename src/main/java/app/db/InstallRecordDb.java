/*
 * Opens a SQLite database file with a single sdkupdate table of app update records, and recreates
 * that table whenever the schema version changes.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InstallRecordDb extends SQLiteOpenHelper{

	private static final String DB_NAME = "installation_record.db";
	private static final int DB_VERSION = 1;
	
	public InstallRecordDb(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// package_name, version_code, max_version_code and app_game_id are NOT NULL, so an insert
		// missing any of them fails.
		db.execSQL("CREATE TABLE sdkupdate (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT , app_icon TEXT , "
				+ "package_name TEXT NOT NULL, download_url TEXT , version_code TEXT NOT NULL, max_version_code TEXT NOT NULL, "
				+ "app_game_id TEXT NOT NULL, app_grade TEXT , app_tag TEXT , app_update_status TEXT , notes TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table before onCreate discards every stored row on any version change.
		db.execSQL("DROP TABLE IF EXISTS sdkupdate");
		onCreate(db);
	}

}
