/*
 * Builds the rain map block: an option header and a map card for the weather's location. A click
 * on either posts the rain radar action to the event bus. It applies only when weather is loaded,
 * radar is available, and the device is online or holds cached map tiles.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;
import android.view.View;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderOptionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherCardItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.PanelMap;
import com.brivirel.weatherlive.net.NetworkClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RainMapItem extends ItemBuilder {

  /**
   * One shared listener, so the header and the card post the same UIC_RADAR_RAIN action to the
   * default EventBus.
   */
  private final View.OnClickListener onRainMapClick = v -> EventBus.getDefault()
      .post(BaseMainActivity.UicAction.UIC_RADAR_RAIN);

  RainMapItem(final WeatherPagerAdapter adapter, final Location location) {
    super(adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    // Same icon rule as HurricaneItem: an expand icon on OEM or no-services builds, the premium
    // badge otherwise.
    final int icon = (AppConfig.getInstance().isOemBuild()
        || AppConfig.getInstance().isNotServices()) ? R.drawable.ic_menu_expand
        : R.drawable.ic_premium_badge;
    final HeaderOptionItem item =
        new HeaderOptionItem(R.string.rain_map, icon, onRainMapClick);
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header_option, item));

    final WeatherCardItem weatherCardItem = new WeatherCardItem(WeatherUtils
        .locationOf(locationWeather), onRainMapClick);
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_map, weatherCardItem));
  }

  @Override
  public boolean isApplicable(final LocationWeather locationWeather) {
    // True whenever the device is online, even with no tiles cached. Offline, it depends on tiles
    // cached for both the weather location and this builder's location.
    final boolean isMapCached =
        NetworkClient.getInstance().isConnected() || PanelMap.hasCachedTiles(
            WeatherApplication.getInstance(), WeatherUtils.locationOf(locationWeather), getLocation());

    // Non-short-circuit & evaluates all three checks on every call, including the radar query when
    // weather is not loaded.
    return super.isApplicable(locationWeather)
        & isMapCached
        & PanelMap.isRadarAvailable(WeatherApplication.getInstance());
  }
}
