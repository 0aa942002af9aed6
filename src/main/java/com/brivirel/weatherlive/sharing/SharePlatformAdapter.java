/*
 * Lists share destinations as icon-and-title rows for ShareFragment's ListView. The constructor
 * copies every ShareTarget except SO_GOOGLE_PLUS into an array, and position indexes that array
 * for the count, the items and the views, so the list shows three rows in enum order.
 */
package com.brivirel.weatherlive.sharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.weatherlive.R;

public class SharePlatformAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ShareTarget[] shareTargets;

    public SharePlatformAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // removeElement returns a new array without the first match and keeps the enum order, so
        // the rows are SO_FACEBOOK, SO_MESSENGER, SO_MORE.
        shareTargets = org.apache.commons.lang3.ArrayUtils.removeElement(ShareTarget.values(), ShareTarget.SO_GOOGLE_PLUS);

    }

    @Override
    public int getCount() {
        return shareTargets.length;
    }

    @Override
    public ShareTarget getItem(int position) {
        return shareTargets[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates a row and caches its two views in a ViewHolder tag only when no recycled view
        // is given; in both cases the row is then rebound below.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.share_item, null, false);
            convertView.setClickable(false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.sd_item_image);
            holder.label = (TextView) convertView.findViewById(R.id.sd_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(shareTargets[position].iconResId);
        holder.label.setText(shareTargets[position].titleResId);

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
