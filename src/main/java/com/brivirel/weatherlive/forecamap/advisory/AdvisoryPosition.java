/*
 * Maps advisory-type labels to point kinds, each with a display string resource.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.R;

public enum AdvisoryPosition {
	FORECAST("Forecast Position", R.string.storm_advisory_forecast),
	CURRENT("Current Position", -1),
	PREVIOUS("Previous Position", R.string.storm_advisory_previous),
	/**
	 * Its leading space means "Forecast Position" matches FORECAST first. fromLabel also returns
	 * INVEST for null or unknown labels.
	 */
	INVEST(" Forecast Position", R.string.storm_advisory_forecast);

	public final String label;
	public final int resourceId;

	AdvisoryPosition(String label, int resourceId) {
		this.label = label;
		this.resourceId = resourceId;
	}

	public static AdvisoryPosition fromLabel(String label) {
		for (AdvisoryPosition type : values()) {
			if (type.label.equalsIgnoreCase(label))
				return type;
		}
		return INVEST;
	}
}
