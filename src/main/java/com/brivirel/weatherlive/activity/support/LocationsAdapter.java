/*
 * Backs a list of weather locations: setItems or setItem replaces the adapter's own list and
 * notifies observers, and getView binds each entry's city as the title and its country, plus the
 * area when there is one, as the subtitle. Row views are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    /**
     * The adapter's own list: the elements of a caller's list are added into it, so later changes
     * to that caller's list do not show here.
     */
    private final ArrayList<WeatherLocation> items = new ArrayList<>();

    public LocationsAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument leaves the list empty instead of failing.
     */
    public void setItems(List<WeatherLocation> locations) {
        items.clear();
        if (locations != null) {
            items.addAll(locations);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder; a recycled row already carries its holder
        // in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.li_location_add, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(android.R.id.text1);
            viewHolder.subtitleView = (TextView) view.findViewById(android.R.id.text2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        WeatherLocation location = getItem(position);
        viewHolder.titleView.setText(location.getCity());
        // With country A and area B the subtitle reads "A, B"; with no area it is just "A".
        if (location.getArea() != null) {
            viewHolder.subtitleView.setText(location.getCountry() + ", " + location.getArea());
        } else {
            viewHolder.subtitleView.setText(location.getCountry());
        }

        return view;
    }

    @Override
    public WeatherLocation getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the whole list with this one location, or with nothing when it is null.
     */
    public void setItem(WeatherLocation location){
        items.clear();
        if (location != null) {
            items.add(location);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
    }

    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
    }
}
