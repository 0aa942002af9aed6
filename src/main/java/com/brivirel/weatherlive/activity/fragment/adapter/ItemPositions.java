/*
 * Finds rows in a pager item list by layout id. It also maps a data block type to the layout that
 * block renders, so callers can locate that block. Every lookup scans from the front and returns
 * -1 when nothing matches.
 */
package com.brivirel.weatherlive.activity.fragment.adapter;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;

import java.util.List;

public class ItemPositions {

  /**
   * Finds position of the first item in the target layoutId.
   */
  public static int indexOfLayout(final List<WeatherPagerAdapter.WeatherItem> items,
                                  final int layoutId) {
    // Linear scan that returns the first match, so later rows with the same layout are never
    // reported.
    for (int i = 0; i < items.size(); ++i) {
      if (items.get(i).type == layoutId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Checks if items contains any items in the target layout
   */
  public static boolean containsLayout(final List<WeatherPagerAdapter.WeatherItem> items,
                                       final int layoutId) {
    return indexOfLayout(items, layoutId) != -1;
  }

  public static int indexOfType(List<WeatherPagerAdapter.WeatherItem> newItems,
                                UserSettings.DataBlockType type) {
    // A null type has no block, so it is reported as absent instead of failing in the switch.
    if (type == null) {
      return -1;
    }
    switch (type) {
      case LAYOUT:
        return indexOfLayout(newItems, R.layout.item_weather_pager);
      case REPORT:
        return indexOfLayout(newItems, R.layout.item_report);
      case ASTRONOMY:
        return indexOfLayout(newItems, R.layout.item_astronomy);
      case PHOTOGRAPHY:
        return indexOfLayout(newItems, R.layout.item_photography);
      case MAP:
        return indexOfLayout(newItems, R.layout.item_map);
      case SHARE:
        return indexOfLayout(newItems, R.layout.item_rate_and_share);
      case INFO:
        return indexOfLayout(newItems, R.layout.item_app_info);
      case PRECIPITATION:
        return indexOfLayout(newItems, R.layout.item_precipitation);
      case WIND:
        return indexOfLayout(newItems, R.layout.item_wind);
      case UV:
        return indexOfLayout(newItems, R.layout.item_uv);
      case HURRICANE:
        return indexOfLayout(newItems, R.layout.item_hurricane);
      case SEA:
        // The sea block uses one of two layouts, and a missing one yields -1, so max returns
        // whichever index exists: -1 and 7 give 7. If both layouts are present, the later index
        // wins.
        return Math.max(indexOfLayout(newItems, R.layout.item_sea_full),
            indexOfLayout(newItems, R.layout.item_sea_short));
      // Types with no case here, such as LABEL_MORE_DETAILS or FORECAST, are always reported as
      // not found.
      default:
        return -1;
    }
  }
}
