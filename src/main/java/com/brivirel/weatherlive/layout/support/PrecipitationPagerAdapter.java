/*
 * Spreads an array of precipitation entries over at most three reusable containers and marks one
 * selected entry. setItemsPerPage, setItems and setSelectedItem supply the inputs, and
 * notifyDataSetChanged derives the page count from them. instantiateItem binds each container to
 * its slice and grows a wrap-content pager to its tallest page.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.layout.PanelReportPrecipitationContainer;

import java.util.ArrayList;

public class PrecipitationPagerAdapter extends PagerAdapter {

  private static final int MAX_PAGES = 3;

  private ArrayList<PanelReportPrecipitationContainer> containers = new ArrayList<PanelReportPrecipitationContainer>(MAX_PAGES);

  /**
   * While this is zero, the page count stays 0 and no selected page is reported.
   */
  private int itemsPerPage = 0;

  private Precipitation[] items;

  private Precipitation selectedItem;

  private int pageCount;

  public PrecipitationPagerAdapter(Context context) {
    for (int i = 0; i < MAX_PAGES; i++)
      containers.add(new PanelReportPrecipitationContainer(context));
  }

  /**
   * Caps the count at the container's default item count but does not recompute paging, so a later
   * setItems, setSelectedItem or notifyDataSetChanged is needed before the new size takes effect.
   */
  public void setItemsPerPage(int count) {
    count = Math.min(count, PanelReportPrecipitationContainer.DEFAULT_ITEM_COUNT);
    if (itemsPerPage == count) return;
    itemsPerPage = count;
  }

  /**
   * Finds the selected entry by reference, not equals. The entry at index 5 with 4 per page is on
   * page 1; -1 is returned when nothing is selected, the page size is 0 or the entry is absent.
   */
  public int getSelectedPageIndex() {
    if (selectedItem == null || itemsPerPage == 0) return -1;
    int i = 0;
    for (; i < items.length; i++) {
      if (selectedItem == items[i]) break;
    }
    if (i == items.length) return -1;
    return i / itemsPerPage;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public int getItemPosition(Object object) {
    // Containers are reused, so every page is rebound after a data change.
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view.equals(o);
  }

  @Override
  public void notifyDataSetChanged() {
    if (itemsPerPage == 0 || items == null) {
      pageCount = 0;
      super.notifyDataSetChanged();
      return;
    }

    // Rounds up, then caps: 7 entries at 3 per page give 3 pages, and 12 entries give 4, capped to
    // 3.
    pageCount = items.length / itemsPerPage;
    if (items.length % itemsPerPage > 0) {
      // create new page
      ++pageCount;
    }

    pageCount = Math.min(pageCount, MAX_PAGES);

    super.notifyDataSetChanged();
  }

  @Override
  public PanelReportPrecipitationContainer instantiateItem(ViewGroup container, int position) {
    PanelReportPrecipitationContainer pageContainer;

    pageContainer = containers.get(position);
    container.addView(pageContainer, 0);
    // The last page may be partial: with 10 entries and 4 per page, position 2 starts at 8 and
    // ends at min(12, 10) = 10.
    final int end = Math.min((position * itemsPerPage + itemsPerPage), items.length);
    pageContainer.setContainerSize(itemsPerPage);
    pageContainer.bindItems(items, position * itemsPerPage, end, selectedItem);

    fitToChildren(container);

    return pageContainer;
  }

  public int getItemsPerPage() {
    return itemsPerPage;
  }

  public void setItems(Precipitation[] items, Precipitation selected) {
    this.items = items;
    this.selectedItem = selected;
    notifyDataSetChanged();
  }

  public void setSelectedItem(Precipitation selectedItem) {
    this.selectedItem = selectedItem;
    notifyDataSetChanged();
  }


  /**
   * Grows the group's height to the tallest child when the group wraps its content.
   * Children without a measured height are measured first.
   */
  private void fitToChildren(ViewGroup group) {
    if (group.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) return;
    int height = group.getMeasuredHeight();
    // An unspecified height lets each child report its natural height, while its width is held at
    // its current laid-out width.
    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child.getMeasuredHeight() == 0)
        child.measure(View.MeasureSpec.makeMeasureSpec(child.getWidth(), View.MeasureSpec.EXACTLY), heightSpec);
      height = Math.max(height, child.getMeasuredHeight());
    }
    if (height != group.getMeasuredHeight()) {
      ViewGroup.LayoutParams lp = group.getLayoutParams();
      lp.height = height;
      group.requestLayout();
    }
  }
}
