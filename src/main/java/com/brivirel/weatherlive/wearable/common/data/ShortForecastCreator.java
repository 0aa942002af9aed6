/*
 * Rebuilds a ShortForecast from a Parcel by passing the parcel to its Parcel constructor, and
 * makes empty typed arrays of the requested size.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ShortForecastCreator implements Parcelable.Creator<ShortForecast>
{
	@Override
	public ShortForecast createFromParcel(Parcel source)
	{
		return new ShortForecast(source);
	}

	@Override
	public ShortForecast[] newArray(int size)
	{
		return new ShortForecast[size];
	}
}
