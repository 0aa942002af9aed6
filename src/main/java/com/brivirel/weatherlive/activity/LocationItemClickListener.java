/*
 * Handles a tap on a search result in ActivityLocationAdd. The chosen location is reported against
 * any geo-IP guess, marked as manual and queued for a weather load.
 */
package com.brivirel.weatherlive.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.search.TaskManager;
import com.brivirel.weatherlive.search.WeatherLoadTask;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityLocationAdd activity;

	LocationItemClickListener(ActivityLocationAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WeatherLocation location = activity.resultsAdapter.getItem(position);
		if (activity.geoIpLocation != null)
			activity.geoIpLocation.reportMismatch(location);

		TaskManager taskManager = activity.getTaskManager();
		// Any pending task registered under the WeatherLoadTask simple name is cancelled before
		// the new load is enqueued.
		taskManager.cancel(WeatherLoadTask.class.getSimpleName());
		location.setManualLocation(true);
		taskManager.enqueue(new WeatherLoadTask(activity, location, activity.inAppScreen));
	}
}
