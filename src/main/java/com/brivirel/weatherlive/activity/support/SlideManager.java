/*
 * Tracks the system bar geometry for an activity and draws dimmed backing views behind translucent
 * status and navigation bars. The constructor decides from theme attributes, window flags and
 * device checks whether each bar is translucent. It then builds a first SlideState with empty
 * insets, adds the backing views to the decor view, and registers a window insets listener. Each
 * insets pass or refresh call builds a new SlideState. Only when the navigation bar's gravity or
 * size changes are the views rebuilt and every registered SlideListener told. The most recently
 * constructed instance is kept in a static field for getInstance.
 */
package com.brivirel.weatherlive.activity.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.StoreVendor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SlideManager {

    private static SlideManager instance;

    private static String mainKeysProperty;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                mainKeysProperty = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignored) {
                mainKeysProperty = null;
            }
        }
    }

    /**
     * Notified in registration order each time the navigation geometry changes.
     */
    private List<SlideListener> listeners = new ArrayList<>();

    /**
     * Current bar geometry, replaced only when updateInsets detects a navigation change.
     */
    private SlideState config;

    private View statusBarView;
    private View navigationBarView;
    /**
     * Starts false, so the navigation backing view stays hidden until setBarVisible(true). The
     * flag is kept so a rebuilt view reuses the last visibility.
     */
    private boolean barVisible;
    private boolean translucentStatus;
    private boolean translucentNavigation;

    public SlideManager(Activity parent) {
        Window window = parent.getWindow();

        // Translucency comes from the theme attributes, and window flags set in code also switch
        // it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray typedArray = parent.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = typedArray.getBoolean(0, false);
                translucentNavigation = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }
            final WindowManager.LayoutParams winParams = window.getAttributes();
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNavigation = true;
            }
            // For this vendor below API 22, the navigation bar is never treated as translucent.
            if (DeviceConfig.getInstance().getManufacturer() == StoreVendor.AMAZON && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                translucentNavigation = false;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display display = parent.getWindowManager().getDefaultDisplay();
            // From API 23 on, translucency is dropped when hasOverlayNavigationBar returns true.
            translucentNavigation &= !hasOverlayNavigationBar(display);
        }

        // Empty insets give a navigation dimension of 0 on API 21 and above, so this first state
        // reports no navigation bar until the insets listener supplies real values.
        config = new SlideState(parent, new Rect(), translucentStatus, translucentNavigation);

        installBars(parent);
        installInsetsListener(parent);

        // Each new manager replaces the static instance.
        instance = this;
    }

    public static SlideManager getInstance() {
        return instance;
    }

    /**
     * Does nothing when no view is installed, and clears the field, so repeated calls have no
     * further effect.
     */
    private void removeNavigationBar() {
        if (navigationBarView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) navigationBarView.getParent();
        parent.removeView(navigationBarView);
        navigationBarView = null;
    }

    private void removeStatusBar() {
        if (statusBarView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) statusBarView.getParent();
        parent.removeView(statusBarView);
        statusBarView = null;
    }

    public void addListener(SlideListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SlideListener listener) {
        listeners.remove(listener);
    }

    /**
     * The views are added to the decor view with FrameLayout params and sit above the content. The
     * navigation view is added only when translucent and when the current state has a non-zero
     * bar.
     */
    private void installBars(Activity parent) {
        ViewGroup contentView = (ViewGroup) parent.getWindow().getDecorView();

        if (translucentStatus) {
            addStatusBar(parent, contentView);
        }
        if (translucentNavigation && config.hasNavigationBar()) {
            addNavigationBar(parent, contentView);
        }
    }

    private void installInsetsListener(final Activity parent) {

        final View contentView = parent.getWindow().getDecorView();

        ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The system window insets become the Rect that drives the new SlideState. The
                // insets are returned unconsumed so child views still receive them.
                updateInsets(parent, new Rect(
                        insets.getSystemWindowInsetLeft(),
                        insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom()));
                return insets;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasOverlayNavigationBar(Display display) {
        Point sizeSmall = new Point();
        Point sizeReal = new Point();
        display.getSize(sizeSmall);
        display.getRealSize(sizeReal);

        Display.Mode mode = display.getMode();
        Point sizePhysical = new Point(mode.getPhysicalWidth(), mode.getPhysicalHeight());

        return sizeSmall.equals(sizeReal) && !sizeReal.equals(sizePhysical);
    }

    public SlideState getConfig() {
        return config;
    }

    /**
     * @return Return the current height of the navigation bar required by UI when it is in translucent state<br/>
     * or 0 when inset is invisible and UI should ignore it
     */
    public int getNavigationBarInset() {
        return config.getNavigationBarInset();
    }

    /**
     * First recomputes with empty insets, then asks the system to dispatch insets again so the
     * listener can replace them with real values.
     */
    public void refresh(Activity activity) {
        updateInsets(activity, new Rect());
        ViewCompat.requestApplyInsets(activity.getWindow().getDecorView());
    }

    private void updateInsets(Activity activity, Rect insets) {
        SlideState newConfig = new SlideState(activity, insets, translucentStatus, translucentNavigation);
        // Only navigation gravity, height and width are compared, so a status bar height change
        // alone leaves the views and listeners untouched.
        if (config.getNavigationGravity() != newConfig.getNavigationGravity()
                || config.getNavigationBarHeight() != newConfig.getNavigationBarHeight()
                || config.getNavigationBarWidth() != newConfig.getNavigationBarWidth()) {
            // Old views are removed before reinstalling so the decor view never holds duplicates.
            removeStatusBar();
            removeNavigationBar();

            // config must be replaced before installBars, because the add methods size the views
            // from it.
            config = newConfig;
            installBars(activity);

            for (SlideListener listener : listeners) {
                listener.onInsetsChanged(newConfig);
            }
        }
    }

    public void setBarVisible(boolean visible) {
        barVisible = visible;
        if (navigationBarView != null) {
            navigationBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Has no effect while the view is absent. A rebuild in updateInsets recreates the view with
     * the default dim color.
     */
    public void setBarColor(int color) {
        if (navigationBarView != null) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    private void addStatusBar(Context context, ViewGroup parent) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;

        // isTablet is also true in portrait, so this margin applies only in landscape on devices
        // narrower than 600dp, leaving room for a side navigation bar.
        if (translucentNavigation && !config.isTablet()) {
            params.rightMargin = config.getNavigationBarWidth();
        }

        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);

        parent.addView(statusBarView);
    }

    private void addNavigationBar(Activity activity, ViewGroup parent) {
        navigationBarView = new View(activity);
        FrameLayout.LayoutParams params;
        // A bottom bar becomes a full-width strip of the bar height; a side bar becomes a
        // full-height strip of the bar width.
        if (config.getNavigationGravity() == Gravity.BOTTOM) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
        } else {
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
        }
        params.gravity = config.getNavigationGravity();

        navigationBarView.setLayoutParams(params);
        navigationBarView.setBackgroundColor(0x99000000);
        if (!barVisible) {
            navigationBarView.setVisibility(View.GONE);
        }

        parent.addView(navigationBarView);
    }

    public interface SlideListener {

        void onInsetsChanged(SlideState insets);
    }

    /**
     * Snapshot of bar geometry computed once from the activity and insets; all fields are final.
     */
    public static class SlideState {

        private final int navigationGravity;
        private final int navigationBarHeight;
        private final int navigationBarWidth;
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final float smallestWidthDp;
        private final boolean hasNavigationBar;
        private final boolean translucentStatus;
        private final boolean translucentNavigation;
        private final boolean isPortrait;

        private SlideState(Activity activity, Rect insets, boolean translucentStatus, boolean translucentNavigation) {
            Resources res = activity.getResources();

            this.isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            this.smallestWidthDp = getSmallestWidthDp(activity);
            this.statusBarHeight = getDimensionByName(res, "status_bar_height");

            this.actionBarHeight = getActionBarSize(activity);

            this.navigationGravity = computeNavigationGravity(activity, insets);
            Point navigationBarSize = computeNavigationBarSize(activity, insets);
            this.navigationBarHeight = navigationBarSize.y;
            this.navigationBarWidth = navigationBarSize.x;

            // Both sizes must be positive; computeNavigationBarSize returns (0,0) when it finds no
            // bar.
            this.hasNavigationBar = navigationBarHeight > 0 && navigationBarWidth > 0;

            this.translucentStatus = translucentStatus;
            this.translucentNavigation = translucentNavigation;
        }

        /**
         * @return Height in pixels of the status bar
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * @return Height in pixels of the navigation bar
         */
        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }

        /**
         * @return Width in pixels of the navigation bar
         */
        public int getNavigationBarWidth() {
            return navigationBarWidth;
        }

        /**
         * @return true if the navigation bar has both a non-zero width and height
         */
        public boolean hasNavigationBar() {
            return hasNavigationBar;
        }

        public boolean isTablet() {
            // True for a smallest width of at least 600dp or for any portrait orientation.
            // Example: a 411dp-wide phone held in portrait counts.
            return smallestWidthDp >= 600 || isPortrait;
        }

        /**
         * Calculate size of translucent views that located at bottom of screen
         *
         * @return calculated size
         */
        public int getNavigationBarInset() {
            // Example: a translucent 144px bottom bar in portrait gives 144; in landscape on a
            // 411dp phone it gives 0.
            return (translucentNavigation && isTablet()) ? navigationBarHeight : 0;
        }

        public int getNavigationGravity() {
            return navigationGravity;
        }

        /**
         * Calculate location of bottom navigation bar
         *
         * @param activity activity
         * @param insets   insets
         * @return Gravity of bottom navigation bar
         */
        private int computeNavigationGravity(Activity activity, Rect insets) {
            // This uses the R.bool.tablet resource, not isTablet(). On non-tablets at 90 degrees
            // the bar goes left only if the left inset is non-zero; at 270 degrees it goes right
            // only if the right inset is non-zero.
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            boolean isTablet = activity.getResources().getBoolean(R.bool.tablet);
            if (isTablet) {
                //tablet header view and navigation view always on bottom
                return Gravity.BOTTOM;
            } else {
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        return Gravity.BOTTOM;
                    case Surface.ROTATION_90:
                        return insets.left != 0 ? Gravity.LEFT : Gravity.RIGHT;
                    case Surface.ROTATION_270:
                        return insets.right != 0 ? Gravity.RIGHT : Gravity.LEFT;
                }
            }
            return Gravity.BOTTOM;
        }

        /**
         * Calculate size of bottom navigation bar
         *
         * @param activity activity
         * @param insets   insets
         * @return calculated size
         */
        private Point computeNavigationBarSize(Activity activity, Rect insets) {
            Point smallScreenSize = getScreenSize(activity);
            Point realScreenSize = getRealScreenSize(activity);

            int dimension;

            switch (navigationGravity) {
                case Gravity.RIGHT:
                    dimension = insets.right;
                    break;
                case Gravity.LEFT:
                    dimension = insets.left;
                    break;
                case Gravity.BOTTOM:
                    dimension = insets.bottom;
                    break;
                default:
                    dimension = 0;
                    break;
            }

            // Below API 21 with no inset, the size is taken from the difference between real and
            // app display sizes instead. Example: real height 1920 and app height 1776 give 144.
            boolean gestureMode = dimension == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

            // Width is checked first: a narrower app area means a side bar, returned as (bar
            // width, app height).
            if (smallScreenSize.x < realScreenSize.x) {
                if (gestureMode) {
                    dimension = realScreenSize.x - smallScreenSize.x;
                }
                return new Point(dimension, smallScreenSize.y);
            }

            if (smallScreenSize.y < realScreenSize.y) {
                if (gestureMode) {
                    dimension = realScreenSize.y - smallScreenSize.y;
                }
                return new Point(smallScreenSize.x, dimension);
            }

            // Equal app and real sizes yield (0,0), which hasNavigationBar reads as no bar.
            return new Point();
        }

        private float getSmallestWidthDp(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealMetrics(metrics);
            // Converts pixels to dp with the density. Example: 1080px at density 2.625 is about
            // 411dp.
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        public static Point getScreenSize(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return new Point();
            }
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size;
        }

        public static Point getRealScreenSize(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return new Point();
            }
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            return size;
        }

        private int getDimensionByName(Resources resources, String name) {
            int resourceId = resources.getIdentifier(name, "dimen", "android");
            // Returns 0 when the platform has no dimension with that name.
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        }

        private int getActionBarSize(Context context) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            return context.getResources().getDimensionPixelSize(tv.resourceId);
        }
    }
}
