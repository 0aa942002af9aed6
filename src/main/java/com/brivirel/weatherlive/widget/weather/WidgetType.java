/*
 * Lists every widget type with its provider class, layout and appwidget-provider XML, and answers
 * per-type questions such as whether it shows a clock or a forecast. A type is found from a
 * provider's canonical class name or from its ordinal. The ordinal is the integer form callers
 * store, so toInt and fromInt must stay inverse and the constant order must stay fixed. Two group
 * entries, WEATHER_WIDGET_WITH_CLOCK and WEATHER_WIDGET_ALL, carry base classes and no resources,
 * and asString expands them into lists of concrete ordinals.
 */
package com.brivirel.weatherlive.widget.weather;

import com.brivirel.weatherlive.R;

/**
 *
 * enum class for all widget types
 */
public enum WidgetType {
    /**
     * Ordinals follow declaration order, from 0 here to 11 for WEATHER_WIDGET_TEXT_FORECAST_SHORT;
     * inserting or moving a constant changes every stored integer from that point on.
     */
    WEATHER_WIDGET_1X1(WeatherWidgetProvider1x1.class, R.layout.widget_weather_1_1, R.xml.widget_info_1x1),
    WEATHER_WIDGET_2X1(WeatherWidgetProvider2x1.class, R.layout.widget_weather_2_1, R.xml.widget_info_2x1),
    WEATHER_WIDGET_4X2(WeatherWidgetProvider4x2.class, R.layout.widget_weather_4_2, R.xml.widget_info_4x2),
    WEATHER_WIDGET_4X2_WITH_CLOCK(WeatherWidgetProvider4x2WithClock.class, R.layout.widget_weather_4_2_with_clock, R.xml.widget_info_4x2_with_clock),
    WEATHER_WIDGET_3X2_TEXTONLY(WeatherWidgetProvider3x2TextOnly.class, R.layout.widget_weather_3_2_text_only, R.xml.widget_info_3x2_text_only),
    WEATHER_WIDGET_4X3_CIRCLE_WITH_CLOCK(WeatherWidgetProvider4x3CircleWithClock.class, R.layout.widget_weather_4_3_circle_with_clock, R.xml.widget_info_4x3_circle_with_clock),
    WEATHER_WIDGET_4X3_FORECAST_LONG(WeatherWidgetProvider4x3ForecastLong.class, R.layout.widget_weather_4_3_forecast_long, R.xml.widget_info_4x3_forecast_long),
    WEATHER_WIDGET_4X3_FORECAST_SHORT(WeatherWidgetProvider4x3ForecastShort.class, R.layout.widget_weather_4_3_forecast_short, R.xml.widget_info_4x3_forecast_short),
    WEATHER_WIDGET_4X4_FORECAST_FULL(WeatherWidgetProvider4x3ForecastFull.class, R.layout.widget_weather_4_4_forecast_full, R.xml.widget_info_4x4_forecast_full),
    /**
     * Group entry: its -1 layout and XML mark it as having no view of its own, and hasClock
     * returns false for it even though all its members have a clock.
     */
    WEATHER_WIDGET_WITH_CLOCK(WeatherWidgetProviderBase.class, -1, -1),
    /**
     * Also the fallback of fromString, so any unknown class name resolves to the whole group.
     */
    WEATHER_WIDGET_ALL(BaseWidgetProvider.class, -1, -1),
    WEATHER_WIDGET_TEXT_FORECAST_SHORT(WeatherWidgetProviderTextForecastShort.class, R.layout.widget_weather_text_forecast_short, R.xml.widget_info_text_forecast_short);


    private Class<? extends BaseWidgetProvider> widgetClass;
    private int layoutID;
    /**
     * The appwidget-provider XML of the type, read for its minWidth; -1 for the group entries.
     */
    public final int minWidthResId;
    WidgetType(Class<? extends BaseWidgetProvider> widgetClass, int layout, int minWidthResId) {
        this.widgetClass = widgetClass;
        this.layoutID = layout;
        this.minWidthResId = minWidthResId;

    }

    public Class<? extends BaseWidgetProvider> getComponent() {
        return widgetClass;
    }

    public String getComponentSimpleName(){
        return widgetClass.getSimpleName();
    }

    /**
     * Returns -1 for the two group entries, so callers need a concrete type before inflating a
     * layout.
     */
    public int getlayoutID() {
        return layoutID;
    }

    public boolean hasClock(){
        switch(this){
            case WEATHER_WIDGET_4X2_WITH_CLOCK:
            case WEATHER_WIDGET_4X3_CIRCLE_WITH_CLOCK:
            case WEATHER_WIDGET_4X3_FORECAST_LONG:
            case WEATHER_WIDGET_4X3_FORECAST_SHORT:
            case WEATHER_WIDGET_4X4_FORECAST_FULL:
                return true;
            default:
                return false;
        }
    }

    public boolean hasForecast(){
        switch(this){
            case WEATHER_WIDGET_4X3_FORECAST_LONG:
            case WEATHER_WIDGET_4X3_FORECAST_SHORT:
            case WEATHER_WIDGET_4X4_FORECAST_FULL:
            case WEATHER_WIDGET_TEXT_FORECAST_SHORT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Compares against each provider's canonical name in declaration order and returns the first
     * match; a null or unknown name yields WEATHER_WIDGET_ALL rather than null, as does
     * BaseWidgetProvider's own name.
     */
    public static WidgetType fromString(String classNameCanonical){
        for (WidgetType widgetType: values()) {
            if(widgetType.widgetClass.getCanonicalName().equals(classNameCanonical))
                return widgetType;
        }
        return WEATHER_WIDGET_ALL;
    }

    /**
     * There is no range check: a value outside 0 to 11 throws ArrayIndexOutOfBoundsException
     * instead of falling back to a default.
     */
    public static WidgetType fromInt(int widgetType) {
        return WidgetType.values()[widgetType];
    }

    public int toInt() {
        return this.ordinal();
    }

    /**
     * Group types expand to a comma-separated ordinal list, e.g. WEATHER_WIDGET_WITH_CLOCK gives
     * "3,5,6,7,8" and WEATHER_WIDGET_ALL gives "0,1,2,4,11,3,5,6,7,8"; other types give their own
     * ordinal alone.
     */
    public String asString() {
        StringBuilder builder = new StringBuilder();
        switch(this){
            case WEATHER_WIDGET_ALL:
                builder.append(WEATHER_WIDGET_1X1.toInt()).append(",");
                builder.append(WEATHER_WIDGET_2X1.toInt()).append(",");
                builder.append(WEATHER_WIDGET_4X2.toInt()).append(",");
                builder.append(WEATHER_WIDGET_3X2_TEXTONLY.toInt()).append(",");
                builder.append(WEATHER_WIDGET_TEXT_FORECAST_SHORT.toInt()).append(",");
                // falls through: "all" also includes every clock widget
            case WEATHER_WIDGET_WITH_CLOCK:
                builder.append(WEATHER_WIDGET_4X2_WITH_CLOCK.toInt()).append(",");
                builder.append(WEATHER_WIDGET_4X3_CIRCLE_WITH_CLOCK.toInt()).append(",");
                builder.append(WEATHER_WIDGET_4X3_FORECAST_LONG.toInt()).append(",");
                builder.append(WEATHER_WIDGET_4X3_FORECAST_SHORT.toInt()).append(",");
                // No comma follows the last ordinal, so both group lists end on a number without a
                // trailing separator.
                builder.append(WEATHER_WIDGET_4X4_FORECAST_FULL.toInt());
                break;
            default:
                builder.append(toInt());
                break;
        }


        return builder.toString();
    }
}
