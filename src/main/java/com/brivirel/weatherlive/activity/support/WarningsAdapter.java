/*
 * List adapter that renders weather alerts: setWarnings copies the given alerts into its own list
 * and refreshes, and getView fills a cached ViewHolder for each row. Start and end times are shown
 * in a calendar taken from the stored WeatherLocation, in local time or not according to
 * UserSettings, and the description joins the long text and the agency. The visibility of the time
 * frame, divider and description is set on every bind, so recycled rows carry no state from
 * earlier alerts.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.WeatherAlert;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.Calendar;

public class WarningsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WeatherAlert> warnings;
    private WeatherLocation weatherData;
    /**
     * Read for the local-time and 24-hour choices on each bind.
     */
    private UserSettings settings;

    /**
     * @param context     . Parent activity context.
     * @param weatherData . Used for time information parsing
     */
    public WarningsAdapter(final Context context, final WeatherLocation weatherData) {
        super();
        this.context = context;
        this.weatherData = weatherData;
        warnings = new ArrayList<>();
        settings = UserSettings.getInstance();
    }

    /**
     * Clearing before adding means each call replaces the rows shown rather than appending; the
     * base notify makes the list redraw.
     */
    public void setWarnings(final ArrayList<WeatherAlert> elements) {
        warnings.clear();
        warnings.addAll(elements);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return warnings.size();
    }

    @Override
    public Object getItem(final int position) {
        return warnings.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Rows have no stable ids; the position is the id.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            // Inflated without a parent, so the layout attributes on the root of
            // warning_item_layout are not applied.
            view = li.inflate(R.layout.warning_item_layout, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.timeFrameView = (ViewGroup) view.findViewById(R.id.time_frame);

            holder.startView = (TextView) view.findViewById(R.id.txt_start);
            holder.startDateView = (TextView) view.findViewById(R.id.txt_start_date);
            holder.startTimeView = (TextView) view.findViewById(R.id.txt_start_time);

            holder.endView = (TextView) view.findViewById(R.id.txt_end);
            holder.endDateView = (TextView) view.findViewById(R.id.txt_end_date);
            holder.endTimeView = (TextView) view.findViewById(R.id.txt_end_time);

            holder.dividerView = view.findViewById(R.id.divider2);
            holder.descriptionView = (TextView) view.findViewById(R.id.txt_dsc);
            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();
        WeatherAlert item = warnings.get(position);
        holder.titleView.setText(item.textShort);

        // Without times the whole time frame is hidden; otherwise it is shown again, since a
        // recycled row may have hidden it.
        if (!item.hasTimes()) {
            holder.timeFrameView.setVisibility(View.GONE);
        } else {
            holder.timeFrameView.setVisibility(View.VISIBLE);
            // One calendar serves both times: setTimeInMillis sets it to the start, then to the
            // end.
            Calendar c = WeatherLocation.calendarOf(weatherData, settings.isLocaltime());
            c.setTimeInMillis(item.startTime);

            holder.startView.setText(R.string.warnings_start);
            holder.startDateView.setText(formatDate(c));
            holder.startTimeView.setText(WeatherItem.formatTimeValue(c, item.startTime, settings.isTimeFormat24(), " "));

            c.setTimeInMillis(item.endTime);
            holder.endView.setText(R.string.warnings_end);
            holder.endDateView.setText(formatDate(c));
            holder.endTimeView.setText(WeatherItem.formatTimeValue(c, item.endTime, settings.isTimeFormat24(), " "));
        }

        // Description: the long text plus the agency on a new line when both exist; only the
        // agency when the long text is null; null when both are null.
        String str = item.textLong;
        if (str == null) {
            str = item.agency;
        } else if (item.agency != null) {
            str += "\n" + item.agency;
        }

        if (str == null) {
            holder.descriptionView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            String desc = str.trim();
            // The divider appears only when both the time frame and a description are shown.
            if (holder.timeFrameView.getVisibility() != View.VISIBLE) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(desc);
        }

        return view;
    }

    /**
     * Builds year-month-day with zero padding; Calendar.MONTH counts from 0, so a month value of 0
     * prints as 01, and day 5 prints as 05.
     */
    private String formatDate(final Calendar c) {
        StringBuilder result = new StringBuilder();
        result.append(c.get(Calendar.YEAR)).append("-");
        result.append(String.format("%02d", c.get(Calendar.MONTH) + 1)).append("-");
        result.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
        return result.toString();
    }

    /**
     * Per-row cache of looked-up views, stored as the row view's tag.
     */
    private static class ViewHolder {
        private TextView titleView;
        private ViewGroup timeFrameView;

        private TextView startView;
        private TextView startDateView;
        private TextView startTimeView;

        private TextView endView;
        private TextView endDateView;
        private TextView endTimeView;

        private View dividerView;
        private TextView descriptionView;
    }

}
