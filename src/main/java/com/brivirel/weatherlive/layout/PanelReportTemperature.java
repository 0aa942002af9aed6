/*
 * Shows a row of five temperature-level items and marks one of them as selected. Items map to
 * levels by position: item i stands for TemperatureLevel.values()[i]. A tap selects the tapped
 * item and posts the matching level on the default EventBus. setSelectedUnit selects an item from
 * a level without posting anything. Configuration updates go through a ConfigurationTracker: an
 * orientation change inflates the layout again and reselects the remembered unit, and a locale
 * change reloads the title and item descriptions.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.TemperatureLevel;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class PanelReportTemperature extends FrameLayout implements ConfigurationTracker.ChangeListener {

  @BindView(R.id.txtTemperatureTitle) TextView title;
  @BindViews({R.id.temperatureState1, R.id.temperatureState2, R.id.temperatureState3, R.id.temperatureState4,
          R.id.temperatureState5}) List<PanelReportItem> reportItems;
  private ConfigurationTracker configWatcher;
  /**
   * Last non-null unit passed to setSelectedUnit. Until one is set it stays null, which
   * setSelectedUnit ignores, so a rebuild keeps the first item selected.
   */
  private TemperatureLevel selectedUnit;

  public PanelReportTemperature(Context context) {
    super(context);
    initView();
  }

  public PanelReportTemperature(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PanelReportTemperature(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public PanelReportTemperature(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.panel_report_temperature, this);
    ButterKnife.bind(this, this);

    configWatcher = new ConfigurationTracker(getResources().getConfiguration(), this);

    // The first item starts selected, so a fresh or rebuilt panel shows a choice before any unit
    // is set.
    reportItems.get(0).setSelected(true);
  }

  private void updateDescriptions() {
    // Level i labels item i, so this needs no more TemperatureLevel constants than bound items, or
    // get(i) throws.
    for (int i = 0; i < TemperatureLevel.values().length; i++) {
      TemperatureLevel level = TemperatureLevel.values()[i];
      reportItems.get(i).setDescriptionResId(level.textRes);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    configWatcher.applyConfiguration(getResources().getConfiguration());
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    configWatcher.applyConfiguration(getResources().getConfiguration());
  }

  public void setSelectedUnit(TemperatureLevel selectedUnit) {
    if (selectedUnit == null) return;

    this.selectedUnit = selectedUnit;
    for (int i = 0; i < reportItems.size(); i++) {
      // Selection follows the enum ordinal: a level with ordinal 2 selects the third item and
      // clears the other four.
      reportItems.get(i).setSelected(i == selectedUnit.ordinal());
    }
  }

  @OnClick({R.id.temperatureState1, R.id.temperatureState2, R.id.temperatureState3, R.id.temperatureState4, R.id.temperatureState5})
  public void onClick(View item) {
    // indexOf gives the tapped view's position. A view not in the list gives -1, which leaves
    // every item unselected and posts nothing.
    int selectedIndex = reportItems.indexOf(item);
    for (int i = 0; i < reportItems.size(); i++) {
      boolean isSelected = i == selectedIndex;
      reportItems.get(i).setSelected(isSelected);
      if (isSelected) {
        // Posted only for the tapped position, so subscribers receive one TemperatureLevel per
        // tap.
        EventBus.getDefault().post(TemperatureLevel.values()[i]);
      }
    }
  }

  @Override
  public void onOrientationChanged(int prevOrientation, int currentOrientation) {
    // Inflating again resets the selection to the first item, so the saved unit is applied right
    // after.
    removeAllViews();
    initView();
    setSelectedUnit(selectedUnit);
  }

  @Override
  public void onLocaleChanged(Locale prevLocale, Locale currentLocale) {
    title.setText(R.string.temperature);
    updateDescriptions();
  }
}
