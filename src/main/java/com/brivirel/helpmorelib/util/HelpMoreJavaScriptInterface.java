/*
 * Exposes device facts to JavaScript in a WebView under the bridge name kept in name, which
 * defaults to "AndroidFunction". Scripts can ask for orientation, manufacturer and a screen-size
 * bucket, and can report their own errors. The bucket is chosen from the shorter side of the full
 * display in pixels. Each API level range reads that size in its own way.
 */
package com.brivirel.helpmorelib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;

public class HelpMoreJavaScriptInterface {

    private static final String DEFAULT_INTERFACE_NAME = "AndroidFunction";
    protected Context mContext;
    public String name;

    public HelpMoreJavaScriptInterface(Context con) {
        this(con, DEFAULT_INTERFACE_NAME);
    }

    public HelpMoreJavaScriptInterface(Context con, String name) {
        mContext = con;
        this.name = name;
    }

    /**
     * Swapping the context also resets name to the default, which drops any custom name given to
     * the constructor.
     */
    public void setContext(Context context) {
        mContext = context;
        name = DEFAULT_INTERFACE_NAME;
    }

    @JavascriptInterface
    public String getOrientation() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        String size = orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port";
        return size;
    }

    @JavascriptInterface
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getAdditional() { return "stub"; }

    @JavascriptInterface
    public String getSize() {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = 0;
        int height = 0;
        // API 13 to 16 has no public call for the full display size, so those versions use
        // reflection. API 17 and later use getRealSize.
        if (Build.VERSION.SDK_INT >= 13 && Build.VERSION.SDK_INT < 17) {

            try {
                //на API 13-16 реальный размер доступен только через скрытые getRawWidth/getRawHeight
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                width = (Integer) (mGetRawW.invoke(display));
                height = (Integer) (mGetRawH.invoke(display));
            } catch (final Exception e) {
                // A reflection failure is rethrown unchecked rather than falling back to a smaller
                // size.
                throw new RuntimeException(e);
            }

        } else if (Build.VERSION.SDK_INT > 16) {
            Point realSize = new Point();
            display.getRealSize(realSize);
            width = realSize.x;
            height = realSize.y;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            width = display.getWidth();
            height = display.getHeight();
        }

        // The shorter side picks the bucket, so the result does not depend on orientation. For
        // example, 1080x1920 gives 1080 and "res3", 480x800 gives 480 and "res2", and 240x320
        // gives 240 and "res1".
        int fact = Math.min(width, height);
        String size;

        if (fact <= 300) size = "res1";
        else if (fact <= 600) size = "res2";
        else size = "res3";
        return size;
    }

    @JavascriptInterface
    public void logException(String ex) {
        Logger.e("Error in JS: " + ex);
    }

}
