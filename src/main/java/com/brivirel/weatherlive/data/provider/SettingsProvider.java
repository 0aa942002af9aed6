package com.brivirel.weatherlive.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.UriMatcher;
import android.net.Uri;

public class SettingsProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;

    public static final Uri locationsUri;
    public static final Uri settingsUri;
    public static final Uri baseUri;

    static {
        // Match codes: 1 is locations and 2 is settings. Unmatched URIs give NO_MATCH.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.brivirel.weatherlive.free.settingsprovider", "locations", 1);
        uriMatcher.addURI("com.brivirel.weatherlive.free.settingsprovider", "settings", 2);

        // The authority here must stay identical to the one registered in the matcher above.
        // Otherwise the public URIs will not match.
        baseUri = Uri.parse("content://com.brivirel.weatherlive.free.settingsprovider");
        locationsUri = Uri.withAppendedPath(baseUri, "locations");
        settingsUri = Uri.withAppendedPath(baseUri, "settings");
    }

    /**
     * The provider only names the uris of the edition that shares its locations; this one serves
     * no rows.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
