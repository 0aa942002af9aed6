/*
 * Base class for the app's home-screen weather widget providers; it turns system widget broadcasts
 * into redrawn RemoteViews. An update runs off the main thread. It reads each widget's stored
 * config and weather from WeatherDbManager, applies a pressure reading to auto-location widgets,
 * and hands the views to a subclass for layout and content. Background images are PNG files stored
 * per widget in a cache folder, looked up in the internal folder first, and set on the view by
 * content URI. Lifecycle callbacks keep the stored configs and WidgetManager's hourly refresh work
 * in step with which widgets exist.
 */
package com.brivirel.weatherlive.widget.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.util.StorageUtils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.data.pressure.PressureManager;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.channels.FileChannel;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    private static String FILE_PROVIDER_AUTHORITY = "com.brivirel.weatherlive.fileprovider";
    /**
     * Paired by index with the folder arrays built in the image methods: index 0 lives under the
     * internal cache dir and index 1 under the external cache dir, so this order also sets lookup
     * and save priority.
     */
    private static String[] WIDGET_IMAGE_DIRS = new String[] { "internal_widget_images", "external_widget_images" };

    /**
     * Leading part of each background image file name; buildImageFileName appends the widget id
     * and ".png".
     */
    protected abstract String getImagePrefix();

    /**
     * Returns a content URI for a stored widget image
     * @param context
     * @param filename image name
     * @return the URI, or null if the image was not found
     */
    protected Uri getWidgetImageUri(Context context, String filename) {
        // first try internal, then external
        File[] folders = new File[] {
                context.getCacheDir(),
                context.getExternalCacheDir()
        };

        // Returns the first folder that holds the file and yields a URI, so an internal copy wins
        // over an external one; a null URI from StorageUtils falls through to the next folder.
        for (int i=0; i<WIDGET_IMAGE_DIRS.length; ++i) {
            File dir = new File(folders[i], WIDGET_IMAGE_DIRS[i]);
            if (dir.exists()) {
                File imgFile = new File(dir, filename);
                if (imgFile.exists()) {
                    Uri uri = StorageUtils.getUriForFile(context, imgFile);
                    if (uri != null) {
                        return uri;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager,
                                          int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context,
                appWidgetManager,
                appWidgetId,
                newOptions);
        // No weather details are loaded here: the layout is rebuilt from the stored config, the
        // background is reapplied, and the result is pushed as a whole new view set for this id.
        WeatherDbManager database = WeatherDbManager.getInstance();
        WidgetConfig widget = database.getWidgetConfig(appWidgetId);

        if (widget == null) {
            // nothing to do, no stored config for this widget
            return;
        }

        final WidgetType widgetType = widget.getWidgetType();
        // A config whose type can't be resolved has no layout to inflate, so the widget is left as
        // it is.
        if (widgetType == null) {
            return;
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), widgetType.getlayoutID());
        updateLayout(widget, views);
        applyBackgroundImage(context, views, appWidgetId);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Stored configs are removed first, so later refresh passes no longer find these ids.
        WeatherDbManager.getInstance().deleteWidgetConfigs(appWidgetIds);
        super.onDeleted(context, appWidgetIds);
    }

    @Override public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last widget of this provider goes; the refresh work is cancelled only if
        // the database reports no widgets or tracking left at all, since other providers may still
        // rely on it.
        WidgetManager.getInstance().cancelWorkIfNoWidgets();
    }

    @Override public void onEnabled(Context context) {
        super.onEnabled(context);
        // The first widget of this provider starts the hourly refresh chain; because scheduling
        // uses REPLACE, an already pending run is just rescheduled.
        WidgetManager.getInstance().scheduleNextInvalidation();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Deletion of a single widget is handled here without passing to the base class. The id is
        // read from the extras, and a missing id defaults to 0, which equals INVALID_APPWIDGET_ID
        // and so is ignored.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            if(intent.getExtras() == null){
                return;
            }

            final int alertId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            if (alertId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                onDeleted(context, new int[] {alertId});
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // Unlocking the device is turned into an update broadcast, so the base class routes it
            // like a normal refresh.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            super.onReceive(context, intent);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // goAsync keeps the broadcast alive after onUpdate returns. finish in the finally block
        // releases it even when updating throws, and the subscriber then logs the error.
        final BroadcastReceiver.PendingResult result = goAsync();

        Completable.fromAction((Action) () -> {
            try {
                updateWidgets(context, appWidgetManager, appWidgetIds);
            } finally {
                result.finish();
            }
        })
            .subscribeOn(Schedulers.computation())
            .subscribe(() -> { }, throwable -> timber.log.Timber.e(throwable));
    }

    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Read once per batch, before the loop, so every auto-location widget in this call gets
        // the same pressure value.
        final float scaleFactor = getScaleFactor(context);
        final WeatherDbManager database = WeatherDbManager.getInstance();

        // Ids without a stored config, a resolvable type or live provider info are skipped
        // silently.
        for (int appWidgetId : appWidgetIds) {
            WidgetConfig widget = database.getWidgetConfig(appWidgetId);
            if (widget == null) {
                continue;
            }
            final WidgetType widgetType = widget.getWidgetType();
            if (widgetType == null) {
                continue;
            }
            final AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
            if (info == null) {
                continue;
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), widgetType.getlayoutID());

            BaseWidgetProvider instance;
            try {
                // The widget type names the provider class that owns it, and a fresh instance of
                // that class draws the views. If that class isn't the one receiving this update,
                // the widget is left for its own provider. Construction needs a public no-argument
                // constructor; otherwise the widget is skipped.
                final Constructor<?> cons = widgetType.getComponent().getConstructor();
                instance = (BaseWidgetProvider) cons.newInstance();
            } catch (Exception e) {
                continue;
            }
            if (instance.getClass() != this.getClass()) {
                timber.log.Timber.d("Skip update widget. Not completable types.");
                continue;
            }

            WeatherUtils weatherData = widget.getWeatherData();
            // The full forecast is loaded only for widget types that show one.
            database.loadWeatherDetails(weatherData, widgetType.hasForecast() ? WeatherUtils.ForecastType.FULL_FORECAST : WeatherUtils.ForecastType.CURRENT_WEATHER);
            final WeatherLocation weatherLocation = weatherData.getLocation();
            // Nothing is drawn for a widget until current weather exists after loading.
            if (weatherData.getCurrentWeather() == null) {
                continue;
            }

            // The scale factor is applied only for auto-location widgets, and only after the
            // details are loaded.
            boolean isAutoLocation = weatherLocation != null && weatherLocation.isAutoLocation();
            if(isAutoLocation){
                weatherData.getCurrentWeather().setSensorPressure(scaleFactor);
            }
            // Drawing goes through the new instance, which the class check above guarantees is the
            // same type as this provider.
            instance.updateWidget(context, widget, appWidgetManager, views);
        }
    }

    /**
     * A NaN saved value means no reading is stored, so a fresh one is requested from
     * PressureManager; whatever that returns is passed on unchanged.
     */
    private float getScaleFactor(Context context) {
        final PressureManager pressureManager = new PressureManager(context);
        float factor = pressureManager.getSavedPressure();
        if (Float.isNaN(factor)) {
            factor = pressureManager.updatePressure();
        }
        return factor;
    }

    /**
     * The options describe the widget's current host settings; updateWidgetViews fills the views,
     * and then they are pushed for that widget id.
     */
    public void updateWidget(Context context, WidgetConfig widget, AppWidgetManager appWidgetManager, RemoteViews views) {
        final Bundle options = appWidgetManager.getAppWidgetOptions(widget.getWidgetId());
        updateWidgetViews(context, widget, views, options);
        appWidgetManager.updateAppWidget(widget.getWidgetId(), views);
    }

    public void updateWidgetViews(Context context, WidgetConfig widget, RemoteViews views, Bundle options) {

        WeatherUtils weatherData = widget.getWeatherData();
        // The subclass receives the options only once data is loaded; otherwise updateSimple fills
        // the views without them.
        if (! WeatherUtils.isLoaded(weatherData)) {
            // no weather data loaded yet
            updateSimple(context, widget, views);
        } else {
            updateWithOptions(context, widget, views, options);
        }
    }

    /* common updates */
    public abstract void updateLayout(WidgetConfig config, RemoteViews views);
    /**
     * updateLayout is used on options changes; updateWithOptions and updateSimple are used on data
     * updates, chosen in updateWidgetViews.
     */
    public abstract void updateWithOptions(Context context, WidgetConfig config, RemoteViews views, Bundle options);
    public abstract void updateSimple(Context context, WidgetConfig config, RemoteViews views);

    public void applyBackgroundImage(Context context, RemoteViews views, int appWidgetId) {
        String filename = buildImageFileName(getImagePrefix(), appWidgetId);
        Uri imageUri = getWidgetImageUri(context, filename);

        // When no stored file is found, the placeholder is shown instead of an image.
        if (imageUri == null) {
            setPlaceholder(true, views);
        } else {
            setPlaceholder(false, views);
            setImageWithFallback(imageUri, views, R.id.widgetContent);
        }
    }

    protected abstract void setPlaceholder(boolean visible, RemoteViews views);

    public abstract WidgetType getWidgetType();

    protected void setImageWithFallback(Uri uri, RemoteViews views, int viewId) {
        // A copy of the image is made next to it and the copy's URI is set on the view; if copying
        // fails, the launcher icon is set instead.
        if(copyToBuffer(uri) != null){
            views.setImageViewUri(viewId, copyToBuffer(uri));
        }else{
            views.setImageViewResource(viewId, R.mipmap.ic_launcher);
        }

        views.setImageViewUri(viewId, uri);
    }

    /**
     * Copies the image to a "buffer_" file next to it
     * @param uri
     * @return URI of the copy, or null on failure
     */
    private Uri copyToBuffer(Uri uri){
        // Any failure, such as a URI that doesn't map to a file, leaves the result null.
        Uri ruri = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File from = StorageUtils.getFileFromUri(WeatherApplication.getInstance(), uri);
            // The copy lands in the same folder as the source with "buffer_" prepended, e.g.
            // bg_7.png becomes buffer_bg_7.png; an existing copy is overwritten.
            File to = new File(from.getParentFile().getPath(), "buffer_" + from.getName());
            in = new FileInputStream(from);
            out = new FileOutputStream(to);

            FileChannel src = in.getChannel();
            FileChannel dest = out.getChannel();
            long sl = src.size();
            // transferTo copies the whole source, from offset 0 for its full size, in one call.
            src.transferTo(0, sl, dest);
            in.close();
            out.close();

            ruri = StorageUtils.getUriForFile(WeatherApplication.getInstance(), to);
        } catch (Exception e){

        }

        return ruri;
    }

    protected void setOnClickIntent(Context context, RemoteViews views, long widgetId, int viewId){
        // The type's name() is sent with a "Widget" source tag so the opened activity can tell
        // where the tap came from.
        String source = getWidgetType().name();

        Intent detailIntent = new Intent(context, WeatherContentActivity.class);
        if(source != null && source.length() > 0){
            detailIntent.putExtra("app_log_source", "Widget");
            detailIntent.putExtra("Name", source);
        }
        PendingIntent detailsPI = null;
        // A widgetId of -1 means no widget, and the view id then serves as the request code.
        // Otherwise the widget id is both an extra and the request code, so each widget gets its
        // own PendingIntent rather than reusing one that carries another widget's extras.
        if(widgetId != -1){
            detailIntent.putExtra("id", widgetId);
            detailsPI = PendingIntent.getActivity(context, (int) widgetId, detailIntent, 0);
        }else{
            detailsPI = PendingIntent.getActivity(context, viewId,  detailIntent, 0);
        }
        views.setOnClickPendingIntent(viewId, detailsPI);
    }

    protected void deleteWidgetImage(Context context, String filename) {
        // first try internal, then external
        File[] folders = new File[] {
                context.getCacheDir(),
                context.getExternalCacheDir()
        };

        // Removes the file from both folders; deleteQuietly does not throw when a file is missing
        // or can't be deleted.
        for (int i=0; i<WIDGET_IMAGE_DIRS.length; ++i) {
            File dir = new File(folders[i], WIDGET_IMAGE_DIRS[i]);
            File file = new File(dir, filename);
            org.apache.commons.io.FileUtils.deleteQuietly(file);
        }
    }

    protected Uri saveWidgetImage(Context context, Bitmap bitmap, String filename) {
        // first try internal, then external
        File[] folders = new File[] {
                context.getCacheDir(),
                context.getExternalCacheDir()
        };

        // Writes to the first folder that exists or can be created and accepts the write, so the
        // external cache is used only when the internal one fails.
        for (int i=0; i<WIDGET_IMAGE_DIRS.length; ++i) {
            File dir = new File(folders[i], WIDGET_IMAGE_DIRS[i]);
            if (dir.exists() || dir.mkdirs()) {
                File file = new File(dir, filename);
                Uri uri = saveBitmapToFile(context, bitmap, file);
                if (uri != null) {
                    return uri;
                }
            }
        }

        return null;
    }

    private Uri saveBitmapToFile(Context context, Bitmap bitmap, File file) {
        boolean saved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (Exception e) {
            // ignore
        } finally {
            // This second close covers paths where an exception skipped the close above.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                // ignore
            }

        }
        // A URI is returned only when the compress, flush and close calls all completed without
        // throwing.
        if (saved) {
            return StorageUtils.getUriForFile(context, file);
        }
        return null;
    }

    /**
     * For example, prefix "bg_" with widget id 7 gives "bg_7.png".
     */
    protected static String buildImageFileName(String prefix, int widgetId) {
        return new StringBuilder(prefix)
                .append(widgetId).append(".png")
                .toString();
    }


}
