/*
 * Finds the container and toolbar views in the given root and stores them on the activity's
 * @BindView fields; unbind clears those fields once and throws on a second call.
 */
package com.brivirel.weatherlive.widget.weather;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class ActivityWeatherWidgetConfiguration_ViewBinding implements Unbinder
{
	private ActivityWeatherWidgetConfiguration target;

	public ActivityWeatherWidgetConfiguration_ViewBinding(ActivityWeatherWidgetConfiguration target, View source)
	{
		this.target = target;

		target.mWidgetHostContainer = Utils.findRequiredViewAsType(source, R.id.widgetHostContainer, "field 'mWidgetHostContainer'", ViewGroup.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind()
	{
		ActivityWeatherWidgetConfiguration target = this.target;
		if (target == null)
		{
			// The target is dropped before the fields are nulled, so a repeated unbind fails fast.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mWidgetHostContainer = null;
		target.mToolbar = null;
	}
}
