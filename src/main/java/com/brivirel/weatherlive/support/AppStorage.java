package com.brivirel.weatherlive.support;

import android.content.Context;

import com.brivirel.weatherlive.WeatherApplication;

import java.io.File;

/**
 * Where the app keeps its slides and their category index: downloaded files under the app's
 * files dir, the bundled ones in assets. Directory paths end with a separator.
 */
public class AppStorage {

    private static final String SLIDES = "slides";
    private static final String CATEGORY_FILE = "categories.json";

    private static AppStorage instance;

    private final File filesDir;
    private final File tempDir;

    /**
     * Created on the first call with the application context. synchronized so only one instance is
     * ever made.
     */
    public static synchronized AppStorage getInstance() {
        if (instance == null) {
            instance = new AppStorage(WeatherApplication.getInstance());
        }
        return instance;
    }

    private AppStorage(Context context) {
        filesDir = context.getFilesDir();
        // Temp files live under the cache dir, which the system may clear.
        tempDir = new File(context.getCacheDir(), "tmp");
    }

    /** Creates the directories the slide code writes into. */
    public void prepare() {
        // mkdirs returns false for directories that already exist; that result is ignored.
        new File(getSlideDir()).mkdirs();
        tempDir.mkdirs();
    }

    public String getSlideDir() {
        // For example <filesDir>/slides/. The trailing separator lets callers append file names
        // directly.
        return new File(filesDir, SLIDES).getPath() + File.separator;
    }

    public String getTempDir() {
        return tempDir.getPath() + File.separator;
    }

    public String getCategoryFilePath() {
        return new File(filesDir, CATEGORY_FILE).getPath();
    }

    /** Asset name of the bundled category index. */
    public String getInitialCategoryFileName() {
        return CATEGORY_FILE;
    }

    /** Asset folder of the bundled slides. */
    public String getSlideFileName() {
        // The same name "slides" serves as the asset folder and as the subfolder of the files dir.
        return SLIDES;
    }
}
