/*
 * Spreads a list of forecast items over at most three prebuilt panel views, each holding a fixed
 * number of items. Subclasses supply the page view and pull the current item from the current
 * weather. notifyDataSetChanged derives the page count and selected page, and instantiateItem
 * attaches a page and binds it at its item offset. Returning POSITION_NONE makes the pager rebuild
 * every page after each change.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ForecastPagerAdapter<T extends PanelLayoutForecastPage, H extends WeatherItem> extends PagerAdapter {

  protected abstract H extractItem(CurrentWeather weatherData);
  protected abstract T createPage(Context context);

  /**
   * createPage runs from here before any subclass constructor body, so overrides must not rely on
   * subclass fields; pages is already non-null because field initializers run first.
   */
  public ForecastPagerAdapter(Context context, int itemsPerPage) {
    this.itemsPerPage = itemsPerPage;
    for (int i = 0; i < MAX_PAGES; ++i) {
      T page = createPage(context);
      page.setDataItemsCount(itemsPerPage);
      pages.add(page);
    }
  }

  public void setItemsPerPage(int count) {
    if (itemsPerPage == count) return;
    itemsPerPage = count;
    for (T page : pages) {
      page.setDataItemsCount(itemsPerPage);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((PanelLayoutForecastPage) object);
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view.equals(o);
  }

  @Override
  public void notifyDataSetChanged() {
    if (items.isEmpty()) {
      count = 0;
      super.notifyDataSetChanged();
      return;
    }

    // Rounds up: 10 items at 4 per page give 2 full pages plus a partial one, so 3, which is then
    // capped at MAX_PAGES.
    count = items.size() / itemsPerPage;
    if (items.size() % itemsPerPage > 0) {
      // create new page
      ++count;
    }

    count = Math.min(count, MAX_PAGES);

    CurrentWeather data = weather.getCurrentWeather();
    // indexOf compares with equals; an absent item gives -1, and -1 / itemsPerPage truncates to
    // page 0.
    selectedItemIndex = items.indexOf(extractItem(data));
    selectedPageIndex = selectedItemIndex / itemsPerPage;

    super.notifyDataSetChanged();
  }

  @Override
  public T instantiateItem(ViewGroup container, int position) {
    T panelLayout = pages.get(position);
    // The prebuilt page for this position is reused, and its first item is position *
    // itemsPerPage, so page 2 with 4 per page starts at item 8.
    container.addView(panelLayout, 0);
    panelLayout.bindItems(weather, position * itemsPerPage);
    return panelLayout;
  }

  private static final int MAX_PAGES = 3;

  private List<T> pages = new ArrayList<T>(MAX_PAGES);

  private int itemsPerPage;

  private int count;

  private int selectedItemIndex;
  private int selectedPageIndex;

  private WeatherUtils weather;

  private List<H> items = Collections.emptyList();

}
