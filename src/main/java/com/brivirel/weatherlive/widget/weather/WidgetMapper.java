/*
 * Builds one shared lookup table from each WidgetType to a layout resource id and the provider
 * class that renders that widget. The table is created on the first call to single() and reused
 * afterwards. Callers fetch a WidgetTypeMapping through getMapping and read the layout id and
 * provider class from it. Layout ids are resolved by name through reflection on R.layout, so a
 * misspelt or removed layout name is not caught at compile time and fails only when the table is
 * first built.
 */
package com.brivirel.weatherlive.widget.weather;

import com.brivirel.weatherlive.R;

import java.util.HashMap;

/**
 * Mapping between {@link com.brivirel.weatherlive.widget.weather.WidgetType}
 * and a combination of Layout file + {@link android.appwidget.AppWidgetProvider} used to
 * inflate the widget.
 */
public class WidgetMapper {
    /**
     * Null until single() first runs; from then on it holds the one instance every caller shares.
     */
    private static WidgetMapper sInstance;

    private HashMap<WidgetType, WidgetTypeMapping> mTypeMapping;

    private WidgetMapper() {
        // Every WidgetType that callers may look up must be put here, because getMapping has no
        // fallback for a type missing from this table.
        mTypeMapping = new HashMap<WidgetType, WidgetMapper.WidgetTypeMapping>();
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_1X1,
                new WidgetTypeMapping(layoutIdForName("widget_weather_1_1"), WeatherWidgetProvider1x1.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_2X1,
                new WidgetTypeMapping(layoutIdForName("widget_weather_2_1"), WeatherWidgetProvider2x1.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_4X2,
                new WidgetTypeMapping(layoutIdForName("widget_weather_4_2"), WeatherWidgetProvider4x2.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_4X2_WITH_CLOCK,
                new WidgetTypeMapping(layoutIdForName("widget_weather_4_2_with_clock"), WeatherWidgetProvider4x2WithClock.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_3X2_TEXTONLY,
                new WidgetTypeMapping(layoutIdForName("widget_weather_3_2_text_only"), WeatherWidgetProvider3x2TextOnly.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_4X3_FORECAST_LONG,
                new WidgetTypeMapping(layoutIdForName("widget_weather_4_3_forecast_long"), WeatherWidgetProvider4x3ForecastLong.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_4X3_FORECAST_SHORT,
                new WidgetTypeMapping(layoutIdForName("widget_weather_4_3_forecast_short"), WeatherWidgetProvider4x3ForecastShort.class));
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_4X4_FORECAST_FULL,
                new WidgetTypeMapping(layoutIdForName("widget_weather_4_4_forecast_full"), WeatherWidgetProvider4x3ForecastFull.class));
        // This entry has no layout of its own, so its layout id is -1 and its provider is the base
        // class itself; callers must not inflate -1 as a layout.
        mTypeMapping.put(WidgetType.WEATHER_WIDGET_ALL,
                new WidgetTypeMapping(-1, BaseWidgetProvider.class));
    }

    static WidgetMapper single() {
        if (sInstance == null)
            sInstance = new WidgetMapper();

        return sInstance;
    }

    /**
     * Returns null for any type that the constructor did not put, and also for a null type.
     */
    public WidgetTypeMapping getMapping(WidgetType type) {
        WidgetTypeMapping ret = mTypeMapping.get(type);
        return ret;
    }

    /**
     * Its constructor is private, so only WidgetMapper can create these pairs; each one is a fixed
     * layout id and provider class that never changes after creation.
     */
    public class WidgetTypeMapping {
        private int mLayoutID;
        private Class<? extends BaseWidgetProvider> mWidgetProviderClass;

        private WidgetTypeMapping(int layoutID, Class<? extends BaseWidgetProvider> widgetProviderClass) {
            mLayoutID = layoutID;
            mWidgetProviderClass = widgetProviderClass;
        }

        public int getLayoutID() {
            return mLayoutID;
        }

        public Class<? extends BaseWidgetProvider> getWidgetProviderClass() {
            return mWidgetProviderClass;
        }
    }

    /**
     * Reads the static int field of R.layout with this name, so "widget_weather_1_1" yields the
     * value of R.layout.widget_weather_1_1. getInt(null) works because the field is static. Each
     * checked reflection failure is rethrown as a RuntimeException that carries the name, so a bad
     * name stops the constructor and single() never returns a partly filled table.
     */
    private static final int layoutIdForName(String name) {
        try {
            return R.layout.class.getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Cannot find field in R.layout:" + name, e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("IllegalArgument for field in R.layout:" + name, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("IllegalAccess for field in R.layout:" + name, e);
        }

    }

}
