/*
 * Keeps decoded slide images as GL resources in a cache keyed by slide id, building each one on
 * first request from either the packaged assets or the slide folder on storage. getResource
 * creates a resource and puts it on a load queue, and the GL side takes it with
 * getResourceFromLoadQueue. The GLResource callbacks then move the RAM and VRAM counters that the
 * readiness checks and loadSlides read. minorCleanup and cleanup release GL objects, and onDestroy
 * frees the shared bitmaps and deletes slide files that have not been touched for a long time.
 * Static helpers check whether slide files exist on storage with the configured dimensions.
 */
package com.brivirel.weatherlive.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.brivirel.common.util.FileUtil;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

public class ResourceCache {

	private static final String TAG = ResourceCache.class.getSimpleName();

	/**
	 * Decode options shared by every decode; on newer SDKs initBitmapCache points inBitmap at
	 * mBitmapCache, so each decode reuses that one bitmap.
	 */
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

	private HashSet<Integer>	ASSET_SLIDES = WeatherApplication.single().getAssetSlides();
	/**
	 * Set from the device slide size in the constructor; minorCleanup, isCleanupCompleted and the
	 * isLoaded checks compare against the high border.
	 */
	private static int SLIDES_LOW_BORDER;
	private static int SLIDES_HIGH_BORDER;

	/**
	 * Counts resources that are decoded in RAM but not yet uploaded; onResouceAllocatedInVRAM
	 * moves one from this count to the VRAM count.
	 */
	private volatile int mResourceInRamCnt;
	private volatile int mResourceInVRamCnt;
	private GLResource mResourceToLoadInTexture;

	/**
	 * One padded bitmap sized for textures, passed to Util.getBitmapForTexture each time a slide
	 * is converted.
	 */
	private Bitmap mTextureCache;
	private Bitmap mBitmapCache;
	
	/**
	 * Per-thread reusable builder for slide paths, so the isFullyFetched loops avoid a new buffer
	 * for each id.
	 */
	private static ThreadLocal<StringBuffer> sThreadLocalBuffer = new ThreadLocal<StringBuffer>() {
	    @Override protected StringBuffer initialValue() {
	      return new StringBuffer(25);
	    }
	  };

	/**
	 * The id lookup; mCacheArray holds the same resources in a list that can be sorted by access
	 * time, and both are changed only while holding the mCache lock.
	 */
	private SparseArray<GLResource> mCache	= new SparseArray<GLResource>();
	private ArrayList<GLResource> mCacheArray = new ArrayList<GLResource>();
	private ConcurrentLinkedQueue<GLResource> mLoadQueue = new ConcurrentLinkedQueue<GLResource>();

	/**
	 * Sorts by descending access time, most recently used first; for access times 30, 10 and 20
	 * the order is 30, 20, 10.
	 */
	private static final Comparator TIME_USED_COMPARATOR = new Comparator<GLResource>() {
		@Override
		public int compare(GLResource lhs, GLResource rhs) {
			return (lhs.getAccessTime() < rhs.getAccessTime()) ? 1
					: ((lhs.getAccessTime() > rhs.getAccessTime()) ? -1 : 0);
		}
	};
	
	public ResourceCache() {
		DeviceConfig cfg = EnvironmentHandler.single().getDeviceConfig();
		DeviceConfig.SlideSize slideSize = EnvironmentHandler.single().getDeviceConfig().getSlideSize();
		
		SLIDES_LOW_BORDER 	= slideSize.SLIDES_IN_VRAM_LOW;
		SLIDES_HIGH_BORDER 	= slideSize.SLIDES_IN_VRAM_HIGH;

		// The texture dimensions come from Util.nextPowerOf2 applied to the slide width and
		// height, while the slide dimensions are passed alongside them.
		final int textureWidth = Util.nextPowerOf2(cfg.getSlideSize().WIDTH);
		final int textureHeight = Util.nextPowerOf2(cfg.getSlideSize().HEIGHT);
		
		mTextureCache = Util.getBitmapForTexture(Bitmap.Config.ARGB_8888,
					slideSize.WIDTH, slideSize.HEIGHT,
					textureWidth, textureHeight);

		// Writes the shared static options, so a later instance changes them for every instance.
		sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}


	public void onDestroy() {
		if(mTextureCache != null)
		{
			mTextureCache.recycle();
			mTextureCache = null;
		}
		if(mBitmapCache != null)
		{
			mBitmapCache.recycle();
			mBitmapCache = null;
		}
		
		// Slide files are deleted only here, after the shared bitmaps are released.
		cleanOutdatedSlides();
	}

	/**
	 * Evicts at most one resource per call, and only while the cache holds more than
	 * SLIDES_HIGH_BORDER entries, so repeated calls shrink it one step at a time.
	 */
	public void minorCleanup(GL10 gl, int count) {
		GLResource obj;
		synchronized(mCache) {
			if(mCacheArray.size() > SLIDES_HIGH_BORDER)
			{
				Collections.sort(mCacheArray, TIME_USED_COMPARATOR);
				//after sorting the least recently used resource is the last one
				obj = mCacheArray.remove(mCacheArray.size()-1);
				// The SparseArray entry must go along with the list entry, or getResource would
				// still return the cleaned-up resource.
				mCache.remove(obj.getResourceId());
				obj.cleanup(gl);
			}						
		}
	}


	/**
	 * Cleans up every cached resource and the one held in mResourceToLoadInTexture, then empties
	 * both collections under the lock.
	 */
	public void cleanup(GL10 gl) {
		synchronized(mCache)
		{
			for(int i=0; i< mCache.size(); i++)
			{
				GLResource obj = mCache.valueAt(i);
				obj.cleanup(gl);
			}
			mCache.clear();
			mCacheArray.clear();

			if(mResourceToLoadInTexture != null) {
				mResourceToLoadInTexture.cleanup(gl);
				mResourceToLoadInTexture = null;
			}
		}
	}



	/**
	 * Reads only the image bounds from the stream, then makes a mutable ARGB_8888 bitmap of that
	 * size for later decodes to reuse, so all slides are expected to share the first slide's
	 * dimensions.
	 */
	private void initBitmapCache(InputStream is) {

	    // First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	    bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, bitmapOptions);
		int imageWidth = bitmapOptions.outWidth;
		int imageHeight = bitmapOptions.outHeight;
		
		Log.v(TAG, "["+ imageWidth + ":" + imageHeight + "]");
		 
		mBitmapCache = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		
		// The Options fields are set through reflection, and a missing field ends in a
		// RuntimeException.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = android.graphics.BitmapFactory.Options.class;
			
			Field fInBitmap = clazz.getField("inBitmap");
			Field fInMutable = clazz.getField("inMutable");
			Field fInSampleSize = clazz.getField("inSampleSize");

			fInBitmap.set(sBitmapOptions, mBitmapCache);
			fInMutable.set(sBitmapOptions, false);
			fInSampleSize.set(sBitmapOptions, 1);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True only on SDK levels above 10; at or below 10 the bitmap cache is never set up and each
	 * decoded bitmap is recycled after copying.
	 */
	private boolean isAbleToUseBitmapCache() {
		return Build.VERSION.SDK_INT > 10;
	}
	
	/**
	 * Polls the next resource queued for loading.
	 */
	public GLResource getResourceFromLoadQueue() {
		return mLoadQueue.poll();
	}

	/**
	 * True once the VRAM count has dropped to SLIDES_HIGH_BORDER or below.
	 */
	public boolean isCleanupCompleted() {
		return mResourceInVRamCnt <= SLIDES_HIGH_BORDER;
	}

	public boolean isLoadToVRAMComplete() {
		return mResourceInRamCnt == 0;
	}

	public void onResouceAllocatedInRam() {
		mResourceInRamCnt++;
	}

	public void onResouceAllocatedInVRAM() {
		mResourceInRamCnt--;
		mResourceInVRamCnt++;
	}

	public void onResouceDeallocatedInRAM() {
		mResourceInRamCnt--;
	}

	public void onResouceDeallocatedInVRAM() {
		mResourceInVRamCnt--;
	}

	/**
	 * Retrieves from cache GLResource for specified slide id,
	 * creating and queueing it for loading when it is not cached yet.
	 * 
	 * @param id
	 * @return
	 */
	public GLResource getResource(int id) {
		// The application object serves as the Context for opening assets.
		Context context = WeatherApplication.single();
		
		GLResource ret = null;
		synchronized(mCache)
		{
			ret = mCache.get(id);
			if(ret == null)
			{
				//slide not found in cache start loading process
				if(isInAsset(ASSET_SLIDES, id))
				{
					ret = createResourceFromAssets(context, id);
				}
				else
				{
					ret = createResourceFromFile(context, id);
				}
				ret.setResourceId(id);

				// A new resource is queued, then added to both cache structures in the same locked
				// block, so a second caller for the same id finds it and creates no duplicate.
				mLoadQueue.add(ret);
				mCache.append(id, ret);
				mCacheArray.add(ret);
			}
		}

		// Done outside the lock, this timestamp is what TIME_USED_COMPARATOR sorts by in
		// minorCleanup.
		ret.touchAccessTime();

		return ret;
	}
	
	/**
	 * Unlike getResource, this never creates or queues anything and returns null for an id that is
	 * not cached.
	 */
	public GLResource getLoadedResource(int id) {
		GLResource ret = null;

		synchronized(mCache)
		{
			ret = mCache.get(id);
		}
		
		if(ret != null)
			ret.touchAccessTime();

		return ret;
	}

	private GLResource createResourceFromAssets(Context context, int id) {
		InputStream is = null;
		String folder = EnvironmentHandler.single().getAssetSlideFolder() + "/";
		GLResource res;
		
		try {
			if(isAbleToUseBitmapCache())
			{
				// The first stream is used only to read the bounds for the reusable bitmap, and it
				// is closed and the asset opened again, because the bounds decode has already read
				// from it.
				if(mBitmapCache == null)
				{
					is = context.getAssets().open(folder + getFilename(id));
					initBitmapCache(is);
					is.close();					
				}
			}
			
			is = context.getAssets().open(folder + getFilename(id));
			
			final Bitmap bitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
			res = new GLResource(Util.getBitmapForTexture(mTextureCache, bitmap),
					this);
			// width and height are those of the texture bitmap, while imageWidth and imageHeight
			// keep the decoded image size.
			res.width = res.getBitmap().getWidth();
			res.height = res.getBitmap().getHeight();
			res.imageWidth = bitmap.getWidth();
			res.imageHeight = bitmap.getHeight();
			res.setDirty(true);
			
			// With the bitmap cache in use the decoded bitmap is mBitmapCache itself, so it is
			// recycled only on older SDKs.
			if(!isAbleToUseBitmapCache())
			{
				bitmap.recycle();
			}

		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot open file in asset:"
					+ folder + getFilename(id), e);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("slide "+ id, e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}

		return res;
	}

	private GLResource createResourceFromFile(Context context, int id) {
		InputStream is = null;
		GLResource res;
		String filename = null;
		long size = 0;
		File file;
		
		try {
			filename = EnvironmentHandler.single().getSlideFolder()
					+ getFilename(id);
			
			file = new File(filename);
			if(!file.exists()) {
				throw new IllegalArgumentException("Cannot open file on sd:"
						+ filename + " doesn't exists");
			}
			
			size = file.length();
			// Files smaller than 1024 bytes are rejected as corrupted before any decode.
			if(size < 1024)
			{
				throw new IllegalArgumentException("File :"
						+ filename + " corrupted, length: " + size );
			}

			if(isAbleToUseBitmapCache())
			{
				if(mBitmapCache == null)
				{
					is = new FileInputStream(filename);
					initBitmapCache(is);
					is.close();
				}				
			}
			
			is = new BufferedInputStream(
					new FileInputStream(filename), 8012);
				
			final Bitmap bitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
			// decodeStream returns null on undecodable data, and that case is turned into an
			// exception here.
			if(bitmap == null)
			{
				throw new IllegalArgumentException("File :"
						+ filename + " cannot be decoded");
			}
			res = new GLResource(Util.getBitmapForTexture(mTextureCache, bitmap),
					this);
			res.width = res.getBitmap().getWidth();
			res.height = res.getBitmap().getHeight();
			res.imageWidth = bitmap.getWidth();
			res.imageHeight = bitmap.getHeight();
			res.setDirty(true);

			//need to touch slide to mark it was accessed recently
			// it is needed at cleanup stage
			file.setLastModified(System.currentTimeMillis());
			
			if(!isAbleToUseBitmapCache())
			{
				bitmap.recycle();
			}
		} catch (IllegalArgumentException e) {
			Point p;
			boolean exists;
			
			file = new File(filename);
			exists = file.exists();
			if(exists)
			{
				p = Util.getImageDimension(filename);
			}
			else
			{
				p = new Point(0,0);
			}
			
			throw new IllegalArgumentException("slide ["+ id +"] exists["+ exists + "] dimensions[" + p.x + "/" + p.y + "]", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot open file on sd:"
					+ filename + " size:" + size, e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}

		return res;
	}

	/**
	 * For slide 42 the name is "42.sld".
	 */
	public final static String getFilename(int slideNumber) {
		return slideNumber + ".sld";
	}
	
	public static final boolean isInAsset(HashSet<Integer> assets, int id)  {
		return assets.contains(id);
	}

	/**
	 * Asset slides always count as fetched, and a null asset set is allowed; any other slide
	 * counts only if its file exists with exactly the configured slide width and height.
	 */
	public static final boolean isFetched(HashSet<Integer> assetids, int slideid)  {
		
		if(assetids != null) {
			if(assetids.contains(slideid))
				return true;
		}
		
		DeviceConfig config = DeviceConfig.getConfig();
		DeviceConfig.SlideSize slideSize = config.getSlideSize();

		EnvironmentHandler env = EnvironmentHandler.single();
		String folderpath = env.getSlideFolder();
		String path = folderpath + slideid + ".sld";
		
		boolean result = false;
		if(FileUtil.isFileExist(path)) {
			Point size = Util.getImageDimension(path);
			if(slideSize.WIDTH == size.x && slideSize.HEIGHT == size.y)
				result = true;
		}
		
		return result;
	}

	public static boolean isFullyFetched(HashSet<Integer> assetids, int[] slideids) {
		return isFullyFetched(assetids, slideids, true);
	}

	/**
	 * Returns false for a null id array and true for an empty one; assetids must not be null,
	 * since it is queried directly.
	 */
	public static boolean isFullyFetched(HashSet<Integer> assetids, int[] slideids, boolean checkDimensions) {
		
		boolean result = false;
		if(slideids == null)
			return result;
		
		EnvironmentHandler env = EnvironmentHandler.single();
		StringBuffer sb = sThreadLocalBuffer.get();
		String folderpath = env.getSlideFolder();
		DeviceConfig config = DeviceConfig.getConfig();
		DeviceConfig.SlideSize slideSize = config.getSlideSize();
		
		for(int slide_idx : slideids) {
			if(assetids.contains(slide_idx))
				continue;
			
			// The buffer is cleared first because the same thread-local buffer is reused for every
			// path.
			sb.delete(0, sb.length());
			sb.append(folderpath);
			sb.append(slide_idx);
			sb.append(".sld");
			
			String path = sb.toString();
			
			if(FileUtil.isFileExist(path) ) {
				// With checkDimensions false, the file only has to exist.
				if(checkDimensions) {
					Point size = Util.getImageDimension(path);
					if(slideSize.WIDTH == size.x && slideSize.HEIGHT == size.y)
						continue;
					return result;
				} else {
					continue;
				}
			}
			else
				return result;
		}
		result = true;
		return result;
	}

	/**
	 * The same check as the array version with checkDimensions on, but it has no null guard on the
	 * list.
	 */
	public static boolean isFullyFetched(HashSet<Integer> assetids, ArrayList<Integer> slideids) {
		EnvironmentHandler env = EnvironmentHandler.single();
		StringBuffer sb = sThreadLocalBuffer.get();
		String folderpath = env.getSlideFolder();
		DeviceConfig config = DeviceConfig.getConfig();
		DeviceConfig.SlideSize slideSize = config.getSlideSize();
		
		for(int slide_idx : slideids) {
			if(assetids.contains(slide_idx))
				continue;
			
			sb.delete(0, sb.length());
			sb.append(folderpath);
			sb.append(slide_idx);
			sb.append(".sld");
			
			String path = sb.toString();
			if(FileUtil.isFileExist(path) ) {
				Point size = Util.getImageDimension(path);
				if(slideSize.WIDTH == size.x && slideSize.HEIGHT == size.y)
					continue;
				return false;
			}
			else
				return false;
		}
		return true;
	}


	/**
	 * Returns false while the cache is above SLIDES_HIGH_BORDER, so the caller waits for eviction
	 * even if every slide is present; an empty list gives true.
	 */
	public boolean isFullyLoaded(int[] loadList) {
		boolean result = false;
		synchronized(mCache) {
			if(mCache.size() > SLIDES_HIGH_BORDER)
				return result;

			if(loadList == null)
				return result;
			
			for(int i=0; i<loadList.length; i++) {
				if(mCache.get(loadList[i]) == null ) {
					return result;
				}
			}
			result = true;
			return result;
		}		
	}

	public boolean isMinimalyLoaded(int[] loadList) {
		boolean result = false;
		synchronized(mCache) {
			if(mCache.size() > SLIDES_HIGH_BORDER)
				return result;

			if(loadList == null)
				return result;
			
			// Only the first two ids matter: for {5, 7, 9} it checks 5 and 7.
			int length = Math.min(loadList.length, 2);
			for(int i=0; i<length; i++) {
				if(mCache.get(loadList[i]) == null ) {
					return result;
				}
			}
			result = true;
			return result;
		}		
	}


	public void loadSlides(int[] loadList) {
		synchronized(mCache)
		{
			// A missing slide is requested only while the RAM counter is below one, and the
			// counter is read again for each entry.
			for(int i=0; i<loadList.length; i++) {
				if(mCache.get(loadList[i]) == null &&
				   mResourceInRamCnt < 1 ) {

					getResource(loadList[i]);
				}
			}
		}

	}

	public void loadSlides(int[] loadList, int max) {
		synchronized(mCache)
		{
			// Like loadSlides, but it looks only at the first max entries.
			for(int i=0; i<loadList.length && i<max; i++) {
				if(mCache.get(loadList[i]) == null &&
				   mResourceInRamCnt < 1 ) {

					getResource(loadList[i]);
				}
			}
		}

	}

	
	/**
	 * The file lastModified time is refreshed by createResourceFromFile whenever a slide is
	 * loaded, so this uses it as the last-use time.
	 */
	private void cleanOutdatedSlides()
	{
		String fpath = EnvironmentHandler.single().getSlideFolder();
		File fslides = new File(fpath); 
		String[] childs = fslides.list();
		long now = System.currentTimeMillis();
		if(childs != null) {
			for(String fname : childs)
			{	
				File file = new File(fpath+fname);
				// slides unused for 21 days are removed
				if(file.lastModified() + 1814400000L < now)
				{
					file.delete();
				}
			}
		}
	}

}
