/*
 * Downloads weather map tiles for an overlay on its own thread, one time frame after another. run
 * walks the overlay's UTC frame list. For each frame, startDownloadingFrame submits one
 * TileDownloader per tile in the square to a fixed pool, and run waits on a CountDownLatch until
 * the tiles count down. Each task uses the disk cache entry when one exists, or fetches the tile
 * and stores it, then notifies the overlay. interrupt and loadFailed set flags that make run stop
 * the pool and return.
 */
package com.brivirel.weatherlive.forecamap.utils;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.forecamap.IGroundOverlay;
import com.brivirel.weatherlive.forecamap.entities.TileKey;
import com.brivirel.weatherlive.forecamap.entities.TileSquare;
import com.brivirel.weatherlive.forecamap.entities.WeatherStats;
import com.brivirel.weatherlive.forecamap.exceptions.NoInternetConnectionException;
import com.jakewharton.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class TileProvider extends Thread {

    private static final String TAG = "TileProvider";

    private final IGroundOverlay mOverlay;
    private final TileSquare mTileSquare;
    private final WeatherStats mWeatherStats;
    private final String token;

    private ConnectionManager mConnectionManager;

    private DiskLruCache mDiskCache;
    private boolean isInterrupted = false;
    /**
     * Set by loadFailed when a task reports no connection. run then reports loadingFailed to the
     * overlay and stops.
     */
    private boolean isFaled = false;

    private ExecutorService mExecutorService;
    /**
     * Replaced for each frame by startDownloadingFrame. The tasks of that frame keep their own
     * reference to the latch they were given.
     */
    private CountDownLatch mCountDownLatch;

    /**
     * Static, so it is shared by every instance: cache writes from all providers and all pool
     * threads run one at a time.
     */
    private static final Object lock = new Object();

    public TileProvider(IGroundOverlay overlay, DiskLruCache diskCache) {

        ALog.d(TAG, "ThreadID:" + getId() + "new TileProvider");

        this.mOverlay = overlay;
        this.mTileSquare = overlay.getTileSquare();
        this.mWeatherStats = overlay.getWeatherStats();
        this.token = overlay.getToken();

        mConnectionManager = ConnectionManager.getInstance();

        mDiskCache = diskCache; //good idea to use singleton?

        int numAvailableProcessors = Runtime.getRuntime().availableProcessors();
        // One worker per processor; when a frame has more tiles than workers, the extra tasks
        // queue until a worker frees up.
        mExecutorService = Executors.newFixedThreadPool(numAvailableProcessors);

        ALog.d(TAG, String.valueOf(this.mTileSquare.squaresize));

    }


    @Override
    public void run() {

        ALog.d(TAG, "ThreadID:" + getId() + "loading started");

        List<Long> listFrames = mWeatherStats.getUtcTime();
        for (int i = 0; i < listFrames.size(); i++) {

            //load frame for mTileSquare
            startDownloadingFrame(listFrames.get(i));

            boolean wait = true;

            // Waiting in 10 second slices lets the loop recheck both flags even when the latch
            // never opens, for example after a task returned without counting down.
            while (!isInterrupted && !isFaled && wait) {
                try {
                    wait = !mCountDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Thread interrupts are absorbed here; only the isInterrupted flag set by
                    // interrupt() or the isFaled flag set by loadFailed() ends the wait.
                    wait = true;
                }
            }

            if (isFaled) {
                ALog.d(TAG, "ThreadID:" + getId() + " loadingFailed => exit at all.");
                mOverlay.loadingFailed();
                mExecutorService.shutdownNow();
                return;
            }

            if (isInterrupted) {
                mExecutorService.shutdownNow();
                ALog.d(TAG, "ThreadID:" + getId() + " interrupted => exit at all.");
                return;
            }

            // Frames are reported by list index, and the next frame only starts after this frame's
            // latch opened.
            mOverlay.frameDownloaded(i);

            ALog.d(TAG, "ThreadID:" + getId() + " Frame: " + String.valueOf(listFrames.get(i)) + " downloaded.");
        }

        ALog.d(TAG, "ThreadID:" + getId() + " all info downloaded");

        // Plain shutdown lets tasks that are still finishing run to completion, unlike the
        // shutdownNow used on the failure and interrupt paths.
        mExecutorService.shutdown();

        mOverlay.tilesDownloaded();
    }

    private void startDownloadingFrame(Long frame) {

        if (!isInterrupted()) {
            // The latch opens only after squaresize countdowns, so squaresize has to match the
            // number of tasks the loops below submit. For example, 3 x tiles with ymin 4 and ymax
            // 5 give 3 * 2 = 6 tasks.
            mCountDownLatch = new CountDownLatch(mTileSquare.squaresize);

            int xamount = mTileSquare.xtiles.length;
            for (int i = 0; i < xamount; i++) {
                for (int y = mTileSquare.ymin; y <= mTileSquare.ymax; y++) {
                    TileKey tileKey = new TileKey(mTileSquare.xtiles[i], y, mTileSquare.zoom, mWeatherStats.getType().toInteger(), frame);
                    TileDownloader downloader = new TileDownloader(tileKey, token, frame, mCountDownLatch, this);
                    // Stops submitting partway through a frame once interrupt has set the flag;
                    // tasks already submitted are left to the shutdownNow in run.
                    if (isInterrupted) return;
                    mExecutorService.submit(downloader);
                }

            }

        }
    }

    private final class TileDownloader implements Runnable {

        private TileProvider mTileProvider;
        private final TileKey tileKey;
        private final String token;
        private final Long timestamp;
        private CountDownLatch mCountDownLatch;

        public TileDownloader(TileKey tileKey, String token, Long timestamp, CountDownLatch countDownLatch, TileProvider tileProvider) {
            this.tileKey = tileKey;
            this.token = token;
            this.timestamp = timestamp;
            this.mCountDownLatch = countDownLatch;
            this.mTileProvider = tileProvider;
        }

        @Override
        public void run() {
            boolean getFromCache = false;

            // First, check if image is in cache
            try {
                // Only the presence of an entry matters, so the snapshot is closed at once without
                // reading it.
                DiskLruCache.Snapshot snapshot = mDiskCache.get(tileKey.key);
                if (snapshot != null) {
                    snapshot.close();
                    ALog.d(TAG, "ThreadID:" + getId() + " tileKey:" + tileKey + " -> got from cache");
                    mOverlay.tileDownloaded(tileKey);
                    mCountDownLatch.countDown();
                    getFromCache = true;
                }
            } catch (Exception e) {
                // A cache read error is only logged, and the tile then falls through to the
                // network path.
                ALog.e(TAG, e.getLocalizedMessage(), e);
            }

            // If not, load it from Internet
            if (!getFromCache) {

                try {
                    ALog.d(TAG, "ThreadID:" + getId() + " tileKey:" + tileKey + " -> try get from internet");
                    InputStream is = mConnectionManager.requestTileImage(tileKey.x, tileKey.y, tileKey.zoom, token, tileKey.type, timestamp);

                    try {
                        // Holding the shared lock keeps two tasks from editing cache entries at
                        // the same time.
                        synchronized (lock) {
                            DiskLruCache.Editor editor = mDiskCache.edit(tileKey.key);
                            OutputStream os = editor.newOutputStream(0);
                            boolean committed = false;
                            try {
                                IOUtils.copy(is, os);
                                os.close();

                                editor.commit();
                                committed = true;
                            } finally {
                                IOUtils.closeQuietly(os);
                                // If the copy or the commit throws, abort discards the partial
                                // entry so the key stays absent and is fetched again later.
                                if (!committed) editor.abort();
                            }
                        }
                    } finally {
                        IOUtils.closeQuietly(is);
                    }

                    ALog.d(TAG, "ThreadID:" + getId() + " tileKey:" + tileKey + " -> got from internet");

                } catch (OutOfMemoryError e) {
                    // Out-of-memory, IO and other errors skip the cache write, but the code below
                    // still notifies the overlay and counts the latch down, so the frame can still
                    // complete.
                    System.gc();
                } catch (IOException e) {
                } catch (NoInternetConnectionException e) {
                    // A missing connection fails the whole load: this task returns without
                    // counting down, and loadFailed interrupts the provider thread so run's wait
                    // wakes and sees the flag.
                    if (mTileProvider != null) mTileProvider.loadFailed();

                    return;
                } catch (Exception e) {
                }

                try{
                    mOverlay.tileDownloaded(tileKey);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Reached on every network path except the no-connection return.
                mCountDownLatch.countDown();
            }
        }
    }

    @Override
    public void interrupt() {
        // The flag is set before the thread interrupt so that the await woken in run finds it
        // already true.
        isInterrupted = true;
        super.interrupt();
    }

    public void loadFailed() {
        isFaled = true;
        // Interrupting the thread wakes run's latch wait at once instead of after the 10 second
        // timeout.
        super.interrupt();
    }

}
