/*
 * Runs as a background thread that keeps the slide folder filled with the slides the SlideManager
 * asks for, downloading one missing slide per pass of its loop. It first deletes stored files that
 * are too small or fail isJpeg, then loops until the manager reports SHUTDOWN, sleeping while the
 * manager is not RUNNING, while mobile data is limited and WiFi is off, or while everything is
 * fetched. A download is kept only if its size, header bytes and pixel dimensions match, and it is
 * then moved into the slide folder under its cache filename.
 */
package com.brivirel.weatherlive.slide;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivirel.util.FileUtil;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.DeviceConfig.SlideSize;
import com.brivirel.weatherlive.opengl.ResourceCache;
import com.brivirel.weatherlive.opengl.Util;
import com.brivirel.weatherlive.remote.ServerCommunicator;
import com.brivirel.weatherlive.slide.SlideManager.RunState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * @category weatherlive
 * 
 * Loader to get missed slides from the server.
 * 
 */
public class ThreadFetcher extends Thread
{
	/**
	 * Files of this many bytes or fewer are treated as incomplete: cleanup deletes them and
	 * downloads of that size are not kept.
	 */
	private static final int MIN_SLIDE_SIZE = 10000;
	private static final boolean DEBUG = false;
	
	private final static String TAG = ThreadFetcher.class.getSimpleName();
	
	private SlideManager mManager;
	
	/** List of slide to fetch*/
	private ArrayList<Integer>	mFetchIdList	
						= new ArrayList<Integer>();
	
	/**
	 * Set once every id in mFetchIdList is cached, and reset when a different non-empty list
	 * arrives, which restarts fetching.
	 */
	private boolean 	mFetchFinished;
	
	@Override
	public void run() 
	{
		ALog.i(TAG,"Started");
		
		//Want to fetch slides only if it's not same
		HashSet<Integer> set = WeatherApplication.single().getAssetSlides();
		
		ArrayList<Integer> tmp = new ArrayList<Integer>();
		
		UserSettings settings = new UserSettings(WeatherApplication.single());
		
		// Runs once before the loop, so stored files that fail the size or header check are gone
		// before the cache is consulted.
		this.performCleanup();
		
		while(this.mManager.getState() != RunState.SHUTDOWN)
		{
			// Any state other than RUNNING or SHUTDOWN idles the thread, which polls once a
			// second.
			if(mManager.getState() != RunState.RUNNING)
			{
				try 
				{
					Thread.sleep(1000);
				}catch(InterruptedException e){}
				continue;
			}
			
			this.mManager.getListToFetch(tmp);
			// An empty list from the manager keeps the previous list. The clone keeps a copy, so
			// refilling tmp on the next pass does not change the stored list.
			if(tmp.size() > 0 && !same(mFetchIdList, tmp))
			{
				this.mFetchIdList = (ArrayList<Integer>)tmp.clone();
				this.mFetchFinished = false;
				
				ALog.d(TAG,"Fetch list not same");
			}
			
			// Fetching images only if limiting data usage is OFF or WiFi connected
			if (settings.isLimitMobileDataUsage() && !isWifiConnected()) 
			{
				try 
				{
					Thread.sleep(3000);
				}catch(InterruptedException e){}
				continue;
			}
			
			if(!this.mFetchFinished)
			{
				if(this.mFetchIdList == null || ResourceCache.isFullyFetched(set,this.mFetchIdList))
				{
					this.mFetchFinished = true;
				}
				else
				{
					int idToFetch = SlideManager.WEATHER_DEFAULT;
					// Each unfetched id overwrites idToFetch, so the last unfetched id in list
					// order is chosen. WEATHER_DEFAULT means none was found.
					for(int idx:this.mFetchIdList)
					{
						if(!ResourceCache.isFetched(set,idx))
						{
							idToFetch = idx;
						}
					}
					if(idToFetch != SlideManager.WEATHER_DEFAULT)
					{
						// Without SD storage the thread waits 2 s and retries on the next pass.
						boolean foundSD = FileUtil.isSDReady(true);
						if(foundSD)
						{
							String url=null;
							try
							{
								url = this.mManager.getSlideUrl(idToFetch);
								ALog.i(TAG,"Fetching slide [" + idToFetch + "] ["+url+"]");
								
								String tmpname = ServerCommunicator.fetchSlide(url, idToFetch);
								
								File tmpfile = new File(tmpname);
								
								// The file is moved only if it is larger than MIN_SLIDE_SIZE,
								// passes isJpeg and its width and height equal the device slide
								// size.
								if(tmpfile.length() > MIN_SLIDE_SIZE && isJpeg(tmpfile))
								{
									//Check size 
									Point size = Util.getImageDimension(tmpname);
									SlideSize gsSize = DeviceConfig.getConfig().getSlideSize();  
									
									if(size.x == gsSize.WIDTH && size.y == gsSize.HEIGHT)
									{
										String rpath = EnvironmentHandler.single().getSlideFolder();
										FileUtil.moveFileSameFS(new File(tmpname), new File(rpath+ResourceCache.getFilename(idToFetch)));
									}
								}
								
								
								
							} catch (Exception e) 
							{
								// Any failure is logged and the thread backs off 2 s. The id stays
								// unfetched, so it is tried again later.
								ALog.e(TAG,e.getMessage(),e);
								try 
								{
									Thread.sleep(2000);
								}catch(InterruptedException ex){}
							}							
						}
						else
						{
							try 
							{
								Thread.sleep(2000);
							}catch(InterruptedException e){}
						}
					}
				}
			}
			else
			{
				if(this.mManager.getState() == RunState.RUNNING)
				{
					// Nothing to do...
					try 
					{
						Thread.sleep(3000);
					}catch(InterruptedException e){}
				}
			}
		}
		
		ALog.d(TAG,"Finished");
	}

	/**
	 * Compare with fetch list
	 * 
	 * @return true if the same.
	 */
	public boolean same(ArrayList<Integer> oldlist, ArrayList<Integer> newlist)
	{
		boolean result = true;
		// Lists match only if they have equal length and equal Integer values at each index, so a
		// change of order alone counts as a new list.
		if(oldlist.size() != newlist.size())
		{
			result = false;
		}
		else if( (oldlist == null && newlist != null) || (oldlist != null && newlist == null))
		{
			result = false;
		}
		else
		{
			for(int i=0;i<oldlist.size();i++)
			{
				if(!oldlist.get(i).equals(newlist.get(i)))
				{
					result = false;
					break;
				}
			}
		}
		
		return result;
	}

	public ThreadFetcher(SlideManager slideManager) 
	{
		this.mManager = slideManager;
		mFetchFinished = false;
	}
	
	public void performCleanup()
	{
		String rpath = EnvironmentHandler.single().getSlideFolder();
		File f_slide = new File(rpath);
		// listFiles returns null when the folder is missing, and then nothing is deleted.
		File childs[] = f_slide.listFiles();
		if(childs!=null)
		{
			for(File f:childs)
			{
				if(f.length() < MIN_SLIDE_SIZE || !isJpeg(f))
				{
					f.delete();
					 
				}
			}
		}
	}
	
	/**
	 * Reads the first four bytes and returns true only if the third and fourth equal 0xFF and
	 * 0xE0. A missing or unreadable file gives false.
	 */
	public boolean isJpeg(File f)
	{
		
		byte[] buffer = new byte[5];
		FileInputStream is = null;
		boolean result = false;
		try 
		{
			is = new FileInputStream(f);
			is.read(buffer, 0, 4);
			
			if((buffer[2] == (byte)0xff) && (buffer[3] == (byte)0xe0))
			{
				result = true;
			}
			
		} catch (FileNotFoundException e1) 
		{
		} 
		catch (IOException e) 
		{
		}
		finally
		{
			if(is!=null)
			{
				try 
				{
					is.close();
				} catch (IOException e) {}
			}
		}
		
		return result;
	}

	/**
	 * Is WiFi network connected
	 * 
	 * @return true if connected
	 */
	public boolean isWifiConnected(){
		
		WeatherApplication weatherLive = WeatherApplication.single();
		ConnectivityManager connMgr = (ConnectivityManager) weatherLive.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the WiFi network is queried. A null result, as on a device without WiFi, counts as
		// not connected.
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		return networkInfo != null && networkInfo.isConnected();
	}
}
