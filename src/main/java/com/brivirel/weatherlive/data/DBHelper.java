/*
 * Opens the app's SQLite file at the version given in DBSettings and builds or migrates the
 * warning and weather schemas. DBManager creates this helper and calls getWritableDatabase, which
 * triggers onCreate or onUpgrade.
 */
package com.brivirel.weatherlive.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.alerts.ModelWeatherWarning;
import com.brivirel.weatherlive.data.weather.ModelWeather;

class DBHelper extends SQLiteOpenHelper {
	private final Context mContext;

    public DBHelper(Context context) {
		super(context, DBSettings.DATABASE_NAME, null, DBSettings.DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ALog.d(DBHelper.class.getName(), "Creating database ...");
		db.execSQL("PRAGMA foreign_keys=ON;");
		ModelWeatherWarning.installVersion30(db, mContext);
		ModelWeather.updateToVersion31(db, mContext);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ALog.d(DBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Every stored version below 31 runs the same step: the weather tables move to version 31,
        // and the warning tables are dropped and rebuilt, so stored warnings are lost.
        if (oldVersion < DBSettings.DATABASE_VERSION) {
            ModelWeather.updateToVersion31(db, mContext);
            ModelWeatherWarning.updateToDatabaseVersion31(db);
        }
	}
}
