/*
 * Draws an animated weather layer of one OverlayType on an Amazon map as a series of frames,
 * keeping each frame's visible tile overlays in mTileMap under the frame's index. Tiles arrive
 * through tileDownloaded, which slots each into its frame's list, either handing it to an existing
 * tile as a child or removing tiles it supersedes; tilesDownloaded then marks the data complete
 * and starts the animation. A Timer advances mCurrentFrame once per second, calls resetData on the
 * frame just left and prepareImage on the upcoming one, and posts the label and seek bar refresh
 * to the UI thread. draw and locationUpdated touch mTileMap only while holding this object's lock,
 * as does the synchronized tileDownloaded.
 */
package com.brivirel.weatherlive.forecamap;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.geo.maps.MapView;
import com.amazon.geo.maps.Overlay;
import com.amazon.geo.maps.Projection;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.DeviceConfig.AppLocale;
import com.brivirel.weatherlive.forecamap.entities.AmazonTileBox;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.forecamap.entities.TileKey;
import com.brivirel.weatherlive.forecamap.entities.TileSquare;
import com.brivirel.weatherlive.forecamap.entities.WeatherContainer;
import com.brivirel.weatherlive.forecamap.entities.WeatherStats;
import com.brivirel.weatherlive.forecamap.exceptions.RadarUnavailableException;
import com.brivirel.weatherlive.forecamap.utils.ConnectionManager;
import com.brivirel.weatherlive.forecamap.utils.MemoryLruCache;
import com.jakewharton.DiskLruCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AmazonGroundOverlay extends Overlay implements IGroundOverlay{

    /**
     * Set only by tilesDownloaded and cleared by locationUpdated when some frame loses all its
     * tiles; startAnimation refuses to run while it is false.
     */
    public boolean isDownloaded = false;
	private final OverlayStateChangeListener mListener;
	
	private WeatherContainer mWeatherContainer;

	private OverlayType filter;
	
	private AmazonMap mAmazonMap;
	private List<Long> mFrameList;
	
	private MemoryLruCache mMemoryLruCache;
	private DiskLruCache mDiskLruCache;
	private TileSquare mTileSquare;
	/**
	 * Holds one list per frame, created in the constructor, so get(i) is non-null for every valid
	 * frame index; the lists are shared between the timer, download callbacks and drawing, hence
	 * the synchronized blocks.
	 */
	private final SparseArray<List<GroundOverlay>> mTileMap;
	
	/**
	 * Index into both mFrameList and mTileMap; the stepping methods wrap it from the last frame
	 * back to 0.
	 */
	private int mCurrentFrame;
	private Object mDrawingLockObject = new Object();
	
	private static final String TIME_FORMAT = "%02d";
	
	private TextView mFrameTextView;
	private SeekBar mSeekBar;
	
	private final static String TIME_FORMAT_BIG = "dd MMM yyyy HH:mm";
	
	private static final String TAG = "AmazonGroundOverlay";
	
	private static final int ANIMATION_TIMER_DELAY = 1000;
	private static final long TIME_INERVAL_MINUTE = 60000;//60 *  1000;
	
	private Timer mAnimationTimer;
	/**
	 * Records whether the last real stop asked for a later resume, so startAnimation(true)
	 * restarts only an animation that stopAnimation(true) paused.
	 */
	private boolean isNeedResumeAnimation = false;
	
	public AmazonGroundOverlay(WeatherContainer weatherContainer, OverlayType filter, 
			final AmazonMap amazonMap, MemoryLruCache memoryLruCache, 
			DiskLruCache diskLruCache, final SeekBar seekBar, final TextView frameTextView, final OverlayStateChangeListener listener) throws RadarUnavailableException {
		mWeatherContainer = weatherContainer;
		this.filter = filter;
		mAmazonMap = amazonMap;
		mMemoryLruCache = memoryLruCache;
		mDiskLruCache = diskLruCache;
		
		WeatherStats stat = mWeatherContainer.getStats(filter);
		mTileSquare = mWeatherContainer.getTileSquare();
		
		
		// Without stats for this filter there are no frame times, so construction fails here
		// before mFrameList or mTileMap are built.
		if (stat == null){
			throw new RadarUnavailableException();
		}
		
		mFrameList = stat.getUtcTime();
		mCurrentFrame = 0;
		
		int defaultArraySise = mFrameList.size();
		int defaultFrameSquareRow = mTileSquare.squaresize;
		
		// One tile list is created up front for each frame, keyed by frame index.
		mTileMap = new SparseArray<List<GroundOverlay>>(defaultArraySise);
		for (int i = 0; i < defaultArraySise; i++) {
			mTileMap.append(i, new ArrayList<GroundOverlay>(defaultFrameSquareRow));
		}
		
		mSeekBar = seekBar;
		mFrameTextView = frameTextView;
		mListener = listener;
		
		// Runs only after the seek bar and label fields are assigned, because updateUI writes to
		// both.
		updateUI();
		
		mSeekBar.setSecondaryProgress(0);
	}
	
	/**
	 * Drops, under the lock, every tile of every frame that no longer intersects the map's drawing
	 * rect, then either resumes animation or, if some frame emptied, rewinds to frame 0 and shows
	 * it as not downloaded.
	 */
	public void locationUpdated(TileSquare tile){
		mTileSquare = tile;

		Rect location = new Rect();
		mAmazonMap.getDrawingRect(location);
		
		synchronized (this) {
		for (int i = 0; i < mTileMap.size(); i++) {
			List<GroundOverlay> tiles = mTileMap.get(i);
				Iterator<GroundOverlay> iterator = tiles.iterator();
				
				GroundOverlay overlay;
				while (iterator.hasNext()) {
					overlay = iterator.next();
					
					// Children are reset on every tile, kept or not, before the visibility test.
					overlay.resetChilds();
					if (!overlay.intersects(location, mAmazonMap.getProjection())) {
						iterator.remove();
						overlay.destroy();
					}
				}
				
				if (tiles.size() == 0){
					isDownloaded = false;
					stopAnimation(false);
				} 
		}
		}
		
		// isDownloaded is still true only when no frame list became empty during the pruning.
		if (isDownloaded){
			startAnimation(false);
		} else {
			mCurrentFrame = 0;
			mSeekBar.setSecondaryProgress(0);
			updateUI();
		}
	}
	
	/**
	 * Writes the current frame's date plus a relative time and moves the seek bar; if the frame's
	 * time value fails to parse with WeatherStats.dateFormat it returns without touching the UI.
	 */
	private void updateUI(){
		String sTime = String.valueOf(mFrameList.get(mCurrentFrame));
		Date date = null;
		try {
			date = WeatherStats.dateFormat.parse(sTime);
		} catch (ParseException e) {
			return;
		} 
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT_BIG, Locale.getDefault());
		StringBuilder stringBuilder = new StringBuilder(simpleDateFormat.format(date));
		
		long delta = date.getTime() - ConnectionManager.getInstance().getCurrentTime(); 
		boolean future = delta >= 0;
		delta = Math.abs(delta);
		
		// Example: a frame 95 minutes ahead gives minutes 95, hours 1, minutesPart 35, so radar
		// shows "1:35" while other types show ceil(95/60) = 2 with the plural hours label.
		int minutes = (int) (delta/ TIME_INERVAL_MINUTE);
		int hours = minutes/60;
		int minutesPart = minutes % 60;
		
		String time;
		String timeLabel = ""; 
		
		if (this.filter == OverlayType.OT_RADAR) {
			time = String.valueOf(hours) + ":" + String.format(TIME_FORMAT, minutesPart);
		} else {
			// Rounding up means a 30 minute gap still reads as 1 hour for non-radar types.
			int roundedHours = (int) Math.ceil(minutes/60.0f);
			time = String.valueOf(roundedHours);
			timeLabel = " " + (roundedHours == 1 ?
					WeatherApplication.single().getString(R.string.hour) :
					WeatherApplication.single().getString(R.string.hours));
		}
		
		stringBuilder.append(" (");
		// A gap under two minutes (minutes 0 or 1, hours 0) is shown as the "now" string instead
		// of a time.
		if (hours != 0 || (minutes != 0 && minutes != 1)) {
			AppLocale locale = DeviceConfig.single().getAppLocale();
			// Word order differs by locale: Japanese puts the "in" word after the number, and
			// Spanish puts the "ago" word before it.
			if (future) {
				//future
				if (locale != AppLocale.JA) {
					stringBuilder.append(WeatherApplication.single().getString(R.string.in))
						.append(" ");
				}

				stringBuilder.append(time);

				if (locale == AppLocale.JA) {
					stringBuilder.append(" ").append(WeatherApplication.single().getString(R.string.in));
				}

				stringBuilder.append(timeLabel);

			} else {
				//past
				if (locale == AppLocale.ES) {
					stringBuilder.append(WeatherApplication.single().getString(R.string.ago))
							.append(" ");
				}

				stringBuilder.append(time).append(timeLabel);

				if (locale != AppLocale.ES) {
					stringBuilder.append(" ").append(WeatherApplication.single().getString(R.string.ago));
				}
			}
		} else {
			stringBuilder.append(WeatherApplication.single().getString(R.string.now));
		}
        stringBuilder.append(")");
		
		mFrameTextView.setText(stringBuilder.toString());
		// Maps the frame index to 0..100, e.g. frame 3 of 7 frames gives 3/6 * 100 = 50.
		mSeekBar.setProgress((int)((float)mCurrentFrame/(mFrameList.size() -1) * 100));
	}
	
	public void updateContainer(WeatherContainer container){
		mWeatherContainer = container;
	}
	
	public WeatherContainer getContainer(){
		return mWeatherContainer;
	}
	
	public int geCurrentFrame(){
		return mCurrentFrame;
	}
	
	/**
	 * Steps forward one frame, wrapping from the last frame to 0.
	 */
	public void pushNextFrame(){
		int currentFrame = mCurrentFrame + 1 >= mFrameList.size() ? 0 : mCurrentFrame + 1;
		
		mCurrentFrame = currentFrame;
	}
	
	public void resetFrame(){
		// Picks the frame before the current one, wrapping 0 to the last index; after
		// pushNextFrame this is the frame just left.
		int prevFrame = mCurrentFrame - 1 >= 0 ? mCurrentFrame - 1 : mFrameList.size() - 1;
		
		resetFrame(prevFrame);
	}
	
	
	public void resetFrame(int prevFrame){
		// Any exception is swallowed so a timer tick still goes on to prepareFrame.
		try{
			List<GroundOverlay> overlayList = mTileMap.get(prevFrame);
		
			for (int i = 0, s = overlayList.size(); i < s; i++) {
				overlayList.get(i).resetData();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the same wrap as pushNextFrame so the tiles that will be shown on the next tick have
	 * their images prepared in advance.
	 */
	public void prepareFrame(){
		int nextFrame = mCurrentFrame + 1 >= mFrameList.size() ? 0 : mCurrentFrame + 1;
		
		try {
			List<GroundOverlay> overlayList = mTileMap.get(nextFrame);
        
	        for (int i = 0, s = overlayList.size(); i < s; i++) {
	        	overlayList.get(i).prepareImage();
	        }
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		if (!shadow){
			Projection proj = mapView.getProjection(); 
            Rect location = new Rect();
            mapView.getDrawingRect(location);
            
            long start = System.currentTimeMillis();
            
            List<GroundOverlay> tiles;
            // Copying under the lock lets drawing walk a snapshot while download callbacks or
            // locationUpdated change the live list on other threads.
            synchronized (this) {
                tiles = new ArrayList<GroundOverlay>(mTileMap.get(mCurrentFrame)) ;
            }
            
            for (int i = 0, s = tiles.size(); i < s; i++) {
            	tiles.get(i).draw(canvas, proj, location);
            }
            
            ALog.i(TAG, "draw time: " + String.valueOf(System.currentTimeMillis() - start));
		}
		
		return false;
	}
	
	public TileSquare getTileSquare(){
		return mTileSquare;
	}
	
	public String getToken(){
		return mWeatherContainer.getToken();
	}
	
	public WeatherStats getWeatherStats(){
		return mWeatherContainer.getStats(filter);
	}
	
	public boolean compareFilter(final OverlayType filterType){
		return filterType == this.filter;
	}
	
	/**
	 * With isNeedLock true it only resumes an animation paused by stopAnimation(true); otherwise
	 * it starts a timer only if the map is not being touched, all tiles are downloaded and no
	 * timer is already running.
	 */
	public void startAnimation(boolean isNeedLock){
		if (isNeedLock && !isNeedResumeAnimation){
			return;
		}
		
		if (!(mAmazonMap.isTouched() || !isDownloaded || mAnimationTimer != null)) {
			mAnimationTimer = new Timer();
			// Runs on the Timer's own thread with no initial delay; each tick advances,
			// invalidates the map, posts updateUI to the label's thread, then resets the old frame
			// and prepares the next.
			mAnimationTimer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					pushNextFrame();
					mAmazonMap.postInvalidate();
					
					mFrameTextView.post(new Runnable() {
						
						@Override
						public void run() {
							updateUI();
						}
					});
					
					resetFrame();
					prepareFrame();
				}
			}, 0, ANIMATION_TIMER_DELAY);
		
			
			// The listener is notified on the map's UI thread.
			mAmazonMap.post(new Runnable() {
				
				@Override
				public void run() {
					mListener.onAnimationChange(true);
				}
			});
		}
	}
	
	public void stopAnimation(boolean isNeedLock){
		// Does nothing when no timer runs, so isNeedResumeAnimation changes only when an animation
		// is actually stopped; here the listener is called on the caller's thread.
		if (mAnimationTimer != null){
			mAnimationTimer.cancel();
			mAnimationTimer = null;
			mListener.onAnimationChange(false);
			isNeedResumeAnimation = isNeedLock;
		}
	}

	@Override
	public void frameDownloaded(final int frame) {
		mAmazonMap.post(new Runnable() {
			
			@Override
			public void run() {
				// Secondary progress shows download progress by frame, e.g. frame 2 of 5 frames
				// gives 2/4 * 100 = 50.
				mSeekBar.setSecondaryProgress((int)((float)frame/(mFrameList.size() - 1) * 100));
			}
		});

	}
	
	@Override
	public synchronized void tileDownloaded(TileKey tileKey) {
		int nextFrame = mCurrentFrame + 1 >= mFrameList.size() ? 0 : mCurrentFrame + 1;
		AmazonTileBox box = AmazonTileBox.calculate(tileKey.x, tileKey.y, mTileSquare.zoom);
		
		final GroundOverlay overlay = new GroundOverlay(tileKey, 
				box, mMemoryLruCache, mDiskLruCache);
	    
          // Images are prepared at once only for tiles of the current or next frame; other frames
          // wait for prepareFrame.
          if (mFrameList.get(nextFrame).longValue() == tileKey.frame ||
	    		  mFrameList.get(mCurrentFrame).longValue() == tileKey.frame) {
	    	  
	    	  overlay.prepareImage();
	      }
	      
          List<GroundOverlay> tiles = mTileMap.get(mFrameList.indexOf(tileKey.frame));
	      
	      boolean isTileNotInList = !tiles.contains(tileKey);
	      
	      if (isTileNotInList){
				Iterator<GroundOverlay> iterator = tiles.iterator();
				
				GroundOverlay upOverlay;
				while (iterator.hasNext()) {
					upOverlay = iterator.next();
													
					// On TR_CHILD the new tile goes to an existing tile, and the method ends there
					// whether or not addChild accepts it; on TR_PARENT each such existing tile is
					// removed and destroyed and the scan continues.
					switch (upOverlay.determeneRelation(box, mAmazonMap.getProjection())) {
					case TR_CHILD:
						Rect location = new Rect();
			            mAmazonMap.getDrawingRect(location);
			            
						if (upOverlay.addChild(overlay, location, mAmazonMap.getProjection())) {
							if (mFrameList.get(nextFrame).longValue() == tileKey.frame ||
						    		  mFrameList.get(mCurrentFrame).longValue() == tileKey.frame) {
						    	  
								upOverlay.prepareChilds();
						    }
							
							iterator.remove();
							// The parent leaves the list and its children take its place; the
							// immediate return keeps the iterator from being used after addAll
							// changes the list.
							tiles.addAll(upOverlay.getChilds());
							upOverlay.resetData();
							mAmazonMap.postInvalidate();
						}
						return;
					case TR_PARENT:
						iterator.remove();
						upOverlay.destroy();
						break;
					default:
						break;

					}
					
				}
				
				// Reached when no existing tile took the new one as a child.
				tiles.add(overlay);
				mAmazonMap.postInvalidate();
				
			}

	}

	/**
	 * onAnimationChange is called from startAnimation via post and from stopAnimation directly;
	 * onDownloaded is posted by tilesDownloaded.
	 */
	public interface OverlayStateChangeListener{
		void onAnimationChange(boolean isAnimated);
		void onDownloaded();
	}
	
	/**
	 * Toggles based on whether a timer exists, stopping without a resume request.
	 */
	public void swichAnimationState(){
		if (mAnimationTimer != null){
			stopAnimation(false);
		} else{
			startAnimation(false);
		}
	}
	
	@Override
	public void postInvalidate() {
		mAmazonMap.postInvalidate();
	}
	
	@Override
	public void tilesDownloaded() {
		isDownloaded = true;
		startAnimation(false);
		mAmazonMap.post(new Runnable() {
			
			@Override
			public void run() {
				mListener.onDownloaded();
			}
		});
	}
	
	@Override
	public void loadingFailed() {
	}
}
