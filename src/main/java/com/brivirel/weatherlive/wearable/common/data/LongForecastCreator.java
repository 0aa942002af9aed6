/*
 * Rebuilds a LongForecast from a Parcel by passing the parcel to its Parcel constructor, and makes
 * empty typed arrays of the requested size.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LongForecastCreator implements Parcelable.Creator<LongForecast>
{
	@Override
	public LongForecast createFromParcel(Parcel source)
	{
		return new LongForecast(source);
	}

	@Override
	public LongForecast[] newArray(int size)
	{
		return new LongForecast[size];
	}
}
