/*
 * Keeps a process-wide singleton record of which slide ids have valid image files in the slide
 * directory. rescanCache rebuilds it from disk, markCached adds ids after downloads, and
 * areAllCached, filterCached and findFirstUncached answer queries against it. Every method locks
 * the instance, so a rescan and a query never interleave.
 */
package com.brivirel.weatherlive.slide;

import android.graphics.Point;
import android.util.SparseBooleanArray;

import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.ImageSize;
import com.brivirel.weatherlive.gltexture.ImageSizes;
import com.brivirel.weatherlive.support.AppStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SlideCache
{

    private static SlideCache instance;
    /**
     * Only ids mapped to true are ever stored; a missing id reads as not cached.
     */
    private SparseBooleanArray cachedIds = new SparseBooleanArray(100);

    private SlideCache() {

    }

    /**
     * The null check inside the class lock ensures only one instance is created when several
     * threads race here.
     */
    public static SlideCache getInstance() {
        if (instance == null) {
            synchronized (SlideCache.class){
                if (instance == null) {
                    instance = new SlideCache();
                }
            }
        }
        return instance;
    }
    public void rescanCache() {
        synchronized (this) {
            // Cleared first, so ids whose files are gone do not survive the rescan.
            cachedIds.clear();
            String prefix = AppStorage.getInstance().getSlideDir();
            File slideDir = new File(prefix);
            File[] files = slideDir.listFiles();
            ImageSize size = DeviceConfig.getInstance().getScreenSize();
            if (files != null) {
                for (File file : files) {
                    // A file counts only if it is non-empty, a supported image and exactly the
                    // screen size; a file whose id cannot be parsed is skipped.
                    if(file.length() != 0 && app.util.ImageTypeUtils.isSupportedImage(file)) {
                        Point imageSize = ImageSizes.readSize(file.getAbsolutePath());
                        if (imageSize.x == size.width && imageSize.y == size.height){
                            try {
                                int id = MediaFetchService.idFromFileName(org.apache.commons.io.FilenameUtils.getBaseName(file.getName()));
                                markCached(id);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    public synchronized void markCached(int id)
    {
        cachedIds.put(id, true);
    }

    public  boolean areAllCached(int[] ids)
    {
        synchronized ( this )
        {
            // An empty array counts as not all cached.
            if (ids.length == 0)
                return false;
            for (int i : ids)
            {
                if (!isCached(i))
                    return false;
            }
            return true;
        }
    }

    public int[] filterCached(int[] ids)
    {
        synchronized (this)
        {
            // Keeps input order and duplicates: ids {5,9,5} with only 5 cached give {5,5}.
            List<Integer> ret = new ArrayList<Integer>(ids.length);
            for (int id : ids)
            {
                if (isCached(id))
                    ret.add(id);
            }

            int[] result = new int[ret.size()];
            int index = 0;
            for (int id : ret)
            {
                result[index++] = id;
            }

            return result;
        }
    }

    //Return first uncached id
    public int findFirstUncached(SparseBooleanArray pendings)
    {
        synchronized (this)
        {
            // Scans keys in ascending order and ignores the stored booleans; -1 means every key is
            // cached.
            for (int i = 0; i < pendings.size(); i++)
            {
                int id = pendings.keyAt(i);

                if (!isCached(id))
                    return id;
            }

            return -1;
        }
    }

    public synchronized boolean isCached(int id)
    {
        return cachedIds.get(id, false);
    }


}
