/*
 * Resolves absolute paths for the app's folders and files on internal storage and on app-specific
 * external storage, and runs first-time setup. A lazily created single instance records both roots
 * and the DeviceConfig. installApplication may clear the external slide folder, then creates the
 * folder tree, copies category index files out of the assets and writes default user settings. The
 * path getters only join strings, so they work before installation, but the files and folders they
 * name exist only after installApplication has run.
 */
package com.brivirel.weatherlive;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.country.CountrySettingsProvider;
import com.brivirel.weatherlive.layout.support.WidgetType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 *  EnvironmentHandler provides access real paths to objects inside application sandbox folder
 */
public class EnvironmentHandler {
	
	private static final String TAG = EnvironmentHandler.class.getSimpleName();

	/**
	 * Folder names carry a slash on both sides so that root + folder + file name is a full path,
	 * e.g. mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX ends in /data/category.idx.
	 */
	private static final String DATA_FOLDER = "/data/";
	private static final String TEMP_FOLDER = "/temp/";
	private static final String HELP_FOLDER = "/help/";
	private static final String WEATHER_FOLDER = "/weather/";		
	private static final String WIDGET_FOLDER = "/widget/";		
	private static final String SLIDE_FOLDER = "/slide/";
	
	private static final String FILE_MIN_DEFAULT_CATEGORY_INDEX = "default_category_min.idx";
	
	/**
	 * Asset names of the initial category index, one per slide size; installApplication copies at
	 * most one of them to data/category.idx, chosen by DeviceConfig.getSlideSize().
	 */
	private static final String FILE_INITIAL_CATEGORY_INDEX_S1 = "initial_category_s1.idx";
	private static final String FILE_INITIAL_CATEGORY_INDEX_S2 = "initial_category_s2.idx";
	private static final String FILE_INITIAL_CATEGORY_INDEX_S21 = "initial_category_s21.idx";
	private static final String FILE_INITIAL_CATEGORY_INDEX_S3 = "initial_category_s3.idx";
	private static final String FILE_INITIAL_CATEGORY_INDEX_S4 = "initial_category_s4.idx";
	private static final String FILE_INITIAL_CATEGORY_INDEX_S5 = "initial_category_s5.idx";
		
	private static final String FILE_CATEGORY_INDEX = "category.idx";
		
	/**
	 * Internal storage root holding the data, temp, weather, help and widget folders.
	 */
	private String mRootPath;
	/**
	 * External storage root holding the temp and slide folders.
	 */
	private String mRootPathSD;
	private DeviceConfig mDeviceConfig;
	
	private static EnvironmentHandler sInstance = null;
	
	/**
	 * Everything is read from WeatherApplication.single(), so the application object must exist
	 * before the first single() call. getExternalFilesDir returns null when shared storage is
	 * unavailable, and the path is then built from the external storage root and package name.
	 */
	private EnvironmentHandler() {		
		mRootPath = WeatherApplication.single().getFilesDir().getAbsolutePath();
		
		File sdf = WeatherApplication.single().getExternalFilesDir(null);
		if(sdf == null){
			String pname = WeatherApplication.single().getPackageName();
			mRootPathSD = Environment.getExternalStorageDirectory() + "/Android/data/" + pname + "/";
		}else{
			mRootPathSD = sdf.getAbsolutePath();
		}
		
		mDeviceConfig = WeatherApplication.single().getDeviceConfig();
		Log.v(TAG, mDeviceConfig.getDeviceInfo());
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static EnvironmentHandler single() {
		if(sInstance == null)
			sInstance = new EnvironmentHandler();
		return sInstance;
	}	
	
	/**
     * Execute directories creation and initial data files expansion
     */
    void installApplication() {
        try
        {
        	// For slide sizes S2, S21 and S5 the whole external slide folder and its contents are
        	// removed; initFileStructure then recreates it empty.
        	if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S2 || 
        			mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S21|| 
        			mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S5)
        	{
        		deleteFolder(new File(getSlideFolder()));
        	}

            // Folders must exist before the copies below, because FileOutputStream does not create
            // missing parent directories.
            initFileStructure();
            copyFileFromAssets(FILE_MIN_DEFAULT_CATEGORY_INDEX, mRootPath + DATA_FOLDER + FILE_MIN_DEFAULT_CATEGORY_INDEX);
            // Only one branch runs; if the slide size matches none of the six, no category.idx is
            // written and only the minimal index exists.
            if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S5){
	             copyFileFromAssets(FILE_INITIAL_CATEGORY_INDEX_S5, mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX);
            }else if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S4){
                copyFileFromAssets(FILE_INITIAL_CATEGORY_INDEX_S4, mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX);
       		}else if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S3){
                copyFileFromAssets(FILE_INITIAL_CATEGORY_INDEX_S3, mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX);
       		}else if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S2){
                copyFileFromAssets(FILE_INITIAL_CATEGORY_INDEX_S2, mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX);
       		}else if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S21){
                copyFileFromAssets(FILE_INITIAL_CATEGORY_INDEX_S21, mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX);
       		}else if(mDeviceConfig.getSlideSize() == DeviceConfig.SLIDE_S1){
                copyFileFromAssets(FILE_INITIAL_CATEGORY_INDEX_S1, mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX);
       		}			
        }catch (IOException e) {
            e.printStackTrace();
            System.exit(-1);
        }

        setDefaultUserSettings();
    }

    /**
     * Keeps values the user already chose: weather parameters, units and layout are written only
     * when missing, while show-seconds is set to false on every call. commitEditor persists all
     * changes together at the end.
     */
    private void setDefaultUserSettings() {
        ArrayList<Integer> wplist = new ArrayList<Integer>();
        wplist.add(0);
        wplist.add(2);
        wplist.add(1);
        wplist.add(3);

        UserSettings us = UserSettings.getInstance();
        us.initTimeFormat24();
        if (!us.isWeatherParamIsSet()) {
            us.setWidgetWeatherParams(wplist);
            us.setTextWeatherParams(wplist);
        }

        // The ISO3 code is only logged; unit defaults come from CountrySettingsProvider for the
        // full device locale.
        String countryISO3 = WeatherApplication.single().getResources().getConfiguration().locale.getISO3Country();
        ALog.d(TAG, "countryISO3 = " + countryISO3);
        if (!us.isUnitsConfigured()) {
            CountrySettingsProvider.forLocale(WeatherApplication.single().getResources().getConfiguration().locale).applyTo(us);
        }

        if (!us.containsKey("user.layout"))
            us.setLayout(WidgetType.WIDGET_FULL_INFO);

        us.setShowSeconds(false);

        us.commitEditor();
    }

	public DeviceConfig getDeviceConfig(){
		return mDeviceConfig;
	}
		
	/**
	 * Relative to the assets root, so it is opened through AssetManager rather than the file
	 * system.
	 */
	public String getAssetSlideFolder() {
		return "slides/" + mDeviceConfig.getSlideSizeAsText();
	}

	public String getHelpFolder() {
		return mRootPath + HELP_FOLDER;
	}
	
	public String getWidgetFolder() {
		return mRootPath + WIDGET_FOLDER;
	}

	public String getHelpFile() {
		return mRootPath + HELP_FOLDER + "help.html";
	}
	
	public Intent getDefaultMarketIntent(String packageName){
		Intent ret;
		if(Const.DEFAULT_MARKET == DeviceConfig.Market.AMAZON){
			ret =  new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + packageName));
		}else if(Const.DEFAULT_MARKET == DeviceConfig.Market.SAMSUNG){
			ret =  new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName));			
		}else{
			ret =  new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		}
		
		return ret;
	}

	public String getWeatherFolder() {
		return mRootPath + WEATHER_FOLDER;
	}
	
	public String getTempFolderSd() {
		return mRootPathSD + TEMP_FOLDER;
	}
	
	public String getTempFolder() {
		return mRootPath + TEMP_FOLDER;
	}

	/**
	 * On external storage, and wiped by installApplication for some slide sizes.
	 */
	public String getSlideFolder() {
		return mRootPathSD + SLIDE_FOLDER;
	}

	public String getCategoryIndexFile() {
		return mRootPath + DATA_FOLDER + FILE_CATEGORY_INDEX;
	}
	
	public String getMinimalCategoryIndexFile() {
		return mRootPath + DATA_FOLDER + FILE_MIN_DEFAULT_CATEGORY_INDEX;
	}
	
	
	/**
     * Creates an initial directory structure
     */
	private final void initFileStructure(){    
		createDirIfNotExist(mRootPath + DATA_FOLDER);
		createDirIfNotExist(mRootPath + TEMP_FOLDER);
		
		createDirIfNotExist(mRootPathSD + TEMP_FOLDER);
		createDirIfNotExist(mRootPathSD + SLIDE_FOLDER);
	        
		createDirIfNotExist(mRootPath + WEATHER_FOLDER);
		createDirIfNotExist(mRootPath + HELP_FOLDER);
		createDirIfNotExist(mRootPath + WIDGET_FOLDER);
		
        moveFilesFromSD();		

	}

	/**
	 * Deletes depth-first, children before their parent, because File.delete removes only empty
	 * directories. listFiles returns null for a plain file or on an I/O error, and then only the
	 * folder itself is deleted. Delete results are not checked and exceptions are only logged, so
	 * the caller cannot tell whether the folder is gone.
	 */
	public static void deleteFolder(File folder){
        try {
			File[] files = folder.listFiles();
			if(files!=null) {
			    for(File f: files) {
			        if(f.isDirectory()) {
			        	deleteFolder(f);
			        } else {
			            f.delete();
			        }
			    }
			}
			folder.delete();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * mkdirs also creates missing parents; its result is ignored, so a failure shows up only when
	 * a file is later written there.
	 */
	private static void createDirIfNotExist(String path) {
		File folder = new File(path);
		if (!folder.exists()){
			folder.mkdirs();
		}
	}

	/**
	 * Streams the asset in 1 KB chunks, replacing any existing file at destFilename. The streams
	 * are closed in finally, and an IOException from open, read or write reaches the caller.
	 */
	private void copyFileFromAssets(String assetFilename, String destFilename) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		AssetManager assetManager = WeatherApplication.single().getAssets();
		
		try {
			   in = assetManager.open(assetFilename);
			   out = new FileOutputStream(destFilename);	
				
			   byte[] buffer = new byte[1024];
			   int read;
			   while((read = in.read(buffer)) != -1){
			      out.write(buffer, 0, read);
			   }
			   
		}  finally {
		        if (in != null) 
		           in.close();		        
		        if (out != null) 
		           out.close();			      		   
		}
	}	
	
	private void moveFilesFromSD()
	{			
        File f = new File(mRootPathSD + WIDGET_FOLDER);
        if(f.exists()){
        }
	}
	
	private static int getInternalMemoryFree(){
		return 0;
	}
	
	/**
	 * Converts a block count to whole megabytes, rounding down. Blocks of 1 KB or more are
	 * multiplied in KB, e.g. 2048 blocks of 4096 bytes give 8192 KB, 8 MB. Smaller blocks are
	 * divided, e.g. 512-byte blocks make 1024/512 = 2 per KB, so 4096 blocks give 2048 KB, 2 MB.
	 * Anything under 1 MB returns 0.
	 */
	private static int blockToMb(int blocks, int blockSize){		
		int blockSizeKB = (int) (blockSize / 1024);
		
		int sizeInKB;
		if(blockSizeKB > 0)
			sizeInKB = (int) (blocks * blockSizeKB);
		else{
			int invBlockSizeKB = 1024 / blockSize;
			sizeInKB = (int) (blocks / invBlockSizeKB);
		}
		
		if(sizeInKB == 0)			
			return 0;
		
		int sizeInMB = sizeInKB / 1024;
		if(sizeInMB == 0)
			return 0;
		return sizeInMB;
	}
}
