/*
 * Rebuilds a ConditionParam from a Parcel by passing the parcel to its Parcel constructor, and
 * makes empty typed arrays of the requested size.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ConditionParamCreator implements Parcelable.Creator<ConditionParam>
{
	@Override
	public ConditionParam createFromParcel(Parcel source)
	{
		return new ConditionParam(source);
	}

	@Override
	public ConditionParam[] newArray(int size)
	{
		return new ConditionParam[size];
	}
}
