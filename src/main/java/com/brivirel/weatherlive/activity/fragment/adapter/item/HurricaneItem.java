/*
 * Builds the hurricane block: a header, then either a single map card with no storm or one card
 * per active storm near the weather's location. Non-premium users with nearby storms also get a
 * see-more-map button. Storm data comes from the StormTrackManager singleton, and the block
 * applies only after that manager reports it has loaded. Header and button clicks open the map on
 * the nearest storm.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.ClickableLabelItem;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.HeaderOptionItem;
import com.brivirel.weatherlive.activity.fragment.items.MapWeatherItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.forecamap.advisory.StormTrackManager;
import com.brivirel.weatherlive.premium.PremiumManager;

import java.util.List;

public class HurricaneItem extends CategorySection {

  HurricaneItem(final WeatherPagerAdapter adapter, final Location location) {
    super(UserSettings.DataBlockType.HURRICANE, adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    final StormTrackManager stormTrackManager = StormTrackManager.getInstance();

    // Hurricane
    if (PremiumManager.getInstance().isPremium()) {
      items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header,
          new HeaderItem(R.string.hurricane)));
    } else {
      // OEM and no-services builds show an expand icon instead of the premium badge.
      int icon = (AppConfig.getInstance().isOemBuild()
          || AppConfig.getInstance().isNotServices()) ? R.drawable.ic_menu_expand
          : R.drawable.ic_premium_badge;
      items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header_option,
          new HeaderOptionItem(R.string.hurricane, icon,
              v -> showHurricaneMap(locationWeather))));
    }

    final List<StormAdvisory> activeStormsNear =
        stormTrackManager.getActiveStormsNear(WeatherUtils.locationOf(locationWeather));
    // With no nearby storms, one card with a null storm is still added, so the header is never
    // left alone. Its click zooms to a null target.
    if (activeStormsNear.isEmpty()) {
      final MapWeatherItem mapWeatherItem = new MapWeatherItem(locationWeather, null,
          v -> getAdapter().zoomToLocation(null));
      items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_hurricane, mapWeatherItem));
    } else {
      addHurricaneItems(locationWeather, items, activeStormsNear);
      // Hurricane items get a SEE MORE MAP button
      if (!PremiumManager.getInstance().isPremium()) {
        final ClickableLabelItem seeMoreButtonItem =
            new ClickableLabelItem(R.string.see_more_map, v -> showHurricaneMap(locationWeather));
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_action, seeMoreButtonItem));
      }
    }
  }

  private void showHurricaneMap(final LocationWeather locationWeather) {
    final StormTrackManager stormTrackManager = StormTrackManager.getInstance();
    final StormAdvisory storm =
        stormTrackManager.findNearest(WeatherUtils.locationOf(locationWeather), 0L);
    // A found storm is shown at zoom 3. With none, zoom 6 is passed along with a null storm.
    final float zoomLevel = storm != null ? 3.f : 6.f;
    getAdapter().zoomToLocation(storm, zoomLevel);
  }

  private void addHurricaneItems(final LocationWeather locationWeather,
                                 final List<WeatherPagerAdapter.WeatherItem> items,
                                 final List<StormAdvisory> activeStormsNear) {
    // One card per storm, in the order the manager returned them. Each click handler captures its
    // own storm.
    for (final StormAdvisory storm : activeStormsNear) {
      final MapWeatherItem mapWeatherItem = new MapWeatherItem(locationWeather, storm,
          v -> getAdapter().zoomToLocation(storm));
      items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_hurricane, mapWeatherItem));
    }
  }

  @Override
  public boolean isApplicable(final LocationWeather locationWeather) {
    // Requires both loaded weather and loaded storm tracks before addItems queries the manager.
    return super.isApplicable(locationWeather) && StormTrackManager.getInstance().isLoaded();
  }
}
