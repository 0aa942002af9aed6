/*
 * Lists storm marker kinds, each tied to a style keyword and three drawable sizes, and picks one
 * from an icon-style string.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.R;

import org.apache.commons.lang3.StringUtils;

public enum StormType2 {
	CURRENT_INVEST("currentinvest", R.drawable.ic_hurricane_invest, R.drawable.ic_hurricane_invest_small,R.drawable.ic_hurricane_invest_big),
	CURRENT_HURRICANE("currenthurricane", R.drawable.ic_hurricane_current, R.drawable.ic_hurricane_current_small, R.drawable.ic_hurricane_current_big),
	HURRICANE("hurricane", R.drawable.ic_hurricane_current, R.drawable.ic_hurricane_current_small,R.drawable.ic_hurricane_current_big),
	CURRENT_LOW("currentlow", R.drawable.ic_hurricane_low, R.drawable.ic_hurricane_low_small, R.drawable.ic_hurricane_low_big),
	LOW("low", R.drawable.ic_hurricane_low, R.drawable.ic_hurricane_low_small,R.drawable.ic_hurricane_low_big),
	CURRENT_STORM("currenttropicalStorm", R.drawable.ic_hurricane_tropicalstorm, R.drawable.ic_hurricane_tropicalstorm_small,R.drawable.ic_hurricane_tropicalstorm_big),
	STORM("tropicalStorm", R.drawable.ic_hurricane_tropicalstorm, R.drawable.ic_hurricane_tropicalstorm_small, R.drawable.ic_hurricane_tropicalstorm_big),
	/**
	 * A keyword reaches this only through text containing "smallTarget". StormAdvisoryParser also
	 * uses it when the style cannot be read.
	 */
	SMALL_TARGET("smallTarget", R.drawable.ic_hurricane_small_target, R.drawable.ic_hurricane_small_target_small,R.drawable.ic_hurricane_small_target_big);

	public final String keyword;
	public final int icon;
	public final int smallIcon;
	public final int bigIcon;

	StormType2(String keyword, int icon, int smallIcon, int bigIcon) {
		this.keyword = keyword;
		this.icon = icon;
		this.smallIcon = smallIcon;
		this.bigIcon = bigIcon;
	}

	/**
	 * Case-sensitive substring match in declaration order, where the first hit wins.
	 * "currenthurricane" also contains "hurricane", so CURRENT_HURRICANE must stay ahead of
	 * HURRICANE, and the same holds for the low and tropical-storm pairs. A null or unmatched
	 * string gives STORM.
	 */
	public static StormType2 fromKeyword(String str) {
		for (StormType2 type : values()) {
			if (StringUtils.contains((CharSequence) str, (CharSequence) type.keyword))
				return type;
		}
		return STORM;
	}
}
