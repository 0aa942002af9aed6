/*
 * Shows every ShareOption constant, in declaration order, as one list row with its icon and title.
 * The constructor takes a snapshot of ShareOption.values() once. getView inflates share_item only
 * when it is given no recycled row, and otherwise reuses the ViewHolder stored in that row's tag.
 */
package com.brivirel.sharemodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareAdapter extends BaseAdapter {

  private final LayoutInflater mInflatter;
  private final ShareOption[] mShareOptions;

  public ShareAdapter(Context context) {
    mInflatter = LayoutInflater.from(context);
    mShareOptions = ShareOption.values();
  }

  @Override
  public int getCount() {
    return mShareOptions.length;
  }

  @Override
  public ShareOption getItem(int position) {
    return mShareOptions[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    ViewHolder item;
    if (convertView == null) {
      view = mInflatter.inflate(R.layout.share_item, null, false);
      item = new ViewHolder();
      item.icon = (ImageView) view.findViewById(R.id.sd_item_image);
      item.title = (TextView) view.findViewById(R.id.sd_item_text);
      // Keeping the holder in the tag lets a recycled row skip the two findViewById lookups on its
      // next use.
      view.setTag(item);
    } else {
      view = convertView;
      item = (ViewHolder) convertView.getTag();
    }

    // Both fields are set on every call, so a recycled row always ends up showing the option at
    // its new position.
    item.icon.setImageResource(mShareOptions[position].iconRes);
    item.title.setText(mShareOptions[position].titleRes);

    return view;
  }

  class ViewHolder {
    ImageView icon;
    TextView title;
  }
}
