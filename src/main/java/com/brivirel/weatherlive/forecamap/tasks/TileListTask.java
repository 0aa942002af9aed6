/*
 * Loads the radar polygon frame lists off the main thread and reports to the subclass on the main
 * thread through onSuccess or onFailure.
 */
package com.brivirel.weatherlive.forecamap.tasks;

import android.os.AsyncTask;

import com.brivirel.weatherlive.forecamap.feed.FrameList;

import java.util.ArrayList;

/**
 * Loads the radar coverage polygons.
 */
public abstract class TileListTask extends AsyncTask<Void, Void, ArrayList<FrameList>> {

    @Override
    protected ArrayList<FrameList> doInBackground(Void... params) {
        try {
            return FrameList.loadRadarPolygons();
        } catch (Exception e) {
            // A thrown exception and a null list both end in onFailure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<FrameList> result) {
        if (result == null) {
            onFailure();
        } else {
            onSuccess(result);
        }
    }

    public abstract void onSuccess(ArrayList<FrameList> content);

    public abstract void onFailure();
}
