/*
 * Owns the app's current CategoryIndex as a singleton and answers which slide ids belong to a
 * weather code. The constructor loads the saved category file, falls back to the bundled asset,
 * and throws IllegalStateException if both fail. refreshFromServer replaces the index at most once
 * per refresh interval, persisting the JSON and the update time. Several queries read the index
 * under categoryLock, so they see either the old or the new index while it is swapped.
 */
package com.brivirel.weatherlive.slide;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.support.AppStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SlideManager
{
    private final Object categoryLock = new Object();
    private CategoryIndex categoryIndex;
    private long lastUpdateMillis;
    private UserSettings appSettings;
    private static SlideManager instance;
    private static final long refreshIntervalMillis = InvalidateAlarm.DAY_MILLIS;

    private SlideManager()
    {
        WeatherApplication app = WeatherApplication.getInstance();
        Context context = app.getApplicationContext();
        AppStorage storage = AppStorage.getInstance();

        try
        {
            String jsonFileName = AppStorage.getInstance().getCategoryFilePath();
            File jsonFile = new File(jsonFileName);
            String json = org.apache.commons.io.FileUtils.readFileToString(jsonFile, "UTF-8");
            categoryIndex = CategoryIndex.parse(json);
        }
        catch (OutOfMemoryError e)
        {
            categoryIndex = null;
        }
        catch (Exception e)
        {
            categoryIndex = null;
        }
        if (categoryIndex == null)
        {
            try
            {
                InputStream inputStream = context.getAssets().open(storage.getInitialCategoryFileName());
                String json = org.apache.commons.io.IOUtils.toString(inputStream, "UTF-8");
                categoryIndex = CategoryIndex.parse(json);
            }
            catch (Exception e)
            {
                // Without any index the class cannot work, so the failure surfaces as an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
        }

        appSettings = UserSettings.getInstance();
        // Restores the saved update time so the refresh interval holds across restarts.
        lastUpdateMillis = appSettings.getIndexUpdateTime();
    }

    /**
     * The synchronized method lets only one thread run the constructor's file loading.
     */
    public static synchronized SlideManager getInstance(){
        if (instance == null) {
            instance = new SlideManager();
        }
        return instance;
    }

    private String fetchCategoryJson() throws Exception {
        DeviceConfig appConfig = DeviceConfig.getInstance();
        String baseUrl = appConfig.getCategoriesUrl();
        return NetworkClient.getInstance().get(baseUrl);
    }

    private void logLoadedCategories() {
        timber.log.Timber.d("Category index file successfully loaded\n" + categoryIndex.toString());
    }

    /**
     * True when category appears among the ids for weatherType; codes 0 and -1 check against the
     * whole fallback set.
     */
    public boolean isInCategory(int weatherType, int category, boolean isNight)
    {

        int[] ids = categoryIndex.getIdsFor(weatherType, isNight);
        for (int id: ids)
        {
            if (id == category)
                return true;
        }

        return false;
    }


    public void refreshFromServer() throws Exception
    {
        long now = System.currentTimeMillis();
        // Skips only when the last update lies in the past within the interval. Example with last
        // update 1000 and interval 500: now 1400 skips; now 1600 fetches; now 900, a clock set
        // back, also fetches.
        if (lastUpdateMillis + refreshIntervalMillis >= now && lastUpdateMillis <= now)
            return;
        String json = fetchCategoryJson();
        // A response without "sunny" is not used, and the update time stays put, so the next pass
        // tries again.
        if (json != null && json.contains("sunny"))
        {
            try {
                File jsonFile = new File(AppStorage.getInstance().getCategoryFilePath());
                // The index is parsed back from the written file, so it matches what the next
                // startup will load.
                org.apache.commons.io.FileUtils.writeStringToFile(jsonFile, json, "UTF-8", false);
                synchronized (categoryLock)
                {
                    // The swap happens under categoryLock so the locked readers never see a
                    // half-assigned index.
                    categoryIndex = CategoryIndex.parse(org.apache.commons.io.FileUtils.readFileToString(jsonFile, "UTF-8"));
                    logLoadedCategories();
                }
            } catch (IOException e) {
                // An IOException while writing or reparsing is rethrown as it is, so the fetch
                // loop's catch of Exception handles it and the update time does not advance.
                throw e;
            }
            // Reached only after writing and reparsing succeed; any exception above skips it.
            appSettings.setIndexUpdateTime(now);
            lastUpdateMillis = now;
        }
    }



    public boolean collectCategoryIds(int weatherType, boolean isNight, SparseBooleanArray pendingIds)
    {

        // Cleared first so the caller's set holds only this call's ids; codes 0 and -1 leave it
        // empty and return false.
        pendingIds.clear();
        if (weatherType == -1 || weatherType == 0)
            return false;

        synchronized (categoryLock)
        {
            int[] ids = categoryIndex.getIdsFor(weatherType, isNight);
            for (int id : ids)
                pendingIds.put(id, true);
            // Adds the first slide of every non-empty category, so those are fetched along with
            // the weather's own ids.
            ids = categoryIndex.getFirstSlideIds();
            for (int id : ids)
                pendingIds.put(id, true);

            return true;
        }
    }

    public int[] getCategoryIds(int weatherType, boolean isNight)
    {
        synchronized (categoryLock)
        {
            if (weatherType == -1 || weatherType == 0)
                return new int[] {};

            return categoryIndex.getIdsFor(weatherType, isNight);
        }
    }

    public int[] getAllCategoryIds()
    {
        // -1 reaches the fallback branch of getIdsFor and returns every bundled id.
        return categoryIndex.getIdsFor(-1, false);
    }

    public SlideInfo getSlide(int id)
    {
        synchronized (categoryLock)
        {
            // Returns null for an id not in the index.
            return categoryIndex.getSlide(id);
        }
    }

}
