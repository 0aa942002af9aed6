/*
 * Builds and refreshes the ongoing weather notification with id 100, and caches tinted icon
 * bitmaps as PNG files exposed through a file provider. Callers queue CANCEL or UPDATE intents
 * through the static helpers. The handler runs on the intent service worker, loads the shared
 * color scheme, then either reuses the notification held by a weak reference or builds a new one,
 * fills its RemoteViews and posts it. The weak reference and the colors are static, so they
 * outlive a single intent while the process lives. Any failure while filling the views queues a
 * cancel instead of posting a half-built notification.
 */
package com.brivirel.weatherlive.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.data.format.ForecastFormatter;
import com.brivirel.weatherlive.data.units.MeasureUnits;
import com.brivirel.weatherlive.data.provider.WeatherLiveFileProvider;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherIconInfo;
import com.brivirel.weatherlive.data.weather.WeatherManager;
import com.brivirel.weatherlive.data.weather.WeatherType;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.util.TimeUtils;
import com.brivirel.weatherlive.layout.support.TextFormatter;
import com.brivirel.weatherlive.layout.support.TextSize;
import com.brivirel.weatherlive.service.BaseIntentService;
import com.crash.reporting.CrashReporter;
import app.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class NotificationUpdateService extends BaseIntentService {

    private static String TAG = "NotificationUpdateService";

    /**
     * Expanded big content views exist from API 16 on; this flag gates the large layout.
     */
    private static boolean hasExpandedLayouts = Build.VERSION.SDK_INT >= 16;

    /**
     * Weakly held last posted notification. Before API 23 it lets a refresh reuse the object and
     * its RemoteViews in mode 3 instead of restyling from scratch; it is dropped on cancel.
     */
    private static WeakReference<Notification> notificationRef;

    /**
     * Set from getColors at the start of every UPDATE intent. populateNotification,
     * getIconResource and the icon helpers all read it, so they must only run after that
     * assignment.
     */
    private NotificationColors colorScheme;
    private static NotificationColors colors;

    /**
     * Lazily creates the process-wide color scheme once, using double-checked locking on the
     * NotificationColors class so concurrent callers share one instance. The context passed on the
     * first call is the one used.
     */
    public static NotificationColors getColors(Context context) {
        if (colors == null) {
            synchronized (NotificationColors.class) {
                if (colors == null) {
                    colors = new NotificationColors(context);
                }
            }
        }
        return colors;
    }

    public NotificationUpdateService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                String action = intent.getAction();
                // Any other action does nothing, and so does a null intent. Exceptions are
                // reported rather than rethrown, so the worker keeps handling queued intents.
                if ("com.brivirel.weatherlive.notifications.CANCEL".equals(action)) {
                    clearNotification(this);
                } else if ("com.brivirel.weatherlive.notifications.UPDATE".equals(action)) {
                    colorScheme = getColors(this);
                    showNotification(this);
                }
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }

    /**
     * Queues a CANCEL intent on this service; showNotification uses it to remove the notification
     * when filling fails.
     */
    static void cancelNotification(Context context) {
        prepareStart(context);
        Intent intent = new Intent(context, NotificationUpdateService.class);
        intent.setAction("com.brivirel.weatherlive.notifications.CANCEL");
        context.startService(intent);
    }

    static void updateNotification(Context context) {
        prepareStart(context);
        Intent intent = new Intent(context, NotificationUpdateService.class);
        intent.setAction("com.brivirel.weatherlive.notifications.UPDATE");
        context.startService(intent);
    }

    /**
     * Dropping the weak reference forces the next update to build a fresh notification in mode 4.
     */
    private void clearNotification(Context context) {
        if (notificationRef != null) {
            notificationRef.clear();
            notificationRef = null;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }

    @SuppressLint("InlinedApi")
    private void showNotification(Context context) {
        // 3 refreshes the content only, 4 also styles a newly created notification
        int updateMode = 3;

        Notification notification = null;
        // From API 23 a cached notification is never reused: the reference is dropped, so a new
        // one is built and fully styled every time. Earlier versions reuse the object if it is
        // still reachable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationRef != null) {
                notificationRef.clear();
                notificationRef = null;
            }
        } else {
            if (notificationRef != null) {
                notification = notificationRef.get();
            }
        }

        // Builds an ongoing, non-clearable notification stamped with the current time, and
        // switches to mode 4 so colors and the logo are applied to its new views.
        if (notificationRef == null || notification == null) {
            notification = new Notification();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.flags |= Notification.PRIORITY_DEFAULT;
            }
            notification.when = System.currentTimeMillis();
            updateMode = 4;
        }

        try {
            // The last argument picks the large layout. Expanded layouts must exist, the user
            // setting must be on, and the build must not be a free one without premium unlocked,
            // since the inner expression reduces to freeVersion && !premiumUnlocked. For example,
            // a free build with premiumUnlocked true gives !(true && false) = true.
            populateNotification(context, notification, updateMode, hasExpandedLayouts
                    && !(AppConfig.freeVersion && (!AppConfig.freeVersion || !AppConfig.premiumUnlocked))
                    && AppSettings.getInstance().isLargeLayoutEnabled());
        } catch (Error | Exception e) {
            // Nothing is posted when the data is invalid or filling fails; a cancel is queued
            // instead, so a stale notification is removed.
            cancelNotification(context);
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        try {
            // Cancelling before notify makes the notification be posted again under id 100 rather
            // than only updated in place.
            notificationManager.cancel(100);
            notificationManager.notify(100, notification);
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }

        // A new reference is stored only when there is none or it was collected, so on reuse the
        // existing reference keeps pointing at the same object.
        if (notificationRef == null || notificationRef.get() == null) {
            notificationRef = new WeakReference<>(notification);
        }
    }

    /**
     * topPosition selects the large layout. It fetches the full forecast instead of current
     * weather only, mirrors the content view as the big view, and shows the hourly and daily rows.
     * NotificationException is thrown when the data is invalid.
     */
    private void populateNotification(Context context, Notification notification, int updateMode, boolean topPosition)
            throws NotificationException {
        final WeatherType weatherType = topPosition ? WeatherType.FULL_FORECAST : WeatherType.CURRENT_WEATHER;
        WeatherUtils weatherData = WeatherManager.getInstance().getWeatherData(weatherType);

        if (!WeatherUtils.isValid(weatherData)) {
            throw new NotificationException(this);
        }

        CurrentConditions currentConditions = WeatherUtils.getCurrentConditions(weatherData);

        // A reused notification keeps its RemoteViews, so only the mode 3 values need rewriting; a
        // new notification gets a fresh layout from this package.
        RemoteViews remoteViews = notification.contentView;
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.live_notification_v2);
            notification.contentView = remoteViews;
        }
        // In small mode the big view is removed on API 16 and later, so a notification that was
        // large before collapses back to the single content view.
        if (topPosition) {
            notification.bigContentView = remoteViews;
        } else if (hasExpandedLayouts && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = null;
        }

        // Mode 4 applies styling (alert visibility, text colors, logo) and then falls through into
        // mode 3, which writes the data. Mode 3 alone skips the styling because a reused view
        // already has it. Any other mode changes nothing.
        switch (updateMode) {
            case 4:
                if (WeatherUtils.hasAlert(weatherData)) {
                    remoteViews.setViewVisibility(R.id.ic_alert, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.ic_alert, View.GONE);
                }

                int primaryColor = colorScheme.getPrimaryColor();
                remoteViews.setTextColor(R.id.temperature_tv, primaryColor);
                remoteViews.setTextColor(R.id.detailed_temperature_tv, primaryColor);
                remoteViews.setTextColor(R.id.location_tv, primaryColor);

                int secondaryColor = colorScheme.getSecondaryColor();
                remoteViews.setTextColor(R.id.weather_description_tv, secondaryColor);
                remoteViews.setTextColor(R.id.time_tv, secondaryColor);

                setIconImage(remoteViews, R.id.weather_logo_iv,
                        buildIconFileName("logo", colorScheme.getPrimaryColor()),
                        R.drawable.notification_weather_logo, colorScheme.getPrimaryColor());
                // falls through: the content is filled in for both modes
            case 3:
                if (WeatherUtils.hasAlert(weatherData)) {
                    // Below API 21 the alert icon is set as an icon tinted in the primary color;
                    // later versions keep the resource set in the layout.
                    if (Build.VERSION.SDK_INT < 21) {
                        setIconImage(remoteViews, R.id.ic_alert,
                                buildIconFileName("alert_ico", colorScheme.getPrimaryColor()),
                                R.drawable.ic_alert_push, colorScheme.getPrimaryColor());
                    }
                    remoteViews.setViewVisibility(R.id.ic_alert, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.ic_alert, View.GONE);
                }

                // formatTemperature also sets the status bar small icon as a side effect, so this
                // call is needed on every update.
                remoteViews.setTextViewText(R.id.temperature_tv, formatTemperature(currentConditions, notification, context));
                remoteViews.setTextViewText(R.id.detailed_temperature_tv, formatTemperatureDetail(currentConditions, context));

                remoteViews.setTextViewText(R.id.weather_description_tv, currentConditions.getDescription());
                remoteViews.setTextViewText(R.id.location_tv,
                        TextFormatter.format(TextSize.MEDIUM, weatherData.getTimeZoneId()));
                remoteViews.setTextViewText(R.id.time_tv, formatUpdatedTime(weatherData, context));

                setWeatherIcon(remoteViews, R.id.icon_iv, currentConditions,
                        colorScheme.getPrimaryColor());

                // The two forecast sections and their separators are shown only in the large
                // layout.
                final int visibility = topPosition ? View.VISIBLE : View.GONE;
                remoteViews.setViewVisibility(R.id.short_forecast_separator, visibility);
                remoteViews.setViewVisibility(R.id.short_forecast, visibility);
                remoteViews.setViewVisibility(R.id.long_forecast_separator, visibility);
                remoteViews.setViewVisibility(R.id.long_forecast, visibility);

                if (topPosition) {
                    fillHourlyViews(remoteViews, weatherData);
                    fillDailyViews(remoteViews, weatherData);
                }

                // Refreshed on every update, so a tap opens the app with the id of the data
                // currently shown.
                notification.contentIntent = createContentIntent(context, weatherData.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Request code 100 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are replaced
     * by the latest location id. SINGLE_TOP reuses the activity if it is already on top.
     */
    private PendingIntent createContentIntent(Context context, long locationId) {
        final Intent activityIntent = new Intent(context, ActivityMain.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activityIntent.putExtra("app_log_source", "Ongoing Notification");
        activityIntent.putExtra("id", locationId);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, 100, activityIntent, flags);
    }

    /**
     * Builds the updated-at line in the location's time zone. In 12-hour mode Calendar.HOUR runs
     * from 0 to 11, so 0 becomes 12. A timestamp at 00:05 gives 12:05 followed by the AM string,
     * and 13:40 gives 01:40 followed by the PM string.
     */
    private String formatUpdatedTime(WeatherUtils weatherUtils, Context context) {
        final AppSettings appSettings = AppSettings.getInstance();
        final Calendar calendar = AstroTimes.getCalendar(weatherUtils.getTimeZoneId(), true);
        long timestamp = weatherUtils.getTimestamp();
        // The stored timestamp is converted to milliseconds before it goes into the calendar.
        timestamp = TimeUtils.toMillis(timestamp);
        calendar.setTimeInMillis(timestamp);

        final boolean is24Hours = appSettings.is24Hour();

        int hours;
        if (is24Hours) {
            hours = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hours = calendar.get(Calendar.HOUR);
        }
        final int minutes = calendar.get(Calendar.MINUTE);

        if (!is24Hours && hours == 0) {
            hours = 12;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.updated))
                .append(": ")
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes));

        if (!is24Hours) {
            sb.append(" ");

            final int amPm = calendar.get(Calendar.AM_PM);
            final int formatResId = amPm == Calendar.AM ? R.string.AM : R.string.PM;
            sb.append(context.getResources().getString(formatResId));
        }
        return sb.toString();
    }

    private String formatTemperature(CurrentConditions currentConditions, Notification notification,
                                     Context context) {
        // The small icon is picked from the same formatted number shown in the text, so the two
        // always agree.
        MeasureUnits units = AppSettings.getInstance().getUnits();
        final String temperature = currentConditions.formatTemperature(units);
        notification.icon = getIconResource(temperature, context, colorScheme.getIconSuffix());
        return temperature + units.getLabel(context);
    }

    /**
     * Maps the temperature to a drawable name: negative values get an extra underscore, values
     * above 120 become max, and values below -40 become min. For example, 23 gives
     * notification_icon_23, -5 gives notification_icon__5 and -50 gives notification_icon__min,
     * each followed by the scheme suffix. The string must parse as an integer; a parse failure
     * happens outside the try and propagates up to showNotification, which then cancels.
     */
    private int getIconResource(String temperature, Context context, NotificationIconSuffix iconSuffix) {
        int iconId;
        final int temp = Integer.parseInt(temperature);
        final StringBuilder nameBuilder = new StringBuilder("notification_icon_");
        if (temp < 0) {
            nameBuilder.append("_");
        }
        if (temp > 120) {
            nameBuilder.append("max");
        } else if (temp < -40) {
            nameBuilder.append("min");
        } else {
            nameBuilder.append(Math.abs(temp));
        }
        nameBuilder.append(iconSuffix.toString());
        try {
            final String iconName = nameBuilder.toString();
            iconId = context.getResources()
                    .getIdentifier(iconName, "drawable", context.getPackageName());
        } catch (Exception e) {
            final String iconDefaultName = "notification_icon_default" + colorScheme.getIconSuffix();
            iconId = context.getResources()
                    .getIdentifier(iconDefaultName, "drawable", context.getPackageName());
        }
        return iconId;
    }

    /**
     * Needs at least two formatters. The text is the first value with its unit label, a slash,
     * then the second value with the label: values 25 and 14 with label L give 25L/14L.
     */
    private String formatTemperatureDetail(CurrentConditions currentConditions, Context context) {
        final AppSettings appSettings = AppSettings.getInstance();
        ForecastFormatter[] formatters = appSettings.getFormatters();
        MeasureUnits units = appSettings.getUnits();
        String unitsLabel = units.getLabel(context);
        return formatters[0].format(units, currentConditions) + unitsLabel + "/" +
                formatters[1].format(units, currentConditions) + unitsLabel;
    }

    /**
     * Fills one slot per HourSlot constant from the start of the hourly list. When there are fewer
     * hours than slots, the extra slots become INVISIBLE, which keeps their space so the row does
     * not shift.
     */
    private void fillHourlyViews(RemoteViews views, WeatherUtils weatherData) {
        HourSlot[] slots = HourSlot.values();
        ArrayList<HourWeather> hourWeather = weatherData.getHourlyForecast();

        final AppSettings appSettings = AppSettings.getInstance();
        final boolean is24Hours = appSettings.is24Hour();
        final Calendar calendar = AstroTimes.getCalendar(weatherData.getTimeZoneId(), appSettings.isUseLocalTime());
        final MeasureUnits units = appSettings.getUnits();

        views.setInt(R.id.short_forecast_separator,
                "setBackgroundColor", colorScheme.getSecondaryColor());
        for (int i = 0; i < slots.length; i++) {
            if (i < hourWeather.size()) {
                final HourWeather hour = hourWeather.get(i);

                views.setViewVisibility(slots[i].containerId, View.VISIBLE);
                setWeatherIcon(views, slots[i].iconId, hour, colorScheme.getPrimaryColor());

                // The time is built with a newline separator, so the text view gets two lines in
                // 12-hour mode and one in 24-hour mode.
                String formattedTime = hour.formatTime(calendar, is24Hours, "\n");
                views.setTextViewText(slots[i].descriptionId, formattedTime);
                views.setInt(slots[i].descriptionId, "setLines", is24Hours ? 1 : 2);
                views.setTextColor(slots[i].descriptionId, colorScheme.getSecondaryColor());

                views.setTextViewText(slots[i].temperatureId, hour.formatTemperature(units) + "\u00B0");
                views.setTextColor(slots[i].temperatureId, colorScheme.getPrimaryColor());
            } else {
                views.setViewVisibility(slots[i].containerId, View.INVISIBLE);
            }
        }
    }

    /**
     * Same slot filling as the hourly row but with DaySlot constants. Each day shows the first and
     * second formatter's daily values separated by a bar.
     */
    private void fillDailyViews(RemoteViews views, WeatherUtils weatherData) {
        DaySlot[] slots = DaySlot.values();
        ArrayList<DayWeather> dailyWeather = weatherData.getDailyForecast();

        final AppSettings appSettings = AppSettings.getInstance();
        Calendar calendar = AstroTimes.getCalendar(weatherData.getTimeZoneId(), appSettings.isUseLocalTime());
        MeasureUnits units = appSettings.getUnits();
        ForecastFormatter[] forecastFormatters = appSettings.getFormatters();

        views.setInt(R.id.long_forecast_separator,
                "setBackgroundColor", colorScheme.getSecondaryColor());
        for (int i = 0; i < slots.length; i++) {
            if (i < dailyWeather.size()) {
                final DayWeather day = dailyWeather.get(i);

                views.setViewVisibility(slots[i].containerId, View.VISIBLE);
                setWeatherIcon(views, slots[i].iconId, day, colorScheme.getPrimaryColor());

                views.setTextViewText(slots[i].dayId, day.formatDay(calendar));
                views.setTextColor(slots[i].dayId, colorScheme.getSecondaryColor());

                String dayDesc = forecastFormatters[0].formatDaily(units, day) + " | " + forecastFormatters[1].formatDaily(
                        units, day);
                views.setTextViewText(slots[i].temperatureId, dayDesc);
                views.setTextColor(slots[i].temperatureId, colorScheme.getPrimaryColor());
            } else {
                views.setViewVisibility(slots[i].containerId, View.INVISIBLE);
            }
        }
    }

    private void setWeatherIcon(RemoteViews rv, int iconViewId, WeatherIconInfo icon, int color) {
        setIconImage(rv, iconViewId, getIconFileName(icon, color), icon.getResourceId(), color);
    }

    /**
     * A color of -1 uses the resource as is. Otherwise the cache is checked first; on a miss the
     * resource is decoded, tinted and saved, and the view gets the file URI, or the bitmap itself
     * if saving failed. The tinted bitmap is recycled only after a successful save, because
     * RemoteViews still needs it in the fallback case.
     */
    private void setIconImage(RemoteViews rv, int iconViewId, String iconFile, int resId, int color) {
        if (color == -1) {
            rv.setImageViewResource(iconViewId, resId);
        } else {
            Uri cachedUri = findCachedIconUri(this, iconFile);
            if (cachedUri != null) {
                rv.setImageViewUri(iconViewId, cachedUri);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), resId, new BitmapFactory.Options());
                Bitmap tintedIcon = colorScheme.tintBitmap(icon, color);
                icon.recycle();

                Uri uri = saveIconToCache(this, iconFile, tintedIcon);

                if (uri != null) {
                    tintedIcon.recycle();
                    rv.setImageViewUri(iconViewId, uri);
                } else {
                    rv.setImageViewBitmap(iconViewId, tintedIcon);
                }
            }
        }
    }

    /**
     * Tries the external cache first and then the internal one, creating the icon directory as
     * needed. Returns the first URI that was written, or null if both attempts fail.
     */
    protected Uri saveIconToCache(Context context, String iconFile, Bitmap bitmap) {
        File[] dirs = new File[]{context.getExternalCacheDir(), context.getCacheDir()};
        for (File dir : dirs) {
            File path = new File(dir, IconCacheConfig.directory);
            if (path.exists() || path.mkdirs()) {
                File iconFileHandle = new File(path, iconFile);
                Uri uri = writeBitmapFile(context, bitmap, iconFileHandle);
                if (uri != null) {
                    return uri;
                }
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a PNG. A provider URI is returned only when writing succeeded;
     * otherwise null, so the caller can try the next directory.
     */
    private Uri writeBitmapFile(Context context, Bitmap bitmap, File file) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            success = true;
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                    success = false;
                } catch (Exception ignored) {
                }
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }

        Uri uri = null;
        if (success) {
            uri = WeatherLiveFileProvider.getUriForFile(context, IconCacheConfig.authority, file);
        }
        return uri;
    }

    /**
     * Cache names encode icon type, variant and tint color, so each tint gets its own file: type
     * 3, variant 1 and color 42 give the prefix followed by 3_1_42.png.
     */
    private static String getIconFileName(WeatherIconInfo icon, int color) {
        return buildIconFileName(String.valueOf(icon.type) + "_" + icon.variant, color);
    }

    private static String buildIconFileName(String iconType, int color) {
        StringBuilder b = new StringBuilder();
        b.append(IconCacheConfig.prefix)
                .append(iconType)
                .append("_")
                .append(color)
                .append(".png");
        return b.toString();
    }

    /**
     * Checks the same directories in the same order as saveIconToCache, so an icon saved to the
     * external cache is found there first.
     */
    private Uri findCachedIconUri(Context context, String iconFile) {
        File[] dirs = new File[]{context.getExternalCacheDir(), context.getCacheDir()};
        for (File dir : dirs) {
            File path = new File(dir, IconCacheConfig.directory);
            if (path.exists()) {
                File iconFileHandle = new File(path, iconFile);
                if (iconFileHandle.exists()) {
                    Uri uri = WeatherLiveFileProvider.getUriForFile(context, IconCacheConfig.authority, iconFileHandle);
                    return uri;
                }
            }
        }
        return null;
    }

}
