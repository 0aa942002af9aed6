/*
 * Confirm-button handler for removing a saved location. It deletes the weather record, tells the
 * owner the dialog closed, and then reacts to what the removal left behind. Removing the first
 * location broadcasts the change, queues a location report and turns off tracking and the weather
 * report. An empty list opens ActivityLocationAdd with a geo-IP location restored near the removed
 * one.
 */
package com.brivirel.weatherlive.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.location.GeoIpLocation;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;

class LocationRemoveDialogListener implements DialogInterface.OnClickListener {

	final ActivityLocationSelectBase.LocationSelectCallback owner;
	final long locationId;
	final int position;
	final LocationWeather location;

	LocationRemoveDialogListener(ActivityLocationSelectBase.LocationSelectCallback owner, long locationId, int position, LocationWeather location) {
		this.owner = owner;
		this.locationId = locationId;
		this.position = position;
		this.location = location;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.dataSession.deleteWeather(locationId);
		owner.onDialogClosed();

		// Position 0 is the first location; removing it notifies listeners of the change and queues
		// a new location report.
		if (position == 0) {
			WeatherDataUpdater.broadcastFirstLocationChanged(owner.activity);
			ReportScheduler.getInstance().enqueueLocationReport();
		}

		if (owner.adapter.getCount() == 0) {
			Intent intent = new Intent(owner.activity, ActivityLocationAdd.class);
			// Built from the removed entry's own location, since the list holds no other location
			// to start from.
			GeoIpLocation geoIpLocation = GeoIpLocation.restoreIfNearby(location.getLocation());
			intent.putExtra("GeoIpLocation", geoIpLocation);
			owner.activity.startActivity(intent);
		}

		// Location tracking and the weather report are switched off only when the first location
		// is removed.
		if (position == 0) {
			UserSettings.getInstance().setTrackLocation(false);
			UserSettings.getInstance().setWeatherReport(false);
		}

		dialog.dismiss();
	}
}
