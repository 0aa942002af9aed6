/*
 * Assembles the ordered list of pager rows for one location. At construction it builds a fixed
 * list of builders: the pager section and forecast first, then one builder per enabled block type
 * in the user's order, then share and app info last. addItems then asks each builder in turn
 * whether it applies to the current weather. Each builder that applies appends its rows to the
 * shared list.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.ArrayList;
import java.util.List;

public class CompositeItemBuilder extends ItemBuilder {

  private List<ItemBuilder> items;

  public CompositeItemBuilder(final WeatherPagerAdapter adapter, final Location location) {
    super(adapter, location);
    items = createItems(adapter, location);
    setItems(items);
  }

  /**
   * Empty hook, called once from the constructor with the created builders, which subclasses can
   * override to receive that list.
   */
  protected void setItems(final List<ItemBuilder> items) {
  }

  protected List<ItemBuilder> createItems(final WeatherPagerAdapter adapter,
                                          final Location location) {
    final List<ItemBuilder> builders = new ArrayList<>();

    builders.add(new WeatherPagerSection(adapter, location));
    builders.add(new ForecastItem(adapter, location));

    final List<UserSettings.DataBlockType> typedItems = getItemTypes();
    for (int i = 0; i < typedItems.size(); i++) {
      final UserSettings.DataBlockType block = typedItems.get(i);
      // Block types without a case here add no builder. A null entry would throw when switched on.
      switch (block) {
        case REPORT:
          // Report will be either at top, or after label more details
          builders.add(new ReportSection(adapter, location));
          break;

        case LABEL_MORE_DETAILS:
          builders.add(new MoreDetailsLabelItem(adapter, location));
          break;
        case ASTRONOMY:
          builders.add(new AstronomyItem(adapter, location));
          break;
        case PHOTOGRAPHY:
          builders.add(new PhotographySection(adapter, location));
          break;
        case WIND:
          builders.add(new WindItem(adapter, location));
          break;
        case PRECIPITATION:
          builders.add(new PrecipitationSection(adapter, location));
          break;
        case UV:
          builders.add(new UvSection(adapter, location));
          break;
        case VISIBILITY:
          builders.add(new VisibilitySection(adapter, location));
          break;
        case MAP:
          builders.add(new RainMapItem(adapter, location));
          break;
        case HURRICANE:
          builders.add(new HurricaneItem(adapter, location));
          break;
        case SEA:
          builders.add(new SeaSection(adapter, location));
          break;
      }
    }

    builders.add(new ShareSection(adapter, location));
    builders.add(new AppInfoItem(adapter, location));
    return builders;
  }

  protected List<UserSettings.DataBlockType> getItemTypes() {
    final List<UserSettings.DataBlockType> typedItems =
        UserSettings.getInstance().getEnabledBlockTypes();
    // With nothing enabled, no label is inserted. Only the fixed builders then remain.
    if (typedItems.isEmpty()) {
      return typedItems;
    }

    // The label goes right after a leading report, otherwise at the top
    if (typedItems.get(0) == UserSettings.DataBlockType.REPORT) {
      // Example: enabled [REPORT, WIND] becomes [REPORT, LABEL_MORE_DETAILS, WIND], and [WIND, UV]
      // becomes [LABEL_MORE_DETAILS, WIND, UV]. The list returned by UserSettings is modified in
      // place.
      typedItems.add(1, UserSettings.DataBlockType.LABEL_MORE_DETAILS);
    } else {
      typedItems.add(0, UserSettings.DataBlockType.LABEL_MORE_DETAILS);
    }
    return typedItems;
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    // This list's order sets row order. Each builder runs its own isApplicable, so a builder that
    // does not apply drops only its own rows.
    for (ItemBuilder itemBuilder : this.items) {
      if (itemBuilder.isApplicable(locationWeather)) {
        itemBuilder.addItems(locationWeather, items);
      }
    }
  }
}
