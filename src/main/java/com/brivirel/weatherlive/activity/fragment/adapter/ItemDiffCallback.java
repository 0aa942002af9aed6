/*
 * Compares two snapshots of pager rows for DiffUtil. Rows are matched by layout type, and rows
 * whose layout is in an excluded set are forced to rebind. The static sets group layout ids that
 * callers can pass as that set. The two-argument constructor excludes every layout in layoutIds.
 */
package com.brivirel.weatherlive.activity.fragment.adapter;

import android.support.v7.util.DiffUtil;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemDiffCallback extends DiffUtil.Callback {

  /**
   * Default exclusion set: rows with any of these layouts are always reported as changed, so they
   * rebind on every diff.
   */
  public static final Set<Integer> layoutIds = new HashSet<>();

  static {
    layoutIds.add(R.layout.item_forecast);
    layoutIds.add(R.layout.item_header);
    layoutIds.add(R.layout.item_header_option);
    layoutIds.add(R.layout.item_label);
    layoutIds.add(R.layout.item_astronomy);
    layoutIds.add(R.layout.item_wind);
    layoutIds.add(R.layout.item_precipitation);
    layoutIds.add(R.layout.item_map);
    layoutIds.add(R.layout.item_action);
    layoutIds.add(R.layout.item_visibility);
    layoutIds.add(R.layout.item_hurricane);
    layoutIds.add(R.layout.item_photography);
    layoutIds.add(R.layout.item_report);
    layoutIds.add(R.layout.item_short_report);
  }

  public static final Set<Integer> hurricaneLayouts = new HashSet<>();

  static {
    hurricaneLayouts.add(R.layout.item_hurricane);
  }

  /**
   * Only the two report layouts, for callers that want just report rows rebound on a diff.
   */
  public static final Set<Integer> reportLayouts = new HashSet<>();

  static {
    reportLayouts.add(R.layout.item_report);
    reportLayouts.add(R.layout.item_short_report);
  }

  final Set<Integer> excludedLayouts;
  final List<WeatherPagerAdapter.WeatherItem> oldItems;
  final List<WeatherPagerAdapter.WeatherItem> newItems;

  public ItemDiffCallback(final List<WeatherPagerAdapter.WeatherItem> oldItems,
                          final List<WeatherPagerAdapter.WeatherItem> newItems) {
    this(layoutIds, oldItems, newItems);
  }

  public ItemDiffCallback(final Set<Integer> excludedLayouts,
                          final List<WeatherPagerAdapter.WeatherItem> oldItems,
                          final List<WeatherPagerAdapter.WeatherItem> newItems) {
    this.excludedLayouts = excludedLayouts;
    // Both lists are copied, so later edits to the caller's lists cannot change sizes or items
    // while DiffUtil reads them.
    this.oldItems = new ArrayList<>(oldItems);
    this.newItems = new ArrayList<>(newItems);
  }

  @Override
  public int getOldListSize() {
    return oldItems.size();
  }

  @Override
  public int getNewListSize() {
    return newItems.size();
  }

  @Override
  public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
    // Identity is the layout id alone, so any two rows sharing a layout, such as two
    // item_hurricane cards, count as the same item.
    return oldItems.get(oldItemPosition).type == newItems.get(newItemPosition).type;
  }

  @Override
  public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
    // Only the new row's layout decides. With the default set an item_wind row is reported
    // changed, while a layout outside the set, such as item_app_info, is reported unchanged and is
    // not rebound.
    return !excludedLayouts.contains(newItems.get(newItemPosition).type);
  }

}
