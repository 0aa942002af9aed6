/*
 * Translates a numeric weather code and a day-or-night flag through three independent switches:
 * into a slide condition, a numeric icon level, or a drawable resource. getIconLevel and
 * getDrawableRes group the codes identically, so a change to one grouping belongs in both.
 * getSlideType groups them differently and folds many night cases into NIGHT_RAIN. Any code not
 * listed falls to a sunny-day or clear-night result. CurrentWeather uses getDrawableRes or
 * getIconLevel depending on whether a DimenCache is supplied.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.slide.WeatherCondition2;

public class WeatherIconMapper {

    /**
     * Always gives the day variant, whatever the time.
     */
    public static int getDayDrawableRes(int weatherCode) {
        return getDrawableRes(weatherCode, true);
    }

    /**
     * The night branch is coarser than the day branch: for example, 182 gives ICE_PELLETS by day
     * but NIGHT_RAIN at night, and 119 and 122 share NIGHT_CLOUDS.
     */
    public static WeatherCondition2 getSlideType(int weatherCode, boolean dayTime) {
        switch(weatherCode) {
            case 116:
                return dayTime ? WeatherCondition2.PARTLY_CLOUDY : WeatherCondition2.NIGHT_PARTLY_CLOUDY;
            case 119:
                return dayTime ? WeatherCondition2.CLOUDY : WeatherCondition2.NIGHT_CLOUDS;
            case 122:
                return dayTime ? WeatherCondition2.OVERCAST : WeatherCondition2.NIGHT_CLOUDS;
            case 143:
            case 248:
            case 260:
                return dayTime ? WeatherCondition2.FOG : WeatherCondition2.NIGHT_FOG;
            case 176:
            case 299:
            case 302:
                // By day 176, 299 and 302 all show RAIN, though getDrawableRes splits them into
                // three different icons.
                return dayTime ? WeatherCondition2.RAIN : WeatherCondition2.NIGHT_RAIN;
            case 179:
            case 329:
            case 332:
                return dayTime ? WeatherCondition2.SNOW : WeatherCondition2.NIGHT_SNOW;
            case 182:
            case 317:
            case 320:
            case 350:
            case 362:
            case 365:
            case 374:
            case 377:
                // This group, the 185 group, the 263 group and the 305 group all give NIGHT_RAIN
                // at night.
                return dayTime ? WeatherCondition2.ICE_PELLETS : WeatherCondition2.NIGHT_RAIN;
            case 185:
            case 281:
            case 284:
            case 311:
            case 314:
                return dayTime ? WeatherCondition2.FREEZING_RAIN : WeatherCondition2.NIGHT_RAIN;
            case 200:
            case 386:
            case 389:
            case 392:
            case 395:
                return dayTime ? WeatherCondition2.THUNDERSTORM : WeatherCondition2.NIGHT_THUNDERSTORM;
            case 227:
            case 230:
                // 227 and 230 share a slide here but get different drawables and levels in the
                // other two methods.
                return dayTime ? WeatherCondition2.BLOWING_SNOW : WeatherCondition2.NIGHT_BLIZZARD;
            case 263:
            case 266:
            case 293:
            case 296:
            case 353:
                return dayTime ? WeatherCondition2.LIGHT_RAIN : WeatherCondition2.NIGHT_RAIN;
            case 305:
            case 308:
            case 356:
            case 359:
                return dayTime ? WeatherCondition2.HEAVY_RAIN : WeatherCondition2.NIGHT_RAIN;
            case 323:
            case 326:
            case 368:
                return dayTime ? WeatherCondition2.LIGHT_SNOW : WeatherCondition2.NIGHT_LIGHT_SNOW;
            case 335:
            case 338:
            case 371:
                return dayTime ? WeatherCondition2.HEAVY_SNOW : WeatherCondition2.NIGHT_SNOW;
            default:
                // Also covers any unknown or new code, so a code without a case shows as clear sky
                // rather than failing.
                return dayTime ? WeatherCondition2.SUNNY : WeatherCondition2.CLEAR_NIGHT;
        }
    }

    /**
     * Returns the icon level for the given weather code.
     */
    public static int getIconLevel(int weatherCode, boolean dayTime) {
        // Returns a number, not a resource; CurrentWeather passes it to DimenCache.getDrawableId
        // to obtain the drawable. Codes 122, 143, 248 and 260 ignore dayTime.
        switch (weatherCode) {
            case 116:
                // At night, 116, 119 and 122 all return 10500.
                return dayTime ? 10100 : 10500;
            case 119:
                return dayTime ? 10300 : 10500;
            case 122:
                return 10500;
            case 143:
                return 10900;
            case 176:
            case 263:
            case 353:
                // For example, code 263 at night returns 14700, the same as 176 and 353.
                return dayTime ? 11500 : 14700;
            case 179:
            case 362:
            case 365:
            case 374:
                return dayTime ? 12300 : 15500;
            case 182:
            case 185:
            case 281:
            case 284:
            case 311:
            case 314:
            case 317:
            case 350:
            case 377:
                // Nine codes share this level pair; adding a code here also needs the same case in
                // getDrawableRes.
                return dayTime ? 13900 : 17100;
            case 200:
            case 386:
            case 392:
                return dayTime ? 12900 : 16100;
            case 227:
                return dayTime ? 13500 : 16700;
            case 230:
            case 320:
            case 329:
            case 332:
            case 338:
                return dayTime ? 13700 : 16900;
            case 248:
            case 260:
                return 11100;
            case 266:
            case 293:
            case 296:
                return dayTime ? 13100 : 16300;
            case 299:
            case 305:
            case 356:
                return dayTime ? 11700 : 14900;
            case 302:
            case 308:
            case 359:
                return dayTime ? 13300 : 16500;
            case 323:
            case 326:
            case 368:
                return dayTime ? 11900 : 15100;
            case 335:
            case 371:
            case 395:
                return dayTime ? 12100 : 15300;
            case 389:
                return dayTime ? 14500 : 17700;
        }
        // Codes without a case, for example 113 or 999, get 9900 by day and 11300 by night.
        return dayTime ? 9900 : 11300;
    }

    /**
     * Returns an R.drawable id directly. The grouping of codes matches getIconLevel case for case,
     * so by day code 266 gives the cloudy-with-light-rain drawable here and level 13100 there.
     */
    public static int getDrawableRes(int weatherCode, boolean dayTime) {
        switch (weatherCode) {
            case 116:
                // At night, 116 and 119 reuse the drawable that 122 uses.
                return dayTime ? R.drawable.ic_wsymbol_0002_sunny_intervals : R.drawable.ic_wsymbol_0004_black_low_cloud;
            case 119:
                return dayTime ? R.drawable.ic_wsymbol_0003_white_cloud : R.drawable.ic_wsymbol_0004_black_low_cloud;
            case 122:
                // Same drawable by day and night, as for 143 and for the 248 and 260 group.
                return R.drawable.ic_wsymbol_0004_black_low_cloud;
            case 143:
                return R.drawable.ic_wsymbol_0006_mist;
            case 176:
            case 263:
            case 353:
                return dayTime ? R.drawable.ic_wsymbol_0009_light_rain_showers : R.drawable.ic_wsymbol_0025_light_rain_showers_night;
            case 179:
            case 362:
            case 365:
            case 374:
                return dayTime ? R.drawable.ic_wsymbol_0013_sleet_showers : R.drawable.ic_wsymbol_0029_sleet_showers_night;
            case 182:
            case 185:
            case 281:
            case 284:
            case 311:
            case 314:
            case 317:
            case 350:
            case 377:
                return dayTime ? R.drawable.ic_wsymbol_0021_cloudy_with_sleet : R.drawable.ic_wsymbol_0037_cloudy_with_sleet_night;
            case 200:
            case 386:
            case 392:
                return dayTime ? R.drawable.ic_wsymbol_0016_thundery_showers : R.drawable.ic_wsymbol_0032_thundery_showers_night;
            case 227:
                return dayTime ? R.drawable.ic_wsymbol_0019_cloudy_with_light_snow : R.drawable.ic_wsymbol_0035_cloudy_with_light_snow_night;
            case 230:
            case 320:
            case 329:
            case 332:
            case 338:
                return dayTime ? R.drawable.ic_wsymbol_0020_cloudy_with_heavy_snow : R.drawable.ic_wsymbol_0036_cloudy_with_heavy_snow_night;
            case 248:
            case 260:
                return R.drawable.ic_wsymbol_0007_fog;
            case 266:
            case 293:
            case 296:
                return dayTime ? R.drawable.ic_wsymbol_0017_cloudy_with_light_rain : R.drawable.ic_wsymbol_0033_cloudy_with_light_rain_night;
            case 299:
            case 305:
            case 356:
                return dayTime ? R.drawable.ic_wsymbol_0010_heavy_rain_showers : R.drawable.ic_wsymbol_0026_heavy_rain_showers_night;
            case 302:
            case 308:
            case 359:
                return dayTime ? R.drawable.ic_wsymbol_0018_cloudy_with_heavy_rain : R.drawable.ic_wsymbol_0034_cloudy_with_heavy_rain_night;
            case 323:
            case 326:
            case 368:
                return dayTime ? R.drawable.ic_wsymbol_0011_light_snow_showers : R.drawable.ic_wsymbol_0027_light_snow_showers_night;
            case 335:
            case 371:
            case 395:
                return dayTime ? R.drawable.ic_wsymbol_0012_heavy_snow_showers : R.drawable.ic_wsymbol_0028_heavy_snow_showers_night;
            case 389:
                // Only code 389 uses the thunderstorms pair.
                return dayTime ? R.drawable.ic_wsymbol_0024_thunderstorms : R.drawable.ic_wsymbol_0040_thunderstorms_night;
        }

        // Fallback for any code not listed above, matching the default of getIconLevel.
        return dayTime ? R.drawable.ic_wsymbol_0001_sunny : R.drawable.ic_wsymbol_0008_clear_sky_night;
    }

}
