/*
 * Runs a background polling loop that brings the slide list requested by the SlideManager into the
 * ResourceCache in two phases. First it waits until every id is fetched, checked against the asset
 * slide set. Then it asks the cache to load the ids and waits until the cache reports them fully
 * loaded. While the state is RUNNING it polls every 250 ms, otherwise it sleeps one second, and it
 * exits once the state becomes SHUTDOWN.
 */
package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.opengl.ResourceCache;

import java.util.HashSet;

/**
 * thread to load slides
 */
public class ThreadLoader extends Thread {

    private static final boolean DEBUG = false;

    private SlideManager mManager;
    private ResourceCache mCache;
    /**
     * Set once every id in the current list is reported loaded, or when the list is null; volatile
     * because other threads read it through isLoadFinished.
     */
    private volatile boolean mLoadFinished;
    private volatile boolean mFetchFinished;
    private int[] mLoadIdList;
    private static final String TAG = ThreadLoader.class.getSimpleName();

    public ThreadLoader(SlideManager manager, ResourceCache cache) {
        mManager = manager;
        mCache = cache;
    }
    
    @Override
    public void run() {
        HashSet<Integer> assets = WeatherApplication.single().getAssetSlides();
        while(mManager.getState() != SlideManager.RunState.SHUTDOWN) {
        	if(mManager.getState() != SlideManager.RunState.RUNNING) {
       		 try {
                Thread.sleep(1 * 1000);
       		 } catch (InterruptedException e) {

       		 }
       		 continue;
        	}
        	
            // Compared by reference, so a new array from the manager restarts both phases even if
            // it holds the same ids.
            if (mLoadIdList != mManager.getListToLoad()) {
                mLoadIdList = mManager.getListToLoad();
                mLoadFinished = false;
                mFetchFinished = false;
            }
            if (mLoadFinished == false) {
                // A null list counts as nothing to load, so both phases are marked done at once.
                if (mLoadIdList == null) {
                    mLoadFinished = true;
                    mFetchFinished = true;
                    continue;
                } else {
                    if (mFetchFinished == false) {
                        if (ResourceCache.isFullyFetched(assets, mLoadIdList)){
                        	mFetchFinished = true;
                        }
                    }
                    if(mFetchFinished) {
                        if (mCache.isFullyLoaded(mLoadIdList) ) {
                            mLoadFinished = true;
                        	continue;
                        }else if(mCache.isLoadToVRAMComplete()){
                        	mCache.loadSlides(mLoadIdList);
                        }
                    }
                }
            }

            if(mManager.getState() == SlideManager.RunState.RUNNING) {
            	 try {
                     Thread.sleep(250);
            	 } catch (InterruptedException e) {

            	 }

            }
        }
    }

    public boolean isLoadFinished() {
        return mLoadFinished;
    }
}
