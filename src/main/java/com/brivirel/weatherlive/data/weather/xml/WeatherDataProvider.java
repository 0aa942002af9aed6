/*
 * Keeps the weather locations from UserSettings with a cursor into that list, and moves weather
 * XML between the server, one file per location named by FILE_PATTERN, and the parsed
 * LocationWeatherData objects. Callers register through requestInit. On the first call a
 * LoadWeatherTask reads and parses the stored files in the background; onLoadResult then notifies
 * the waiting receivers and starts an UpdateWeatherTask, whose outcome reaches receivers through
 * onUpdateResult. mWeatherLock guards the receiver queues, the task fields and the update task's
 * list copy and writes. The static sWeatherLocationWriteLock serialises file writes with some of
 * the file readers.
 */
package com.brivirel.weatherlive.data.weather.xml;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brivirel.common.util.FileUtil;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.notifications.NotificationSettings;
import com.brivirel.weatherlive.remote.RemoteCommunicationException;
import com.brivirel.weatherlive.remote.RemoteException;
import com.brivirel.weatherlive.remote.ServerCommunicator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class WeatherDataProvider
{
	private final static String TAG = WeatherDataProvider.class.getSimpleName();
	/**
	 * Joins the weather folder path and a location id with no separator in between, so the folder
	 * string must already end with one; for example folder "/w/" and id 42 give "/w/42.xml".
	 */
	public static final String FILE_PATTERN = "%s%d.xml";
	
	/**
	 * Static, so writes from any caller of writeWeather and the locked readers below share one
	 * monitor and do not overlap.
	 */
	private static Object sWeatherLocationWriteLock = new Object();
	
	private static WeatherDataProvider sInstance;
	
	/**
	 * Replaced in the constructor by the list from settings; entries are parsed in place by the
	 * load and update tasks, so callers holding an entry see new data without re-fetching it.
	 */
	private ArrayList<LocationWeatherData> mWeatherList = new ArrayList<LocationWeatherData>();
	/**
	 * Position in mWeatherList of the location shown now; -1 means there is no current location.
	 */
	private int mCurrentWeatherLocationIndex;
	private UserSettings mUserSettings;

	/**
	 * Only ever set here; once mCacheExtraLoaded is true, requestInit no longer consults it.
	 */
	private LoadWeatherTask mLoadTaskInProgress;
	/**
	 * Non-null while an update runs; onUpdateResult resets it, which lets requestUpdate or
	 * onLoadResult start the next one.
	 */
	private UpdateWeatherTask mUpdateTaskInProgress;

	/**
	 * Weak references, so a registered receiver can still be garbage collected; cleared references
	 * are dropped when the queue is drained.
	 */
	private LinkedList<WeakReference<WeatherUpdateReciever>> mLoadRecievers = new LinkedList<WeakReference<WeatherUpdateReciever>>();
	/**
	 * Filled only by onLoadResult, and only when an update is due at that moment.
	 */
	private LinkedList<WeakReference<WeatherUpdateReciever>> mUpdateRecievers = new LinkedList<WeakReference<WeatherUpdateReciever>>();
	/**
	 * Set after the first load finishes, whether it succeeded or failed; later requestInit calls
	 * are answered at once without reading the files again.
	 */
	private boolean mCacheExtraLoaded;
	

	/**
	 * Guards both receiver queues, mUpdateTaskInProgress, the update task's snapshot of the list
	 * and its file writes.
	 */
	private Object mWeatherLock = new Object();


	public interface WeatherUpdateReciever
	{
		enum Status
		{
			RESULT_SUCCESS, RESULT_FAIL
		}

		void onWeatherLoaded(Status result);
		void onWeatherUpdateResult(Status result);
	}

	/**
	 * Picks the starting cursor: the index whose id matches the stored active location, or else 0
	 * for a non-empty list and -1 for an empty one. With active id 7 and ids [3, 7, 9] the index
	 * is 1. A stored id that matches no entry leaves the index at its default of 0.
	 */
	private WeatherDataProvider()
	{
        mUserSettings = UserSettings.getInstance();
        mWeatherList = mUserSettings.getFileBasedWeatherLocations();

		long id = mUserSettings.getActiveLocation();
		
		if(id != -1)
		{
			for(int i = 0; i < mWeatherList.size(); i++)
			{
				if(id == mWeatherList.get(i).getId())
				{
					mCurrentWeatherLocationIndex = i;
				}
			}
		}
		else
		{
			if(mWeatherList.size() == 0)
			{
				mCurrentWeatherLocationIndex = -1;
			}
			else
			{
				mCurrentWeatherLocationIndex = 0;
			}
		}
		mCacheExtraLoaded = false;
	}
	
	/**
	 * Returns the one shared provider, building it on the first call; the location list is read
	 * from settings at that moment.
	 */
	public final static WeatherDataProvider single()
	{
		if(null == sInstance)
		{
			sInstance = new WeatherDataProvider();
		}
		
		return sInstance;
	}
	
	/**
	 * Empties the in-memory list and deletes every entry in the weather folder.
	 */
	public static void cleanup()
	{
		single().mWeatherList.clear();
		single().cleanAllFiles();
	}
	
	public static boolean haveFileBasedLocation()
	{
		return WeatherDataProvider.single().mUserSettings.haveFileBasedWeatherLocations();
	}
	
	/**
	 * Returns a fresh list from settings; the entries are not the objects held in mWeatherList and
	 * get no parsed data here.
	 */
	public static ArrayList<LocationWeatherData> getFileBasedLocations()
	{
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		ArrayList<LocationWeatherData> ret = UserSettings.getInstance().getFileBasedWeatherLocations();
		
		for(LocationWeatherData loc : ret)
		{
			String fname = String.format(FILE_PATTERN, rpath, loc.getId());
			if(FileUtil.isFileExist(fname))
			{
				try
				{
					FileUtil.loadTextFileContent(fname);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return ret;
	}

	public ArrayList<LocationWeatherData> getWeatherLocations()
	{
		return mWeatherList;
	}

	/**
	 * Expects a current location to exist. It parses that location's file into the shared list
	 * entry itself. It returns the entry unchanged when no file exists, and null when reading or
	 * parsing throws.
	 */
	public LocationWeatherData getWeatherForCurrentLocation() 
	{
		LocationWeatherData loc = getCurrentWeatherLocation();
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		String fname = String.format(FILE_PATTERN, rpath, loc.getId());
		
		if(FileUtil.isFileExist(fname))
		{
			String value;
			try
			{
				value = FileUtil.loadTextFileContent(fname);
				loc.loadParsedData(value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				loc = null;
			}
		}
		
		return loc;
	}
	
	/**
	 * Builds a detached object that is not linked to mWeatherList; it returns null both when the
	 * file is missing and when reading or parsing fails.
	 */
	public LocationWeatherData loadWeatherForLocation(long locationID)
	{
		LocationWeatherData loc = new LocationWeatherData();
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		String fname = String.format(FILE_PATTERN, rpath, locationID);
		
		if(FileUtil.isFileExist(fname))
		{
			String value;
			try
			{
				value = FileUtil.loadTextFileContent(fname);
				loc.loadParsedData(value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				loc = null;
			}
		}
		else
		{
			loc = null;
		}
		
		return loc;
	}

	public boolean isNeedToUpdate()
	{
		long now = System.currentTimeMillis();
		long updated = 0;
		long interval = UserSettings.getInstance().getWeatherUpdateIntervalMillis();

		return updated + interval < now;
	}

	/**
	 * Starts an update only if none is running, without taking mWeatherLock; its result reaches
	 * only receivers already queued in mUpdateRecievers.
	 */
	public void requestUpdate(Context context)
	{
		if(null == mUpdateTaskInProgress)
		{
			UserSettings userSettings = UserSettings.getInstance();
			mUpdateTaskInProgress = new UpdateWeatherTask(WeatherApplication.getConfig().getAppLocale(), this);
			mUpdateTaskInProgress.execute((Void)null);
		}
	}
	
	public boolean isUpdateTaskInProgress()
	{
		return null != mUpdateTaskInProgress;
	}
	
	/**
	 * Linear search by id; returns null when no entry matches.
	 */
	public LocationWeatherData getWeatherForLocation(long id)
	{
		LocationWeatherData data = null;
		for(LocationWeatherData loc : mWeatherList)
		{
			if(loc.getId() == id)
			{
				data = loc;
				break;
			}
		}
		return data;
	}

	/**
	 * Needs both a stored active id and a non-empty list; otherwise it returns null even if the
	 * cursor is valid.
	 */
	public LocationWeatherData getWeatherForActiveLocation()
	{
		LocationWeatherData data = null;
		if(mUserSettings.getActiveLocation() != -1 && mWeatherList.size() != 0)
		{
			data = mWeatherList.get(mCurrentWeatherLocationIndex);
		}
		return data;
	}
	
	public LocationWeatherData getFirstWeatherLocation()
	{
		LocationWeatherData data = null;
		if(mWeatherList.size() == 0)
		{
			data = null;
		}
		else
		{
			data = mWeatherList.get(0);
		}
		return data;
	}

	public LocationWeatherData getCurrentWeatherLocation()
	{
		LocationWeatherData data = null;
		if(mCurrentWeatherLocationIndex == -1 || mWeatherList.size() == 0)
		{
			data = null;
		}
		else
		{
			data = mWeatherList.get(getCurrentWeatherLocationIndex());
		}
		return data;
	}

	/**
	 * Returns the neighbour without moving the cursor; switchPrevWeatherLocation does the move.
	 */
	public LocationWeatherData getPrevWeatherLocation()
	{
		LocationWeatherData data = null;
		if(mCurrentWeatherLocationIndex == -1 || mWeatherList.size() == 0)
		{
			data = null;
		}
		else
		{
			data = mWeatherList.get(getPrevWeatherLocationIndex());
		}
		return data;
	}

	/**
	 * Returns the neighbour without moving the cursor; switchNextWeatherLocation does the move.
	 */
	public LocationWeatherData getNextWeatherLocation()
	{
		LocationWeatherData data = null;
		if(mCurrentWeatherLocationIndex == -1 || mWeatherList.size() == 0)
		{
			data = null;
		}
		else
		{
			data = mWeatherList.get(getNextWeatherLocationIndex());
		}
		return data;
	}
	

	public int getCurrentWeatherLocationIndex()
	{
		return mCurrentWeatherLocationIndex;
	}

	/**
	 * Wraps past the end: with 3 locations and current index 2, (2 + 1) % 3 gives 0. Lists of size
	 * 0 or 1 give 0, and a cursor of -1 with two or more locations gives -1.
	 */
	public int getNextWeatherLocationIndex()
	{
		int nextLocation = -1;

		if(mWeatherList.size() == 1 || mWeatherList.size() == 0)
		{
			nextLocation = 0;
		}
		else
		{
			if(mCurrentWeatherLocationIndex != -1)
			{
				nextLocation = (mCurrentWeatherLocationIndex + 1) % mWeatherList.size();
			}
		}

		return nextLocation;
	}

	/**
	 * Wraps before the start: with 3 locations and current index 0 the result is 2, otherwise it
	 * is current minus one. Lists of size 0 or 1 give 0.
	 */
	public int getPrevWeatherLocationIndex()
	{
		int prevLocation = 0;

        if(mWeatherList.size() == 1 || mWeatherList.size() == 0)
		{
			prevLocation = 0;
		}
		else
		{
			if(mCurrentWeatherLocationIndex == 0)
			{
				prevLocation = mWeatherList.size() - 1;
			}
			else
			{
				prevLocation = mCurrentWeatherLocationIndex - 1;
			}
		}

		return prevLocation;
	}

	/**
	 * The list must be non-empty: for an empty one the index becomes 0 and mWeatherList.get(0)
	 * throws IndexOutOfBoundsException. The new id is committed to settings so the choice survives
	 * a restart.
	 */
	public void switchNextWeatherLocation()
	{
		mCurrentWeatherLocationIndex = getNextWeatherLocationIndex();
		mUserSettings.setActiveWeatherLocation(mWeatherList.get(mCurrentWeatherLocationIndex).getId()).commitEditor();
	}

	public void switchPrevWeatherLocation()
	{
		mCurrentWeatherLocationIndex = getPrevWeatherLocationIndex();
		mUserSettings.setActiveWeatherLocation(mWeatherList.get(mCurrentWeatherLocationIndex).getId()).commitEditor();
	}

	/**
	 * Moves the cursor and stores the id only when some entry matches; an unknown id leaves both
	 * unchanged.
	 */
	public void setActiveWeatherLocation(long id)
	{
		int i = 0;
		for(LocationWeatherData loc : mWeatherList)
		{
			if(loc.getId() == id)
			{
				mCurrentWeatherLocationIndex = i;
				mUserSettings.setActiveWeatherLocation(id).commitEditor();
				break;
			}
			i++;
		}
	}
	
	/**
	 * Positions at or past the end are clamped to the last index, so 6 with four locations becomes
	 * 3. The list must be non-empty, or the index becomes -1 and get fails.
	 */
	public void setWeatherLocationPosition(int position)
	{
		Log.v(TAG, "Setting active location position:" + position);
		if(mWeatherList.size() <= position)
		{
			mCurrentWeatherLocationIndex = mWeatherList.size() - 1;
		}
		else
		{
			mCurrentWeatherLocationIndex = position;
		}
			
		mUserSettings.setActiveWeatherLocation(mWeatherList.get(mCurrentWeatherLocationIndex).getId()).commitEditor();
	}
	
	public int getLocationCount()
	{
		return mWeatherList.size();
	}

	/**
	 * Reads all stored files first and only then parses them, holding the provider weakly so the
	 * task does not keep it alive.
	 */
	public static class LoadWeatherTask extends AsyncTask<Void, Void, Boolean>
	{
		WeakReference<WeatherDataProvider> mmParent;
		public LoadWeatherTask(WeatherDataProvider parent)
		{
			mmParent = new WeakReference<WeatherDataProvider>(parent);
		}
		@Override
		protected Boolean doInBackground(Void... params)
		{
			Log.v(TAG, "load task started");
			boolean ret = false;
			ArrayList<WeatherRawData> rawList = readWeatherFiles();
			
			// Locations without a file are skipped and do not count as failure. The first parse
			// error ends the loop, leaving later entries unparsed and making the result false.
			try
			{
				for(WeatherRawData raw : rawList)
				{
					if(null != raw.mmValue)
					{
						raw.mmLoc.loadParsedData(raw.mmValue);
					}
				}
				ret = true;
			}
			catch(ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			catch(SAXException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
			catch(DOMException e)
			{
				e.printStackTrace();
			}
			
			return ret;
		}
		
		
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// If the provider has been collected, no receiver is told about the load.
			if(null != mmParent.get())
			{
				mmParent.get().onLoadResult(result ? WeatherUpdateReciever.Status.RESULT_SUCCESS : WeatherUpdateReciever.Status.RESULT_FAIL);
			}
			
			super.onPostExecute(result);
		}



		/**
		 * Pairs every location with its file text, using null when the file is missing or reading
		 * it throws.
		 */
		private ArrayList<WeatherRawData> readWeatherFiles()
		{
			String rpath = EnvironmentHandler.single().getWeatherFolder();
			ArrayList<WeatherRawData> ret = new ArrayList<WeatherRawData>();
			ArrayList<LocationWeatherData> list = mmParent.get().mWeatherList;
			
			for(LocationWeatherData loc : list)
			{
				String value = null;
				String fname = String.format(FILE_PATTERN, rpath, loc.getId());
				if(FileUtil.isFileExist(fname))
				{
					try
					{
						value = FileUtil.loadTextFileContent(fname);
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				ret.add(new WeatherRawData(loc, value));
			}
			return ret;
		}
	}

	/**
	 * One location paired with its raw XML; a null value means there is nothing to parse.
	 */
	public static class WeatherRawData
	{
		LocationWeatherData mmLoc;
		String mmValue;
		
		public WeatherRawData(LocationWeatherData loc, String data)
		{
			mmLoc = loc;
			mmValue = data;
		}
	}

	/**
	 * Downloads XML for every location, then under mWeatherLock deletes stale files, writes the
	 * new ones and parses them into the shared entries.
	 */
	public static class UpdateWeatherTask extends AsyncTask<Void, Void, Boolean>
	{
		private WeakReference<WeatherDataProvider> mmParent;
		private DeviceConfig.AppLocale mAppLocale;
		public UpdateWeatherTask(DeviceConfig.AppLocale appLocale, WeatherDataProvider parent)
		{
			mmParent = new WeakReference<WeatherDataProvider>(parent);
			mAppLocale = appLocale;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			Log.v(TAG, "update task started");
			
			ArrayList<LocationWeatherData> locations;
			
			// Copies the list under the lock so the slow server calls iterate a snapshot and not
			// the live list.
			synchronized(mmParent.get().mWeatherLock)
			{
				locations =  new ArrayList<LocationWeatherData>(mmParent.get().mWeatherList);
			}
			final ArrayList<WeatherRawData> rawRet = new ArrayList<WeatherRawData>();
			ArrayList<WeatherRawData> ret = null;

			try
			{
					
				// A remote exception for any location aborts the whole run: nothing is written,
				// ret stays null and the result is false.
				for(LocationWeatherData loc : locations)
				{
					rawRet.add(new WeatherRawData(loc, ServerCommunicator.getWeatherData(mAppLocale, loc.getId())));
				}

				ret = rawRet;
				
				// If the provider is gone the downloaded data is dropped, though the task still
				// returns true.
				if(null != mmParent.get())
				{
					synchronized(mmParent.get().mWeatherLock)
					{
						// Stale files go first; the files written next carry the current time, so
						// that cleanup pass does not remove them.
						cleanOutdatedFiles();
						writeWeatherFiles(mAppLocale, ret);
						updateWeatherData(ret);
					}
				}
			}
			catch(RemoteCommunicationException e)
			{
				ALog.e(TAG, e.toString());
			}
			catch(RemoteException e)
			{
				ALog.e(TAG, e.toString());
			}
			
			// True means every download completed, even if a later parse failed inside
			// updateWeatherData.
			return null != ret;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			if(null != mmParent.get())
			{
				mmParent.get().onUpdateResult(result);
			}
			super.onPostExecute(result);
		}

		/**
		 * Deletes every entry in the weather folder whose modification time is more than 864000000
		 * ms (10 × 86,400,000) before now. A missing folder makes list() return null, and the
		 * method then returns at once.
		 */
		void cleanOutdatedFiles()
		{
			String rpath = EnvironmentHandler.single().getWeatherFolder();
			File fweather = new File(rpath);
			String[] childs = fweather.list();
			long now = System.currentTimeMillis();
			
			if(null == childs)
			{
				return;
			}
			
			for(String fname : childs)
			{
				File file = new File(rpath + fname); 
				// drop files older than ten days
				if(file.lastModified() + 864000000L < now)
				{
					file.delete();
				}
			}
		}
		
		/**
		 * Each entry goes through writeWeather, which takes the static write lock for every single
		 * file.
		 */
		void writeWeatherFiles(DeviceConfig.AppLocale appLocale, ArrayList<WeatherRawData> list)
		{
			EnvironmentHandler.single().getWeatherFolder();
			for(WeatherRawData data : list)
			{
				WeatherDataProvider.writeWeather(appLocale, data.mmValue, data.mmLoc.getId());
			}
		}
		
		/**
		 * Parses into the shared entries in list order; the first exception stops the rest, which
		 * keep their previous data.
		 */
		void updateWeatherData(ArrayList<WeatherRawData> list)
		{
			try
			{
				for(WeatherRawData raw : list)
				{
					if(null != raw.mmValue)
					{
						raw.mmLoc.loadParsedData(raw.mmValue);
					}
				}
			}
			catch(ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			catch(SAXException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Queues the receiver before deciding, so a load already running will also answer it. After a
	 * finished load, onLoadResult runs at once on the caller's thread; re-entering mWeatherLock
	 * there is allowed because Java monitors are reentrant.
	 */
	public void requestInit(WeatherUpdateReciever reciever)
	{
		synchronized(mWeatherLock)
		{
			mLoadRecievers.add(new WeakReference<WeatherUpdateReciever>(reciever));
			if(!mCacheExtraLoaded)
			{
				if(null == mLoadTaskInProgress)
				{
					mLoadTaskInProgress = new LoadWeatherTask(this);
					mLoadTaskInProgress.execute((Void)null);
				}
			}
			else
			{
				onLoadResult(WeatherUpdateReciever.Status.RESULT_SUCCESS);
			}
		}
	}
	
	/**
	 * Calls every queued, still-reachable load receiver while holding mWeatherLock, and moves it
	 * to the update queue only if an update is due. An update task is started whenever none is
	 * running, whether or not one was due.
	 */
	void onLoadResult(WeatherUpdateReciever.Status status)
	{
		synchronized(mWeatherLock)
		{
			Log.v(TAG, "onLoadResult");
			boolean isNeedUpdate = isNeedToUpdate();
			mCacheExtraLoaded = true;
			while(!mLoadRecievers.isEmpty())
			{
				WeakReference<WeatherUpdateReciever> ref = mLoadRecievers.poll();
				WeatherUpdateReciever reciever = ref.get();
				if(null != reciever)
				{
					reciever.onWeatherLoaded(status);
					if(isNeedUpdate)
					{
						mUpdateRecievers.add(ref);
					}
				}
			}
			
			if(null == mUpdateTaskInProgress)
			{
				
				mUpdateTaskInProgress = new UpdateWeatherTask(WeatherApplication.getConfig().getAppLocale(), this);
				mUpdateTaskInProgress.execute((Void)null);
			}
		}
	}
	
	/**
	 * Drains the update queue, skipping collected receivers, then clears the task field so the
	 * next request can start a new update.
	 */
	void onUpdateResult(Boolean result)
	{
		synchronized(mWeatherLock)
		{
			while(!mUpdateRecievers.isEmpty())
			{
				WeatherUpdateReciever reciever = mUpdateRecievers.poll().get();
				if(null != reciever)
				{
					if(result)
					{
						reciever.onWeatherUpdateResult(WeatherUpdateReciever.Status.RESULT_SUCCESS);
					}
					else
					{
						reciever.onWeatherUpdateResult(WeatherUpdateReciever.Status.RESULT_FAIL);
					}
				}
			}
			mUpdateTaskInProgress = null;
		}
	}
	
	/**
	 * Deletes each entry one level deep; File.delete returns false for a non-empty subdirectory,
	 * which is then left in place.
	 */
	void cleanAllFiles()
	{
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		File fweather = new File(rpath);
		String[] childs = fweather.list();
		
		if(null != childs)
		{
			for(String fname : childs)
			{
				File file = new File(rpath + fname); 
				file.delete();
			}
		}
	}

	/**
	 * Parses the content into a throwaway object first, so content that fails to parse is never
	 * saved. When the SD card is ready, the same text is also copied to the slide folder. The
	 * notification refresh after the try block runs whenever the id belongs to the first stored
	 * location, even if saving failed.
	 */
	public static void writeWeather(DeviceConfig.AppLocale appLocale, String content, long id)
	{
		synchronized(sWeatherLocationWriteLock)
		{	
			String rpath = EnvironmentHandler.single().getWeatherFolder();
			
			try
			{
				LocationWeatherData loc = new LocationWeatherData("");
				loc.loadParsedData(content);
				FileUtil.saveFileContent(String.format(FILE_PATTERN, rpath, id), content);
				if(FileUtil.isSDReady(true))
				{
					String sdpath = EnvironmentHandler.single().getSlideFolder();
					FileUtil.saveFileContent(String.format(FILE_PATTERN, sdpath, id), content);
				}
			}
			catch(IOException e)
			{
				Log.e(TAG, String.format(FILE_PATTERN, rpath, id) + " error", e);
			}
			catch(ParserConfigurationException e)
			{
				Log.e(TAG, String.format(FILE_PATTERN, rpath, id) + " error", e);
			}
			catch(SAXException e)
			{
				Log.e(TAG, String.format(FILE_PATTERN, rpath, id) + " error", e);
			}
			catch(ParseException e)
			{
				Log.e(TAG, String.format(FILE_PATTERN, rpath, id) + " error", e);
			}
			
			
			WeatherApplication wa = WeatherApplication.getInstance();
			UserSettings userSettings = UserSettings.getInstance();
			List<LocationWeatherData> locations = userSettings.getFileBasedWeatherLocations();
			
			if(locations.size() != 0 && locations.get(0).getId() == id)
			{
				NotificationSettings.updateNotification("com.brivirel.weatherlive.notifications.UPDATE");
			}
		}
	}
	
	/**
	 * Returns -1 for a missing file; unlike the methods below it does not take the write lock.
	 */
	public static long getFileLastModificationTime(long id)
	{
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		File file = new File(String.format(FILE_PATTERN, rpath, id));
		
		return file.exists() ? file.lastModified() : -1;
	}
	
	public static boolean isLocationDataExists(long id)
	{
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		synchronized(sWeatherLocationWriteLock)
		{
			return FileUtil.isFileExist(String.format(FILE_PATTERN, rpath, id));
		}
	}
	
	public static String getLocationFileData(long id) throws IOException
	{
		String rpath = EnvironmentHandler.single().getWeatherFolder();
		synchronized(sWeatherLocationWriteLock)
		{
			return FileUtil.loadTextFileContent(String.format(FILE_PATTERN, rpath, id));
		}
	}
	
	/**
	 * File.lastModified gives 0 for a missing file, and any exception also leaves 0, so callers
	 * cannot tell a missing file from one that failed to read.
	 */
	public static long getWeatherDataModificationTime(long id)
	{
		long lastModified = 0;
		try
		{
			String rpath = EnvironmentHandler.single().getWeatherFolder();
			synchronized(sWeatherLocationWriteLock)
			{			
				lastModified = new File(String.format(FILE_PATTERN, rpath, id)).lastModified();
			}
		}
		catch(Exception e)
		{
		}
		return lastModified;
	}
}
