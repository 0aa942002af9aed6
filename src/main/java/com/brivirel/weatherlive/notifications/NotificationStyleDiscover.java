/*
 * Works out the text colors the system uses in notifications so that custom notification views can
 * match them. On API 9 and up it reads them from the platform's status-bar text appearances. Below
 * that it builds a throwaway notification with marker strings, inflates its content view and reads
 * the colors off the TextViews that show those markers. Results go into static fields shared by
 * every instance, and the status-bar title color falls back to the notification title color when
 * it is unset.
 */
package com.brivirel.weatherlive.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;

class NotificationStyleDiscover  {

	private static final String TEXT_SEARCH_TITLE		= "SearchForTitle";
	private static final String TEXT_SEARCH_TEXT		= "SearchForText";
	
	/**
	 * The fallback runs after discovery, so on the older path, which never sets the status-bar
	 * title color, that color takes the notification title color.
	 */
	public NotificationStyleDiscover(Context context)
	{
		if (Build.VERSION.SDK_INT >= 9) discoverStyle(context);
		else discoverStylePreFroyo(context);

		if(mStatusBarTitleColor == null)
			mStatusBarTitleColor = mNotifyTitleColor;
	}
	
	public int getTextColor() { return mNotifyTextColor;}
	public int getTitleColor() { return mNotifyTitleColor;}
	public NotificationSettings.NotificationIconColor getNotificationIconColor() { return NotificationSettings.NotificationIconColor.NC_GRAY; }
	
	/**
	 * Searches the inflated view tree depth-first for TextViews whose text starts with the marker
	 * prefix, and returns true as soon as both colors are known so that every enclosing loop stops
	 * early. Any marker other than the text marker is treated as the title.
	 */
	private boolean recurseGroup(Context context, ViewGroup gp) 
	{
	    final int count = gp.getChildCount();
	    for (int i = 0 ; i < count ; ++i) 
	    {
	        if( gp.getChildAt(i) instanceof TextView ) 
	        {
	           final TextView  text = (TextView) gp.getChildAt(i);
	           final String string = text.getText().toString();
	           if(string.startsWith("SearchFor"))
	           {
	        	   DisplayMetrics metrics = new DisplayMetrics();
	        	   
	        	   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        	   wm.getDefaultDisplay().getMetrics(metrics);
	        	   
	        	   if(TEXT_SEARCH_TEXT.equals(string))
	        		   mNotifyTextColor = text.getTextColors().getDefaultColor();
	        	   else //TEXT_SEARCH_TITLE
	        		   mNotifyTitleColor = text.getTextColors().getDefaultColor();
		           
	        	   if(mNotifyTitleColor != null
	        			   && mNotifyTextColor != null)
	        		   return true;
	           }
	        } 
	        else if( gp.getChildAt(i) instanceof ViewGroup ) 
	        {
	            if(recurseGroup(context, (ViewGroup)gp.getChildAt(i)))
	            	return true;
	        }
	    }
	    return false;
	}
	
	private void discoverStylePreFroyo(Context context)
	{
		try {
			Notification notify = new Notification();
			notify.setLatestEventInfo(context, TEXT_SEARCH_TITLE, TEXT_SEARCH_TEXT, null);
			notify.icon = R.drawable.notification_weather_logo;
			LinearLayout group = new LinearLayout(context);
		    ViewGroup event = (ViewGroup) notify.contentView.apply(context, group);
		    recurseGroup(context, event);
		    group.removeAllViews();
		} 
		catch(Exception e) 
		{
			// Any failure while building or inflating the notification falls back to fixed
			// light-gray text and white title colors.
			mNotifyTextColor = 0xFFCCCCCC;
			mNotifyTitleColor = 0xFFFFFFFF;
		}
	}
	
	@TargetApi(9)
	private void discoverStyle(Context context)
	{
		final int[] attrs = new int[] { android.R.attr.textColor };
		
		TypedArray ta = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent, attrs);
		this.mNotifyTextColor = ta.getColor(0, 0xFFCCCCCC );
		ta.recycle();
		
		ta = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent_Title, attrs);
		this.mNotifyTitleColor = ta.getColor(0, 0xFFFFFFFF );
		ta.recycle();
		
		ta = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_Title, attrs);
		this.mStatusBarTitleColor = ta.getColor(0, 0xFF0000FF);
		ta.recycle();
		
	}

	private static Integer mNotifyTextColor = null;
	private static Integer mNotifyTitleColor = null;
	private static Integer mStatusBarTitleColor = null;
}
