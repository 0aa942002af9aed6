/*
 * Runs a background thread, tied to binding, that downloads the slide images the current weather
 * needs into the slide directory. A client gets a ServiceHandle from the binder and calls
 * setPending, which stores the weather code and day flag and wakes the thread through a shared
 * static lock. Each pass of the thread does the following in order. It clears misnamed files and
 * waits for a network, then refreshes the category index through SlideManager and collects the
 * pending ids. Next it drops ids that have failed twice and honours the Wi-Fi-only setting.
 * Finally it downloads the first uncached id into the temp directory, renames it into the slide
 * directory and marks it in SlideCache. Unbinding stops the thread.
 */
package com.brivirel.weatherlive.slide;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.ImageSize;
import com.brivirel.weatherlive.gltexture.ImageSizes;
import com.brivirel.weatherlive.gltexture.TextureCache;
import com.brivirel.weatherlive.support.AppStorage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
* Service needed to download slides in background
*/


public class MediaFetchService extends Service
{
    /**
     * Static monitor shared with getLock: the fetch thread waits on it with a timeout and
     * setPending notifies it, so a new pending weather cuts a wait short.
     */
    private static final Object lock = new Object();
    /**
     * Failed download count per slide id, kept in a static map across bindings within the process;
     * an id at 2 or more is no longer fetched.
     */
    private static final HashMap<Integer, Integer> failedAttempts = new HashMap<Integer, Integer>();
    private final IBinder binder = new LocalBinder();
    private ConnectivityManager connectivityManager;
    private FetchThread fetchThread;
    /**
     * Written by setPending on the caller's thread and read by the fetch thread at the start of
     * each pass.
     */
    private int pendingId;
    private boolean pendingIsDay;
    private AppStorage storage;
    private DeviceConfig appConfig;


    private class FetchThread extends Thread
    {
        /**
         * Cleared by onUnbind; the loop condition and the handlers for interrupted waits and
         * sleeps check it before exiting.
         */
        boolean running;
        /**
         * Set when a pass finds nothing to download, and cleared whenever the pending set is
         * non-empty.
         */
        private boolean idle;
        /**
         * Reused each pass; collectCategoryIds clears and refills it before use.
         */
        private SparseBooleanArray pendingIds = new SparseBooleanArray();


        public void run()
        {
            Thread.currentThread().setName("MediaFetchService");

            running = true;
            SlideManager categoryMan = SlideManager.getInstance();
            UserSettings settings = UserSettings.getInstance();
            SlideCache cache = SlideCache.getInstance();
            // Startup order: computeCacheLimit deletes invalid files and removeDeprecatedFiles
            // deletes misnamed ones, so the rescan that follows marks only files still on disk.
            computeCacheLimit();
            removeDeprecatedFiles();
            cache.rescanCache();

            idle = false;

            // The first pass runs at once; every branch that sets wait also sets waitTime for the
            // next pause.
            boolean wait = false;
            long waitTime=2000;
            while (running)
            {

                if (wait)
                {
                    synchronized (lock)
                    {
                        try {
                            // Returns on a notify from setPending or after waitTime; an interrupt
                            // from onUnbind ends the thread once running is false.
                            lock.wait(waitTime);
                        } catch (InterruptedException e) {
                            if (!running)
                                return;
                        }
                    }
                    wait = false;
                }

                if (removeDeprecatedFiles()){
                    // Rebuilds the cached set after files were deleted.
                    cache.rescanCache();
                }

                if (!isNetworkConnected()) {
                    // Offline: check again in 60 s.
                    wait=true;
                    waitTime=60*1000;
                    continue;
                }
                try
                {
                    // refreshFromServer returns early until its interval has passed; any failure
                    // is ignored and the pass keeps the index already loaded.
                    categoryMan.refreshFromServer();
                }
                catch (Exception e)
                {

                }
                // Read once per pass; the rest of the pass uses these copies even if setPending
                // runs meanwhile.
                int pendingWeather = pendingId;
                boolean isDay = pendingIsDay;

                // For codes 0 and -1 the set stays empty, so the pass ends up idle.
                categoryMan.collectCategoryIds(pendingWeather, isDay, pendingIds);

                if (pendingIds.size() > 0) {
                    // Locks the same monitor that the download error handler uses to update
                    // counts.
                    synchronized (failedAttempts) {
                        // drop ids that have reached the failed attempt limit
                        for (Map.Entry<Integer, Integer> entry : failedAttempts.entrySet()) {
                            int id = entry.getKey();
                            Integer i = entry.getValue();
                            if (i.intValue() >= 2) {
                                pendingIds.delete(id);
                            }
                        }
                    }
                }

                if (pendingIds.size() > 0 ) {
                    idle = false;
                }

                // With the mobile-data limit on and no Wi-Fi, nothing is downloaded and the check
                // repeats in 60 s.
                if (settings.isLimitMobileUsage() && !isWifiConnected()) //only Wi-Fi
                {
                    wait = true;
                    waitTime = 60 * 1000;
                    continue;
                }

                if (idle)
                {
                    wait = true;
                    waitTime = 60 * 1000;
                    continue;
                }

                if (pendingIds == null)
                {
                    idle = true;
                    wait = true;
                    waitTime = 60 * 1000;
                    continue;
                }

                // Keys are scanned in ascending order, so the lowest uncached id is fetched first;
                // -1 means all are cached and the thread idles.
                int targetSlide = cache.findFirstUncached(pendingIds);
                if (targetSlide == -1) {
                    idle = true;
                    wait = true;
                    waitTime = 60 * 1000;
                    continue;
                }

                boolean markAsCached = false;
                try
                {
                    File targetFile = new File(storage.getSlideDir(), TextureCache.sldName(targetSlide));
                    // A valid final file, such as one left by an earlier run, only needs marking;
                    // the next pass starts without waiting.
                    if (targetFile.exists()   && isSlideFileValid(targetFile) ) {
                        cache.markCached(targetSlide);
                        continue;
                    }
                    File tempFile = new File(storage.getTempDir(), TextureCache.webpName(targetSlide));

                    // A valid temp file from an earlier download skips downloading and goes
                    // straight to the rename step.
                    if (!tempFile.exists() || !isSlideFileValid(tempFile) ) //not use temp file if it incorrectly downloaded in previous time
                    {
                        int count = 0;
                        boolean downloaded = false;

                        // At most two download attempts per pass for this id, 21 s apart.
                        while (true)
                        {
                            if (failedAttempts.containsKey(targetSlide)) {
                                // An id already at the limit, possibly from an earlier pass, stops
                                // here with downloaded still false.
                                if (failedAttempts.get(targetSlide) >= 2) {//проверяем, были ли ошибки
                                    timber.log.Timber.i("Maximum load attempts limit is over [ID: %d]", targetSlide);
                                    break;
                                }
                            }

                            SlideInfo slide = categoryMan.getSlide(targetSlide);
                            timber.log.Timber.i("Fetching slide [%d] [%s]",  targetSlide, slide.getUrl());
                            try
                            {
                                // The rename step afterwards moves tempFile into place as the
                                // result of this download.
                                WeatherSlide.downloadSlide(slide, targetSlide);
                                downloaded = true;
                                timber.log.Timber.i("Fetching slide Done [%d]",  targetSlide);

                            }
                            catch (Exception networkError)
                            {
                                // Each failed attempt adds one to the id's count; at 2 the id is
                                // also removed from pending ids at the start of later passes.
                                synchronized (failedAttempts){
                                    if (failedAttempts.containsKey(targetSlide))
                                        failedAttempts.put(targetSlide, failedAttempts.get(targetSlide) + 1); //мы пытались
                                    else failedAttempts.put(targetSlide, 1);
                                }

                                timber.log.Timber.i("Fetching slide Error [%d] [%s]",  targetSlide, networkError.getMessage());
                            }

                            if (downloaded)
                            {
                                break;
                            }

                            count++;
                            // After 2 failed tries in this pass, drop either just this id or the
                            // whole pending set. The whole set goes only when there are at least 2
                            // ids and the second is in the category of the first, under the day
                            // flag.
                            if (count == 2)
                            {
                                if (pendingIds.size() < 2 || !categoryMan.isInCategory(pendingIds.keyAt(0), pendingIds.keyAt(1), isDay)) {
                                    pendingIds.delete(targetSlide);
                                } else {
                                    pendingIds.clear();
                                }
                                break;
                            }

                            try
                            {
                                // Reached only after the first failure, since the second failure
                                // breaks out before this pause.
                                Thread.sleep(21000);
                            }
                            catch (Exception e)
                            {
                                if (!running)
                                    return;
                            }
                        }

                        if (downloaded)
                        {
                            markAsCached = true;
                        }

                    }
                    else {
                        markAsCached = true;
                    }

                    // Up to five rename tries, 7 s apart; an existing target is deleted before
                    // each try so the rename does not meet an old file.
                    if (markAsCached) {
                        int count = 0;
                        while (true)
                        {
                            if (targetFile.exists())
                                targetFile.delete();
                            if (tempFile.renameTo(targetFile)) {
                                cache.markCached(targetSlide);
                                timber.log.Timber.i("Slide [%d] saved to [%s]",  targetSlide, targetFile.getPath());
                                break;
                            }

                            count++;
                            // After five failed renames the id stays uncached and is chosen again
                            // in a later pass.
                            if (count == 5)
                                break;

                            try
                            {
                                Thread.sleep(7000);
                            }
                            catch (Exception e)
                            {
                                if (!running)
                                    return;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    wait = true;
                    // Any exception thrown during the download or rename steps pauses the loop for
                    // 10 s before the next pass.
                    waitTime = 10 * 1000;
                }


            }

        }
    }

    private boolean isNetworkConnected()
    {
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();

        // No active network counts as disconnected.
        return active != null && active.getState() == NetworkInfo.State.CONNECTED;
    }


    @Override
    public IBinder onBind(Intent intent)
    {
        // The first bind starts the thread; later binds while it exists reuse it.
        if (fetchThread == null)
        {
            fetchThread = new FetchThread();
            fetchThread.start();
        }

        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        storage = AppStorage.getInstance();
        appConfig = DeviceConfig.getInstance();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {

        // Clearing the flag before interrupting makes the interrupted wait or sleep exit instead
        // of looping on; returning false means onRebind is not requested.
        fetchThread.running = false;
        fetchThread.interrupt();
        fetchThread = null;

        return false;
    }

    private boolean removeDeprecatedFiles()
    {
        // A file whose name differs from TextureCache.sldName of its own parsed id is deleted;
        // names without a leading number are left alone. Returns true if any file was flagged.
        synchronized (this) {
            String prefix = storage.getSlideDir();
            File slideDir = new File(prefix);
            String[] files = slideDir.list();
            long now = System.currentTimeMillis();
            boolean removed = false;
            if (files != null) {
                for (String fname : files) {
                    String properName;
                    try {
                        properName = TextureCache.sldName(idFromFileName(fname));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    File file = new File(prefix + fname);
                    if (!fname.equals(properName)) {
                        removed = true;
                        file.delete();
                        timber.log.Timber.d("File %s is deprecated. Actual file name is %s", fname, properName);
                    }
                }
            }
            return removed;
        }
    }

    public boolean isWifiConnected() {
        // Checks the Wi-Fi network itself, whether or not it is the active one.
        NetworkInfo active = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return active != null && active.isConnected();
    }

    /**
     * Finds the largest file in the slide directory and deletes every file that fails validation.
     * It returns twice that size, or 5000 × 1024 = 5,120,000 bytes when there are no files or all
     * are empty. Example: a largest file of 300,000 bytes gives 600,000.
     */
    public long computeCacheLimit() {
        String prefix = storage.getSlideDir();
        File slideDir = new File(prefix);
        File[] files = slideDir.listFiles();
        long totalSize = 0;
        if (files != null)
            for (File file : files) {
                long fsize = file.length();
                if (totalSize < fsize) {
                    totalSize = fsize;
                }
                if (!isSlideFileValid(file)) {
                    file.delete();
                }
            }
        if(totalSize == 0){
            totalSize = 5000 * 1024;
        } else {
            totalSize *= 2;
        }
        return totalSize;
    }


    /**
     * Holds the service weakly, so a client keeping the handle does not keep the service alive;
     * calls after collection do nothing.
     */
    public static class ServiceHandle
    {
        WeakReference<MediaFetchService> serviceRef;

        public ServiceHandle(MediaFetchService service)
        {
            serviceRef = new WeakReference<MediaFetchService>(service);
        }


        public void setPending(int weather, boolean isDay)
        {
            MediaFetchService service = serviceRef.get();
            if (service != null)
            {
                service.setPending(weather, isDay);
            }
        }
    }


    public class LocalBinder extends Binder
    {
        public ServiceHandle getService()
        {
            // Each call returns a new handle bound to this service.
            return new ServiceHandle(MediaFetchService.this);
        }
    }


    /**
     * Exposes the wait monitor to other classes in this package.
     */
    static Object getLock()
    {
        return lock;
    }

    private void setPending(int weather, boolean isDay)
    {
        // The values are stored before notify, so the woken thread reads the new weather; notify
        // wakes one waiter.
        pendingId = weather;
        pendingIsDay = isDay;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * A file is valid only when it is non-empty, passes ImageTypeUtils.isSupportedImage, and its
     * dimensions exactly match the configured image size.
     */
    private boolean isSlideFileValid(File file) {
        // The expected size comes from DeviceConfig, the same source SlideCache.rescanCache
        // compares against.
        ImageSize imageSize = appConfig.getScreenSize();
        if(file.length() != 0 && app.util.ImageTypeUtils.isSupportedImage(file))   {
            Point size = ImageSizes.readSize(file.getAbsolutePath());
            if (size.x == imageSize.width && size.y == imageSize.height){
                return true;
            }
        }
        return false;
    }

    /**
     * The id is the integer before the first underscore of the name returned by
     * FilenameUtils.getBaseName. A name without a leading number throws NumberFormatException.
     */
    public static int idFromFileName(String fname) {
        return Integer.parseInt(org.apache.commons.io.FilenameUtils.getBaseName(fname).split("_")[0]);
    }

}
