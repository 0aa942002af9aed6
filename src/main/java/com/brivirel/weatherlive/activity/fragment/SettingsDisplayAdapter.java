/*
 * Builds and drives the settings list shown in a RecyclerView. An ordered list of item constants
 * decides which rows exist, each constant maps to one of five row layouts, and binding fills a row
 * from AppSettings. The list is built once from build flags, device capabilities and current
 * settings. After that, refreshDependentItems inserts or removes rows whose presence depends on a
 * toggled setting. Clicks from the item views and from the base class's performItemClick both
 * reach the SettingsDisplayClickHandler created with the adapter. Item constants double as stable
 * ids, so rows keep their identity as dependent rows come and go.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppInstance;
import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UpdateInterval;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.activity.ActivitySettings;
import com.brivirel.weatherlive.activity.base.ActivityBase;
import com.brivirel.weatherlive.activity.base.SelectableRecyclerAdapter;
import com.brivirel.weatherlive.data.provider.DataProviderAvailability;
import com.brivirel.weatherlive.event.GlAnimationEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SettingsDisplayAdapter extends SelectableRecyclerAdapter {

    /**
     * Ordered item constants, one per visible row. A row's index here is its adapter position, and
     * its constant picks the layout, the binding and the stable id.
     */
    ArrayList<Integer> itemTypes;

    /**
     * Item constants are numbered in blocks per section: weather 1 to 6, location 20 to 22, clock
     * 30 to 34, notifications 40 to 44, usage 50 to 56, about 60 to 63. As final int fields set
     * from constant expressions they are compile-time constants, which is what lets them serve as
     * case labels below. They only need to stay distinct from one another.
     */
    private final int itemWeatherHeader = 1;
    private final int itemTemperature = itemWeatherHeader + 1;
    private final int itemSpeed = itemTemperature + 1;
    private final int itemPressure = itemSpeed + 1;
    private final int itemDataProvider = itemPressure + 1;
    private final int itemSpacer = itemDataProvider + 1;

    private final int itemLocationHeader = 20;
    private final int itemTrackLocation = itemLocationHeader + 1;
    private final int itemLocationExtra = itemTrackLocation + 1;

    private final int itemClockHeader = 30;
    private final int itemTimeFormat = itemClockHeader + 1;
    private final int itemLocalTime = itemTimeFormat + 1;
    private final int itemTapOnClock = itemLocalTime + 1;
    private final int itemClockExtra = itemTapOnClock + 1;

    private final int itemNotificationHeader = 40;
    private final int itemLiveNotification = itemNotificationHeader + 1;
    private final int itemExpandNotification = itemLiveNotification + 1;
    private final int itemReceiveNotifications = itemExpandNotification + 1;
    private final int itemNotificationExtra = itemReceiveNotifications + 1;

    private final int itemUsageHeader = 50;
    private final int itemAutolaunch = itemUsageHeader + 1;
    private final int itemNightstand = itemAutolaunch + 1;
    private final int itemMobileDataLimit = itemNightstand + 1;
    private final int itemUpdateFrequency = itemMobileDataLimit + 1;
    private final int itemGlAnimation = itemUpdateFrequency + 1;
    private final int itemUsageExtra = itemGlAnimation + 1;

    private final int itemAboutHeader = 60;
    private final int itemMapsProvider = itemAboutHeader + 1;
    private final int itemForecastProvider = itemMapsProvider + 1;
    private final int itemAppVersion = itemForecastProvider + 1;

    private final long delayMillis = 5000;
    private final int maxViewType = 7;

    private LayoutInflater inflater;
    private final SettingsClickListener clickListener;
    AppSettings settings;
    private final boolean hasPhone;
    private final boolean isProviderAvailable;

    /**
     * Held weakly so the adapter does not keep the activity from being garbage collected; get()
     * returns null once it has been.
     */
    WeakReference<ActivityBase> activityRef;

    long lastUpdateTime = 0;
    int pendingPosition = 0;

    /**
     * Order matters: settings, hasPhone and isProviderAvailable must be set before buildItems
     * reads them, and clickListener must exist before any holder is created.
     */
    public SettingsDisplayAdapter(final ActivityBase activity) {
        super(activity);

        activityRef = new WeakReference<ActivityBase>(activity);
        clickListener = new SettingsDisplayClickHandler(this);

        settings = AppSettings.getInstance();
        inflater = LayoutInflater.from(activity);

        itemTypes = new ArrayList<>();
        final TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // False when there is no telephony service, when the device reports no phone radio, or
        // when the reduced feature set is on; in any of these cases the mobile data limit row is
        // left out.
        hasPhone = telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && !AppConfig.reducedFeatureSet;

        // Checked once here, and both buildItems and refreshDependentItems reuse this value.
        isProviderAvailable = DataProviderAvailability.isAvailable(activity);

        buildItems();

        // Stable ids come from getItemId, which returns each row's item constant.
        setHasStableIds(true);
    }

    /**
     * Appends rows in display order. Optional rows depend on AppConfig flags, device capabilities
     * and the settings at construction time. For example, with the reduced feature set on, the
     * data provider row, the location and notification sections, tap-on-clock, autolaunch,
     * nightstand and maps rows are all skipped, and so is the mobile data row, because hasPhone is
     * then false.
     */
    private void buildItems() {
        itemTypes.add(itemWeatherHeader);
        itemTypes.add(itemTemperature);
        itemTypes.add(itemSpeed);
        itemTypes.add(itemPressure);
        // The data provider row needs location tracking on and a provider available.
        // refreshDependentItems later adds or removes it when tracking is toggled.
        if (!AppConfig.reducedFeatureSet && settings.isTrackLocationEnabled() && isProviderAvailable) {
            itemTypes.add(itemDataProvider);
        }
        itemTypes.add(itemSpacer);

        if (!AppConfig.reducedFeatureSet) {
            itemTypes.add(itemLocationHeader);
            itemTypes.add(itemTrackLocation);
            itemTypes.add(itemLocationExtra);
        }

        itemTypes.add(itemClockHeader);
        itemTypes.add(itemTimeFormat);
        itemTypes.add(itemLocalTime);
        if (!AppConfig.reducedFeatureSet) {
            itemTypes.add(itemTapOnClock);
        }
        itemTypes.add(itemClockExtra);

        if (!AppConfig.reducedFeatureSet) {
            itemTypes.add(itemNotificationHeader);
            itemTypes.add(itemLiveNotification);

            // True unless this is a restricted build that does not allow expanded notifications.
            boolean expandedNotificationSupported = !AppConfig.restrictedBuild
                    || (AppConfig.restrictedBuild && AppConfig.expandedNotificationAllowed);
            // Jelly Bean is the API level that introduced expanded notification styles. The row
            // also needs live notifications on, and refreshDependentItems keeps it in step when
            // that setting changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && expandedNotificationSupported
                    && settings.isLiveNotificationEnabled()) {
                itemTypes.add(itemExpandNotification);
            }
            itemTypes.add(itemReceiveNotifications);
            itemTypes.add(itemNotificationExtra);
        }

        itemTypes.add(itemUsageHeader);
        if (!AppConfig.reducedFeatureSet) {
            itemTypes.add(itemAutolaunch);
            itemTypes.add(itemNightstand);
        }
        if (hasPhone) {
            itemTypes.add(itemMobileDataLimit);
        }
        itemTypes.add(itemGlAnimation);
        itemTypes.add(itemUpdateFrequency);
        itemTypes.add(itemUsageExtra);

        itemTypes.add(itemAboutHeader);
        if (!AppConfig.reducedFeatureSet && AppConfig.showMapsProvider) {
            itemTypes.add(itemMapsProvider);
        }
        itemTypes.add(itemForecastProvider);
        itemTypes.add(itemAppVersion);
    }

    /**
     * Called after a toggle row's setting has changed, with that row's position. It reads the new
     * value from settings, so the setting must be saved first. It rebinds the row, then inserts or
     * removes the row that depends on it and reports that change so RecyclerView can animate it.
     */
    public void refreshDependentItems(final int position) {
        notifyItemChanged(position);

        int ind;
        switch (itemTypes.get(position)) {

            case itemTrackLocation:
                if (!settings.isTrackLocationEnabled()) {
                    // The removal is guarded by the lookup because the row may never have been
                    // added, for instance when no provider was available.
                    ind = itemTypes.indexOf(itemDataProvider);
                    if (ind != RecyclerView.NO_POSITION) {
                        itemTypes.remove(ind);
                        notifyItemRemoved(ind);
                    }
                } else if (isProviderAvailable) {
                    // Inserted right after the pressure row, where buildItems places it. With the
                    // full list, pressure sits at 3, so the provider row goes to 4. The track
                    // location row exists only outside the reduced feature set, so that build
                    // check is already met here.
                    ind = itemTypes.indexOf(itemPressure) + 1;

                    itemTypes.add(ind, itemDataProvider);

                    notifyItemInserted(ind);
                }
                break;

            case itemLiveNotification:
                if (!settings.isLiveNotificationEnabled()) {
                    ind = itemTypes.indexOf(itemExpandNotification);
                    if (ind != RecyclerView.NO_POSITION) {
                        itemTypes.remove(ind);
                        notifyItemRemoved(ind);
                    }
                } else {
                    // Same conditions as in buildItems, so a toggle gives the same rows a fresh
                    // build would.
                    boolean expandedNotificationSupported = !AppConfig.restrictedBuild
                            || (AppConfig.restrictedBuild && AppConfig.expandedNotificationAllowed);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && expandedNotificationSupported
                            && settings.isLiveNotificationEnabled()) {
                        // The expand row always sits directly after the live notification row.
                        ind = itemTypes.indexOf(itemLiveNotification) + 1;

                        itemTypes.add(ind, itemExpandNotification);

                        notifyItemInserted(ind);
                    }
                }
                break;

            default:
        }
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    /**
     * Returns the row's item constant as its id, so a row keeps its id when other rows are
     * inserted or removed before it.
     */
    @Override
    public long getItemId(final int position) {
        return itemTypes.get(position);
    }

    /**
     * Maps item constants to row layouts: 1 checkbox, 2 title with subtitle, 3 section header, 4
     * divider, 5 about row with image. Any constant not listed falls back to 4, the divider, as
     * itemSpacer and the section extras do.
     */
    @Override
    public int getItemViewType(final int position) {
        int viewType = 4;

        switch (itemTypes.get(position)) {
            case itemWeatherHeader:
            case itemLocationHeader:
            case itemClockHeader:
            case itemNotificationHeader:
            case itemUsageHeader:
            case itemAboutHeader:
                viewType = 3;
                break;

            case itemTemperature:
            case itemSpeed:
            case itemPressure:
            case itemDataProvider:
            case itemTimeFormat:
            case itemUpdateFrequency:
            case itemAppVersion:
                viewType = 2;
                break;

            case itemTrackLocation:
            case itemLocalTime:
            case itemTapOnClock:
            case itemLiveNotification:
            case itemExpandNotification:
            case itemReceiveNotifications:
            case itemAutolaunch:
            case itemNightstand:
            case itemMobileDataLimit:
            case itemGlAnimation:
                viewType = 1;
                break;

            case itemSpacer:
                viewType = 4;
                break;

            case itemForecastProvider:
            case itemMapsProvider:
                viewType = 5;
                break;

            case itemLocationExtra:
            case itemClockExtra:
            case itemNotificationExtra:
            case itemUsageExtra:
                viewType = 4;
                break;
        }

        return viewType;
    }

    /**
     * Only checkbox and text rows can be selected; headers, dividers and about rows cannot.
     */
    @Override
    protected boolean isItemSelectable(int position) {
        switch (getItemViewType(position)) {
            case 1: //checkboxes
            case 2: //textonly
                return true;
        }

        return false;
    }

    /**
     * Called by the base adapter. The cast holds because onCreateViewHolder only creates
     * SettingsDisplayAdapter$ViewHolder instances.
     */
    @Override
    protected boolean performItemClick(RecyclerView.ViewHolder holder, int position) {
        return dispatchClick((SettingsDisplayAdapter$ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((SettingsDisplayAdapter$ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * View type 1 and any unknown type use the checkbox layout. Every layout is wrapped in the
     * same holder class, which is why that holder's view bindings are optional.
     */
    public SettingsDisplayAdapter$ViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        final View view;

        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.li_settings_textonly, parent, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.li_settings_header, parent, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.li_settings_divider, parent, false);
                break;
            case 5:
                view = inflater.inflate(R.layout.li_settings_text_about, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.li_settings_checkbox, parent, false);
                break;
        }

        return new SettingsDisplayAdapter$ViewHolder(view, viewType, clickListener);
    }

    /**
     * Lets the base adapter bind first, then sets the background from the view's selected state
     * and fills the row's views from its item constant. Holders are recycled across rows of the
     * same type, so most text and checkbox cases set subtitle visibility and checkbox state
     * explicitly instead of keeping earlier values.
     */
    public void bindItem(final SettingsDisplayAdapter$ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (!highlightDisabled) {
            // Resetting to transparent clears any highlight a recycled view may still carry.
            if (holder.itemView.isSelected()) {
                holder.itemView.setBackgroundColor(selectedColor);
            } else {
                holder.itemView.setBackgroundResource(R.color.transparent);
            }
        }

        switch (itemTypes.get(position)) {
            case itemWeatherHeader:
                holder.txtHeader.setText(R.string.weather);
                break;
            case itemLocationHeader:
                holder.txtHeader.setText(R.string.location_settings);
                break;
            case itemClockHeader:
                holder.txtHeader.setText(R.string.clock);
                break;
            case itemNotificationHeader:
                holder.txtHeader.setText(R.string.notification_center);
                break;
            case itemUsageHeader:
                holder.txtHeader.setText(R.string.usage);
                break;
            case itemAboutHeader:
                holder.txtHeader.setText(R.string.about);
                break;
            case itemTemperature:
                holder.txtTitle.setText(R.string.config_temp_title);
                holder.txtSubTitle.setText(settings.getTemperatureUnit().getTitle());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            case itemSpeed:
                holder.txtTitle.setText(R.string.config_speed_title);
                holder.txtSubTitle.setText(settings.getSpeedUnit().getTitle());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            case itemPressure:
                holder.txtTitle.setText(R.string.config_pressure_title);
                holder.txtSubTitle.setText(settings.getPressureUnit().getTitle());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            case itemDataProvider:
                holder.txtTitle.setText(R.string.settings_data_provider);
                holder.txtSubTitle.setText(settings.getWeatherProvider().title);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            case itemTrackLocation:
                holder.txtTitle.setText(R.string.settings_track_location);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isTrackLocationEnabled());
                break;
            case itemTimeFormat:
                holder.txtTitle.setText(R.string.config_time_format);
                // Holds a string resource id, not an index: entry 1 for the 24-hour format, entry
                // 0 otherwise.
                int index = settings.is24HourFormat() ? ActivitySettings.timeFormatTitles[1] : ActivitySettings.timeFormatTitles[0];
                holder.txtSubTitle.setText(index);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            case itemLocalTime:
                holder.txtTitle.setText(R.string.settings_local_time);
                holder.txtSubTitle.setText(R.string.a_settings_local_time_text);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                // Checked when device time mode is off.
                holder.chkAction.setChecked(!settings.isDeviceTimeMode());
                break;
            case itemTapOnClock: {
                // Runs only while the activity is still reachable. Its package manager is needed
                // to test which clock apps can be launched.
                final Activity activity = activityRef.get();
                if (activity != null) {
                    final PackageManager pm = activity.getPackageManager();
                    // Tries this package, then the same name with "free" appended, then the user's
                    // chosen clock app package. The promo subtitle shows only when none of them
                    // has a launch intent.
                    final String packageName = "com.brivirel.myclock";
                    Intent intent = pm.getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        intent = pm.getLaunchIntentForPackage(packageName + "free");
                    }
                    String clockPackage = settings.getClockAppPackage();
                    if (intent == null && clockPackage != null) {
                        intent = pm.getLaunchIntentForPackage(clockPackage);
                    }
                    boolean showPromo = intent == null;

                    holder.txtTitle.setText(R.string.settings_tap_on_clock);
                    holder.txtSubTitle.setText(showPromo ? R.string.settings_tap_on_clock_dsc_promo : R.string.settings_tap_on_clock_dsc);
                    holder.txtSubTitle.setVisibility(View.VISIBLE);
                    holder.chkAction.setChecked(settings.isTapOnClockEnabled());
                }
                break;
            }
            case itemLiveNotification:
                holder.txtTitle.setText(R.string.settings_live_notification);
                holder.txtSubTitle.setText(R.string.settings_live_notification_dsc);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isLiveNotificationEnabled());
                break;
            case itemExpandNotification:
                holder.txtTitle.setText(R.string.settings_expand_notification);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isExpandedNotificationEnabled());
                break;
            case itemReceiveNotifications:
                holder.txtTitle.setText(R.string.receive_notifications);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isReceiveNotificationsEnabled());
                break;
            case itemAutolaunch:
                holder.txtTitle.setText(R.string.settings_autolaunch_mode);
                holder.txtSubTitle.setText(R.string.settings_autolaunch_mode_description);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isAutolaunchEnabled());
                break;
            case itemNightstand:
                holder.txtTitle.setText(R.string.settings_nightstand_mode);
                holder.txtSubTitle.setText(R.string.settings_nightstand_mode_description);
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                holder.chkAction.setChecked(settings.isNightstandEnabled());
                break;
            case itemMobileDataLimit:
                holder.txtTitle.setText(R.string.settings_limit_mobile_data_usage);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isMobileDataLimited());
                break;
            case itemUpdateFrequency:
                holder.txtTitle.setText(R.string.settings_update_frequency);
                // Shows the current update interval as text; for example, I3HOURS becomes "3 "
                // followed by the hours string.
                holder.txtSubTitle.setText(formatInterval(settings.getUpdateInterval()));
                holder.txtSubTitle.setVisibility(View.VISIBLE);
                break;
            case itemGlAnimation:
                holder.txtTitle.setText(R.string.settings_gl_animation);
                holder.txtSubTitle.setVisibility(View.GONE);
                holder.chkAction.setChecked(settings.isGlAnimationEnabled());
                // Each bind of this row passes a new GlAnimationEvent to the default EventBus.
                EventBus.getDefault().d(new GlAnimationEvent());
                break;
            case itemAppVersion:
                holder.txtTitle.setText(R.string.app_name);
                holder.txtSubTitle.setText("5.0");
                break;
            case itemMapsProvider:
                holder.txtTitle.setText(R.string.weather_maps_provided_by);
                holder.image.setImageResource(R.drawable.ic_settings_foreca);
                break;
            case itemForecastProvider:
                holder.txtTitle.setText(R.string.weather_forecast_provided_by);
                holder.image.setImageResource(R.drawable.ic_settings_weather_live);
                break;
        }
    }

    /**
     * Returns false for a null holder, so the caller sees the click as not handled. Otherwise it
     * forwards the click to the same listener the row views use and returns true.
     */
    protected boolean dispatchClick(final SettingsDisplayAdapter$ViewHolder holder, final int position) {
        if (holder == null) {
            return false;
        }

        clickListener.onItemClick(holder, position);
        return true;
    }

    /**
     * Formats each interval in order, so the result lines up index by index with the input; an
     * empty array gives an empty array.
     */
    String[] formatIntervals(final UpdateInterval[] intervals) {
        String[] formatted = new String[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            formatted[i] = formatInterval(intervals[i]);
        }
        return formatted;
    }

    /**
     * Builds each label from a fixed count and a unit string from the application's resources,
     * using the singular unit for one hour. Any value not listed returns null.
     */
    String formatInterval(final UpdateInterval interval) {
        final Resources resources = WeatherApplication.getInstance().getResources();
        String s = null;
        switch (interval) {
            case I30MIN:
                s = "30 " + resources.getString(R.string.minutes);
                break;
            case I1HOUR:
                s = "1 " + resources.getString(R.string.hour);
                break;
            case I2HOURS:
                s = "2 " + resources.getString(R.string.hours);
                break;
            case I3HOURS:
                s = "3 " + resources.getString(R.string.hours);
                break;
            case I6HOURS:
                s = "6 " + resources.getString(R.string.hours);
                break;
        }
        return s;
    }

    /**
     * Saves the flag on the app instance first, then restarts the main activity through
     * ActivityMain.restart.
     */
    private void applyLiveNotificationAndRestart(final Activity activity, final boolean isLiveNotificationEnabled) {
        AppInstance.getInstance().setLiveNotificationEnabled(isLiveNotificationEnabled);
        ActivityMain.restart(activity);
    }

}
