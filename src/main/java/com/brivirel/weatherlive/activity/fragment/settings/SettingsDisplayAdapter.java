/*
 * Drives the settings list as a RecyclerView adapter whose rows are TYPE_ constants kept in the
 * items list in display order. buildItems fills that list from premium state, user settings,
 * device features and build configuration. getItemViewType maps each constant to one of six
 * layouts, and onBindViewHolder reads the current setting into the row. A tap or key activation
 * reaches onItemClicked through the shared listener, which either flips a setting or opens a
 * single-choice dialog, refreshes what depends on it and logs old and new values to analytics.
 * Every applied change then passes through updateItemsFor, which redraws the row and inserts or
 * removes dependent rows.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivitySettings;
import com.brivirel.weatherlive.activity.ActivitySettingsBase;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.activity.support.SelectableAdapter;
import com.brivirel.weatherlive.activity.support.ReportSettingsUpdater;
import com.brivirel.weatherlive.activity.support.TapCounter;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.premium.PremiumManager;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.scroll.ScrollMode;
import com.brivirel.weatherlive.data.DataSource;
import com.brivirel.weatherlive.data.pressure.PressureSensor;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.dock.DockServiceController;
import com.brivirel.weatherlive.event.GlAnimationSettingEvent;
import com.brivirel.weatherlive.location.TrackLocationManager;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.notifications.NotificationChannels;
import com.brivirel.weatherlive.notifications.ongoing.OngoingNotificationManager;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;
import com.brivirel.weatherlive.notifications.theme.NotificationTheme;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Extends SelectableAdapter, which supplies keyNavigationEnabled, focusColor and the selection
 * handling that this class steers through isSelectable and onItemActivated.
 */
public class SettingsDisplayAdapter
        extends SelectableAdapter<SettingsDisplayAdapter.ViewHolder> {

    /**
     * Layout kinds returned by getItemViewType and switched on in onCreateViewHolder, one layout
     * choice per value.
     */
    private static final int VIEW_TYPE_CHECKBOX = 1;
    private static final int VIEW_TYPE_TEXT = 2;
    private static final int VIEW_TYPE_HEADER = 3;
    private static final int VIEW_TYPE_DIVIDER = 4;
    private static final int VIEW_TYPE_ABOUT = 5;
    private static final int VIEW_TYPE_TEXT_NO_BACKGROUND = 6;

    /**
     * Row identifiers stored in items, returned as stable item ids and switched on when binding
     * and clicking, so each must differ from every other TYPE_ value. The divider constants (6,
     * 22, 34, 46, 56) have no case in getItemViewType and reach its default.
     */
    private static final int TYPE_WEATHER_PREFERENCES = 1;
    private static final int TYPE_TEMPERATURE = 2;
    private static final int TYPE_SPEED = 3;
    private static final int TYPE_PRESSURE = 4;
    private static final int TYPE_DATA_PROVIDER = 5;
    private static final int TYPE_WEATHER_DIVIDER = 6;
    private static final int TYPE_LOCATION_SETTINGS = 20;
    private static final int TYPE_TRACK_LOCATION = 21;
    private static final int TYPE_LOCATION_DIVIDER = 22;
    private static final int TYPE_DISPLAY_PREFERENCES = 30;
    private static final int TYPE_TIME_FORMAT = 31;
    private static final int TYPE_LOCALTIME = 32;
    private static final int TYPE_TAP_ON_CLOCK = 33;
    private static final int TYPE_DISPLAY_DIVIDER = 34;
    private static final int TYPE_CURRENT_CONDITION_SETTINGS = 40;
    private static final int TYPE_LIVE_NOTIFICATION = 41;
    private static final int TYPE_LIVE_NOTIFICATION_COLOR = 42;
    private static final int TYPE_LIVE_NOTIFICATION_EXPAND = 43;
    private static final int TYPE_WARNING_PUSH = 44;
    private static final int TYPE_WEATHER_REPORT = 45;
    private static final int TYPE_NOTIFICATION_DIVIDER = 46;
    private static final int TYPE_HURRICANE_PUSH = 47;
    private static final int TYPE_USAGE = 50;
    private static final int TYPE_AUTOLAUNCH_MODE = 51;
    private static final int TYPE_NIGHTSTAND_MODE = 52;
    private static final int TYPE_LIMIT_MOBILE_DATA_USAGE = 53;
    private static final int TYPE_WEATHER_UPDATE_INTERVAL = 54;
    private static final int TYPE_GL_ANIMATION = 55;
    private static final int TYPE_USAGE_DIVIDER = 56;
    private static final int TYPE_ABOUT = 60;
    private static final int TYPE_WEATHER_MAPS_PROVIDER = 61;
    private static final int TYPE_WEATHER_PROVIDER = 62;
    private static final int TYPE_APP_VERSION = 63;
    private static final int TYPE_FORECAST_STEP = 64;

    /**
     * Held weakly so the adapter does not keep the activity alive; click handling and the
     * tap-counter action check get() for null before using it.
     */
    protected WeakReference<BaseActivity> activityRef;
    AnalyticsImpl analytics;
    UserSettings settings;
    private LayoutInflater inflater;
    /**
     * Row constants in display order; a list position indexes this list directly, and
     * updateItemsFor edits it in place with matching notify calls.
     */
    ArrayList<Integer> items;
    /**
     * True only for a device with telephony whose user was not premium at construction; it decides
     * whether the mobile-data row is built.
     */
    private final boolean isPhone;
    private final boolean hasPressureSensor;
    private TapCounter tokenTapCounter;

    public SettingsDisplayAdapter(BaseActivity activity,
                                  AnalyticsImpl analytics) {
        super(activity);

        activityRef = new WeakReference<>(activity);
        this.analytics = analytics;
        settings = UserSettings.getInstance();
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();

        // PHONE_TYPE_NONE means no telephony radio, so such a device gets isPhone false and never
        // shows the mobile-data row; premium state is read here once and not again for this flag.
        TelephonyManager manager = (TelephonyManager)
                activity.getSystemService(Context.TELEPHONY_SERVICE);
        isPhone = manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && !PremiumManager.getInstance().isPremium();

        // The flag gates the data-provider row, which chooses between the device sensor and the
        // weather provider.
        hasPressureSensor = PressureSensor.isSensorPresent(activity);

        // Must run after isPhone and hasPressureSensor are assigned, because buildItems reads
        // both.
        buildItems();
        // Item ids are the row constants themselves, which keeps them stable as long as each
        // constant appears at most once in items.
        setHasStableIds(true);

        // Counter built with a count of 7 and a one-second span; its action runs from taps on the
        // notification-center header in onItemClicked and does nothing once the activity is gone.
        tokenTapCounter = new TapCounter(7, TimeUnit.SECONDS.toMillis(1), () -> {
            if (activityRef.get() == null) {
                return;
            }
            // The FCM token is fetched on the io scheduler and delivered on the main thread to a
            // TokenCopyObserver built with this adapter.
            ReportScheduler.getInstance().getFcmToken()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new TokenCopyObserver(SettingsDisplayAdapter.this));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the row constant as the id; for example the temperature row has id 2 wherever it
        // sits in the list.
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps a row constant to a layout type; TYPE_LOCALTIME (32) gives VIEW_TYPE_CHECKBOX (1),
        // while TYPE_USAGE_DIVIDER (56), having no case, gives VIEW_TYPE_DIVIDER through the
        // default. A new TYPE_ constant without a case is therefore drawn as a divider.
        final int item = items.get(position);
        switch (item) {
            case TYPE_WEATHER_PREFERENCES: {
                return VIEW_TYPE_HEADER;
            }
            case TYPE_TEMPERATURE:
            case TYPE_SPEED:
            case TYPE_PRESSURE:
            case TYPE_DATA_PROVIDER:
            case TYPE_FORECAST_STEP:
            case TYPE_TIME_FORMAT: {
                return VIEW_TYPE_TEXT;
            }
            case TYPE_LOCATION_SETTINGS:
            case TYPE_DISPLAY_PREFERENCES: {
                return VIEW_TYPE_HEADER;
            }
            case TYPE_TRACK_LOCATION:
            case TYPE_HURRICANE_PUSH:
            case TYPE_WARNING_PUSH:
            case TYPE_WEATHER_REPORT:
            case TYPE_TAP_ON_CLOCK:
            case TYPE_LOCALTIME: {
                return VIEW_TYPE_CHECKBOX;
            }
            case TYPE_CURRENT_CONDITION_SETTINGS: {
                return VIEW_TYPE_HEADER;
            }
            case TYPE_LIVE_NOTIFICATION_COLOR: {
                return VIEW_TYPE_TEXT;
            }
            case TYPE_LIVE_NOTIFICATION:
            case TYPE_LIVE_NOTIFICATION_EXPAND: {
                return VIEW_TYPE_CHECKBOX;
            }
            case TYPE_USAGE: {
                return VIEW_TYPE_HEADER;
            }
            case TYPE_AUTOLAUNCH_MODE:
            case TYPE_NIGHTSTAND_MODE:
            case TYPE_LIMIT_MOBILE_DATA_USAGE: {
                return VIEW_TYPE_CHECKBOX;
            }
            case TYPE_WEATHER_UPDATE_INTERVAL: {
                return VIEW_TYPE_TEXT;
            }
            case TYPE_GL_ANIMATION: {
                return VIEW_TYPE_CHECKBOX;
            }
            case TYPE_ABOUT: {
                return VIEW_TYPE_HEADER;
            }
            case TYPE_WEATHER_MAPS_PROVIDER:
            case TYPE_WEATHER_PROVIDER: {
                return VIEW_TYPE_ABOUT;
            }
            case TYPE_APP_VERSION: {
                return VIEW_TYPE_TEXT_NO_BACKGROUND;
            }
            default:
                return VIEW_TYPE_DIVIDER;
        }
    }

    /**
     * Appends rows in display order, so items must be empty first, as reloadItems ensures. Premium
     * status is read once into premium and hides the location, tap-on-clock, notification-center,
     * auto-launch, nightstand and maps-provider rows. For a premium user on a build that is
     * neither OEM nor without services the list is: weather header, temperature, speed, pressure,
     * weather divider, clock header, time format, local time, display divider, usage header,
     * animation, update interval, usage divider, about header, weather provider, app version.
     */
    protected void buildItems() {
        items.add(TYPE_WEATHER_PREFERENCES);

        items.add(TYPE_TEMPERATURE);
        items.add(TYPE_SPEED);
        items.add(TYPE_PRESSURE);

        final boolean premium = PremiumManager.getInstance().isPremium();
        // The data-provider row needs a non-premium user, tracking switched on and a pressure
        // sensor; updateItemsFor adds or removes it when tracking changes.
        if (!premium && settings.isTrackLocation() && hasPressureSensor) {
            items.add(TYPE_DATA_PROVIDER);
        }

        // The forecast-step row is built only for OEM builds or builds that report isNotServices.
        if (com.brivirel.weatherlive.AppConfig.getInstance().isOemBuild() || com.brivirel.weatherlive.AppConfig.getInstance().isNotServices()) {
            items.add(TYPE_FORECAST_STEP);
        }
        items.add(TYPE_WEATHER_DIVIDER); //weather preferences divider

        if (!premium) {
            items.add(TYPE_LOCATION_SETTINGS);
            items.add(TYPE_TRACK_LOCATION);
            items.add(TYPE_LOCATION_DIVIDER); //location settings divider
        }

        items.add(TYPE_DISPLAY_PREFERENCES);
        items.add(TYPE_TIME_FORMAT);
        items.add(TYPE_LOCALTIME);
        if (!premium) {
            items.add(TYPE_TAP_ON_CLOCK);
        }
        items.add(TYPE_DISPLAY_DIVIDER); //display preferences divider

        if (!premium) {
            items.add(TYPE_CURRENT_CONDITION_SETTINGS);
            items.add(TYPE_LIVE_NOTIFICATION);
            // The expand row needs a build that is not from the OEM store or is an OEM build, plus
            // the live notification switched on; updateItemsFor repeats this test when the live
            // notification is turned on.
            boolean canExpand = !com.brivirel.weatherlive.AppConfig.getInstance().isOemStore()
                    || com.brivirel.weatherlive.AppConfig.getInstance().isOemBuild();
            if (canExpand && settings.isLiveNotification()) {
                items.add(TYPE_LIVE_NOTIFICATION_EXPAND);
            }
            items.add(TYPE_LIVE_NOTIFICATION_COLOR);
            items.add(TYPE_WARNING_PUSH);
            items.add(TYPE_HURRICANE_PUSH);
            // The report row needs tracking on and a session report type other than
            // ScrollMode.NONE.
            if (settings.isTrackLocation()
                    && SessionState.getInstance().getReportType() != ScrollMode.NONE) {
                items.add(TYPE_WEATHER_REPORT);
            }
            items.add(TYPE_NOTIFICATION_DIVIDER); //current condition settings divider
        }

        items.add(TYPE_USAGE);
        // Below Android O the auto-launch and nightstand rows are shown for any non-premium user;
        // from O on they also need the live notification, and updateItemsFor removes or re-adds
        // them together when it is toggled.
        final boolean allowAutoLaunch = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || UserSettings.getInstance().isLiveNotification();
        if (!premium && allowAutoLaunch) {
            // Added as an adjacent pair, which updateItemsFor relies on when it removes two rows
            // starting at the auto-launch index.
            items.add(TYPE_AUTOLAUNCH_MODE);
            items.add(TYPE_NIGHTSTAND_MODE);
        }
        if (isPhone) {
            items.add(TYPE_LIMIT_MOBILE_DATA_USAGE);
        }
        items.add(TYPE_GL_ANIMATION);
        items.add(TYPE_WEATHER_UPDATE_INTERVAL);
        items.add(TYPE_USAGE_DIVIDER); //usage divider

        items.add(TYPE_ABOUT);
        // The maps-provider row appears only for non-premium users once AppConfig reports it is
        // initialized.
        if (!premium && com.brivirel.weatherlive.AppConfig.getInstance().isInitialized()) {
            items.add(TYPE_WEATHER_MAPS_PROVIDER);
        }
        items.add(TYPE_WEATHER_PROVIDER);
        items.add(TYPE_APP_VERSION);
    }

    /**
     * Clears before rebuilding, since buildItems alone would append a second copy of every row,
     * and then redraws the whole list.
     */
    public void reloadItems() {
        items.clear();
        buildItems();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type inflates its own layout; the holder's optional bindings leave null any
        // view that layout lacks.
        final View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                view = inflater.inflate(R.layout.li_settings_header, parent, false);
                break;
            }
            case VIEW_TYPE_ABOUT: {
                view = inflater.inflate(R.layout.li_settings_text_about, parent, false);
                break;
            }
            case VIEW_TYPE_DIVIDER: {
                view = inflater.inflate(R.layout.li_settings_divider, parent, false);
                break;
            }
            case VIEW_TYPE_TEXT: {
                view = inflater.inflate(R.layout.li_settings_textonly, parent, false);
                break;
            }
            // Reuses the text-only layout and strips its background, which is how the app-version
            // row is drawn.
            case VIEW_TYPE_TEXT_NO_BACKGROUND: {
                view = inflater.inflate(R.layout.li_settings_textonly, parent, false);
                view.setBackground(null);
                break;
            }
            // The checkbox layout is also the fallback for any unknown view type.
            case VIEW_TYPE_CHECKBOX:
            default:
                view = inflater.inflate(R.layout.li_settings_checkbox, parent, false);


        }

        // Every holder shares itemClickListener, so a tap reaches onItemClicked with the holder's
        // current adapter position.
        return new ViewHolder(view, itemClickListener);
    }

    /**
     * Returns the adapter's own list, not a copy; a caller that changes it must notify the adapter
     * itself.
     */
    public ArrayList<Integer> getItems() {
        return items;
    }

    @Override
    protected boolean isSelectable(int position) {
        // Only checkbox and text rows (view types 1 and 2) take part in selection; headers,
        // dividers, about rows and the version row are passed over.
        final int viewType = getItemViewType(position);
        return viewType == VIEW_TYPE_CHECKBOX || viewType == VIEW_TYPE_TEXT;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        // Without key navigation the background is set here: focusColor for a selected row and
        // transparent otherwise, which also clears a highlight left on a recycled view.
        if (!keyNavigationEnabled) {
            if (holder.itemView.isSelected()) {
                holder.itemView.setBackgroundColor(focusColor);
            } else {
                holder.itemView.setBackgroundResource(R.color.transparent);
            }
        }

        final PackageManager packageManager;
        final Activity activity;
        // Holders are reused among rows of the same view type, so each case sets the subtitle
        // visibility and checkbox state its row needs rather than trusting the view's previous
        // contents.
        switch (items.get(position)) {
            case TYPE_WEATHER_PREFERENCES: {
                holder.txtHeader.setText(R.string.weather);
                break;
            }
            case TYPE_DATA_PROVIDER: {
                holder.txtTitle.setText(R.string.settings_data_provider);
                holder.txtSubTitle.setText(settings.getWeatherProvider().nameRes);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_TEMPERATURE: {
                holder.txtTitle.setText(R.string.config_temp_title);
                holder.txtSubTitle.setText(settings.getTemperatureUnit().getShortTitleResId());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_SPEED: {
                holder.txtTitle.setText(R.string.config_speed_title);
                holder.txtSubTitle.setText(settings.getSpeedUnit().getShortTitleResId());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_PRESSURE: {
                holder.txtTitle.setText(R.string.config_pressure_title);
                holder.txtSubTitle.setText(settings.getPressureUnit().getShortTitleResId());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_TRACK_LOCATION: {
                holder.txtTitle.setText(R.string.settings_track_location);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isTrackLocation());
                break;
            }
            case TYPE_HURRICANE_PUSH: {
                holder.txtTitle.setText(R.string.hurricane_notifications);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isHurricanePush());
                break;
            }
            case TYPE_WEATHER_REPORT: {
                holder.txtTitle.setText(R.string.weather_report);
                holder.txtSubTitle.setText(R.string.settings_weather_report);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isWeatherReport());
                break;
            }
            case TYPE_LOCATION_SETTINGS: {
                holder.txtHeader.setText(R.string.location_settings);
                break;
            }
            case TYPE_FORECAST_STEP: {
                holder.txtTitle.setText(R.string.config_forecast_step);
                holder.txtSubTitle.setText(settings.getForecastStep().titleResId);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_DISPLAY_PREFERENCES: {
                holder.txtHeader.setText(R.string.clock);
                break;
            }
            case TYPE_LOCALTIME: {
                holder.txtTitle.setText(R.string.settings_local_time);
                holder.txtSubTitle.setText(R.string.a_settings_local_time_text);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                // The checkbox shows the inverse of isLocaltime, so it is ticked when that setting
                // is off.
                holder.chkAction.setChecked(!settings.isLocaltime());
                break;
            }
            case TYPE_TAP_ON_CLOCK: {
                // The PackageManager lookup needs the activity; without it the method returns
                // before writing anything into the row.
                activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                packageManager = activity.getPackageManager();
                // Looks for a launch intent among two fixed package names, then the user's
                // favourite clock package when one is stored; only if all of them fail does the
                // subtitle switch to the promotional text.
                Intent intent = packageManager.getLaunchIntentForPackage("com.brivirel.myclock");
                if (intent == null) {
                    intent = packageManager.getLaunchIntentForPackage("com.brivirel.myclockfree");
                }

                String package_clock = settings.getFavoriteClock();
                if ((intent == null) && (package_clock != null)) {
                    intent = packageManager.getLaunchIntentForPackage(package_clock);
                }
                boolean fNoClockPackage = intent == null;

                holder.txtTitle.setText(R.string.settings_tap_on_clock);
                holder.txtSubTitle.setText(fNoClockPackage ? R.string.settings_tap_on_clock_dsc_promo : R.string.settings_tap_on_clock_dsc);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isTapOnClock());
                break;
            }
            case TYPE_TIME_FORMAT: {
                holder.txtTitle.setText(R.string.config_time_format);
                // Index 1 is the 24-hour entry of TIME_FORMATS and 0 the 12-hour one, the same
                // mapping the time-format dialog uses when it treats which == 1 as 24-hour.
                int periodsIndex = settings.isTimeFormat24() ? 1 : 0;
                holder.txtSubTitle.setText(ActivitySettingsBase.TIME_FORMATS[periodsIndex]);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_CURRENT_CONDITION_SETTINGS: {
                holder.txtHeader.setText(R.string.notification_center);
                break;
            }
            case TYPE_LIVE_NOTIFICATION: {
                holder.txtTitle.setText(R.string.settings_live_notification);
                holder.txtSubTitle.setText(R.string.settings_live_notification_dsc);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isLiveNotification());
                break;
            }
            case TYPE_LIVE_NOTIFICATION_EXPAND: {
                holder.txtTitle.setText(R.string.settings_expand_notification);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isLiveNotificationExpand());
                break;
            }
            case TYPE_LIVE_NOTIFICATION_COLOR: {
                holder.txtTitle.setText(R.string.settings_live_notification_color);
                holder.txtSubTitle.setText(settings.getLiveNotificationTheme().labelRes);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_USAGE: {
                holder.txtHeader.setText(R.string.usage);
                break;
            }
            case TYPE_AUTOLAUNCH_MODE: {
                holder.txtTitle.setText(R.string.settings_autolaunch_mode);
                holder.txtSubTitle.setText(R.string.settings_autolaunch_mode_description);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isAutolaunch());
                break;
            }
            case TYPE_NIGHTSTAND_MODE: {
                holder.txtTitle.setText(R.string.settings_nightstand_mode);
                holder.txtSubTitle.setText(R.string.settings_nightstand_mode_description);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isNightstand());
                break;
            }
            case TYPE_LIMIT_MOBILE_DATA_USAGE: {
                holder.txtTitle.setText(R.string.settings_limit_mobile_data_usage);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isLimitMobileUsage());
                break;
            }
            case TYPE_WARNING_PUSH: {
                holder.txtTitle.setText(R.string.warning_notifications);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isWarningPush());
                break;
            }
            case TYPE_WEATHER_UPDATE_INTERVAL: {
                holder.txtTitle.setText(R.string.settings_update_frequency);
                holder.txtSubTitle.setText(getUpdateRateLabel(settings.getWeatherUpdateInterval()));
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            }
            case TYPE_GL_ANIMATION: {
                holder.txtTitle.setText(R.string.settings_gl_animation);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isAnimationsEnabled());
                // Posts a GlAnimationSettingEvent on the default EventBus every time this row
                // binds; the animation toggle notifies a change of this row, so the event goes out
                // again when the row is redrawn.
                org.greenrobot.eventbus.EventBus.getDefault().post(new GlAnimationSettingEvent());
                break;
            }
            case TYPE_ABOUT: {
                holder.txtHeader.setText(R.string.about);
                break;
            }
            case TYPE_WEATHER_MAPS_PROVIDER: {
                holder.txtTitle.setText(R.string.weather_maps_provided_by);
                holder.image.setImageResource(R.drawable.ic_settings_foreca);
                break;
            }
            case TYPE_WEATHER_PROVIDER: {
                holder.txtTitle.setText(R.string.weather_forecast_provided_by);
                holder.image.setImageResource(R.drawable.ic_settings_weather_live);
                break;
            }
            case TYPE_APP_VERSION:
                holder.txtTitle.setText(R.string.app_name);
                holder.txtSubTitle.setText("6.20");
                break;
        }

    }

    /**
     * Handles a tap or key activation on a row. Flags are flipped directly, while value settings
     * open an AlertDialog whose single-choice index is mapped back onto an enum or array and whose
     * handler returns early when the pick equals the current value. Each applied change calls
     * updateItemsFor with the position captured by the lambda and logs new and old values to
     * analytics. Nothing happens once the activity is gone.
     */
    protected void onItemClicked(SettingsDisplayAdapter.ViewHolder holder,
                                 int position) {

        final BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (items.get(position)) {
            case TYPE_DATA_PROVIDER: {
                // The preselected index is the enum ordinal and which indexes DataSource.values(),
                // so DataSource.getNames must list names in enum order.
                final int checked = settings.getWeatherProvider().ordinal();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.settings_data_provider)
                        .setSingleChoiceItems(DataSource.getNames(activity),
                                checked, (dialog, which) -> {

                            DataSource oldValue = settings
                                    .getWeatherProvider();
                            DataSource newValue = DataSource.values()[which];

                            if (oldValue == newValue) {
                                dialog.dismiss();
                                return;
                            }

                            settings.setWeatherProvider(newValue);
                            updateItemsFor(position);
                            WidgetManager.getInstance().updateAllWidgets(WeatherApplication.getInstance());
                            // Any source other than DEVICE is logged as the weather provider.
                            analytics.logParamChanged("Show Pressure Data From",
                                    newValue == DataSource.DEVICE ? "Device Sensor" : "Weather Provider",
                                    oldValue == DataSource.DEVICE ? "Device Sensor" : "Weather Provider");

                            dialog.dismiss();
                        }).setNegativeButton(R.string.action_cancel, (dialog, which) ->
                        dialog.cancel()).create().show();
                break;
            }
            case TYPE_TEMPERATURE: {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.config_temp_dialog_title)
                        .setSingleChoiceItems(
                                WeatherUnit.getSymbols(activity, WeatherUnit.TEMPERATURE_UNITS),
                                ActivitySettingsBase.indexOf(settings.getTemperatureUnit(), WeatherUnit.TEMPERATURE_UNITS),
                                (dialog, which) -> {

                                    WeatherUnit oldValue = settings
                                            .getTemperatureUnit();
                                    // which indexes TEMPERATURE_UNITS, the same array that
                                    // supplies the symbols and the preselected index, so the three
                                    // stay aligned.
                                    WeatherUnit newValue = WeatherUnit.TEMPERATURE_UNITS[which];

                                    if (oldValue == newValue) {
                                        return;
                                    }

                                    settings.setTemperatureUnit(newValue);
                                    settings.commitEditor();

                                    // After the unit is stored, the ongoing notification, a
                                    // location report and all widgets are refreshed; the speed
                                    // dialog only re-enqueues the report and the pressure dialog
                                    // refreshes none of these.
                                    OngoingNotificationManager.getInstance().update();
                                    ReportScheduler.getInstance().enqueueLocationReport();
                                    WidgetManager.getInstance().updateAllWidgets(WeatherApplication.getInstance());

                                    updateItemsFor(position);
                                    // UnitType.values()[getUnitId()] turns each unit's numeric id
                                    // into a UnitType by position, so every unit id must be a
                                    // valid UnitType ordinal.
                                    analytics.trackUnitChange("Temperature Unit",
                                            WeatherUnit.UnitType.values()[newValue.getUnitId()],
                                            WeatherUnit.UnitType.values()[oldValue.getUnitId()]);

                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.action_cancel, (dialog, which) ->
                                dialog.cancel()).create().show();

                break;

            }
            case TYPE_SPEED: {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.config_speed_dialog_title)
                        .setSingleChoiceItems(
                                WeatherUnit.getSymbols(activity, WeatherUnit.SPEED_UNITS),
                                ActivitySettingsBase.indexOf(settings.getSpeedUnit(), WeatherUnit.SPEED_UNITS),
                                (dialog, which) -> {

                                    WeatherUnit oldValue = settings
                                            .getSpeedUnit();
                                    WeatherUnit newValue = WeatherUnit.SPEED_UNITS[which];

                                    if (oldValue == newValue) {
                                        return;
                                    }

                                    settings.setSpeedUnit(newValue);
                                    settings.commitEditor();

                                    ReportScheduler.getInstance().enqueueLocationReport();

                                    updateItemsFor(position);
                                    analytics.trackUnitChange("Wind Speed Unit",
                                            WeatherUnit.UnitType.values()[newValue.getUnitId()],
                                            WeatherUnit.UnitType.values()[oldValue.getUnitId()]);

                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.action_cancel, (dialog, which) ->
                                dialog.cancel()).create().show();

                break;

            }
            case TYPE_PRESSURE: {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.config_pressure_dialog_title)
                        .setSingleChoiceItems(
                                WeatherUnit.getSymbols(activity, WeatherUnit.PRESSURE_UNITS),
                                ActivitySettingsBase.indexOf(settings.getPressureUnit(), WeatherUnit.PRESSURE_UNITS),
                                (dialog, which) -> {

                                    WeatherUnit oldValue = settings
                                            .getPressureUnit();
                                    WeatherUnit newValue = WeatherUnit.PRESSURE_UNITS[which];

                                    if (oldValue == newValue) {
                                        return;
                                    }

                                    settings.setPressureUnit(newValue);
                                    settings.commitEditor();

                                    updateItemsFor(position);
                                    analytics.trackUnitChange("Pressure Unit",
                                            WeatherUnit.UnitType.values()[newValue.getUnitId()],
                                            WeatherUnit.UnitType.values()[oldValue.getUnitId()]);

                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.action_cancel, (dialog, which) ->
                                dialog.cancel()).create().show();
                break;
            }
            case TYPE_FORECAST_STEP: {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.config_forecast_step_dialog_title)
                        .setSingleChoiceItems(
                                UserSettings.ForecastStep.getTitles(activity),
                                settings.getForecastStep().ordinal(),
                                (dialog, which) -> {
                                    UserSettings.ForecastStep oldValue = settings.getForecastStep();
                                    // which indexes ForecastStep.values() while the preselection
                                    // is the current ordinal, so getTitles must return titles in
                                    // enum order.
                                    UserSettings.ForecastStep newValue = UserSettings.ForecastStep.values()[which];

                                    if (oldValue == newValue) {
                                        dialog.dismiss();
                                        return;
                                    }

                                    settings.setForecastStep(newValue);
                                    ReportScheduler.getInstance().enqueueLocationReport();

                                    updateItemsFor(position);


                                    String newStep;
                                    // Every step other than S3HOUR is logged as "1 hour".
                                    if (newValue == UserSettings.ForecastStep.S3HOUR) {
                                        newStep = "3 hours";
                                    } else {
                                        newStep = "1 hour";
                                    }
                                    String oldStep;
                                    if (oldValue == UserSettings.ForecastStep.S3HOUR) {
                                        oldStep = "3 hours";
                                    } else {
                                        oldStep = "1 hour";
                                    }
                                    analytics.logParamChanged("Forecast Step", newStep, oldStep);

                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.action_cancel, (dialog, which) ->
                                dialog.cancel()).create().show();

                break;
            }
            case TYPE_HURRICANE_PUSH: {
                // The new value is the inverse of the checkbox as currently drawn; a holder
                // without a checkbox yields false.
                boolean fNewValue = (holder.chkAction != null && !holder.chkAction.isChecked());
                settings.setHurricanePush(fNewValue);
                ReportScheduler.getInstance().enqueueLocationReport();
                updateItemsFor(position);
                analytics.logBooleanChange("Hurricane Notifications", fNewValue, !fNewValue);
                break;
            }

            case TYPE_WARNING_PUSH: {
                boolean fNewValue = (holder.chkAction != null && !holder.chkAction.isChecked());
                settings.setWarningPush(fNewValue);
                final ReportScheduler scheduler = ReportScheduler.getInstance();
                scheduler.enqueueLocationReport();
                updateItemsFor(position);
                analytics.logBooleanChange("Warning Notifications", fNewValue, !fNewValue);
                break;
            }
            case TYPE_TAP_ON_CLOCK: {
                // The toggle runs first, so analytics receives the post-toggle value as new and
                // its inverse as old; the other toggle rows below follow the same order.
                settings.toggleTapOnClock();
                updateItemsFor(position);
                analytics.logBooleanChange("Tap On The Clock", settings.isTapOnClock(), !settings.isTapOnClock());
                break;
            }
            case TYPE_NIGHTSTAND_MODE: {
                settings.toggleNightstand();
                updateItemsFor(position);
                analytics.logBooleanChange("Nightstand Mode", settings.isNightstand(), !settings.isNightstand());
                break;
            }
            case TYPE_LIMIT_MOBILE_DATA_USAGE: {
                settings.toggleLimitMobileUsage();
                updateItemsFor(position);
                analytics.logBooleanChange("Limit Mobile Data Usage",
                        settings.isLimitMobileUsage(), !settings.isLimitMobileUsage());
                break;
            }
            case TYPE_LOCALTIME: {
                settings.toggleLocaltime();
                updateItemsFor(position);
                // Logs the inverted values, matching the inverted checkbox drawn in
                // onBindViewHolder.
                analytics.logBooleanChange("Local Time", !settings.isLocaltime(), settings.isLocaltime());
                break;
            }
            case TYPE_TRACK_LOCATION: {
                // Switching tracking off applies at once and wipes weather state through
                // resetWeatherState; switching it on is handed to the activity's
                // location-permission request with a TrackLocationTask carrying this adapter and
                // the row position.
                if (settings.isTrackLocation()) {
                    settings.toggleTrackLocation();
                    resetWeatherState();
                    updateItemsFor(position);
                    analytics.logBooleanChange("Track Location", settings.isTrackLocation(), !settings.isTrackLocation());
                } else {
                    activity.requestLocationPermission(
                            new TrackLocationTask(this, position));
                }
                break;
            }
            case TYPE_WEATHER_REPORT: {
                final boolean fNewValue = (holder.chkAction != null && !holder.chkAction.isChecked());
                settings.setWeatherReport(fNewValue);
                final ReportScheduler scheduler = ReportScheduler.getInstance();
                scheduler.enqueueLocationReport();
                // After the report flag is stored and a report enqueued, ReportSettingsUpdater is
                // run with the activity.
                ReportSettingsUpdater.update(activity);
                updateItemsFor(position);
                analytics.logBooleanChange("Report Weather", fNewValue, !fNewValue);
                break;
            }
            case TYPE_TIME_FORMAT: {

                new AlertDialog.Builder(activity)
                        .setTitle(R.string.config_time_format_dialog_title)
                        .setSingleChoiceItems(
                                WeatherUnit.getStrings(activity, ActivitySettingsBase.TIME_FORMATS),
                                settings.isTimeFormat24() ? 1 : 0,
                                (dialog, which) -> {
                                    final boolean oldValue = settings.isTimeFormat24();
                                    // which == 1 means 24-hour, matching the index chosen for the
                                    // preselection above.
                                    final boolean newValue = which == 1;
                                    if (oldValue == newValue) {
                                        return;
                                    }
                                    settings.setTimeFormat24(newValue);
                                    settings.commitEditor();
                                    OngoingNotificationManager.getInstance().update();
                                    final ReportScheduler scheduler = ReportScheduler.getInstance();
                                    scheduler.enqueueLocationReport();
                                    WidgetManager.getInstance().updateAllWidgets(WeatherApplication.getInstance());
                                    updateItemsFor(position);
                                    String newValueStr = newValue ? "24h" : "12h";
                                    String oldValueStr = oldValue ? "24h" : "12h";
                                    analytics.logParamChanged("Time Format", newValueStr, oldValueStr);
                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.action_cancel, (dialog, which) ->
                                dialog.cancel()).create().show();
                break;
            }
            case TYPE_APP_VERSION: {
                // Seven quick taps on the version row offer to switch hardware acceleration
                if (clickCount == 0) {
                    clickCount++;
                    lastClickTime = SystemClock.uptimeMillis();
                } else if (clickCount <= 7) {
                    // The gap is measured from the first tap of the sequence, because
                    // lastClickTime is set only then. Taps at 0, 500, 1000, 1500, 2000, 2500 and
                    // 3000 ms bring the count to 7 on the last one and show the dialog; a tap 5000
                    // ms or more after the first resets the count and is not itself counted.
                    long dt = SystemClock.uptimeMillis() - lastClickTime;
                    if (dt >= 5000) {
                        clickCount = 0;
                        lastClickTime = 0;
                        return;
                    }
                    clickCount++;

                    if (clickCount == 7) {
                        // Either answer stores the choice and restarts the app through
                        // setHardwareAcceleration.
                        new AlertDialog.Builder(activity).setMessage(R.string.dialog_swich_hardware_acceleration_state)
                                .setPositiveButton(R.string.action_yes, (dialog, which) ->
                                        setHardwareAcceleration(activity, true))
                                .setNegativeButton(R.string.action_no, (dialog, which) ->
                                        setHardwareAcceleration(activity, false))
                                .create().show();
                        // Resetting here makes the next tap start a fresh sequence.
                        clickCount = 0;
                        lastClickTime = 0;
                    }
                }
                break;
            }
            case TYPE_CURRENT_CONDITION_SETTINGS: {
                // Repeated taps on this header run the counter's action
                tokenTapCounter.registerTap();
                break;
            }
            case TYPE_LIVE_NOTIFICATION_COLOR: {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.settings_live_notification_color)
                        .setSingleChoiceItems(
                                NotificationTheme.getLabels(activity),
                                NotificationTheme.indexOf(settings.getLiveNotificationTheme()),
                                (dialog, which) -> {
                                    // which indexes NotificationTheme.values() while the
                                    // preselection comes from NotificationTheme.indexOf, so
                                    // getLabels must follow enum order for the two to agree.
                                    final NotificationTheme oldValue = settings.getLiveNotificationTheme();
                                    final NotificationTheme newValue = NotificationTheme.values()[which];
                                    if (oldValue == newValue) {
                                        dialog.dismiss();
                                        return;
                                    }
                                    settings.setLiveNotificationTheme(newValue);
                                    // DARK is logged as "White" and any other theme as "Black".
                                    final String colorStr = newValue == NotificationTheme.DARK ? "White" : "Black";
                                    final String oldColorStr = oldValue == NotificationTheme.DARK ? "White" : "Black";
                                    OngoingNotificationManager.getInstance().update();
                                    updateItemsFor(position);
                                    analytics.logParamChanged("Live Conditions Color", colorStr, oldColorStr);
                                    dialog.dismiss();
                                })
                        .setNegativeButton(R.string.action_cancel, (dialog, which) ->
                                dialog.cancel()).create().show();
                break;
            }
            case TYPE_LIVE_NOTIFICATION_EXPAND: {
                settings.toggleLiveNotificationExpand();
                final OngoingNotificationManager manager = OngoingNotificationManager.getInstance();
                manager.update();
                updateItemsFor(position);
                analytics.logBooleanChange("Expand Notification", settings.isLiveNotificationExpand(), !settings.isLiveNotificationExpand());
                break;
            }
            case TYPE_LIVE_NOTIFICATION: {
                // Only when switching on while the live-conditions channel is blocked does it
                // stop, showing a dialog whose positive button opens that channel's system
                // settings; the setting stays unchanged on this path.
                if (!settings.isLiveNotification()
                        && NotificationChannels.isChannelBlocked(activityRef.get(), NotificationChannels.liveConditionsChannel)) {
                    new AlertDialog.Builder(activityRef.get()).setMessage(R.string.settings_current_condition_warning)
                            .setPositiveButton(R.string.settings_title, (dialog, which) ->
                                    activityRef.get().startActivity(NotificationChannels.createChannelSettingsIntent(activityRef.get(), NotificationChannels.liveConditionsChannel)))
                            .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    // After the toggle the ongoing notification and the dock service controller
                    // are refreshed, then updateItemsFor adds or removes the expand, auto-launch
                    // and nightstand rows.
                    settings.toggleLiveNotification();
                    final OngoingNotificationManager manager = OngoingNotificationManager.getInstance();
                    manager.update();
                    final DockServiceController controller = DockServiceController.getInstance();
                    controller.refresh(activity);

                    updateItemsFor(position);
                    analytics.logBooleanChange("Live Conditions", settings.isLiveNotification(), !settings.isLiveNotification());
                }
                break;
            }
            case TYPE_AUTOLAUNCH_MODE: {
                // The dock service controller is refreshed after the flag changes so it acts on
                // the new value.
                settings.toggleAutolaunch();
                final DockServiceController controller = DockServiceController.getInstance();
                controller.refresh(activity);

                updateItemsFor(position);
                analytics.logBooleanChange("Auto Launch", settings.isAutolaunch(), !settings.isAutolaunch());
                break;
            }
            case TYPE_GL_ANIMATION: {
                settings.toggleAnimations();
                updateItemsFor(position);
                analytics.logBooleanChange("Animation", settings.isAnimationsEnabled(), !settings.isAnimationsEnabled());
                break;
            }
            case TYPE_WEATHER_UPDATE_INTERVAL:
                new AlertDialog.Builder(activity).
                        setTitle(R.string.settings_update_frequency).
                        setSingleChoiceItems(getUpdateRateLabels(ActivitySettingsBase.UPDATE_INTERVALS),
                                ActivitySettingsBase.indexOf(settings.getWeatherUpdateInterval(), ActivitySettingsBase.UPDATE_INTERVALS),
                                (dialog, which) -> {
                                    UserSettings.UpdateInterval oldValue = settings.getWeatherUpdateInterval();
                                    UserSettings.UpdateInterval newValue = ActivitySettingsBase.UPDATE_INTERVALS[which];
                                    if (oldValue == newValue) {
                                        dialog.dismiss();
                                        return;
                                    }
                                    settings.setWeatherUpdateInterval(newValue);
                                    settings.commitEditor();
                                    updateItemsFor(position);
                                    // After the new interval is stored and the row redrawn, a
                                    // weather data update is requested through WeatherDataUpdater.
                                    WeatherDataUpdater.requestImportantUpdate();
                                    analytics.trackIntervalChange("Weather Update Rate", newValue, oldValue);
                                    dialog.dismiss();
                                }).setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                        .create()
                        .show();
                break;
        }
    }

    /**
     * Runs when tracking is switched off: clears the report flag, clears everything held by
     * WeatherDbManager, refreshes the ongoing notification and stops location tracking, in that
     * order.
     */
    final void resetWeatherState() {
        settings.setWeatherReport(false);
        WeatherDbManager.getInstance().clearAll();
        OngoingNotificationManager.getInstance().update();
        TrackLocationManager.getInstance().stopTracking(WeatherApplication.getInstance());
    }

    /**
     * Redraws the row at position and keeps dependent rows in step with the setting it changed.
     * Only the tracking and live-notification rows have dependents; every other row just gets
     * notifyItemChanged.
     */
    public void updateItemsFor(int position) {
        // Every change of a setting ends here, so the settings screen learns of it.
        if (activityRef.get() instanceof ActivitySettings) {
            ((ActivitySettings) activityRef.get()).onSettingsChanged();
        }
        // The change notice is sent before any insert or remove below, while position still points
        // at the changed row.
        notifyItemChanged(position);
        final int item = items.get(position);
        switch (item) {
            case TYPE_TRACK_LOCATION: {
                if (!settings.isTrackLocation()) {
                    // With tracking off, the data-provider and report rows are removed when
                    // present; the second index is looked up afresh because the first removal
                    // shifts later rows up by one.
                    int n = items.indexOf(Integer.valueOf(TYPE_DATA_PROVIDER));
                    if (n != -1) {
                        items.remove(n);
                        notifyItemRemoved(n);
                    }
                    n = items.indexOf(Integer.valueOf(TYPE_WEATHER_REPORT));
                    if (n != -1) {
                        items.remove(n);
                        notifyItemRemoved(n);
                    }
                } else {
                    // With tracking on, the report row goes right after the hurricane row, so a
                    // hurricane row at index 18 puts the report at 19.
                    if (items.indexOf(Integer.valueOf(TYPE_WEATHER_REPORT)) == -1) {
                        int n = items.indexOf(Integer.valueOf(TYPE_HURRICANE_PUSH));
                        items.add(n + 1, Integer.valueOf(TYPE_WEATHER_REPORT));
                        notifyItemInserted(n + 1);
                    }
                    if (hasPressureSensor) {
                        // The data-provider row goes right after pressure; in a list from
                        // buildItems (weather header 0, temperature 1, speed 2, pressure 3) that
                        // is index 4.
                        final int n = items.indexOf(Integer.valueOf(TYPE_PRESSURE)) + 1;
                        items.add(n, Integer.valueOf(TYPE_DATA_PROVIDER));
                        notifyItemInserted(n);
                    }
                }
                break;
            }
            case TYPE_LIVE_NOTIFICATION: {
                if (!settings.isLiveNotification()) {
                    int n = items.indexOf(Integer.valueOf(TYPE_LIVE_NOTIFICATION_EXPAND));
                    if (n != -1) {
                        items.remove(n);
                        notifyItemRemoved(n);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Both rows are removed at index n: after the first remove, nightstand has
                        // moved into n, so the second remove takes it and
                        // notifyItemRangeRemoved(n, 2) covers the pair.
                        n = items.indexOf(Integer.valueOf(TYPE_AUTOLAUNCH_MODE));
                        if (n != -1) {
                            items.remove(n);
                            items.remove(n);
                            notifyItemRangeRemoved(n, 2);
                        }
                    }
                } else {
                    if ((!com.brivirel.weatherlive.AppConfig.getInstance().isOemStore()
                            || com.brivirel.weatherlive.AppConfig.getInstance().isOemBuild())
                            && settings.isLiveNotification()) {
                        // Uses the same expand-row test as buildItems and places the row directly
                        // after the live-notification row.
                        final int n = items.indexOf(Integer.valueOf(TYPE_LIVE_NOTIFICATION)) + 1;
                        items.add(n, Integer.valueOf(TYPE_LIVE_NOTIFICATION_EXPAND));
                        notifyItemInserted(n);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PremiumManager.getInstance().isPremium()) {
                        final int n = items.indexOf(Integer.valueOf(TYPE_USAGE)) + 1;
                        // Nightstand is inserted at n and auto-launch then at n, pushing
                        // nightstand to n + 1, which gives the order buildItems uses right after
                        // the usage header.
                        items.add(n, Integer.valueOf(TYPE_NIGHTSTAND_MODE));
                        items.add(n, Integer.valueOf(TYPE_AUTOLAUNCH_MODE));
                        notifyItemRangeInserted(n, 2);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected boolean onItemActivated(SettingsDisplayAdapter.ViewHolder holder, int position) {
        if (holder == null) {
            return false;
        }
        itemClickListener.onItemClick(holder, position);
        return true;
    }

    /**
     * Builds labels parallel to values, so entry i describes values[i] and a dialog's which maps
     * back onto the same array.
     */
    String[] getUpdateRateLabels(UserSettings.UpdateInterval[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; ++i) {
            strings[i] = getUpdateRateLabel(values[i]);
        }
        return strings;
    }

    /**
     * Joins the interval's number with a localized unit word; I2HOURS, for example, gives "2 "
     * followed by the R.string.hours text. Any interval outside the five cases yields null.
     */
    String getUpdateRateLabel(UserSettings.UpdateInterval value) {
        String result = null;
        final Resources res = WeatherApplication.getInstance().getResources();
        switch (value) {
            case I30MIN: {
                result = "30 " + res.getString(R.string.minutes);
                break;
            }
            case I1HOUR: {
                result = "1 " + res.getString(R.string.hour);
                break;
            }
            case I2HOURS: {
                result = "2 " + res.getString(R.string.hours);
                break;
            }
            case I3HOURS: {
                result = "3 " + res.getString(R.string.hours);
                break;
            }
            case I6HOURS: {
                result = "6 " + res.getString(R.string.hours);
                break;
            }
        }
        return result;
    }

    /**
     * Stores the hardware-acceleration flag in AppPreferences and then restarts the app through
     * BaseMainActivity.restartApp; both dialog answers land here, so either one restarts.
     */
    private void setHardwareAcceleration(Activity activity, boolean status) {
        AppPreferences.getInstance().setHardwareAcceleration(status);
        BaseMainActivity.restartApp(activity, "accelaration");
    }

    /**
     * Callback shape shared by view holders and onItemActivated; the adapter's own implementation
     * is onItemClicked.
     */
    public interface ItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener exists before
     * any view holder is created.
     */
    protected final ItemClickListener itemClickListener = this::onItemClicked;
    /**
     * The version-row tap sequence state survives between clicks; both values return to 0 after
     * the dialog or a timeout.
     */
    private long lastClickTime = 0;
    private int clickCount = 0;

    /**
     * Carries the views of every row layout; fields that a layout lacks stay null, so each row
     * type must use only the views its own layout supplies, such as txtHeader for header rows.
     */
    public static class ViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.header)
        TextView txtHeader;
        @BindView(R.id.title)
        TextView txtTitle;
        @BindView(R.id.subtitle)
        TextView txtSubTitle;
        @BindView(R.id.checkbox)
        CheckBox chkAction;
        @BindView(R.id.image)
        ImageView image;

        private ItemClickListener clickListener;

        ViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            clickListener = listener;
            // ButterKnife.bind fills the annotated fields before the click listener is attached.
            ButterKnife.bind(this, itemView);
            // The listener sits on the whole row view, so a tap anywhere on the row counts as a
            // click on it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final int position = getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                // getAdapterPosition() can be NO_POSITION while the list is changing, and such
                // a tap is ignored.
                clickListener.onItemClick(this, position);
            }
        }
    }
}
