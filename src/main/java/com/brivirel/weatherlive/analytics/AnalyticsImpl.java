/*
 * Turns app happenings into typed event objects and hands each one to the injected initializer's
 * logEvent, the only sink used here. Enum values are first translated to readable labels through
 * static lookup tables filled once at class load. A value missing from its table makes the call
 * return without logging, except that gesture and card-action labels are looked up unchecked.
 * Simple single-name events go through two private helpers that wrap the name in a menu-option or
 * button-tap event. Setting changes funnel into logParamChanged, which builds a setting-change
 * event from a name and two value labels.
 */
package com.brivirel.weatherlive.analytics;

import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.action.ButtonTapEvent;
import com.brivirel.android.event.action.MenuOptionEvent;
import com.brivirel.android.event.content.ContentInteractionEvent;
import com.brivirel.android.event.content.ContentViewEvent;
import com.brivirel.android.core.settings.SettingChangeEvent;
import com.brivirel.android.core.settings.SettingsViewEvent;
import com.brivirel.android.core.tutorial.TutorialShownEvent;
import com.brivirel.android.event.manual.ChargingScreenLaunchedEvent;
import com.brivirel.android.event.manual.KpiTrackerEvent;
import com.brivirel.android.event.manual.StartFromDeeplinkEvent;
import com.brivirel.android.event.manual.StartFromWidgetEvent;
import com.brivirel.android.event.manual.TutorialTargetActionEvent;
import com.brivirel.android.event.manual.WidgetInstalledEvent;
import com.brivirel.weatherlive.BrivirelSdkInitializer;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.ParamType;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.layout.support.WidgetType;

import org.apache.commons.lang3.text.WordUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class AnalyticsImpl implements Analytics {

    /**
     * LAYOUT and FORECAST both map to "Long Term Forecast", so scroll events from those two blocks
     * carry the same name.
     */
    private static final Map<UserSettings.DataBlockType, String> screenNames = new HashMap<>();
    /**
     * Only four map layers have labels; trackMapLayer and trackMapGesture log nothing for a layer
     * without an entry here.
     */
    private static final Map<MapLayerType, String> mapLayerNames = new HashMap<>();
    private static final Map<MapGesture, String> gestureNames = new HashMap<>();
    private static final Map<CardAction, String> cardActionNames = new HashMap<>();
    private static final Map<SettingsBlock, String> settingsBlockNames = new HashMap<>();
    /**
     * The unit, interval and widget-type tables feed the change trackers below, which log nothing
     * when either the old or the new value lacks an entry.
     */
    private static final Map<WeatherUnit.UnitType, String> unitNames = new HashMap<>();
    private static final Map<UserSettings.UpdateInterval, String> intervalNames = new HashMap<>();
    private static final Map<WidgetType, String> widgetTypeNames = new HashMap<>();
    /**
     * Keyed by the ParamType that trackParamChange derives from a WeatherParam's id; parameters
     * without an entry are not tracked.
     */
    private static final Map<ParamType, String> paramNames = new HashMap<>();

    static {
        screenNames.put(UserSettings.DataBlockType.LAYOUT, "Long Term Forecast");
        screenNames.put(UserSettings.DataBlockType.ASTRONOMY, "Soon & Moon");
        screenNames.put(UserSettings.DataBlockType.PHOTOGRAPHY, "Photography");
        screenNames.put(UserSettings.DataBlockType.WIND, "Wind");
        screenNames.put(UserSettings.DataBlockType.PRECIPITATION, "Precipitation");
        screenNames.put(UserSettings.DataBlockType.UV, "UV");
        screenNames.put(UserSettings.DataBlockType.VISIBILITY, "Visibility");
        screenNames.put(UserSettings.DataBlockType.MAP, "Rain Map");
        screenNames.put(UserSettings.DataBlockType.HURRICANE, "Hurricane Tracker");
        screenNames.put(UserSettings.DataBlockType.ALERTS, "Weather Alert");
        screenNames.put(UserSettings.DataBlockType.FORECAST, "Long Term Forecast");
        screenNames.put(UserSettings.DataBlockType.SEA, "Sea");
    }

    static {
        mapLayerNames.put(MapLayerType.RAIN, "Rain Map");
        mapLayerNames.put(MapLayerType.CLOUD, "Cloud");
        mapLayerNames.put(MapLayerType.OT_SAT, "Satellite");
        mapLayerNames.put(MapLayerType.RADAR, "Radar");
    }

    static {
        gestureNames.put(MapGesture.PAN, "Pan");
        gestureNames.put(MapGesture.TAP, "Tap");
        gestureNames.put(MapGesture.ZOOM, "Zoom");
    }

    static {
        cardActionNames.put(CardAction.SCROLL, "Scroll");
        cardActionNames.put(CardAction.TAP, "Tap");
    }

    static {
        settingsBlockNames.put(SettingsBlock.WEATHER, "Weather");
        settingsBlockNames.put(SettingsBlock.LOCATION_SETTINGS, "Location Settings");
        settingsBlockNames.put(SettingsBlock.CLOCK, "Clock");
        settingsBlockNames.put(SettingsBlock.NOTIFICATION_CENTER, "Notification Center");
        settingsBlockNames.put(SettingsBlock.USAGE, "Usage");
        settingsBlockNames.put(SettingsBlock.LAYOUT, "Layout");
        settingsBlockNames.put(SettingsBlock.PARAMETERS, "Parameters");
    }

    static {
        unitNames.put(WeatherUnit.UnitType.UNIT_TEMP_CELSIUS, "Celsius");
        unitNames.put(WeatherUnit.UnitType.UNIT_TEMP_FAHRENHEIT, "Fahrenheit");
        unitNames.put(WeatherUnit.UnitType.UNIT_SPEED_MILES_PER_HOUR, "Miles Per Hor");
        unitNames.put(WeatherUnit.UnitType.UNIT_SPEED_KILOMETERS_PER_HOUR, "Kilometers Per Hour");
        unitNames.put(WeatherUnit.UnitType.UNIT_SPEED_METER_PER_SECOND, "Meters Per Second");
        unitNames.put(WeatherUnit.UnitType.UNIT_SPEED_KNOTS, "Knots");
        unitNames.put(WeatherUnit.UnitType.UNIT_SPEED_BEAUFORT, "Beaufort");
        unitNames.put(WeatherUnit.UnitType.UNIT_PRESSURE_INCHES, "Inches Of Mercury");
        unitNames.put(WeatherUnit.UnitType.UNIT_PRESSURE_MM, "Millimeters Of Mercury");
        unitNames.put(WeatherUnit.UnitType.UNIT_PRESSURE_MBAR, "Millibar");
        unitNames.put(WeatherUnit.UnitType.UNIT_PRESSURE_KPASCAL, "Kilopascals");
    }

    static {
        intervalNames.put(UserSettings.UpdateInterval.I30MIN, "30 Minutes");
        intervalNames.put(UserSettings.UpdateInterval.I1HOUR, "1 Hour");
        intervalNames.put(UserSettings.UpdateInterval.I2HOURS, "2 Hours");
        intervalNames.put(UserSettings.UpdateInterval.I3HOURS, "3 Hours");
        intervalNames.put(UserSettings.UpdateInterval.I6HOURS, "6 Hours");
    }

    static {
        widgetTypeNames.put(WidgetType.CIRCLE, "Circle View");
        widgetTypeNames.put(WidgetType.WIDGET_CURRENT_STATE, "Hybrid");
        widgetTypeNames.put(WidgetType.TEXT_ONLY, "Text Only");
    }

    static {
        paramNames.put(ParamType.PRECIPITATION_CHANCE, "Chance Of Precipitation");
        paramNames.put(ParamType.PRESSURE, "Pressure");
        paramNames.put(ParamType.PRECIPITATION, "Precipitation");
        paramNames.put(ParamType.VISIBILITY, "Visibility");
        paramNames.put(ParamType.HUMIDITY, "Humidity");
        paramNames.put(ParamType.DEW_POINT, "Dew Point");
        paramNames.put(ParamType.SUNRISE, "Sunrise");
        paramNames.put(ParamType.SUNSET, "Sunset");
        paramNames.put(ParamType.WIND_CHILL, "Wind Chill");
        paramNames.put(ParamType.MOONRISE, "Moonrise");
        paramNames.put(ParamType.MOONSET, "Moonset");
    }

    /**
     * Receives every event built in this class; supplied once through the constructor.
     */
    private final BrivirelSdkInitializer tracker;

    /**
     * The injector supplies the initializer here; AnalyticsFactory calls this same constructor.
     */
    @Inject
    public AnalyticsImpl(BrivirelSdkInitializer tracker) {
        this.tracker = tracker;
    }

    /**
     * Wraps a name in a MenuOptionEvent; only trackMaps and trackShareMap use it.
     */
    private void logNamedEvent(String name) {
        tracker.logEvent(new MenuOptionEvent(name));
    }

    @Override
    public void trackDeeplinkStart(String type) {
        final AppEvent event = new StartFromDeeplinkEvent(type);
        tracker.logEvent(event);
    }

    @Override
    public void trackWidgetStart(String configuration) {
        final AppEvent event = new StartFromWidgetEvent(configuration);
        tracker.logEvent(event);
    }

    public void trackWidgetInstalled(String layout) {
        final AppEvent event = new WidgetInstalledEvent(layout);
        tracker.logEvent(event);
    }

    /**
     * Logged as a KPI tracker event rather than a button tap, unlike the neighbouring single-name
     * calls.
     */
    public void trackForecastView() {
        tracker.logEvent(new KpiTrackerEvent("Forecast View"));
    }

    public void trackReportExpand() {
        logCustomEvent("Report Expand");
    }

    public void trackFacebookShare() {
        logCustomEvent("Facebook Share");
    }

    public void trackShareMainScreen() {
        logCustomEvent("Share Main Screen");
    }

    public void trackMapAutoLocation() {
        logCustomEvent("Map Auto-location");
    }

    public void trackMaps() {
        logNamedEvent("Maps");
    }

    public void trackShareMap() {
        logNamedEvent("Share Map");
    }

    public void trackMessengerShare() {
        logCustomEvent("Messenger Share");
    }

    public void trackMoreAppsShare() {
        logCustomEvent("More Apps Share");
    }

    /**
     * Tutorial target action with two fixed strings and a null third argument;
     * trackLocationPreprermission below logs a tutorial-shown event instead.
     */
    public void trackLocationPrepermission() {
        tracker.logEvent(new TutorialTargetActionEvent("Location Prepermission", "Default Location Prepermission", null));
    }

    public void trackRateApp() {
        logCustomEvent("Rate app");
    }

    public void trackReportPrecipitation() {
        logCustomEvent("Report Precipitation");
    }

    public void trackReportSkyClouds() {
        logCustomEvent("Report Sky & Clouds");
    }

    public void trackReportTemperature() {
        logCustomEvent("Report Temperature");
    }

    public void trackSendReportFrom3Elements() {
        logCustomEvent("Send Report From 3 Elements Screen");
    }

    public void trackSendReportFromMain() {
        logCustomEvent("Send Report From Main Screen");
    }

    public void trackShareApp() {
        logCustomEvent("Share app");
    }

    /**
     * Tutorial-shown event with only its first argument set and the remaining three null.
     */
    public void trackLocationPreprermission() {
        tracker.logEvent(new TutorialShownEvent("Location Preprermission", null, null, null));
    }

    /**
     * Every name passed here becomes a ButtonTapEvent; many parameterless trackers in this class
     * route through it.
     */
    private void logCustomEvent(String name) {
        tracker.logEvent(new ButtonTapEvent(name));
    }

    /**
     * Builds the button-tap event directly instead of via logCustomEvent because a Source
     * attribute has to be attached before it is logged.
     */
    public void trackWeatherLiveLink() {
        final AppEvent event = new ButtonTapEvent("Weather Live Link");
        event.attach("Source", "CrackedAPK Alert");
        tracker.logEvent(event);
    }

    @Override
    public void trackChargingScreenLaunched() {
        final AppEvent event = new ChargingScreenLaunchedEvent();
        tracker.logEvent(event);
    }

    /**
     * Content view with only the second and fourth arguments set, both fixed strings.
     */
    public void trackWeatherAlertDetail() {
        tracker.logEvent(new ContentViewEvent(null, "Weather Alert", null, "Alert Detail"));
    }

    /**
     * Logs the same event that trackCardAction("Weather Alert", CardAction.TAP) would produce.
     */
    public void trackWeatherAlertScrollTap() {
        tracker.logEvent(new ContentInteractionEvent(null, "Weather Alert", null, "Scroll Card", "Tap"));
    }

    /**
     * containsKey also rejects null, since no null key is stored; for example a block absent from
     * screenNames logs nothing, while FORECAST logs a content view named "Long Term Forecast".
     */
    public void trackCardScroll(UserSettings.DataBlockType block) {
        if (!screenNames.containsKey(block)) return;
        tracker.logEvent(new ContentViewEvent(null, screenNames.get(block), null, "Scroll Card"));
    }

    public void trackMapLayer(MapLayerType mapLayer) {
        if (!mapLayerNames.containsKey(mapLayer)) return;
        tracker.logEvent(new ContentViewEvent(null, mapLayerNames.get(mapLayer), null, "Map"));
    }

    /**
     * Only the layer is checked; every MapGesture value has a label, so the action label can be
     * null only when gesture itself is null.
     */
    public void trackMapGesture(MapLayerType mapLayer, MapGesture gesture) {
        if (!mapLayerNames.containsKey(mapLayer)) return;
        tracker.logEvent(new ContentInteractionEvent(null, mapLayerNames.get(mapLayer), null, "Map", gestureNames.get(gesture)));
    }

    /**
     * cardName is passed through unchecked; both CardAction values have labels, for example SCROLL
     * becomes "Scroll".
     */
    public void trackCardAction(String cardName, CardAction cardAction) {
        tracker.logEvent(new ContentInteractionEvent(null, cardName, null, "Scroll Card", cardActionNames.get(cardAction)));
    }

    /**
     * All seven SettingsBlock values are mapped, so the null check filters out only a null
     * argument.
     */
    public void trackSettingsBlock(SettingsBlock settingsBlock) {
        final String blockName = settingsBlockNames.get(settingsBlock);
        if (blockName == null) return;

        tracker.logEvent(new SettingsViewEvent(blockName));
    }

    /**
     * param is the setting's name. Both units are translated first, so UNIT_TEMP_CELSIUS and
     * UNIT_TEMP_FAHRENHEIT become "Celsius" and "Fahrenheit". If either unit has no label, nothing
     * is logged.
     */
    public void trackUnitChange(String param, WeatherUnit.UnitType oldUnit, WeatherUnit.UnitType newUnit) {
        final String from = unitNames.get(oldUnit);
        final String to = unitNames.get(newUnit);
        if (from == null || to == null) return;

        logParamChanged(param, from, to);
    }

    /**
     * Shared sink for the unit, interval, widget-type and boolean change trackers; it can also be
     * called directly with arbitrary strings.
     */
    public void logParamChanged(String paramName, String newValue, String oldValue) {
        tracker.logEvent(new SettingChangeEvent(paramName, newValue, oldValue));
    }

    /**
     * Booleans are rendered as "True" or "False": Boolean.toString gives "true", and
     * WordUtils.capitalize uppercases its first letter.
     */
    public void logBooleanChange(String param, boolean oldValue, boolean newValue) {
        logParamChanged(param, WordUtils.capitalize(Boolean.toString(oldValue)), WordUtils.capitalize(Boolean.toString(newValue)));
    }

    /**
     * Same pattern as trackUnitChange: I30MIN and I2HOURS become "30 Minutes" and "2 Hours", while
     * an unlabelled or null interval suppresses the event.
     */
    public void trackIntervalChange(String param, UserSettings.UpdateInterval oldInterval, UserSettings.UpdateInterval newInterval) {
        final String from = intervalNames.get(oldInterval);
        final String to = intervalNames.get(newInterval);
        if (from == null || to == null) return;

        logParamChanged(param, from, to);
    }

    /**
     * Only CIRCLE, WIDGET_CURRENT_STATE and TEXT_ONLY have labels ("Circle View", "Hybrid", "Text
     * Only"), so a change involving any other type is not logged.
     */
    public void trackWidgetTypeChange(String param, WidgetType oldType, WidgetType newType) {
        final String from = widgetTypeNames.get(oldType);
        final String to = widgetTypeNames.get(newType);
        if (from == null || to == null) return;

        logParamChanged(param, from, to);
    }

    /**
     * The logged name comes from the ParamType table, not from param itself; a param whose id
     * resolves to HUMIDITY logs "Humidity" with "True"/"False" values through logBooleanChange.
     */
    public void trackParamChange(WeatherParam param, boolean oldValue, boolean newValue) {
        final String paramName = paramNames.get(ParamType.fromCode(param.id));
        if (paramName == null) return;

        logBooleanChange(paramName, oldValue, newValue);
    }

    /**
     * widget is passed into the event unchanged; the age is measured against the timestamp held by
     * the weather database manager.
     */
    public void trackWeatherAge(boolean widget) {
        final WeatherDbManager weatherDbManager = WeatherDbManager.getInstance();
        final long timestamp = weatherDbManager.getTimestamp();

        final long now = ServerTimeClock.getCorrectedTimeMillis();
        // The age is the corrected clock reading minus the stored timestamp, for example 1,700,000
        // − 1,100,000 = 600,000.
        final long age = now - timestamp;

        // A negative age, meaning a stored timestamp later than the corrected clock, is dropped
        // rather than reported.
        if (age < 0L) return;

        tracker.logEvent(new WeatherAgeEvent(widget, age));
    }

}
