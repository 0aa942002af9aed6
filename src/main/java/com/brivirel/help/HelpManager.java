/*
 * Static facade that builds remote, asset and on-device paths for two HTML help pages per language
 * and starts a background download of them. init must run first: every path getter throws
 * IllegalStateException without a name generator, and getHomeDir reads the stored Context.
 * updateHelpAssets creates a temp folder and a language folder under getHomeDir, queues both pages
 * on a sync manager and starts it. One static flag is handed to every manager it creates, so their
 * fetches share a single lock.
 */
package com.brivirel.help;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.brivirel.common.htmlsync.AsyncResultHandler;
import com.brivirel.common.htmlsync.HtmlSyncManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class HelpManager {
	
	
	/**
	 * Handed to each HtmlSyncManager as its fetch lock; it is shared by every update started from
	 * this class, whatever the language.
	 */
	private static AtomicBoolean sFetchLock = new AtomicBoolean(false);
	
	/**
	 * Read on each getHomeDir call, so changing it redirects every path built afterwards,
	 * including those of a running update's later calls.
	 */
	private static boolean sIsUseSd = false;
	private static Context sContext;
	private static HelpNameGenerator sHelpNameGenerator;
	
	
	public static void init(Context context, HelpNameGenerator nameGenerator){
		sContext = context;
		sHelpNameGenerator = nameGenerator;
	}
	
	public static void setUseSd(boolean b){
		sIsUseSd = b;
	}
	
	
	public static String getHelpRemoteUrl(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		return sHelpNameGenerator.getHelpRemoteUrl(language);
	}
	
	public static String getHelpAssetPath(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		return sHelpNameGenerator.getHelpAssetUrl(language);
	}
	
	public static String getHelpLocalPath(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		// The folder uses the language as given while the file name uses the normalized one, so
		// "fr" yields getHomeDir() + "/fr/help_en.html".
		return getHomeDir()+"/"+language+"/"+sHelpNameGenerator.getHelpShortName(language);
	}
	
	
	public static String getMoreRemoteUrl(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		return sHelpNameGenerator.getMoreRemoteUrl(language);
	}
	
	public static String getMoreAssetPath(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		return sHelpNameGenerator.getMoreAssetUrl(language);
	}
	
	public static String getMoreLocalPath(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		return getHomeDir()+"/"+language+"/"+sHelpNameGenerator.getMoreShortName(language);
	}
	
	
	
	public static void updateHelpAssets(){
		updateHelpAssets(Locale.getDefault().getLanguage());
	}

	public static void updateHelpAssets(String language){
		if(sHelpNameGenerator == null){
			throw new IllegalStateException("Module not initialized, use init()");
		}
		
		try{
			AtomicBoolean lock = sFetchLock;
		
			// mkdir creates only the last level and its result is not checked, so a missing folder
			// only shows up later as a failed write in the sync.
			File tempDir = new File(getHomeDir()+"/temp/");
			tempDir.mkdir();
			
			File targetDir = new File(getHomeDir()+"/"+language+"/");
			targetDir.mkdir();

			// true makes each page request carry a timestamp query.
			HtmlSyncManager syncMng = new HtmlSyncManager(lock, tempDir.getAbsolutePath(), true);
			
			Log.e("!!!", "Fetching t["+tempDir.getAbsolutePath()+"] d["+getHomeDir()+"]");
			
			String dstPath = targetDir.getAbsolutePath();
			// Both pages go into the same language folder, each under its normalized short name.
			syncMng.addUrl(sHelpNameGenerator.getHelpRemoteUrl(language), sHelpNameGenerator.getHelpShortName(language), dstPath);
			
			syncMng.addUrl(sHelpNameGenerator.getMoreRemoteUrl(language), sHelpNameGenerator.getMoreShortName(language), dstPath);
			
			// Returns once the download is queued; results reach the handler later, and exceptions
			// thrown while setting up are swallowed below.
			syncMng.update(new AsynHelpResultHandler());
		}
		catch(Exception e){
			//failures are ignored
		}
	}
	
	public static String getHomeDir(){
		String homepath;
		
		// The external files dir is used only when storage is mounted and the API level is above
		// 7; any exception, such as getExternalFilesDir returning null, falls back to the cache
		// dir. Every result ends with a separator.
		if(sIsUseSd == true){
			try {
				if(isSdCardUsed() && Integer.parseInt(Build.VERSION.SDK) > 7){
					homepath = sContext.getExternalFilesDir(null).getAbsolutePath()+File.separator;					
				}
				else{
					homepath = sContext.getCacheDir().getAbsolutePath()+File.separator;
				}
			} catch (Exception e) {
				homepath = sContext.getCacheDir().getAbsolutePath()+File.separator;
			}
		}
		else{
			homepath = sContext.getFilesDir().getAbsolutePath()+"/";
		}
		
		return homepath;
	}
	
	/**
	 * MEDIA_MOUNTED means mounted for reading and writing, so read-only media counts as not usable
	 * here.
	 */
	public static boolean isSdCardUsed() {
		return Environment.getExternalStorageState()!=null  
		&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Only prints the outcome to standard output; the failed target is not shown.
	 */
	private static class AsynHelpResultHandler implements AsyncResultHandler{

		@Override
		public void onError(HtmlSyncManager.UpdateTarget failed, Exception e) {
			System.out.println("!!! Error "+e);
		}

		@Override
		public void onSuccess(Object result) {
			System.out.println("!!! Success");
		}
		
	}
}
