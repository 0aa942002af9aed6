/*
 * Resolves content uris of the app's own authority back to files under one of four app storage
 * roots, chosen by the first path segment. A foreign authority, a path with fewer than two
 * segments, an unknown root name, or any path containing ".." yields null.
 */
package com.brivirel.weatherlive.data.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * The app's file provider (paths in res/xml/file_paths.xml). getFileForUri maps a content uri
 * made by getUriForFile back to its file.
 */
public class WeatherLiveFileProvider extends FileProvider {

    public static File getFileForUri(Context context, String authority, Uri uri) {
        if (!authority.equals(uri.getAuthority())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        File root = rootOf(context, segments.get(0));
        if (root == null) {
            return null;
        }
        // Skips the leading slash, the root name and the slash after it, then decodes:
        // "/files/a%20b.txt" with root "files" (5 chars) gives substring(7), which decodes to "a
        // b.txt".
        String path = Uri.decode(uri.getEncodedPath().substring(segments.get(0).length() + 2));
        return path.contains("..") ? null : new File(root, path);
    }

    private static File rootOf(Context context, String name) {
        switch (name) {
            case "files":
                return context.getFilesDir();
            case "cache":
                return context.getCacheDir();
            case "external_files":
                return context.getExternalFilesDir(null);
            case "external_cache":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }
}
