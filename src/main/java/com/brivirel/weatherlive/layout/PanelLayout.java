/*
 * Base for panels that hold a Context; each subclass must set itself up from a parent view in
 * initLayout and handle onLocaleChanged.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.view.View;

public abstract class PanelLayout 
{
	protected Context mContext;
	
	public PanelLayout( Context context)
	{
		mContext = context;
	}

	public abstract void initLayout(View parrentView);

	public abstract void onLocaleChanged();	
}
