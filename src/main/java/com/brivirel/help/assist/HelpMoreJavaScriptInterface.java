/*
 * Exposes device facts to page scripts through a WebView JavaScript bridge: a screen-size code,
 * the manufacturer and the orientation, plus a way for scripts to log their own errors. Scripts
 * reach these methods under the registered name, which defaults to AndroidFunction. Size and
 * orientation are read afresh on each call from the stored context.
 */
package com.brivirel.help.assist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;

public class HelpMoreJavaScriptInterface {

	private static final String TAG = "HelpMoreJavaScriptInterface";

	private static final String DEFAULT_INTERFACE_NAME = "AndroidFunction";

	/**
	 * HelpMoreFragment registers the object under this name, so page scripts must use the same
	 * name.
	 */
	public final String name;

	private Context mContext;

	public HelpMoreJavaScriptInterface(Context context) {
		this(context, DEFAULT_INTERFACE_NAME);
	}

	public HelpMoreJavaScriptInterface(Context context, String name) {
		this.mContext = context;
		this.name = name;
	}

	/**
	 * Sorts the shorter physical screen side, in pixels, into one of three size codes. The raw
	 * size comes from reflection on API 13-16, from getRealSize on API 17 and later, and from the
	 * deprecated width and height below 13. A reflection failure reaches the caller as a
	 * RuntimeException.
	 */
	@JavascriptInterface
	public String getSize() {
		final String RES_VALUE_1 = "res1";
		final String RES_VALUE_2 = "res2";
		final String RES_VALUE_3 = "res3";
		int width = 0;
		int height = 0;
		String res = null;
		
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		if (Build.VERSION.SDK_INT >= 13 && Build.VERSION.SDK_INT < 17) {
			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				width = (Integer) mGetRawW.invoke(display);
				height = (Integer) mGetRawH.invoke(display);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		} else if (Build.VERSION.SDK_INT > 16){
			Point size = new Point();
			display.getRealSize(size); // available for API >= 17
			width = size.x;
			height = size.y;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			@SuppressWarnings("deprecation")
			int w = display.getWidth();
			@SuppressWarnings("deprecation")
			int h = display.getHeight();
			width = w;
			height = h;
		}
		
		// Taking the shorter side makes the result the same in either orientation: 480x800 and
		// 800x480 both give 480, which is above 300 and at most 600, so res2.
		int w = width < height ? width : height;
		
		if (w <= 300)
			res = RES_VALUE_1;
		else if (w <= 600)
			res = RES_VALUE_2;
		else
			res = RES_VALUE_3;

		return res;
	}

	@JavascriptInterface
	public String getAdditional() {
		return "stub";
	}
	
	@JavascriptInterface
	public String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}
	
	@JavascriptInterface
	public String getOrientation() {
		Configuration conf = mContext.getResources().getConfiguration();
		
		// Any orientation other than landscape is reported as port.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return "land";
		} else {
			return "port";
		}
	}
	
	@JavascriptInterface
	public void logException(String msg) {
		Log.e(TAG, "Error in JS: " + msg);
	}
}
