/*
 * Loads the app's six typefaces once, from asset paths named in string resources, into a single
 * process-wide instance. It serves them as public fields or by asset path. The instance is built
 * lazily from the application object, so the application must exist before the first getInstance
 * call.
 */
package com.brivirel.weatherlive.scale;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * This util class knows about available at runtime resources.
 */
public class AppComponent {

    public final Typeface light;
    public final Typeface regular;
    public final Typeface thin;
    public final Typeface bold;
    public final Typeface medium;
    public final Typeface icons;
    /**
     * Keyed by the same resource-supplied asset paths the fields were loaded from; if two
     * resources name the same path, the later put wins.
     */
    private final Map<String, Typeface> typefaces;

    private static AppComponent instance;

    private AppComponent(Context context) {
        typefaces = new HashMap<>();
        final AssetManager am = context.getAssets();

        final String lightPath = context.getString(R.string.font_roboto_light);
        final String regularPath = context.getString(R.string.font_roboto_regular);
        final String thinPath = context.getString(R.string.font_roboto_thin);
        final String boldPath = context.getString(R.string.font_roboto_bold);
        final String mediumPath = context.getString(R.string.font_roboto_medium);
        final String iconsPath = context.getString(R.string.font_icons);

        light = Typeface.createFromAsset(am, lightPath);
        regular = Typeface.createFromAsset(am, regularPath);
        thin = Typeface.createFromAsset(am, thinPath);
        bold = Typeface.createFromAsset(am, boldPath);
        medium = Typeface.createFromAsset(am, mediumPath);
        icons = Typeface.createFromAsset(am, iconsPath);

        typefaces.put(lightPath, light);
        typefaces.put(regularPath, regular);
        typefaces.put(thinPath, thin);
        typefaces.put(boldPath, bold);
        typefaces.put(mediumPath, medium);
        typefaces.put(iconsPath, icons);
    }

    /**
     * The outer null test skips locking once the instance is built, and the inner test stops a
     * thread that waited on the lock from building a second instance.
     */
    public static AppComponent getInstance() {
        if (instance == null) {
            synchronized (AppComponent.class) {
                if (instance == null) {
                    instance = new AppComponent(WeatherApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Matches only an exact asset path of one of the six loaded fonts; any other path, including
     * null, gives null from the map.
     */
    public Typeface getTypeface(String path) {
        return typefaces.get(path);
    }
}
