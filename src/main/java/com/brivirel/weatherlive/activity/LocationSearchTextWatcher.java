/*
 * Drives the city search in ActivityLocationAdd as the user types; only onTextChanged does any
 * work.
 */
package com.brivirel.weatherlive.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivirel.weatherlive.search.CitiesLoadTask;

class LocationSearchTextWatcher implements TextWatcher {

	final ActivityLocationAdd activity;

	LocationSearchTextWatcher(ActivityLocationAdd activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Searches start at three characters. Text of length 0 to 2 clears lastQuery, cancels the
		// cities task, hides progress and shows the empty state.
		if (s.length() > 2) {
			String query = s.toString();
			// Skips a query equal to the last one searched, so retyping the same text starts no
			// new search.
			if (query.equals(activity.lastQuery))
				return;

			activity.lastQuery = query;
			activity.analyticsSent = true;
			activity.searchCities(activity.appSettings.getLocale(), s.toString());
		} else {
			activity.lastQuery = null;
			activity.getTaskManager().cancel(CitiesLoadTask.TAG);
			activity.setProgressVisible(false);
			activity.showNoResults();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
