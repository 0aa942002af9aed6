/*
 * Supplies a list of saved locations with their current weather, optionally followed by one footer
 * row of help text. Each notifyDataSetChanged call reloads the list from the weather database
 * manager and recomputes two derived positions, the auto-location row and the footer row.
 * getCount, getItemViewType, getItem and isEnabled all read these positions. Location rows reuse
 * convertView with a tagged ViewHolder and are filled by bindLocationView, while the footer is
 * inflated fresh on every call. The delete flag decides whether rows show drag and delete buttons
 * and whether the footer appears.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.LabelFormatter;
import com.brivirel.weatherlive.time.ServerTimeClock;

import java.util.ArrayList;
import java.util.Locale;

public class SelectLocationAdapter extends BaseAdapter {
    private ArrayList<LocationWeather> locations;
    private final Resources resources;
    private Context context;
    private WeatherDbManager locationManager;
    private UserSettings settings;

    private int accentColor;
    private int lightGrayColor;

    private boolean deleteEnabled = true;
    private LayoutInflater inflater;
    /**
     * Set to 0 when the first loaded location is the device's current location, else -1; only
     * index 0 is checked.
     */
    private int autoLocationPosition;
    /**
     * Index of the footer row, one past the last location, or -1 when there is no footer. The
     * constructor does not load the list; both positions are first computed by
     * notifyDataSetChanged.
     */
    private int footerPosition;

    public SelectLocationAdapter(Context context) {
        this.context = context;
        locationManager = WeatherDbManager.getInstance();
        settings = UserSettings.getInstance();

        resources = this.context.getResources();
        accentColor = resources.getColor(R.color.accent);
        lightGrayColor = resources.getColor(R.color.light_gray);
        inflater = LayoutInflater.from(context);
        locations = new ArrayList<LocationWeather>();
    }

    /**
     * Refills the existing list in place and then recomputes the derived positions. Example: with
     * delete disabled and three locations, footerPosition is 3 and getCount returns 4; with delete
     * enabled, or with no locations, footerPosition is -1.
     */
    private void reloadLocations() {
        locations.clear();
        locations.addAll(locationManager.getWeatherList(WeatherUtils.ForecastType.CURRENT_WEATHER));

        // The isEmpty check comes first so get(0) is never called on an empty list.
        if (!locations.isEmpty() && locations.get(0).isCurrentLocation())
            autoLocationPosition = 0;
        else
            autoLocationPosition = -1;

        if (!deleteEnabled && locations.size() >= 1)
            footerPosition = locations.size();
        else
            footerPosition = -1;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
        // notifyDataSetChanged also reloads, so footerPosition follows the new mode before the
        // list redraws.
        notifyDataSetChanged();
    }

    public int getFooterPosition() {
        return footerPosition;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    @Override
    public int getCount() {
        // The footer counts as one extra row after the locations.
        return footerPosition == -1 ? locations.size() : locations.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        // Footer rows report -1, and location rows report their stored location id.
        return (viewType == 0) ? -1 : locations.get(position).locationId;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false because the footer row is disabled through isEnabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != footerPosition;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the footer and type 1 is a location row. With two view types, ListView only
        // passes a convertView of the same type, so a recycled location row always carries a
        // ViewHolder tag.
        return (position == footerPosition) ? 0 : 1;
    }

    @Override
    public boolean isEmpty() {
        // Counts only locations, so a list showing only a footer would still report empty.
        return locations == null || locations.size() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        View result;
        if (viewType != 0) {
            //for location item
            View v = convertView;
            // Rows are inflated only when there is nothing to recycle; binding always runs so
            // recycled rows show the current data.
            if (convertView == null) {
                v = inflateLocationView(parent);
            }
            bindLocationView(v, getItem(position), position);
            result = v;
        } else {
            //return footer
            TextView footer = (TextView) inflater.inflate(R.layout.li_layout_select_footer, parent, false);
            LocationWeather firstLocation = getItem(0);
            if (!deleteEnabled) {
                footer.setText(resources.getString(R.string.long_click_to_delete_location_prompt));
            } else {
                // The format string receives the first location's medium-length label. Which of
                // the two strings is used depends on whether the live notification setting is on.
                footer.setText(String.format(Locale.getDefault(),
                        settings.isLiveNotification() ? resources.getString(R.string.first_location_behaviour) : resources.getString(R.string.first_location_behaviour_widget_only),
                        LabelFormatter.formatLabel(LabelFormatter.LabelLength.MEDIUM, WeatherUtils.locationOf(firstLocation))));
            }
            result = footer;
        }

        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reload must run before super, because super tells observers to re-query getCount and
        // getView, which read the reloaded list and positions.
        reloadLocations();
        super.notifyDataSetChanged();
    }

    /**
     * Caches a location row's child views so recycled rows skip the lookups; ButterKnife.bind
     * fills the annotated fields from rootView.
     */
    static class ViewHolder {

        @BindView(R.id.dragsort_remove_point)
        ImageView BtnDelete;

        @BindView(R.id.imgDragIcon)
        ImageView BtnDrag;

        @BindView(R.id.txtCityName)
        TextView TxtCity;

        @BindView(R.id.txtTemp)
        TextView TxtTemp;

        @BindView(R.id.ivWeatherIcon)
        ImageView WeatherIcon;

        @BindView(R.id.ivAutoLocation)
        ImageView AutoLocation;

        View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public LocationWeather getItem(int position) {
        int viewType = getItemViewType(position);
        // Returns null for the footer, so callers must not dereference the footer's item.
        return (viewType == 0) ? null : locations.get(position);
    }

    public int getAutoLocationPosition() {
        return autoLocationPosition;
    }

    private View inflateLocationView(ViewGroup parent) {
        View v = inflater.inflate(R.layout.li_location_select, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // bindLocationView reads this holder back from the tag.
        v.setTag(holder);
        return v;
    }

    private void bindLocationView(View v, LocationWeather location, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();

        holder.TxtCity.setText(LabelFormatter.formatLabel(LabelFormatter.LabelLength.MEDIUM, WeatherUtils.locationOf(location)));

        // show auto-location icon
        if (location.isCurrentLocation()) {
            holder.AutoLocation.setVisibility(View.VISIBLE);
        } else {
            holder.AutoLocation.setVisibility(View.GONE);
        }
        holder.rootView.requestLayout();

        CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(location);
        // set weather icon
        if (currentWeather != null) {
            // When the weather reports polar day, day or night is evaluated at the
            // server-corrected current time; otherwise the stored day flag is used. The result
            // picks both the icon and the condition text.
            final boolean daytime = currentWeather.isPolarDay() ? currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : currentWeather.isDaytime();
            holder.WeatherIcon.setImageResource(currentWeather.getIconRes(daytime));

            WeatherUnit temperatureUnit = settings.getTemperatureUnit();
            String temp = currentWeather.formatTemperature(temperatureUnit);
            String tempUnit = temperatureUnit.getSymbol(context);
            String shortCurrentCondition = currentWeather.getWeatherText(daytime);
            // Example: a formatted temperature "21", unit symbol "°C" and condition "Sunny" give
            // "21°C, Sunny".
            holder.TxtTemp.setText(temp + tempUnit + ", " + shortCurrentCondition);

        } else {
            holder.TxtTemp.setText(resources.getString(R.string.no_data));
        }

        // Only the first row's temperature uses the accent color, and never on a television.
        if (position == 0 && !DeviceConfig.getInstance().isTelevision()) {
            holder.TxtTemp.setTextColor(accentColor);
        } else {
            holder.TxtTemp.setTextColor(lightGrayColor);
        }

        // With delete disabled, both buttons are hidden. Otherwise the drag handle is hidden
        // wherever reordering has nothing to move: the auto-location row, a single location, or
        // the one other row in a two-item list led by auto-location. Example: for [auto, Paris],
        // Paris is at position 1, which equals autoLocationPosition + 1, so it shows only delete.
        if (!deleteEnabled) {
            holder.BtnDelete.setVisibility(View.GONE);
            holder.BtnDrag.setVisibility(View.GONE);
        } else {
            if (location.isCurrentLocation()) {
                // auto-location - only delete button
                holder.BtnDrag.setVisibility(View.GONE);
                holder.BtnDelete.setVisibility(View.VISIBLE);
            } else if (locations.size() == 1) {
                // one location - only delete button
                holder.BtnDrag.setVisibility(View.GONE);
                holder.BtnDelete.setVisibility(View.VISIBLE);
            } else if (locations.size() == 2 && autoLocationPosition != -1 && position == autoLocationPosition + 1) {
                // two locations, first is auto-location - only delete button
                holder.BtnDrag.setVisibility(View.GONE);
                holder.BtnDelete.setVisibility(View.VISIBLE);
            } else {
                // otherwise show drag and delete buttons
                holder.BtnDrag.setVisibility(View.VISIBLE);
                holder.BtnDelete.setVisibility(View.VISIBLE);
            }
        }
    }
}
