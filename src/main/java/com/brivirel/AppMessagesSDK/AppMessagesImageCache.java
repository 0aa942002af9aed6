package com.brivirel.AppMessagesSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Process-wide disk cache of downloaded images, stored as PNG under the app cache directory. init
 * must run before get, otherwise get returns null.
 */
class AppMessagesImageCache {

	/**
	 * Constructor
	 */
	private AppMessagesImageCache() {
		try {
			// One value per entry and a limit of Integer.MAX_VALUE bytes. If opening fails, mCache
			// stays null and every lookup returns false or null.
			mCache = DiskLruCache.open(new File(mAppContext.getCacheDir(), "/DiskLruCache/AppMessagesSDK"), 1, 1, 2147483647L);
			mCache.flush();
		} catch (IOException e) {
			e.printStackTrace();
			mCache = null;
		}
	}
	
	
	/**
	 * Initialize singleton this class
	 * @param app - android application context
	 */
	public static void init(Context app) {
		// Only the first context is kept and later calls are ignored. The check is not
		// synchronized.
		if (mInstance == null) {
			mAppContext = app;
			mInstance = new AppMessagesImageCache();
		}
	}
	
	
	/**
	 * Returns an AppMessagesImageCache instance singleton
	 * @return AppMessagesImageCache object
	 */
	public static AppMessagesImageCache get() {
		return mInstance;
	}


	/**
	 * Loading image from network and storing to local cache
	 * @param url_str - image url
	 * @return true if success, false if failed
	 */
	public boolean loadImage(String url_str) {
		boolean ret = false;
		if (mCache != null) {
			InputStream is = null;
			URLConnection conn;
			BufferedInputStream bis;
			try {
				URL url = new URL(url_str);
				String key = ("image_" + url.getFile().toLowerCase()).replaceAll("[^a-z0-9_-]", "");
				key = key.substring(0, Math.min(64, key.length())); // Max key length = 64
				DiskLruCache.Snapshot snp = mCache.get(key);
				// An existing entry counts as success without downloading again.
				if (snp != null) {
					snp.close();
					ret = true;
				} else {
					conn = url.openConnection();
		    		is = conn.getInputStream();
		    		bis = new BufferedInputStream(is);
		    		// The download is decoded and stored again as PNG, where the quality value has
		    		// no effect. Undecodable data gives a null bitmap, and the resulting exception
		    		// aborts the edit and is caught below, so the method returns false.
		    		Bitmap bitmap = BitmapFactory.decodeStream(bis);
		    		// Writes and reads of entry contents share mSync.
		    		synchronized(mSync) {
			    		DiskLruCache.Editor dc_file = mCache.edit(key);
			    		try {
			    			BufferedOutputStream bos = new BufferedOutputStream(dc_file.newOutputStream(0));
			    			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			    			bitmap.recycle();
			    			bos.close();
			    			dc_file.commit();
			    		} catch (Exception e) {
			    			dc_file.abort();
			    			throw e;
			    		}
		    		}
	    			ret = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Returns a bitmap of image by url, if we don't have one - we can download and store it in the cache
	 * @param url_str - image url
	 * @return Bitmap object or null if failed
	 */
	public Bitmap loadGetImage(String url_str) {
		Bitmap ret = null;
		// This blocks on the network when the image is not cached yet.
		if (loadImage(url_str)) {
			ret = getImage(url_str);
		}
		return ret;
	}

	
	/**
	 * Get bitmap of image by url from cache
	 * @param url_str - image url
	 * @return Bitmap object or null if failed
	 */
	public Bitmap getImage(String url_str) {
		Bitmap ret = null;
		// Only non-empty URLs starting with "http" are looked up, otherwise null is returned.
		if (mCache != null && url_str != null && url_str.length() > 0 && url_str.startsWith("http")) {
			try {
				URL url = new URL(url_str);
				String key = ("image_" + url.getFile().toLowerCase()).replaceAll("[^a-z0-9_-]", "");
				key = key.substring(0, Math.min(64, key.length())); // Max key length = 64
				// The first snapshot only tests existence. The entry is opened again under the
				// lock.
				DiskLruCache.Snapshot snp = mCache.get(key);
				if (snp != null) {
					snp.close();
					byte[] buffer = new byte[256];
					int i = 0;
					byte[] data;
					DiskLruCache.Snapshot dc_snp;
					synchronized(mSync) {
						dc_snp = mCache.get(key);
						BufferedInputStream bis = new BufferedInputStream(dc_snp.getInputStream(0));
						// The array is sized from the stored length, and the copy loop fills it up
						// to that length.
						data = new byte[(int) dc_snp.getLength(0)];
						while(true) {
							 int n = bis.read(buffer, 0, buffer.length);
							 if (n == -1) break;    // EOF
							 System.arraycopy(buffer, 0, data, i, n); // append
							 i += n;    // point to end
						}
				
						bis.close();
						dc_snp.close();
					}

					
					ret = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private static AppMessagesImageCache mInstance = null;	// singleton reference
	private static Context mAppContext = null;				// android application context
	private DiskLruCache mCache;							// DiskLruCache reference 
	private final Object mSync = new Object();
}
