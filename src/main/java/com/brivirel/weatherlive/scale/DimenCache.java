/*
 * Maps app-defined integer keys to Android drawable resource ids and to dimension sizes in pixels.
 * It builds each resource field name at runtime and reads the generated R classes through
 * reflection. A static initializer indexes every int constant of DrawableIds and DimenIds by
 * value, so a key can be turned back into its field name. The singleton reads the device screen
 * type and wide-screen flag once, and the type's suffix completes most names. getDrawableId and
 * getPixelSize each check their own cache under their own lock and load on a miss. Drawable misses
 * fall back to neighbouring screen types, below and then above; dimension lookups let a wide
 * variant replace the regular value.
 */
package com.brivirel.weatherlive.scale;

import android.content.res.Resources;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.brivirel.weatherlive.config.ScreenshotSuffix;

import java.lang.reflect.Field;

import timber.log.Timber;

public class DimenCache {

    /**
     * ******** Manual mapping of drawable IDs to scaling name
     */
    public static final class DrawableIds {
        /**
         * Drawable key values only need to be distinct, because drawableNames stores value to
         * field name; the step of 100 leaves unused values between entries.
         */
        public static final int bg_panel_up = 500;
        /**
         * Derived from its predecessor: 500 + 100 = 600, then 700 and 800 for the two
         * bottom-widget keys.
         */
        public static final int bg_panel_up_wide = bg_panel_up + 100;
        public static final int bg_widget_bottom_full = bg_panel_up_wide + 100;
        public static final int bg_widget_bottom_full_wide = bg_widget_bottom_full + 100;
        public static final int btn_delete = 1700;
        public static final int ic_grabber = 6100;
        public static final int ic_layout_widget_current = 6600;
        public static final int ic_layout_widget_day_forecast = 6700;
        public static final int ic_layout_widget_full = 6800;
        public static final int ic_layout_widget_hour_forecast = 6900;
        public static final int ic_param_dew_point = 7200;
        public static final int ic_param_humidity = 7300;
        public static final int ic_param_moonrise = 7400;
        public static final int ic_param_moonset = 7500;
        public static final int ic_param_precipitation = 7600;
        public static final int ic_param_precipitation_chance = 7700;
        public static final int ic_param_pressure = 7800;
        /**
         * Set one above ic_param_pressure (7800) so that the two pressure keys keep separate
         * entries in drawableNames.
         */
        public static final int ic_param_pressure_device = 7801;
        public static final int ic_param_sunrise = 7900;
        public static final int ic_param_sunset = 8000;
        public static final int ic_param_visibility = 8100;
        public static final int ic_param_wind_chill = 8200;
        public static final int wind_pointer = 9300;
        public static final int wind_rose_text = 9600;
        /**
         * Keys ending in _sd resolve to the drawable named without that ending, so this one looks
         * up wsymbol_0000_none with no screen suffix; keys ending in _big get the screen type
         * suffix instead.
         */
        public static final int wsymbol_0000_none_sd = 9700;
        /**
         * The chain advances by 100 per key: 9700 gives 9800 here and 9900 for sunny_big.
         */
        public static final int wsymbol_0001_sunny_sd = wsymbol_0000_none_sd + 100;
        public static final int wsymbol_0001_sunny_big = wsymbol_0001_sunny_sd + 100;
        public static final int wsymbol_0002_sunny_intervals_sd = wsymbol_0001_sunny_big + 100;
        public static final int wsymbol_0002_sunny_intervals_big = wsymbol_0002_sunny_intervals_sd + 100;
        public static final int wsymbol_0003_white_cloud_sd = wsymbol_0002_sunny_intervals_big + 100;
        public static final int wsymbol_0003_white_cloud_big = wsymbol_0003_white_cloud_sd + 100;
        public static final int wsymbol_0004_black_low_cloud_sd = wsymbol_0003_white_cloud_big + 100;
        public static final int wsymbol_0004_black_low_cloud_big = wsymbol_0004_black_low_cloud_sd + 100;

        /**
         * The gap here is 300 rather than 100: black_low_cloud_big is 10500, so mist_sd becomes
         * 10800.
         */
        public static final int wsymbol_0006_mist_sd = wsymbol_0004_black_low_cloud_big + 300;
        public static final int wsymbol_0006_mist_big = wsymbol_0006_mist_sd + 100;
        public static final int wsymbol_0007_fog_sd = wsymbol_0006_mist_big + 100;
        public static final int wsymbol_0007_fog_big = wsymbol_0007_fog_sd + 100;
        public static final int wsymbol_0008_clear_sky_night_sd = wsymbol_0007_fog_big + 100;
        public static final int wsymbol_0008_clear_sky_night_big = wsymbol_0008_clear_sky_night_sd + 100;
        public static final int wsymbol_0009_light_rain_showers_sd = wsymbol_0008_clear_sky_night_big + 100;
        public static final int wsymbol_0009_light_rain_showers_big = wsymbol_0009_light_rain_showers_sd + 100;
        public static final int wsymbol_0010_heavy_rain_showers_sd = wsymbol_0009_light_rain_showers_big + 100;
        public static final int wsymbol_0010_heavy_rain_showers_big = wsymbol_0010_heavy_rain_showers_sd + 100;

        public static final int wsymbol_0011_light_snow_showers_sd = wsymbol_0010_heavy_rain_showers_big + 100;
        public static final int wsymbol_0011_light_snow_showers_big = wsymbol_0011_light_snow_showers_sd + 100;
        public static final int wsymbol_0012_heavy_snow_showers_sd = wsymbol_0011_light_snow_showers_big + 100;
        public static final int wsymbol_0012_heavy_snow_showers_big = wsymbol_0012_heavy_snow_showers_sd + 100;
        public static final int wsymbol_0013_sleet_showers_sd = wsymbol_0012_heavy_snow_showers_big + 100;
        public static final int wsymbol_0013_sleet_showers_big = wsymbol_0013_sleet_showers_sd + 100;

        /**
         * A gap of 500 follows sleet_showers_big (12300), so thundery_showers_sd is 12800.
         */
        public static final int wsymbol_0016_thundery_showers_sd = wsymbol_0013_sleet_showers_big + 500;
        public static final int wsymbol_0016_thundery_showers_big = wsymbol_0016_thundery_showers_sd + 100;
        public static final int wsymbol_0017_cloudy_with_light_rain_sd = wsymbol_0016_thundery_showers_big + 100;
        public static final int wsymbol_0017_cloudy_with_light_rain_big = wsymbol_0017_cloudy_with_light_rain_sd + 100;
        public static final int wsymbol_0018_cloudy_with_heavy_rain_sd = wsymbol_0017_cloudy_with_light_rain_big + 100;
        public static final int wsymbol_0018_cloudy_with_heavy_rain_big = wsymbol_0018_cloudy_with_heavy_rain_sd + 100;

        public static final int wsymbol_0019_cloudy_with_light_snow_sd = wsymbol_0018_cloudy_with_heavy_rain_big + 100;
        public static final int wsymbol_0019_cloudy_with_light_snow_big = wsymbol_0019_cloudy_with_light_snow_sd + 100;
        public static final int wsymbol_0020_cloudy_with_heavy_snow_sd = wsymbol_0019_cloudy_with_light_snow_big + 100;
        public static final int wsymbol_0020_cloudy_with_heavy_snow_big = wsymbol_0020_cloudy_with_heavy_snow_sd + 100;
        public static final int wsymbol_0021_cloudy_with_sleet_sd = wsymbol_0020_cloudy_with_heavy_snow_big + 100;
        public static final int wsymbol_0021_cloudy_with_sleet_big = wsymbol_0021_cloudy_with_sleet_sd + 100;
        public static final int wsymbol_0022_cloudy_with_light_hail_sd = wsymbol_0021_cloudy_with_sleet_big + 100;


        /**
         * Starts 400 above cloudy_with_light_hail_sd (14000), giving 14400.
         */
        public static final int wsymbol_0024_thunderstorms_sd = wsymbol_0022_cloudy_with_light_hail_sd + 400;
        public static final int wsymbol_0024_thunderstorms_big = wsymbol_0024_thunderstorms_sd + 100;
        public static final int wsymbol_0025_light_rain_showers_night_sd = wsymbol_0024_thunderstorms_big + 100;
        public static final int wsymbol_0025_light_rain_showers_night_big = wsymbol_0025_light_rain_showers_night_sd + 100;
        public static final int wsymbol_0026_heavy_rain_showers_night_sd = wsymbol_0025_light_rain_showers_night_big + 100;
        public static final int wsymbol_0026_heavy_rain_showers_night_big = wsymbol_0026_heavy_rain_showers_night_sd + 100;

        public static final int wsymbol_0027_light_snow_showers_night_sd = wsymbol_0026_heavy_rain_showers_night_big + 100;
        public static final int wsymbol_0027_light_snow_showers_night_big = wsymbol_0027_light_snow_showers_night_sd + 100;
        public static final int wsymbol_0028_heavy_snow_showers_night_sd = wsymbol_0027_light_snow_showers_night_big + 100;
        public static final int wsymbol_0028_heavy_snow_showers_night_big = wsymbol_0028_heavy_snow_showers_night_sd + 100;
        public static final int wsymbol_0029_sleet_showers_night_sd = wsymbol_0028_heavy_snow_showers_night_big + 100;
        public static final int wsymbol_0029_sleet_showers_night_big = wsymbol_0029_sleet_showers_night_sd + 100;

        /**
         * 500 above sleet_showers_night_big (15500), giving 16000.
         */
        public static final int wsymbol_0032_thundery_showers_night_sd = wsymbol_0029_sleet_showers_night_big + 500;
        public static final int wsymbol_0032_thundery_showers_night_big = wsymbol_0032_thundery_showers_night_sd + 100;
        public static final int wsymbol_0033_cloudy_with_light_rain_night_sd = wsymbol_0032_thundery_showers_night_big + 100;
        public static final int wsymbol_0033_cloudy_with_light_rain_night_big = wsymbol_0033_cloudy_with_light_rain_night_sd + 100;
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_sd = wsymbol_0033_cloudy_with_light_rain_night_big + 100;
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_big = wsymbol_0034_cloudy_with_heavy_rain_night_sd + 100;

        public static final int wsymbol_0035_cloudy_with_light_snow_night_sd = wsymbol_0034_cloudy_with_heavy_rain_night_big + 100;
        public static final int wsymbol_0035_cloudy_with_light_snow_night_big = wsymbol_0035_cloudy_with_light_snow_night_sd + 100;
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_sd = wsymbol_0035_cloudy_with_light_snow_night_big + 100;
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_big = wsymbol_0036_cloudy_with_heavy_snow_night_sd + 100;
        public static final int wsymbol_0037_cloudy_with_sleet_night_sd = wsymbol_0036_cloudy_with_heavy_snow_night_big + 100;
        public static final int wsymbol_0037_cloudy_with_sleet_night_big = wsymbol_0037_cloudy_with_sleet_night_sd + 100;

        /**
         * 500 above cloudy_with_sleet_night_big (17100), giving 17600, and 17700 for the big
         * variant.
         */
        public static final int wsymbol_0040_thunderstorms_night_sd = wsymbol_0037_cloudy_with_sleet_night_big + 500;
        public static final int wsymbol_0040_thunderstorms_night_big = wsymbol_0040_thunderstorms_night_sd + 100;
        /**
         * Only 10 is added here, giving 17710, which sits between the last chained key (17700) and
         * the first fixed _ln_sd key (17800).
         */
        public static final int wsymbol_0041_drizzle_sd = wsymbol_0040_thunderstorms_night_big + 10;

        /**
         * These keys also end in _sd, so the suffix strip leaves names such as
         * wsymbol_0000_none_ln, looked up without a screen suffix.
         */
        public static final int wsymbol_0000_none_ln_sd = 17800;
        /**
         * Set 10 above 17800 so that it does not collide with wsymbol_0000_none_ln_sd.
         */
        public static final int wsymbol_0001_sunny_ln_sd = 17810;
        public static final int wsymbol_0002_sunny_intervals_ln_sd = 17900;
        public static final int wsymbol_0003_white_cloud_ln_sd = 18000;
        public static final int wsymbol_0004_black_low_cloud_ln_sd = 18100;
        public static final int wsymbol_0006_mist_ln_sd = 18300;
        public static final int wsymbol_0007_fog_ln_sd = 18400;
        public static final int wsymbol_0008_clear_sky_night_ln_sd = 18500;
        public static final int wsymbol_0009_light_rain_showers_ln_sd = 18600;
        public static final int wsymbol_0010_heavy_rain_showers_ln_sd = 18700;
        public static final int wsymbol_0011_light_snow_showers_ln_sd = 18800;
        public static final int wsymbol_0012_heavy_snow_showers_ln_sd = 18900;
        public static final int wsymbol_0013_sleet_showers_ln_sd = 19000;
        public static final int wsymbol_0016_thundery_showers_ln_sd = 19300;
        public static final int wsymbol_0017_cloudy_with_light_rain_ln_sd = 19400;
        public static final int wsymbol_0018_cloudy_with_heavy_rain_ln_sd = 19500;
        public static final int wsymbol_0019_cloudy_with_light_snow_ln_sd = 19600;
        public static final int wsymbol_0020_cloudy_with_heavy_snow_ln_sd = 19700;
        public static final int wsymbol_0021_cloudy_with_sleet_ln_sd = 19800;
        public static final int wsymbol_0024_thunderstorms_ln_sd = 20100;
        public static final int wsymbol_0025_light_rain_showers_night_ln_sd = 20200;
        public static final int wsymbol_0026_heavy_rain_showers_night_ln_sd = 20300;
        public static final int wsymbol_0027_light_snow_showers_night_ln_sd = 20400;
        public static final int wsymbol_0028_heavy_snow_showers_night_ln_sd = 20500;
        public static final int wsymbol_0029_sleet_showers_night_ln_sd = 20600;
        public static final int wsymbol_0032_thundery_showers_night_ln_sd = 20900;
        public static final int wsymbol_0033_cloudy_with_light_rain_night_ln_sd = 21000;
        public static final int wsymbol_0034_cloudy_with_heavy_rain_night_ln_sd = 21100;
        public static final int wsymbol_0035_cloudy_with_light_snow_night_ln_sd = 21200;
        public static final int wsymbol_0036_cloudy_with_heavy_snow_night_ln_sd = 21300;
        public static final int wsymbol_0037_cloudy_with_sleet_night_ln_sd = 21400;
        public static final int wsymbol_0040_thunderstorms_night_ln_sd = 21700;
        public static final int wsymbol_0041_drizzle_ln_sd = 21800;

        /**
         * Not final, but still a primitive int field, so the static initializer indexes it;
         * drawableNames records whatever value it held when DimenCache was initialised.
         */
        public static int warning_alert_icon = 21810;

        /**
         * Chained from warning_alert_icon (21810), giving 21910 here and 22010 for
         * bg_widget_circle.
         */
        public static int bg_widget_circle_compass = warning_alert_icon + 100;
        public static int bg_widget_circle =  bg_widget_circle_compass + 100;

        /**
         * Chained from here in steps of 100: 23100, 23200 and 23300 for banner_free_logo.
         */
        public static int banner_free_bg_land = 23100;
        public static int banner_free_bg_port = banner_free_bg_land + 100;
        public static int banner_free_logo = banner_free_bg_port + 100;
        /**
         * Fixed at 6500, which falls between ic_grabber (6100) and ic_layout_widget_current
         * (6600); ic_layout_circle takes 6501 next to it.
         */
        public static final int ic_layout_textonly = 6500;
        public static final int ic_layout_circle = 6501;
        public static int btn_share = 24100;

    }

    /**
     * ******** Manual mapping of dimen IDs to scaling name
     */
    public static final class DimenIds {

        // screenLayoutDashboard
        public static final int screenLayoutDashboard_width = 1;
        /**
         * The dashboard keys count up by one from 1: the fullHeight key is 2, upperHeight is 3 and
         * marginVertical is 4.
         */
        public static final int screenLayoutDashboard_fullHeight = screenLayoutDashboard_width + 1;
        public static final int screenLayoutDashboard_upperHeight = screenLayoutDashboard_fullHeight + 1;
        public static final int screenLayoutDashboard_marginVertical = screenLayoutDashboard_upperHeight + 1;

        // element_TextForecastDay
        public static final int elem_TextForecastDay_CenterImage_height = screenLayoutDashboard_marginVertical + 1;
        /**
         * Continues the +1 chain: the CenterImage height key is 5, this one is 6 and the width key
         * is 7.
         */
        public static final int elem_TextForecastDay_CenterImage_marginBottom = elem_TextForecastDay_CenterImage_height + 1;
        public static final int elem_TextForecastDay_CenterImage_width = elem_TextForecastDay_CenterImage_marginBottom + 1;
        /**
         * Skips ahead by 4 (7 + 4 = 11), which leaves 8 to 10 unassigned.
         */
        public static final int elem_TextForecastDay_DayTemp_marginTop = elem_TextForecastDay_CenterImage_width + 4;
        public static final int elem_TextForecastDay_DayTemp_padding = elem_TextForecastDay_DayTemp_marginTop + 1;
        public static final int elem_TextForecastDay_DayTemp_textSize = elem_TextForecastDay_DayTemp_padding + 1;
        public static final int elem_TextForecastDay_WeekDayName_marginTop = elem_TextForecastDay_DayTemp_textSize + 1;
        public static final int elem_TextForecastDay_WeekDayName_textSize = elem_TextForecastDay_WeekDayName_marginTop + 1;
        /**
         * The chain reaches 16 here, and the WidgetForecastDay center image keys continue at 17,
         * 18 and 19.
         */
        public static final int elem_TextForecastDay_width = elem_TextForecastDay_WeekDayName_textSize + 1;

        // element_WidgetForecastDay center image
        public static final int elem_WidgetForecastDay_CenterImage_width = elem_TextForecastDay_width + 1;
        public static final int elem_WidgetForecastDay_CenterImage_height = elem_WidgetForecastDay_CenterImage_width + 1;
        public static final int elem_WidgetForecastDay_CenterImage_marginBottom = elem_WidgetForecastDay_CenterImage_height + 1;

        // element_TextForecastHour
        public static final int elem_TextForecastHour_HourTemp_textSize = elem_WidgetForecastDay_CenterImage_marginBottom + 1;
        public static final int elem_TextForecastHour_HourTime_marginTop = elem_TextForecastHour_HourTemp_textSize + 1;
        public static final int elem_TextForecastHour_HourTime_textSize = elem_TextForecastHour_HourTime_marginTop + 1;
        /**
         * The TextForecastHour keys run from 20 to 23, ending here at 23.
         */
        public static final int elem_TextForecastHour_width = elem_TextForecastHour_HourTime_textSize + 1;

        // element_TextWeatherParam
        public static final int elem_TextWeatherParam_textSize = elem_TextForecastHour_width + 1;
        public static final int elem_TextWeatherParam_textSpacing = elem_TextWeatherParam_textSize + 1;

        // element_WidgetForecastDay
        public static final int elem_WidgetForecastDay_image_width = elem_TextWeatherParam_textSpacing + 1;
        public static final int elem_WidgetForecastDay_image_height = elem_WidgetForecastDay_image_width + 1;
        public static final int elem_WidgetForecastDay_image_marginTop = elem_WidgetForecastDay_image_height + 1;

        /**
         * Steps by 2 from image_marginTop (28), giving 30, and the next key steps by 2 again to
         * 32.
         */
        public static final int elem_WidgetForecastDay_DayTemp_padding = elem_WidgetForecastDay_image_marginTop + 2;
        public static final int elem_WidgetForecastDay_DayTemp_marginTop = elem_WidgetForecastDay_DayTemp_padding + 2;
        public static final int elem_WidgetForecastDay_DayTemp_textSize = elem_WidgetForecastDay_DayTemp_marginTop + 1;
        public static final int elem_WidgetForecastDay_WeekDayName_marginTop = elem_WidgetForecastDay_DayTemp_textSize + 1;
        public static final int elem_WidgetForecastDay_WeekDayName_textSize = elem_WidgetForecastDay_WeekDayName_marginTop + 1;

        // element_WidgetForecastHour
        public static final int elem_WidgetForecastHour_HourTemp_textSize = elem_WidgetForecastDay_WeekDayName_textSize + 1;
        public static final int elem_WidgetForecastHour_HourTime_marginTop = elem_WidgetForecastHour_HourTemp_textSize + 1;
        public static final int elem_WidgetForecastHour_HourTime_textSize = elem_WidgetForecastHour_HourTime_marginTop + 1;
        public static final int elem_WidgetForecastHour_Image_marginTop = elem_WidgetForecastHour_HourTime_textSize + 1;
        public static final int elem_WidgetForecastHour_Image_width = elem_WidgetForecastHour_Image_marginTop + 1;
        public static final int elem_WidgetForecastHour_Image_height = elem_WidgetForecastHour_Image_width + 1;
        public static final int elem_WidgetForecastHour_width = elem_WidgetForecastHour_Image_height + 1;

        // element_WidgetWeatherParam
        public static final int elem_WidgetWeatherParam_Name_textSize = elem_WidgetForecastHour_width + 1;
        /**
         * Name is 43, this key is 45 and Value is 47, each step 2, which leaves 44 and 46
         * unassigned.
         */
        public static final int elem_WidgetWeatherParam_Unit_textSize = elem_WidgetWeatherParam_Name_textSize + 2;
        public static final int elem_WidgetWeatherParam_Value_textSize = elem_WidgetWeatherParam_Unit_textSize + 2;
        public static final int elem_WidgetWeatherParam_height = elem_WidgetWeatherParam_Value_textSize + 1;
        public static final int elem_WidgetWeatherParam_width = elem_WidgetWeatherParam_height + 1;
        public static final int elem_WidgetWeatherParam_icon_width = elem_WidgetWeatherParam_width + 1;
        /**
         * The chained block ends at 51; the alert icon keys just below reuse the nearby values 53
         * to 56 without overlapping it.
         */
        public static final int elem_WidgetWeatherParam_icon_height = elem_WidgetWeatherParam_icon_width + 1;

        // panel_WidgetMain
        public static final int panel_WidgetMain_height = 2430;

        // elem_WidgetMain_Alerts
        public static final int panel_WidgetMain_Alerts_icon_width = 54;
        /**
         * The height key (53) is numbered below the width key (54); order does not matter, only
         * that each value is unique within DimenIds.
         */
        public static final int panel_WidgetMain_Alerts_icon_height = 53;
        public static final int panel_WidgetMain_Alerts_icon_margin = 55;
        /**
         * One above the icon margin key: 55 + 1 = 56.
         */
        public static final int panel_WidgetMain_Alerts_textSize = panel_WidgetMain_Alerts_icon_margin + 1;


        // panel_alerts
        public static final int panel_alerts_height = 2590;
        /**
         * The panel_alerts keys occupy 2590 to 2594, with the textSize key derived as 2593 + 1;
         * 2595 is taken by FeelLikePanel_Height below.
         */
        public static final int panel_alerts_icon_width = 2592;
        public static final int panel_alerts_icon_height = 2591;
        public static final int panel_alerts_icon_margin = 2593;
        public static final int panel_alerts_textSize = panel_alerts_icon_margin+1;


        // panel_WidgetMain
        public static final int panel_WidgetMain_clock_height = 1864;
        /**
         * The clock keys chain by one from 1864, so the aligned block runs from 1865 to 1870 for
         * date_marginBottom.
         */
        public static final int panel_WidgetMain_clock_marginTop                  = panel_WidgetMain_clock_height + 1;
        public static final int panel_WidgetMain_clock_time_textSize              = panel_WidgetMain_clock_marginTop + 1;
        public static final int panel_WidgetMain_clock_timeIndicator_textSize     = panel_WidgetMain_clock_time_textSize + 1;
        public static final int panel_WidgetMain_clock_timeIndicator_marginLeft   = panel_WidgetMain_clock_timeIndicator_textSize + 1;
        public static final int panel_WidgetMain_clock_date_textSize              = panel_WidgetMain_clock_timeIndicator_marginLeft + 1;
        public static final int panel_WidgetMain_clock_date_marginBottom          = panel_WidgetMain_clock_date_textSize + 1;


        // ## start of static keys

        // panel_WidgetMain_layout_Text
        public static final int panel_WidgetMain_TextTemp_textSize = 2330;
        /**
         * These fixed values are not in declaration order; they descend in tens, with odd
         * neighbours such as 2171 and 2201 squeezed beside them.
         */
        public static final int panel_WidgetMain_TextTemp_marginTop = 2320;
        public static final int panel_WidgetMain_TextTemp_marginLeft = 2310;
        public static final int panel_WidgetMain_TextTempUnit_textSize = 2300;
        public static final int panel_WidgetMain_TextTempUnit_marginTop = 2290;
        public static final int panel_WidgetMain_TextFeelLikeValue_textSize = 2200;
        /**
         * Shares the 2200 region with FeelLikeValue_textSize, one apart, so both keep separate
         * names.
         */
        public static final int panel_WidgetMain_Alerts_marginRight = 2201;
        public static final int panel_WidgetMain_TextFeelLikeTitle_textSize = 2180;
        public static final int panel_WidgetMain_TextFeelLikeTitle_marginTop = 2170;
        public static final int panel_WidgetMain_TextFeelLikeTitle_marginLeft = 2171;
        public static final int panel_WidgetMain_WeatherParam4_marginRight = 2160;
        public static final int panel_WidgetMain_WeatherParam1_marginLeft = 2150;
        public static final int panel_WidgetMain_WeatherParam1_marginBottom = 2140;
        public static final int panel_WidgetMain_TextWeatherText_height = 2340;
        public static final int panel_WidgetMain_TextWeatherText_textSize = 2360;
        public static final int panel_WidgetMain_TextWeatherText_width = 2370;
        public static final int panel_WidgetMain_TextWeatherText_marginRight = 2350;
        /**
         * 2601 is one above panel_TextMain_TextWindSpeedSymbol_width (2600), and the layout_Circle
         * block continues from 2602.
         */
        public static final int panel_WidgetMain_TextWindSpeedSymbol_width = 2601;
        public static final int panel_WidgetMain_TextWindSpeedSymbol_textSize = 2390;
        public static final int panel_WidgetMain_TextWindSpeedValue_textSize = 2410;
        public static final int panel_WidgetMain_WindOverlayerRef_marginBottom = 2420;
        public static final int panel_WidgetMain_WindOverlayerRef_size = 2421;
        public static final int panel_WidgetMain_marginTop = 2440;
        public static final int panel_WidgetMain_marginBottom = 2441;
        public static final int panel_WidgetMain_weatherIcon_width = 2452;
        public static final int panel_WidgetMain_weatherIcon_height = 2453;
        public static final int panel_WidgetMain_FeelLikePanel_Height = 2595;
        public static final int panel_WidgetMain_TempSeparator_height = 2596;
        public static final int panel_WidgetMain_TempSeparator_width = 2597;
        public static final int panel_WidgetMain_TempSeparator_margin = 2598;
        public static final int panel_WidgetMain_TempSeparator_marginBottom = 2599;


        /**
         * The text-layout pager and indicator keys sit between 540 and 612, below the
         * panel_TextForecastDay key at 960.
         */
        public static final int layout_Text_ForecastPager_marginLeft = 540;
        public static final int layout_Text_ForecastPager_marginRight = 541;
        public static final int layout_Text_PageIndicator_marginBottom = 580;
        public static final int layout_Text_PageIndicator_paddingLeft = 590;
        public static final int layout_Text_PageIndicator_paddingRight = 600;
        public static final int layout_Text_PageIndicator_paddingTop = 610;
        public static final int layout_Text_PageIndicator_radius = 611;
        public static final int layout_Text_PageIndicator_extraSpacing = 612;
        
        // panel_TextForecastDay
        public static final int panel_TextForecastDay_paddingBottom = 960;
        
        // panel_TextForecastHour
        public static final int panel_TextForecastHour_paddingBottom = 990;
        
        // panel_TextMain
        public static final int panel_TextMain_forecast_height = 1040;
        /**
         * 1041 and 1042 are placed just after panel_TextMain_forecast_height (1040) and before
         * btnForecast_textSize (1050).
         */
        public static final int panel_TextMain_btnForecast_height = 1041;
        public static final int panel_TextMain_precipitation_height = 1042;
        public static final int panel_TextMain_btnForecast_textSize = 1050;
        /**
         * The clock keys here are numbered out of declaration order (1131 to 1134); only
         * uniqueness of the value matters for the name lookup.
         */
        public static final int panel_TextMain_clock_time_marginTop = 1132;
        public static final int panel_TextMain_clock_time_textSize = 1131;
        public static final int panel_TextMain_clock_timeIndicator_marginLeft = 1134;
        public static final int panel_TextMain_clock_timeIndicator_textSize = 1133;
        public static final int panel_TextMain_clock_dayOfMonth_textSize = 1170;
        public static final int panel_TextMain_clock_dayOfMonth_marginRight = 1180;
        public static final int panel_TextMain_clock_dayOfMonth_marginTop = 1179;
        public static final int panel_TextMain_clock_month_textSize = 1181;
        public static final int panel_TextMain_clock_dayOfWeek_textSize = 1182;
        public static final int panel_TextMain_padding = 1160;
        public static final int panel_TextMain_FeelLike_marginTop = 1190;
        public static final int panel_TextMain_FeelLike_textSize = 1200;
        public static final int panel_TextMain_TempHigh_marginLeft = 1260;
        public static final int panel_TextMain_TempHigh_textSize = 1270;
        public static final int panel_TextMain_TempLow_marginLeft = 1280;
        public static final int panel_TextMain_TempLow_textSize = 1290;
        public static final int panel_TextMain_TempUnit_marginTop = 1300;
        public static final int panel_TextMain_TempUnit_textSize = 1310;
        public static final int panel_TextMain_Temp_textSize = 1340;
        public static final int panel_TextMain_TextWindSpeedSymbol_marginBottom = 1350;
        public static final int panel_TextMain_TextWindSpeedSymbol_textSize = 1360;
        /**
         * Breaks from the surrounding 13xx range with 2600, which stays clear of every other
         * DimenIds value.
         */
        public static final int panel_TextMain_TextWindSpeedSymbol_width = 2600;
        public static final int panel_TextMain_TextWindSpeedValue_marginBottom = 1370;
        public static final int panel_TextMain_TextWindSpeedValue_textSize = 1380;
        public static final int panel_TextMain_WeatherParam1_marginTop = 1390;
        public static final int panel_TextMain_WeatherParam2_marginTop = 1400;
        /**
         * One below WeatherParam1_marginTop (1390), so the separator key still has its own value.
         */
        public static final int panel_TextMain_WeatherSeparator_marginTop = 1389;

        public static final int panel_TextMain_WeatherText_marginTop = 1450;
        public static final int panel_TextMain_WeatherText_textSize = 1460;
        public static final int panel_TextMain_BottomMargin_height = 1471;
        /**
         * 1471 and 1472 follow WeatherText_textSize (1460) with room left in between.
         */
        public static final int panel_TextMain_WindOverlayerRef_size = 1472;

        // panel_WidgetForecastFull
        public static final int panel_WidgetForecastFull_height = 1760;
        
        // panel_WidgetForecastHour
        public static final int panel_WidgetForecastHour_height = 1780;
        /**
         * The forecast-hour panel keys run 1780, 1790, 1800 and 1801.
         */
        public static final int panel_WidgetForecastHour_paddingLeft = 1790;
        public static final int panel_WidgetForecastHour_paddingTop = 1800;
        public static final int panel_WidgetForecastHour_paddingBottom = 1801;
        
        // main screen
        public static final int main_AdvertisingHeight = 930;
        
        // location addition screen parameter
        public static final int locAdd_ProgressBarMargin = 850;


        //## end of static keys

        // settings preference screen
        public static final int settings_layout_Margin                              = 2560;
        /**
         * The settings keys take 2560 and 2570, below the panel_alerts range starting at 2590.
         */
        public static final int settings_layout_ElementIconMargin                   = 2570;

        // Circle dashboard layout
        public static final int layout_WidgetLong_ForecastPager_height              = 740;
        /**
         * The WidgetLong pager and indicator keys use the 740 to 810 range, with the 78x values
         * placed between tens.
         */
        public static final int layout_WidgetLong_ForecastPager_paddingLeft         = 750;
        public static final int layout_WidgetLong_ForecastPager_paddingRight        = 760;

        public static final int layout_WidgetLong_PageIndicator_marginBottom         = 780;
        public static final int layout_WidgetLong_PageIndicator_radius              = 781;
        public static final int layout_WidgetLong_PageIndicator_extraSpacing        = 782;
        public static final int layout_WidgetLong_PageIndicator_paddingLeft         = 790;
        public static final int layout_WidgetLong_PageIndicator_paddingRight        = 800;
        public static final int layout_WidgetLong_PageIndicator_paddingTop          = 810;

        /**
         * The Circle layout keys count up one by one from 2602 to 2637 without gaps.
         */
        public static final int layout_Circle_UpperFrame_width                      = 2602;
        public static final int layout_Circle_UpperFrame_height                     = 2603;
        public static final int layout_Circle_UpperFrame_contentMargin              = 2604;

        public static final int layout_Circle_tempFrame_marginTop                   = 2605;
        public static final int layout_Circle_temp_textSize                         = 2606;
        public static final int layout_Circle_tempUnit_textSize                     = 2607;
        public static final int layout_Circle_tempUnit_marginTop                    = 2608;
        public static final int layout_Circle_feelsLike_marginTop                   = 2609;

        public static final int layout_Circle_feelsLikeTitle_textSize               = 2610;
        public static final int layout_Circle_feelsLikeValue_textSize               = 2611;
        public static final int layout_Circle_feelsLikeTitleValue_margin            = 2612;

        public static final int layout_Circle_weatherParams_width                   = 2613;
        public static final int layout_Circle_weatherParams_margin                  = 2614;

        public static final int layout_Circle_minMaxTempTitle_textSize              = 2615;
        public static final int layout_Circle_minMaxTempValue_textSize              = 2616;
        public static final int layout_Circle_minMaxTempTitleValue_margin           = 2617;

        public static final int layout_Circle_weatherParamsTitle_textSize           = 2618;
        public static final int layout_Circle_weatherParamsValue_textSize           = 2619;
        public static final int layout_Circle_weatherParamsUnit_textSize            = 2620;
        public static final int layout_Circle_weatherParamsTitleValue_margin        = 2621;

        public static final int layout_Circle_weatherDescription_width              = 2622;
        public static final int layout_Circle_weatherDescription_textSize           = 2623;

        public static final int layout_Circle_windTitle_textSize                    = 2624;
        public static final int layout_Circle_windValue_textSize                    = 2625;
        public static final int layout_Circle_windUnit_textSize                     = 2626;
        public static final int layout_Circle_windTitleValue_margin                 = 2627;

        public static final int layout_Circle_clockContent_height                   = 2628;
        public static final int layout_Circle_clockContent_marginTop                = 2629;
        public static final int layout_Circle_clockContent_marginBottom             = 2630;
        public static final int layout_Circle_clockTitle_textSize                   = 2631;
        public static final int layout_Circle_clockParams_textSize                  = 2632;
        public static final int layout_Circle_clockAmPm_marginTop                   = 2633;
        public static final int layout_Circle_clockTitleParams_margin               = 2634;

        public static final int layout_Circle_weatherImage_width                    = 2635;
        public static final int layout_Circle_weatherImage_height                   = 2636;
        public static final int layout_Circle_weatherImage_marginTop                = 2637;


        // Banner
        public static final int banner_free_logo_margin_bottom_port = 10000;
        /**
         * The banner keys run 10000 to 10009; 10000 is also a DrawableIds value, which causes no
         * clash because drawables and dimens are indexed in separate tables.
         */
        public static final int banner_free_logo_margin_bottom_land = 10001;
        public static final int banner_free_logo_width_land = 10002;
        public static final int banner_free_upgrade_btn_margin_port = 10003;
        public static final int banner_free_upgrade_btn_margin_land = 10004;
        public static final int banner_free_upgrade_btn_padding_left = 10005;
        public static final int banner_free_upgrade_btn_padding_top = 10006;
        public static final int banner_free_upgrade_textSize_port = 10007;
        public static final int banner_free_upgrade_textSize_land = 10008;
        public static final int banner_free_upgrade_text_margin_top = 10009;

        // Banner app name
        public static final int app_name_text_size = 10012;
        /**
         * 10010 and 10011 precede app_name_text_size (10012) numerically even though they are
         * declared after it.
         */
        public static final int astronomy_text_size_title = 10010;
        public static final int astronomy_text_size_subtitle = 10011;

        //Common styles
        public static final int common_hint_text_size = 10015;
        /**
         * The common styles keys take 10013 and 10014, with common_hint_text_size at 10015 ending
         * the block.
         */
        public static final int common_title_text_size = 10013;
        public static final int common_subtitle_text_size = 10014;

    }

    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static DimenCache instance;
    /**
     * Maps a DrawableIds value to the R.drawable id it resolved to; 250 is only the starting
     * capacity and the array grows as needed.
     */
    private SparseIntArray drawableIdCache = new SparseIntArray(250);
    /**
     * Guards drawableIdCache. It is separate from pixelLock so that drawable lookups and dimension
     * lookups do not wait on each other.
     */
    private final Object drawableIdLock = new Object();
    /**
     * Maps a DimenIds value to a size in pixels; entries are written only when a dimension field
     * was found.
     */
    private SparseIntArray pixelCache = new SparseIntArray(250);
    private final Object pixelLock = new Object();

    /**
     * Filled in the static initializer with DrawableIds value to field name, for example 9800 to
     * wsymbol_0001_sunny_sd.
     */
    public static SparseArray<String> drawableNames;
    /**
     * Filled the same way from DimenIds, for example 1 to screenLayoutDashboard_width.
     */
    public static SparseArray<String> dimenNames;

    /**
     * Holds the screen type whose suffix and wideSuffix complete resource names, and whose ordinal
     * anchors the drawable fallback search.
     */
    private ScreenshotSuffix screenType;
    /**
     * Taken from the device's wide-screen flag; only loadPixelSize reads it, so drawable lookups
     * ignore it.
     */
    private boolean hasAlternate;
    
    // index the id constants by value so an id can be mapped back to its resource name
    static {
        // getDeclaredFields returns the nested class's declared fields in no specified order, so
        // if two fields shared a value, only one name would survive in the table.
        Field[] fields = DrawableIds.class.getDeclaredFields();
        drawableNames = new SparseArray<String>(fields.length + 10);
        try {
            for (Field field : fields) {
                // isAssignableFrom on int.class holds only for primitive int fields, so fields of
                // any other type are skipped.
                if (int.class.isAssignableFrom(field.getType())) {
                    // getInt(null) works because every field read here is static; the value
                    // becomes the key and the field name becomes the stored string.
                    drawableNames.put(field.getInt(null), field.getName());
                }
            }
        } catch (Exception e) {

        }

        // Repeats the same indexing for DimenIds into a separate table, so equal values in the two
        // classes do not overwrite each other.
        fields = DimenIds.class.getDeclaredFields();
        dimenNames = new SparseArray<String>(fields.length + 10);
        try {
            for (Field field : fields) {
                if (int.class.isAssignableFrom(field.getType())) {
                    dimenNames.put(field.getInt(null), field.getName());
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * The screen settings are read only here, so screenType and hasAlternate stay fixed for the
     * singleton's life.
     */
    private DimenCache() {
        loadSettings();
    }

    /**
     * Creates the singleton lazily. The unsynchronised first check skips locking once instance is
     * set, and the second check under the class lock stops two racing threads from both
     * constructing.
     */
    public static DimenCache getInstance() {
        DimenCache localDimenCache = instance;
        if (localDimenCache == null) {
            synchronized (DimenCache.class) {
                // Re-read under the lock because another thread may have finished construction
                // while this one was waiting.
                localDimenCache = instance;
                if (localDimenCache == null) {
                    instance = localDimenCache = new DimenCache();
                }
            }
        }
        return localDimenCache;
    }

    /**
     * Reads the device configuration singleton once; it is called only from the constructor.
     */
    private void loadSettings() {
        final DeviceConfig config = DeviceConfig.getInstance();
        // Decides whether loadPixelSize also tries the wideSuffix variant of each dimen name.
        hasAlternate = config.isWideScreen();
        screenType = config.getLayoutSize();
        // S41 uses the S5 resources
        if (screenType == ScreenshotSuffix.S41) {
            screenType = ScreenshotSuffix.S5;
        }
    }

    /**
     * Called from getPixelSize while pixelLock is already held; Java monitors are reentrant, so
     * the nested synchronized block does not block. It stores and returns the size for one key.
     */
    private int loadPixelSize(final Resources resources, final int id) {
        synchronized (pixelLock) {

            // An id that is missing from dimenNames yields null here.
            final String key = dimenNames.get(id);

            try {
                // The field name is the key plus the screen suffix, for example
                // screenLayoutDashboard_width followed by screenType.suffix, and the R.dimen
                // field's int value is the resource id.
                final Field field = com.brivirel.weatherlive.R.dimen.class.getDeclaredField(key + screenType.suffix);
                // getDimensionPixelSize converts the dimension to whole pixels for the current
                // display metrics before it is cached.
                pixelCache.put(id, resources.getDimensionPixelSize(field.getInt(null)));
            } catch (final Exception e) {
                // A missing field or resource is logged through Timber and leaves nothing cached
                // for this id.
                Timber.e(e, e.getMessage());
            }

            // the alternate dimen, when present, overrides the regular one
            if (hasAlternate) {
                try {
                    // A hit here replaces the value just stored. A miss is ignored without
                    // logging, so the regular size, if any, stays.
                    final Field field = com.brivirel.weatherlive.R.dimen.class.getDeclaredField(key + screenType.wideSuffix);
                    pixelCache.put(id, resources.getDimensionPixelSize(field.getInt(null)));
                } catch (final Exception e) {
                }
            }

            // Returns 0 when neither lookup stored a value. Because 0 is not cached, the next
            // getPixelSize call for this id repeats the reflection and logging.
            return pixelCache.get(id, 0);
        }
    }

    /**
     * Returns a Drawables field value for a DrawableIds id. Ids that cannot be resolved end in
     * Resources.NotFoundException.
     */
    public int getDrawableId(final int id) {
        // The lock stays held through loading, so a second thread that misses on the same id waits
        // and then finds the cached value instead of resolving it again.
        synchronized (drawableIdLock) {
            // 0 serves as the miss marker because 0 is not a valid Android resource id, so a
            // resolved drawable can never be mistaken for an empty slot.
            final int dimen = drawableIdCache.get(id, 0);
            return dimen == 0 ? loadDrawableId(id) : dimen;
        }
    }

    /**
     * Returns the cached pixel size, loading it on the first request or after an earlier failed
     * load.
     */
    public int getPixelSize(final Resources resources, final int id) {
        synchronized (pixelLock) {
            // 0 is a legitimate pixel size, so a negative marker that a dimension lookup is not
            // expected to produce signals an absent entry instead.
            final int pixel = pixelCache.get(id, -65535);
            return pixel == -65535 ? loadPixelSize(resources, id) : pixel;
        }
    }

    /**
     * Resolves a drawable key to an R.drawable id, first by its own name and then through the
     * neighbouring screen types.
     */
    private int loadDrawableId(final int id) {
        synchronized (drawableIdLock) {
            // Turns the numeric key back into its DrawableIds field name.
            final String key = drawableNames.get(id);
            try {
                // "_sd" keys name the drawable without the suffix, the others get the screen type suffix
                final String fieldKey = key.endsWith("_sd") ? key.substring(0, key.length() - 3) : key + screenType.suffix;
                // getDeclaredField throws NoSuchFieldException when R.drawable has no such name,
                // which sends control to the fallback below.
                final Field field = com.brivirel.weatherlive.R.drawable.class.getDeclaredField(fieldKey);
                int ret = field.getInt(null);
                // Cached so later getDrawableId calls for this id skip reflection.
                drawableIdCache.put(id, ret);
                return ret;
            } catch (final Exception e) {
                // The fallbacks append each other type's suffix to the full key, including any _sd
                // ending, and they do not retry the current screen type.
                try {
                    // The lower types are searched first, so a match below wins over one above.
                    // For example, with screenType at ordinal 2, ordinals 1 and 0 are tried, then
                    // 3 up to the last constant.
                    return findDrawableIdBelow(id, key, screenType);
                } catch (final Resources.NotFoundException notFoundException) {
                    return findDrawableIdAbove(id, key, screenType);
                }
            }
        }
    }

    /**
     * The cast truncates toward zero: a 25 px dimension at scale 1.5 gives 37.5, which becomes 37.
     * A missing dimension (0) stays 0 at any scale.
     */
    public int getScaledPixelSize(final Resources resources, final float scale, final int id) {
        return (int) (getPixelSize(resources, id) * scale);
    }

    /**
     * Searches screen types with smaller ordinals, nearest first, and caches the first drawable
     * field found under the original id.
     */
    private int findDrawableIdBelow(final int id, final String key, final ScreenshotSuffix type) throws Resources.NotFoundException {
        synchronized (drawableIdLock) {

            // Starting at ordinal - 1 skips the type loadDrawableId already tried; for ordinal 0
            // the loop does not run and the exception below is thrown straight away.
            for (int i = type.ordinal() - 1; i >= 0; --i) {
                try {
                    final ScreenshotSuffix tryType = ScreenshotSuffix.values()[i];
                    final Field field = com.brivirel.weatherlive.R.drawable.class.getDeclaredField(key + tryType.suffix);
                    int ret = field.getInt(null);
                    // The neighbour's id is cached under the requested id, so later calls return
                    // it without searching again.
                    drawableIdCache.put(id, ret);
                    return ret;
                } catch (final Exception e) {
                }
            }

            // Thrown only when no lower screen type has the field, which sends loadDrawableId on to the
            // upward search.
            throw new Resources.NotFoundException();
        }

    }

    /**
     * Walks ordinals upward from type + 1 to the last constant. This is the final fallback, so its
     * exception reaches the caller of getDrawableId.
     */
    private int findDrawableIdAbove(final int id, final String key, final ScreenshotSuffix type) throws Resources.NotFoundException {
        synchronized (drawableIdLock) {

            // Starts above the current type; for the last constant the loop does not run and the
            // exception below is thrown straight away.
            for (int i = type.ordinal() + 1; i < ScreenshotSuffix.values().length; ++i) {
                try {
                    final ScreenshotSuffix tryType = ScreenshotSuffix.values()[i];
                    final Field field = com.brivirel.weatherlive.R.drawable.class.getDeclaredField(key + tryType.suffix);
                    int ret = field.getInt(null);
                    // As in the downward search, the result found is cached under the original id.
                    drawableIdCache.put(id, ret);
                    return ret;
                } catch (final Exception e) {
                }
            }

            throw new Resources.NotFoundException();
        }
    }
}
