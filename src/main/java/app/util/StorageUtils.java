/*
 * Picks writable storage locations and converts between files and content Uris. The directory
 * getters prefer app-specific external storage but fall back to internal storage when it is
 * missing or not writable. isExternalStorageAvailable reports the mount state and, when write
 * access is requested, tests it on the shared DCIM folder.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.brivirel.weatherlive.data.provider.WeatherLiveFileProvider;

import java.io.File;

/**
 * Storage related utility class.
 */

public class StorageUtils {

    public static boolean isExternalStorageAvailable(boolean withRw) {
        String externalStorageState;
        try {
            // Any exception thrown while reading the state is treated as unavailable storage.
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            // ignored
            return false;
        }

        // A read-only mount counts only when write access was not requested; every other state
        // returns false.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            // The external storage is available and ready to use. Check if we can write.
            if (withRw) {
                return isDcimWritable();
            }
            return true;
        } else if (!withRw && Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            // The external storage is read-only
            return true;
        } else {
            // The external storage is not available for your app to use.
            return false;
        }
    }

    public static File getExternalFilesDir(Context context) {
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null)
            return context.getFilesDir();
        // A directory that exists but cannot be written also falls back to internal storage.
        if (!filesDir.canWrite())
            return context.getFilesDir();
        return filesDir;
    }

    private static boolean isDcimWritable() {
        File dcimDir = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM");

        // A missing folder is created; if creation fails, storage counts as not writable.
        if (!dcimDir.isDirectory() && !dcimDir.mkdirs()) {
            return false;
        }

        return dcimDir.canWrite();
    }

    public static File getExternalCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null)
            return context.getCacheDir();
        if (!cacheDir.canWrite())
            return context.getCacheDir();
        return cacheDir;
    }

    public static Uri getUriForFile(Context context, File file){
        // Both conversions build the same authority, the application package name plus
        // .fileprovider, so a Uri from getUriForFile maps back through getFileFromUri.
        return WeatherLiveFileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
    }

    public static File getFileFromUri(Context context, Uri uri) {
        return WeatherLiveFileProvider.getFileForUri(context, context.getApplicationContext().getPackageName() + ".fileprovider", uri);
    }
}
