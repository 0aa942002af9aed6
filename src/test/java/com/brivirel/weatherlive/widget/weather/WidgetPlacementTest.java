/*
 * Places each widget receiver the app declares for widget updates as a launcher would. It builds
 * provider info from the receiver's meta-data XML, binds it under an id, opens the configure
 * activity, presses Apply, then waits for the widget's view. The content image must be visible
 * with a drawable and the preloader hidden. The first widget picks Tokyo through the place picker;
 * the second starts on Cairo and detects a place; the rest apply the field unchanged. A custom
 * shadow defers updateAppWidget to the main looper, and each wait runs the app in 100 ms steps for
 * up to 20 seconds.
 */
package com.brivirel.weatherlive.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.ActivityLocationAdd;
import com.brivirel.weatherlive.host.AppHost;
import com.brivirel.weatherlive.host.FeedServerProcess;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every widget kind of the manifest, placed as a launcher places it (provider info, bind, the configure
 * screen, Apply), draws the configured place's weather; a place is chosen through the picker and detected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetPlacementTest.LauncherWidgetHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetPlacementTest {

    /**
     * Namespace URI of the android: attributes read from the provider XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** The launcher applies a widget's remote views in its own process, on its main thread. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgetHost extends ShadowAppWidgetManager {
        /**
         * Because the update is posted rather than applied at once, the views appear only after
         * the main looper runs, so callers must wait for getViewFor instead of reading it right
         * after Apply.
         */
        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            new Handler(Looper.getMainLooper()).post(() -> LauncherWidgetHost.super.updateAppWidget(appWidgetId, views));
        }
    }

    @Test
    public void everyWidgetKindDrawsItsPlace() throws Exception {
        FeedServerProcess server = FeedServerProcess.start();
        try {
            AppHost.pointAppAt(server.url());
            AppHost.savePlace("Cairo");
            AppHost.savePlace("Tokyo");
            Application app = RuntimeEnvironment.getApplication();
            ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));

            List<ResolveInfo> kinds = app.getPackageManager().queryBroadcastReceivers(
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
            // The manifest must declare exactly ten widget receivers, so adding or removing one
            // changes this count.
            assertEquals(10, kinds.size());
            for (int i = 0; i < kinds.size(); i++) {
                // Ids start at 100 and follow the receiver order, so the fourth kind (i = 3) is
                // bound as widget 103.
                int widgetId = 100 + i;
                AppWidgetProviderInfo info = providerInfo(app, kinds.get(i).activityInfo);
                launcher.addBoundWidget(widgetId, info);
                ActivityWeatherWidgetConfiguration configuration = Robolectric.buildActivity(ActivityWeatherWidgetConfiguration.class,
                        new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
                TextView place = configuration.findViewById(R.id.edtLocation);
                // The index decides the place: 0 picks Tokyo through the picker, 1 checks Cairo
                // and then detects, and all other widgets apply the field as it is.
                if (i == 0) {
                    choosePlace(configuration, "Tokyo");
                    assertEquals("Tokyo, Japan", place.getText().toString());
                } else if (i == 1) {
                    assertEquals("Cairo, Egypt", place.getText().toString());
                    // Location permission is granted only now, just before the detect button is
                    // pressed.
                    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    configuration.findViewById(R.id.btnDetect).performClick();
                    // the stand-in's GeoIP place
                    runUntil(() -> place.getText().toString().equals("London, United Kingdom"));
                }
                configuration.findViewById(R.id.btnApply).performClick();
                runUntil(() -> launcher.getViewFor(widgetId) != null);

                View widget = launcher.getViewFor(widgetId);
                ImageView content = widget.findViewById(R.id.widgetContent);
                // The provider class name is the failure message, so a failing widget kind is
                // named.
                assertEquals(info.provider.getClassName(), View.VISIBLE, content.getVisibility());
                assertNotNull(info.provider.getClassName(), content.getDrawable());
                assertEquals(View.GONE, widget.findViewById(R.id.widgetPreloader).getVisibility());
            }
        } finally {
            server.stop();
        }
    }

    /** The provider info that the manifest's meta-data names, as the launcher reads it. */
    private static AppWidgetProviderInfo providerInfo(Application app, ActivityInfo receiver) throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(receiver.packageName, receiver.name);
        XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // The empty loop skips ahead to the root element's start tag, whose attributes describe
        // the widget.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // initialLayout falls back to 0 when the attribute is missing.
        info.initialLayout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0);
        // A widget XML without a configure attribute makes this line throw, since ComponentName
        // rejects a null class name.
        info.configure = new ComponentName(receiver.packageName, xml.getAttributeValue(ANDROID, "configure"));
        return info;
    }

    /** Taps the place field, searches in the picker and taps the first place found. */
    private static void choosePlace(ActivityWeatherWidgetConfiguration configuration, String name) throws Exception {
        View field = configuration.findViewById(R.id.edtLocation);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (1, 1) is dispatched, so the field must open the picker on touch-up
        // alone.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The picker is started for a result, and its request intent is reused later to route the
        // reply.
        ShadowActivity.IntentForResult pick = shadowOf(configuration).getNextStartedActivityForResult();
        ActivityLocationAdd picker = Robolectric.buildActivity(ActivityLocationAdd.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(R.id.edtSearch)).setText(name);
        ListView found = picker.findViewById(R.id.list);
        runUntil(() -> found.getCount() > 0);
        // Position 0 takes the first search result, so the test depends on the server listing the
        // named city first.
        found.performItemClick(found.getChildAt(0), 0, 0);
        runUntil(picker::isFinishing);
        // The picker's result code and intent are handed back to the configure screen as if the
        // system had returned them.
        shadowOf(configuration).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Polls done, running the app for 100 ms between checks, and fails with "timed out" once 20000
     * ms of wall time have passed.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.run(100);
        }
    }
}
