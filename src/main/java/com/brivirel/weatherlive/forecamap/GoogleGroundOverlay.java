/*
 * Animates a series of weather frames on a Google map, drawing each frame as bitmap tiles placed
 * as ground overlays. Download callbacks feed tiles in through tileDownloaded, which records each
 * tile's bounds under its frame in mTileMap and draws it at once if it belongs to the shown or
 * next frame. Two overlay lists double-buffer the animation: mItemsList1 holds the visible frame
 * and mItemsList2 the following frame at full transparency, and each timer tick swaps them with
 * pushNextFrame, refreshes the label and seek bar with updateUI, then refills the hidden list with
 * prepareFrame. Map calls are mostly posted to a static Handler while the timer and download
 * callbacks run elsewhere, so the shared lists are synchronized.
 */
package com.brivirel.weatherlive.forecamap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.forecamap.entities.GoogleTileBox;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.forecamap.entities.TileKey;
import com.brivirel.weatherlive.forecamap.entities.TileSquare;
import com.brivirel.weatherlive.forecamap.entities.WeatherContainer;
import com.brivirel.weatherlive.forecamap.entities.WeatherStats;
import com.brivirel.weatherlive.forecamap.exceptions.RadarUnavailableException;
import com.brivirel.weatherlive.forecamap.utils.ConnectionManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.jakewharton.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleGroundOverlay implements IGroundOverlay {

    /**
     * Callbacks to the owning screen; onDownloaded and onDownloadFailed are posted through the
     * seek bar, while onAnimationChange(false) runs on whichever thread calls stopAnimation.
     */
    public interface OverlayStateChangeListener {
        void onDownloaded();

        void onAnimationChange(boolean isStart);

        void onDownloadFailed();
    }

    /**
     * Set by tilesDownloaded, cleared by loadingFailed or when a location change leaves any frame
     * without tiles; startAnimation does nothing while it is false.
     */
    public boolean isDownloaded = false;
    /**
     * Set only by tilesDownloaded and cleared by every locationUpdated call.
     */
    public boolean isFullyLoaded = false;

    private WeatherContainer mWeatherContainer;
    private TileSquare mTileSquare;
    private GoogleMap mGoogleMap;

    /**
     * Overlays of the frame on screen, drawn with transparency 0.
     */
    private List<com.google.android.gms.maps.model.GroundOverlay> mItemsList1;
    /**
     * Overlays of the following frame, added with transparency 1 so they stay hidden until
     * pushNextFrame shows them and moves them into mItemsList1.
     */
    private List<com.google.android.gms.maps.model.GroundOverlay> mItemsList2;

    /**
     * Created during class initialisation, so it posts to the looper of that thread; posted map
     * calls run there in post order, which keeps a transparency change ahead of a removal queued
     * after it.
     */
    private static Handler mHandler = new Handler();

    private static final long TIME_INERVAL_MINUTE = 60000;
    private static final String TIME_FORMAT_BIG = "dd MMM yyyy HH:mm";
    private static final String TIME_FORMAT = "%02d";
    private static final int ANIMATION_TIMER_DELAY = 1000;


    private TextView mFrameTextView;
    private final SeekBar mSeekBar;


    private OverlayType filter;
    /**
     * An index into mFrameList, not a frame time; it wraps to 0 after the last frame.
     */
    public int mCurrentFrame;
    private List<Long> mFrameList;
    /**
     * Each list holds tile bounds and cache keys rather than drawn overlays, so prepareFrame can
     * redraw any frame from the disk cache.
     */
    private final SparseArray<List<GroundOverlayContainer>> mTileMap;

    private Timer mAnimationTimer;

    private DiskLruCache mDiskLruCache;
    /**
     * Screen rectangle of the visible map from its far-left to near-right corner; passed with
     * mLastMapProjection to addChild when a smaller tile arrives.
     */
    private Rect mMapRect;
    private Projection mLastMapProjection;
    private OverlayStateChangeListener mListener;
    /**
     * Set by remove; tileDownloaded and the posted add calls check it so tiles that arrive late
     * are not drawn.
     */
    private boolean isRemoved = false;

    public GoogleGroundOverlay(WeatherContainer weatherContainer, OverlayType filter, GoogleMap googleMap, DiskLruCache diskLruCache, SeekBar seekBar, TextView textTime, OverlayStateChangeListener listener) throws RadarUnavailableException {
        mWeatherContainer = weatherContainer;
        mTileSquare = mWeatherContainer.getTileSquare();
        this.filter = filter;
        mGoogleMap = googleMap;
        // The projection and visible rectangle are captured here and refreshed only by
        // locationUpdated.
        mLastMapProjection = mGoogleMap.getProjection();
        VisibleRegion region = mLastMapProjection.getVisibleRegion();
        Point farleft = mLastMapProjection.toScreenLocation(region.farLeft);
        Point nearright = mLastMapProjection.toScreenLocation(region.nearRight);
        mMapRect = new Rect(farleft.x, farleft.y, nearright.x, nearright.y);

        mDiskLruCache = diskLruCache;
        WeatherStats weatherStats = mWeatherContainer.getStats(filter);

        // Without stats for this filter there are no frame times to animate, so construction
        // fails.
        if(weatherStats == null)
            throw new RadarUnavailableException();

        mFrameList = weatherStats.getUtcTime();
        mCurrentFrame = 0;

        // The lists are touched by the timer thread, the download callbacks and the handler;
        // iteration still needs the explicit synchronized blocks used below.
        mItemsList1 = Collections.synchronizedList(new ArrayList<com.google.android.gms.maps.model.GroundOverlay>(mTileSquare.squaresize));
        mItemsList2 = Collections.synchronizedList(new ArrayList<com.google.android.gms.maps.model.GroundOverlay>(mTileSquare.squaresize));

        // One tile list per frame index.
        mTileMap = new SparseArray<List<GroundOverlayContainer>>(mFrameList.size());

        for(int i = 0; i < mFrameList.size(); i++){
            mTileMap.append(i, new ArrayList<GroundOverlayContainer>(mTileSquare.squaresize));
        }

        mSeekBar = seekBar;
        mFrameTextView = textTime;
        mListener = listener;
        // Shows the label for frame 0 and puts the seek bar at 0; secondary progress then follows
        // downloaded frames.
        updateUI(false);
        mSeekBar.setSecondaryProgress(0);
    }

    public int getFramesAmount(){
        return mFrameList.size();
    }

    /**
     * Call after the map view changes, passing the tile square for the new view. Tiles outside the
     * new visible bounds are dropped from every frame and from the map, while tiles still inside
     * are kept and need not be redrawn from scratch.
     */
    public void locationUpdated(final TileSquare tileSquare){

        mTileSquare = tileSquare;

        isFullyLoaded = false;
        mLastMapProjection = mGoogleMap.getProjection();
        VisibleRegion region = mLastMapProjection.getVisibleRegion();
        Point farleft = mLastMapProjection.toScreenLocation(region.farLeft);
        Point nearright = mLastMapProjection.toScreenLocation(region.nearRight);
        mMapRect = new Rect(farleft.x, farleft.y, nearright.x, nearright.y);

        for(int i = 0; i < mFrameList.size(); i++){
            List<GroundOverlayContainer> list = mTileMap.get(i);
            synchronized (list){
                Iterator<GroundOverlayContainer> iterator = list.iterator();
                GroundOverlayContainer groundOverlay;
                while(iterator.hasNext()){
                    groundOverlay = iterator.next();
                    groundOverlay.resetChilds();
                    if(!GoogleTileBox.isContains(region.latLngBounds, groundOverlay.getBounds())){
                        iterator.remove();
                    }
                }
            }

            // One frame left with no tiles is enough to clear isDownloaded and stop the timer; the
            // loop continues so later frames are still pruned.
            if(list.size() == 0){
                isDownloaded = false;
                stopAnimation(false);
            }
        }


        // These removals call the map directly rather than posting, so they take effect on the
        // calling thread.
        synchronized (mItemsList1){
            Iterator<com.google.android.gms.maps.model.GroundOverlay> iterator = mItemsList1.iterator();
            com.google.android.gms.maps.model.GroundOverlay groundOverlay;
            while(iterator.hasNext()){
                groundOverlay = iterator.next();
                if(!GoogleTileBox.isContains(region.latLngBounds, groundOverlay.getBounds())){
                    groundOverlay.remove();
                    iterator.remove();
                }
            }
        }

        synchronized (mItemsList2){
            Iterator<com.google.android.gms.maps.model.GroundOverlay> iterator2 = mItemsList2.iterator();
            com.google.android.gms.maps.model.GroundOverlay groundOverlay;
            while(iterator2.hasNext()){
                groundOverlay = iterator2.next();
                if(!GoogleTileBox.isContains(region.latLngBounds, groundOverlay.getBounds())){
                    groundOverlay.remove();
                    iterator2.remove();
                }

            }
        }

        // startAnimation(false) does nothing if the timer is still running.
        if(isDownloaded){
            startAnimation(false);
        }else{
            // Otherwise the view returns to frame 0 and download progress restarts from zero.
            mCurrentFrame = 0;
            mSeekBar.setSecondaryProgress(0);
            updateUI(false);
        }

    }

    /**
     * Pass fromActivity as true when the caller has already set the seek bar, since the bar's
     * position is then left alone.
     */
    public void updateUI(boolean fromActivity){

        Date dateUTC;
        try {
            // The frame value is turned into text and parsed with WeatherStats.dateFormat; on a
            // parse error neither the label nor the seek bar changes.
            dateUTC = WeatherStats.dateFormat.parse(String.valueOf(mFrameList.get(mCurrentFrame)));
        } catch (ParseException e) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_BIG, Locale.getDefault());
        StringBuilder time = new StringBuilder(sdf.format(dateUTC));

        // The offset is measured against ConnectionManager's clock; a value of zero or more means
        // the frame lies ahead of now.
        long currentTime = ConnectionManager.getInstance().getCurrentTime();
        long interval = dateUTC.getTime() - currentTime;
        boolean isFuture = interval >= 0;
        interval = Math.abs(interval);
        // Worked example: a frame 125 minutes away gives minutes 125, hour 2 and minut 5.
        int minutes = (int) (interval / TIME_INERVAL_MINUTE);
        int hour = minutes / 60;
        int minut = minutes % 60;

        String timeString;
        String timeType;
        if(filter == OverlayType.OT_RADAR){// Radar
            // For radar that example prints 2:05 with no unit word.
            timeString = String.valueOf(hour) + ":" +  String.format(TIME_FORMAT, minut);
            timeType = "";
        }else{ // SLM
            // Other overlays round up to whole hours: 125 minutes gives ceil(2.08) = 3 with the
            // plural string, and exactly 60 minutes gives 1 with the singular.
            int hours = (int) Math.ceil(minutes / 60f);
            timeString = String.valueOf(hours);
            String hoursType;
            if(hours == 1){
                hoursType = WeatherApplication.single().getString(R.string.hour);
            }else{
                hoursType = WeatherApplication.single().getString(R.string.hours);
            }
            timeType = " " + hoursType;
        }


        time.append(" (");
        // Offsets that truncate to 0 or 1 minute show the now string instead of a count.
        if(hour == 0 && (minutes == 0 || minutes == 1)){
            time.append(WeatherApplication.single().getString(R.string.now));
        }else{
            DeviceConfig.AppLocale appLocale = DeviceConfig.single().getAppLocale();
            if(isFuture){
                // Word order follows the app locale: JA puts the in word after the number, ES puts
                // the ago word before it, and other locales use in before and ago after.
                if(appLocale != DeviceConfig.AppLocale.JA){
                    time.append(WeatherApplication.single().getString(R.string.in)).append(" ");
                }
                time.append(timeString);
                if(appLocale == DeviceConfig.AppLocale.JA)
                    time.append(" ").append(WeatherApplication.single().getString(R.string.in));
                time.append(timeType);
            }else{
                if(appLocale == DeviceConfig.AppLocale.ES)
                    time.append(WeatherApplication.single().getString(R.string.ago)).append(" ");
                time.append(timeString).append(timeType);
                if(appLocale != DeviceConfig.AppLocale.ES)
                    time.append(" ").append(WeatherApplication.single().getString(R.string.ago));
            }

        }
        time.append(")");

        mFrameTextView.setText(time.toString());

        if(fromActivity == false)
            mSeekBar.setProgress((int) (((float) mCurrentFrame / (mFrameList.size() - 1)) * 100));
    }

    public void updateContainer(WeatherContainer weatherContainer){
        mWeatherContainer = weatherContainer;
    }

    public WeatherContainer getContainer(){
        return mWeatherContainer;
    }

    public int geCurrentFrame(){
        return mCurrentFrame;
    }

    /**
     * Advances one frame with wrap and swaps the buffers: the shown overlays are hidden, the
     * prepared ones shown, the old ones queued for removal and the prepared ones moved into
     * mItemsList1. Visibility changes are posted, so the timer thread may call this; it shares the
     * object lock with tileDownloaded so a tile is not filed between the index change and the
     * swap.
     */
    public synchronized void pushNextFrame(){
        mCurrentFrame = (mCurrentFrame + 1 >= mFrameList.size()) ? 0 : mCurrentFrame + 1;

        synchronized (mItemsList1){
            for (final com.google.android.gms.maps.model.GroundOverlay g : mItemsList1){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        g.setTransparency(1);
                    }
                });
            }
        }

        synchronized (mItemsList2){
            for (final com.google.android.gms.maps.model.GroundOverlay g : mItemsList2){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        g.setTransparency(0);
                    }
                });
            }
        }

        // clearList posts each removal after the transparency posts above, so the old overlays are
        // hidden before they are removed.
        clearList(mItemsList1);

        mItemsList1.clear();
        // The prepared overlays become the shown set and mItemsList2 is emptied for the next
        // prepareFrame.
        mItemsList1.addAll(mItemsList2);
        mItemsList2.clear();
    }

    /**
     * Jumps to a given frame with the same swap, but sets transparency directly on the calling
     * thread; mItemsList2 must already hold that frame, for example from prepareFrame(int).
     */
    public synchronized void pushNextFrame(int frame){
        mCurrentFrame = frame;

        synchronized (mItemsList2){
            for (com.google.android.gms.maps.model.GroundOverlay g : mItemsList2){
                g.setTransparency(0);
            }
        }

        synchronized (mItemsList1){
            for (com.google.android.gms.maps.model.GroundOverlay g : mItemsList1){
                g.setTransparency(1);
            }
        }

        clearList(mItemsList1);

        mItemsList1.clear();
        mItemsList1.addAll(mItemsList2);
        mItemsList2.clear();
    }

    /**
     * Fills mItemsList2 with the frame after mCurrentFrame, decoding every tile from the disk
     * cache on the calling thread and posting the map adds; tiles without a bitmap are skipped.
     */
    public void prepareFrame(){
        long t1 = System.currentTimeMillis();

        int nextFrame = (mCurrentFrame + 1 >= mFrameList.size()) ? 0 : mCurrentFrame + 1;
        // Same wrap rule as pushNextFrame: from the last index the next frame is 0.
        List<GroundOverlayContainer> list = mTileMap.get(nextFrame);

        synchronized (list){
            int size = list.size();
            ALog.d("TAG", "prepare amount - " + size);
            GroundOverlayContainer groundOverlay;
            Bitmap bitmap;
            for (int i = 0; i < size; i++){
                groundOverlay = list.get(i);

                bitmap = prepareBitmap(groundOverlay.getKey().key);

                if(bitmap == null)
                    continue;

                final GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .transparency(1)
                        .positionFromBounds(groundOverlay.getBounds());


                // The add runs later on the handler thread, so mItemsList2 may still be filling
                // after this method returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mItemsList2.add(mGoogleMap.addGroundOverlay(groundOverlayOptions));
                    }
                });

            }
        }

        ALog.i("Prepare time", "Total for frame: " + String.valueOf(System.currentTimeMillis() - t1));
    }

    /**
     * Like prepareFrame() for an explicit index, but each overlay is added to the map and to
     * mItemsList2 on the calling thread.
     */
    public void prepareFrame(int frame){
        long t1 = System.currentTimeMillis();


        List<GroundOverlayContainer> list = mTileMap.get(frame);

        synchronized (list){
            int size = list.size();
            ALog.d("TAG", "prepare amount - " + size);
            GroundOverlayContainer groundOverlay;
            Bitmap bitmap;
            GroundOverlayOptions groundOverlayOptions;
            for (int i = 0; i < size; i++){
                groundOverlay = list.get(i);

                bitmap = prepareBitmap(groundOverlay.getKey().key);

                if(bitmap == null)
                    continue;

                groundOverlayOptions = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .transparency(1)
                        .positionFromBounds(groundOverlay.getBounds());

                mItemsList2.add(mGoogleMap.addGroundOverlay(groundOverlayOptions));
            }
        }

        ALog.i("Prepare time", "Total for frame: " + String.valueOf(System.currentTimeMillis() - t1));
    }

    @Override
    public TileSquare getTileSquare() {
        return mTileSquare;
    }

    @Override
    public String getToken() {
        return mWeatherContainer.getToken();
    }

    @Override
    public WeatherStats getWeatherStats(){
        return mWeatherContainer.getStats(filter);
    }

    @Override
    public void postInvalidate() {
        // Do nothing
    }

    public boolean compareFilter(OverlayType filter){
        return filter == this.filter;
    }


    /**
     * Starts the timer only when tiles are downloaded and no timer runs. An activity request
     * resumes only an animation an activity request stopped: after stopAnimation(true),
     * startAnimation(true) restarts it; after stopAnimation(false) it does nothing.
     */
    public void startAnimation(boolean isActivityRequest){
        if((isActivityRequest == false || isNeedResumeAnimation == true) && isDownloaded == true && mAnimationTimer == null){
            mAnimationTimer = new Timer();
            // Ticks start after 250 ms and repeat every second; each one shows the prepared frame,
            // updates the label on the text view's thread, then prepares the frame after it.
            mAnimationTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    pushNextFrame();

                    mFrameTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUI(false);
                        }
                    });

                    prepareFrame();
                }
            }, 250, ANIMATION_TIMER_DELAY);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAnimationChange(true);
                }
            });

        }
    }

    /**
     * Records whether the last stop came from the activity, which startAnimation(true) needs
     * before it restarts.
     */
    private boolean isNeedResumeAnimation = false;

    /**
     * Does nothing when no timer runs, so isNeedResumeAnimation keeps its last value; the listener
     * is called on the calling thread.
     */
    public void stopAnimation(boolean isActivityRequest){
        if(mAnimationTimer != null){
            mAnimationTimer.cancel();
            mAnimationTimer = null;
            mListener.onAnimationChange(false);
            isNeedResumeAnimation = isActivityRequest;
        }

    }

    /**
     * Sets secondary progress to the downloaded frame's share of the range, with the same
     * percentage as updateUI, on the seek bar's thread.
     */
    @Override
    public void frameDownloaded(final int frame){
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setSecondaryProgress((int) (((float) frame / (mFrameList.size() - 1)) * 100));
            }
        });
    }

    /**
     * Marks every frame complete and starts the animation; the listener hears of it on the seek
     * bar's thread.
     */
    @Override
    public void tilesDownloaded(){
        isFullyLoaded = true;
        isDownloaded = true;
        startAnimation(false);
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDownloaded();
            }
        });
    }

    /**
     * Clears isDownloaded at once, but the listener call and the timer stop run later on the seek
     * bar's thread.
     */
    @Override
    public void loadingFailed(){

        isDownloaded = false;

        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDownloadFailed();
                stopAnimation(false);
            }
        });
    }

    /**
     * Files a downloaded tile under its frame and draws it at once when it belongs to the shown or
     * next frame. Tiles of other frames are only recorded, and prepareFrame decodes them when
     * their turn comes.
     */
    @Override
    public synchronized void tileDownloaded(final TileKey tileKey){

        if(isRemoved)
            return;

        int nextFrame = (mCurrentFrame + 1 >= mFrameList.size()) ? 0 : mCurrentFrame + 1;
        final Bitmap bitmap;

        // Only these two frames need a bitmap now; if decoding fails the tile is dropped without
        // being recorded.
        if(mFrameList.get(nextFrame) == tileKey.frame || mFrameList.get(mCurrentFrame) == tileKey.frame){
            bitmap = prepareBitmap(tileKey.key);

            if(bitmap == null)
                return;
        }else{
            bitmap = null;
        }

        // Bounds come from the tile coordinates at the current tile square's zoom.
        final GoogleTileBox tileBox = GoogleTileBox.calculate(tileKey.x, tileKey.y, mTileSquare.zoom);

        final GroundOverlayContainer groundOverlay = new GroundOverlayContainer(tileKey, tileBox);


        // The tile list index is the frame's position in mFrameList.
        List<GroundOverlayContainer> list = mTileMap.get(mFrameList.indexOf(tileKey.frame));
        synchronized (list){
            if(list.contains(tileKey))
                return;

            Iterator<GroundOverlayContainer> iterator = list.iterator();
            boolean isContain = false;
            GroundOverlayContainer.TileRelation relation;
            GroundOverlayContainer groundOverlayContainer;
            while(iterator.hasNext()){

                groundOverlayContainer = iterator.next();

                // A smaller tile inside a recorded one goes to that container, and when addChild
                // returns true the container is swapped for its children; either way the method
                // returns without drawing. A larger tile removes every recorded tile it covers.
                relation = groundOverlayContainer.determeneRelation(tileBox);
                switch (relation){
                    case TR_CHILD:
                        ALog.d("TAG", GroundOverlayContainer.TileRelation.TR_CHILD.toString());
                        if(groundOverlayContainer.addChild(groundOverlay, mMapRect, mLastMapProjection)){
                            iterator.remove();
                            list.addAll(groundOverlayContainer.getChilds());
                        }
                        return;
                    case TR_PARENT:
                        ALog.d("TAG", GroundOverlayContainer.TileRelation.TR_PARENT.toString());
                        iterator.remove();
                        isContain = true;
                        break;
                    default:
                        break;
                }

            }

            // A tile that covered recorded ones is kept in the list but, through isContain, is not
            // drawn here.
            list.add(groundOverlay);

            if(isContain){
                return;
            }

            final GroundOverlayOptions groundOverlayOptions;

            // Tiles of the shown frame are drawn visible into mItemsList1, those of the next frame
            // hidden into mItemsList2.
            if(mFrameList.get(mCurrentFrame) == tileKey.frame){
                synchronized (mItemsList1){
                    groundOverlayOptions = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .anchor(0f, 1f)
                            .transparency(0)
                            .positionFromBounds(tileBox.getBounds());

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isRemoved is checked again because remove may run between posting
                            // and running.
                            if(isRemoved == false)
                                mItemsList1.add(mGoogleMap.addGroundOverlay(groundOverlayOptions));
                        }
                    });
                }
            }else if(mFrameList.get(nextFrame) == tileKey.frame){
                synchronized (mItemsList2){
                    groundOverlayOptions = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .anchor(0f, 1f)
                            .transparency(1)
                            .positionFromBounds(tileBox.getBounds());

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isRemoved == false)
                                mItemsList2.add(mGoogleMap.addGroundOverlay(groundOverlayOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null when the key is not cached, the data does not decode, or memory runs out.
     * Callers skip such tiles. The snapshot is closed here once decoding ends.
     */
    private Bitmap prepareBitmap(String key){
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;

        try {

            snapshot = mDiskLruCache.get(key);

            if(snapshot == null)
                return null;

            InputStream stream = snapshot.getInputStream(0);

            bitmap = BitmapFactory.decodeStream(stream);

            if(bitmap == null)
                return null;


        } catch (OutOfMemoryError e){
            // The bitmap is still null here, so the caller skips the tile; System.gc only requests
            // a collection.
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(snapshot != null)
                snapshot.close();
        }

        return bitmap;
    }


    /**
     * Toggles the timer; both paths pass false, so a paused state set by an activity request is
     * cleared on stop.
     */
    public void swichAnimationState(){
        if(mAnimationTimer != null)
            stopAnimation(false);
        else
            startAnimation(false);
    }


    /**
     * Stops with isActivityRequest true, then isRemoved blocks any further tiles and both overlay
     * lists are emptied with their map removals posted.
     */
    public void remove(){
        stopAnimation(true);
        isRemoved = true;
        clearList(mItemsList1);
        clearList(mItemsList2);
    }

    /**
     * Empties the list right away but removes the overlays from the map later on the handler, so
     * the list can be refilled at once.
     */
    private void clearList(List<com.google.android.gms.maps.model.GroundOverlay> list){
        synchronized (list){
            Iterator<com.google.android.gms.maps.model.GroundOverlay> iterator = list.iterator();
            while(iterator.hasNext()){
                final com.google.android.gms.maps.model.GroundOverlay groundOverlay = iterator.next();
                iterator.remove();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        groundOverlay.remove();
                    }
                });
            }
        }
    }

    /**
     * Discards the hidden next-frame overlays, calling the map directly on the calling thread, for
     * example before preparing another frame with prepareFrame(int).
     */
    public void dismissPreparedFrame(){
        synchronized (mItemsList2){
            Iterator<com.google.android.gms.maps.model.GroundOverlay> iterator = mItemsList2.iterator();
            com.google.android.gms.maps.model.GroundOverlay groundOverlay;
            while(iterator.hasNext()){
                groundOverlay = iterator.next();
                iterator.remove();
                groundOverlay.remove();
            }
        }
    }

}
