/*
 * Translates a numeric weather condition code plus a day/night flag into display values: integer
 * keys for big, small and a second small icon set, Android drawable ids for medium icons, and a
 * WeatherType. WeatherDataStamp passes its code and daylight flag here, hands the key results to
 * RC.getResource, and returns the medium drawable unchanged. The key, drawable and type tables are
 * independent switches covering codes 1 to 8 and 10 to 44, and getMediumImage also accepts 0. Any
 * other code, 9 included, throws IllegalStateException instead of returning a fallback. Only
 * getSmallImageRC is derived: it takes 100 off the big key, so adding a code means adding a case
 * to each of the four switches.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.slide.WeatherType;

/**
 * Static methods only and no state, so each lookup depends on nothing but its two arguments.
 */
public class WeatherIconMapping {

    /**
     * Keys for a second small-icon set, resolved by WeatherDataStamp.getSmallImageLN. They are
     * listed in full rather than offset from the big keys because the gap differs per icon: code 1
     * gives 17800 against 9900 for big, while code 2 gives 17900 against 10100.
     */
    public static int getSmallImageRCLN(final int weather_id, final boolean daily){
        // Codes that share an icon, such as 2 to 5, return equal keys; code 9 has no case and
        // reaches the default.
        switch(weather_id){

            case 1:
                return 17800; //"wsymbol_0001_sunny"
            case 2:
                return 17900;//"wsymbol_0002_sunny_intervals";
            case 3:
                return 17900; //"wsymbol_0002_sunny_intervals";
            case 4:
                return 17900; //"wsymbol_0002_sunny_intervals";
            case 5:
                return 17900;
            case 6://"wsymbol_0004_black_low_cloud";
                return 18100; //"wsymbol_0004_black_low_cloud";
            case 7://"wsymbol_0003_white_cloud"
                // Day/night split: daylight gives 18000, night gives 18100, which is the key codes
                // 6 and 8 always return.
                return  daily ? 18000:18100;//, "wsymbol_0004_black_low_cloud"
            case 8: //"wsymbol_0004_black_low_cloud";
                return 18100; //"wsymbol_0004_black_low_cloud";
            case 10://"wsymbol_0010_heavy_rain_showers";
                return 18700; //"wsymbol_0010_heavy_rain_showers";
            case 11://"wsymbol_0007_fog";
                return 18400; //"wsymbol_0007_fog";
            case 12://"wsymbol_0026_heavy_rain_showers_night"
                // At night code 12 has its own key, 20300; by day it reuses 18700, the key of code
                // 10.
                return  daily ? 18700 : 20300; //"wsymbol_0010_heavy_rain_showers":"wsymbol_0026_heavy_rain_showers_night";
            case 13://"wsymbol_0018_cloudy_with_heavy_rain";
                return 19500;//"wsymbol_0018_cloudy_with_heavy_rain";
            case 14://"wsymbol_0017_cloudy_with_light_rain";
                return 19400;//"wsymbol_0017_cloudy_with_light_rain";
            case 15://"wsymbol_0040_thunderstorms_night"
                // Code 15 at night returns 21700, the key codes 40 and 41 return whatever the
                // flag.
                return daily ? 20100 : 21700;//"wsymbol_0024_thunderstorms":"wsymbol_0040_thunderstorms_night";
            case 16://"wsymbol_0016_thundery_showers";
                return 19300;//"wsymbol_0016_thundery_showers";
            case 17://"wsymbol_0016_thundery_showers";
                return 19300;//"wsymbol_0016_thundery_showers";
            case 18://"wsymbol_0034_cloudy_with_heavy_rain_night"
                return daily ? 19500 : 21100; //"wsymbol_0018_cloudy_with_heavy_rain":"wsymbol_0034_cloudy_with_heavy_rain_night";
            case 19://"wsymbol_0036_cloudy_with_heavy_snow_night"
                // Codes 19 and 22 share one pair: 19700 by day and 21300 at night, and 21300 is
                // also the fixed key of codes 43 and 44.
                return daily ? 19700 : 21300; //"wsymbol_0020_cloudy_with_heavy_snow":"wsymbol_0036_cloudy_with_heavy_snow_night";
            case 20://"wsymbol_0012_heavy_snow_showers";
                // The snow-shower codes ignore the flag: 20 gives 18900 and 21 gives 18800.
                return 18900;//"wsymbol_0012_heavy_snow_showers";
            case 21://"wsymbol_0011_light_snow_showers";
                return 18800;//"wsymbol_0011_light_snow_showers";
            case 22://"wsymbol_0036_cloudy_with_heavy_snow_night"
                return daily ? 19700 : 21300;//"wsymbol_0020_cloudy_with_heavy_snow":"wsymbol_0036_cloudy_with_heavy_snow_night";
            case 23://"wsymbol_0019_cloudy_with_light_snow";
                return 19600;//"wsymbol_0019_cloudy_with_light_snow";
            case 24://"wsymbol_0037_cloudy_with_sleet_night"
                return  daily ? 19800 : 21400;//"wsymbol_0021_cloudy_with_sleet":"wsymbol_0037_cloudy_with_sleet_night";
            case 25://"wsymbol_0021_cloudy_with_sleet"
                // Cases 25 to 29 test !daily, but because the operands are swapped they pick the
                // same pair as case 24: daylight 19800, night 21400.
                return !daily ? 21400 : 19800;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 26://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 21400 : 19800;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 27://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 21400 : 19800;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 28://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 21400 : 19800;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 29://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 21400 : 19800;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 30://"wsymbol_0008_clear_sky_night"
                // Clear sky by day reuses code 1's key 17800 and switches at night to 18500, the
                // fixed key of codes 33 and 34.
                return daily ? 17800:18500;//"wsymbol_0001_sunny":"wsymbol_0008_clear_sky_night";
            case 31://"wsymbol_0003_white_cloud"
                return daily ? 18000 :  18100;//"wsymbol_0003_white_cloud":"wsymbol_0004_black_low_cloud";
            case 32://"wsymbol_0003_white_cloud"
                return daily ? 18000 :  18100;//"wsymbol_0003_white_cloud":"wsymbol_0004_black_low_cloud";
            case 33://"wsymbol_0008_clear_sky_night";
                // From here to 44 the flag is ignored and each code returns one fixed key whether
                // daily is true or false.
                return 18500;//"wsymbol_0008_clear_sky_night";
            case 34://"wsymbol_0008_clear_sky_night";
                return 18500;//"wsymbol_0008_clear_sky_night";
            case 35://"wsymbol_0004_black_low_cloud";
                return 18100;
            case 36://"wsymbol_0004_black_low_cloud";
                return 18100;
            case 37://"wsymbol_0006_mist";
                return 18300; //"wsymbol_0006_mist";
            case 38://"wsymbol_0004_black_low_cloud";
                return 18100; //"wsymbol_0004_black_low_cloud";
            case 39://"wsymbol_0032_thundery_showers_night";
                // Codes 39 and 42 share 20900.
                return 20900; //"wsymbol_0032_thundery_showers_night";
            case 40://"wsymbol_0040_thunderstorms_night";
                return 21700; //"wsymbol_0040_thunderstorms_night";
            case 41://"wsymbol_0040_thunderstorms_night";
                return 21700; //"wsymbol_0040_thunderstorms_night";
            case 42://"wsymbol_0032_thundery_showers_night";
                return 20900; //"wsymbol_0032_thundery_showers_night";
            case 43://"wsymbol_0036_cloudy_with_heavy_snow_night";
                return 21300;//"wsymbol_0036_cloudy_with_heavy_snow_night";
            case 44://"wsymbol_0036_cloudy_with_heavy_snow_night";
                return 21300;//"wsymbol_0036_cloudy_with_heavy_snow_night";
            default:

                // An unknown code throws instead of returning 0, and the exception passes through
                // WeatherDataStamp's image getters to their callers.
                throw new IllegalStateException("Have Unknown WeatherId" + weather_id);
        }
    }



    // Small icon resource ids sit right below the matching big ones
    public static int getSmallImageRC(final int weather_id, final boolean daily){

    	// E.g. code 7 at night: getBigImageRC returns 10500, so this returns 10400. Because it
    	// delegates, it accepts the same codes as the big table and throws for the others from
    	// there.
    	return getBigImageRC(weather_id, daily) - 100;
    }
	/**
	 * Big-icon keys, resolved by WeatherDataStamp.getBigImage and, less 100, by getSmallImage, so
	 * changing a value here moves both sizes.
	 */
	public static int getBigImageRC(final int weatherId, final boolean daily){
        switch(weatherId){

            case 1:
                // Code 1 and daytime code 30 share 9900, so their small key is 9800.
                return 9900; //"wsymbol_0001_sunny"
            case 2:
                return 10100;//"wsymbol_0002_sunny_intervals";
            case 3:
                return 10100; //"wsymbol_0002_sunny_intervals";
            case 4:
                return 10100; //"wsymbol_0002_sunny_intervals";
            case 5:
                return 10100;
            case 6://"wsymbol_0004_black_low_cloud";
                return 10500; //"wsymbol_0004_black_low_cloud";
            case 7://"wsymbol_0003_white_cloud"
                // As in the LN table, only some codes split on the flag; code 7 gives 10300 by day
                // and 10500 at night.
                return  daily ? 10300:10500;//, "wsymbol_0004_black_low_cloud"
            case 8: //"wsymbol_0004_black_low_cloud";
                return 10500; //"wsymbol_0004_black_low_cloud";
            case 10://"wsymbol_0010_heavy_rain_showers";
                return 11700; //"wsymbol_0010_heavy_rain_showers";
            case 11://"wsymbol_0007_fog";
                return 11100; //"wsymbol_0007_fog";
            case 12://"wsymbol_0026_heavy_rain_showers_night"
                // Code 12 at night gives 14900, so its small key is 14800; by day it matches code
                // 10's 11700.
                return  daily ? 11700 : 14900; //"wsymbol_0010_heavy_rain_showers":"wsymbol_0026_heavy_rain_showers_night";
            case 13://"wsymbol_0018_cloudy_with_heavy_rain";
                return 13300;//"wsymbol_0018_cloudy_with_heavy_rain";
            case 14://"wsymbol_0017_cloudy_with_light_rain";
                return 13100;//"wsymbol_0017_cloudy_with_light_rain";
            case 15://"wsymbol_0040_thunderstorms_night"
                // Code 15 gives 14500 by day and 17700 at night, the fixed key of codes 40 and 41.
                return daily ? 14500 : 17700;//"wsymbol_0024_thunderstorms":"wsymbol_0040_thunderstorms_night";
            case 16://"wsymbol_0016_thundery_showers";
                return 12900;//"wsymbol_0016_thundery_showers";
            case 17://"wsymbol_0016_thundery_showers";
                return 12900;//"wsymbol_0016_thundery_showers";
            case 18://"wsymbol_0034_cloudy_with_heavy_rain_night"
                return daily ? 13300 : 16500; //"wsymbol_0018_cloudy_with_heavy_rain":"wsymbol_0034_cloudy_with_heavy_rain_night";
            case 19://"wsymbol_0036_cloudy_with_heavy_snow_night"
                // Codes 19 and 22 give 13700 by day and 16900 at night, which is also the fixed
                // key of codes 43 and 44.
                return daily ? 13700 : 16900; //"wsymbol_0020_cloudy_with_heavy_snow":"wsymbol_0036_cloudy_with_heavy_snow_night";
            case 20://"wsymbol_0012_heavy_snow_showers";
                return 12100;//"wsymbol_0012_heavy_snow_showers";
            case 21://"wsymbol_0011_light_snow_showers";
                return 11900;//"wsymbol_0011_light_snow_showers";
            case 22://"wsymbol_0036_cloudy_with_heavy_snow_night"
                return daily ? 13700 : 16900;//"wsymbol_0020_cloudy_with_heavy_snow":"wsymbol_0036_cloudy_with_heavy_snow_night";
            case 23://"wsymbol_0019_cloudy_with_light_snow";
                return 13500;//"wsymbol_0019_cloudy_with_light_snow";
            case 24://"wsymbol_0037_cloudy_with_sleet_night"
                return  daily ? 13900 : 17100;//"wsymbol_0021_cloudy_with_sleet":"wsymbol_0037_cloudy_with_sleet_night";
            case 25://"wsymbol_0021_cloudy_with_sleet"
                // Same negated test as in the LN table: each of codes 24 to 29 gives 13900 by day
                // and 17100 at night.
                return !daily ? 17100 : 13900;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 26://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 17100 : 13900;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 27://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 17100 : 13900;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 28://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 17100 : 13900;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 29://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? 17100 : 13900;//"wsymbol_0037_cloudy_with_sleet_night":"wsymbol_0021_cloudy_with_sleet";
            case 30://"wsymbol_0008_clear_sky_night"
                // Code 30 gives 9900 by day, code 1's key, and 11300 at night, the key of codes 33
                // and 34.
                return daily ? 9900:11300;//"wsymbol_0001_sunny":"wsymbol_0008_clear_sky_night";
            case 31://"wsymbol_0003_white_cloud"
                return daily ? 10300 :  10500;//"wsymbol_0003_white_cloud":"wsymbol_0004_black_low_cloud";
            case 32://"wsymbol_0003_white_cloud"
                return daily ? 10300 :  10500;//"wsymbol_0003_white_cloud":"wsymbol_0004_black_low_cloud";
            case 33://"wsymbol_0008_clear_sky_night";
                // Codes 33 to 44 ignore the flag here too.
                return 11300;//"wsymbol_0008_clear_sky_night";
            case 34://"wsymbol_0008_clear_sky_night";
                return 11300;//"wsymbol_0008_clear_sky_night";
            case 35://"wsymbol_0004_black_low_cloud";
                return 10500;
            case 36://"wsymbol_0004_black_low_cloud";
                return 10500;
            case 37://"wsymbol_0006_mist";
                return 10900; //"wsymbol_0006_mist";
            case 38://"wsymbol_0004_black_low_cloud";
                return 10500; //"wsymbol_0004_black_low_cloud";
            case 39://"wsymbol_0032_thundery_showers_night";
                return 16100; //"wsymbol_0032_thundery_showers_night";
            case 40://"wsymbol_0040_thunderstorms_night";
                return 17700; //"wsymbol_0040_thunderstorms_night";
            case 41://"wsymbol_0040_thunderstorms_night";
                return 17700; //"wsymbol_0040_thunderstorms_night";
            case 42://"wsymbol_0032_thundery_showers_night";
                return 16100; //"wsymbol_0032_thundery_showers_night";
            case 43://"wsymbol_0036_cloudy_with_heavy_snow_night";
                return 16900;//"wsymbol_0036_cloudy_with_heavy_snow_night";
            case 44://"wsymbol_0036_cloudy_with_heavy_snow_night";
                return 16900;//"wsymbol_0036_cloudy_with_heavy_snow_night";
            default:

                // Code 0, accepted by getMediumImage, lands here as well.
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
    }


    /**
     * Returns R.drawable ids directly, so a renamed drawable breaks compilation rather than
     * lookup. Its day/night choices follow the same pairs as the symbol comments in the key
     * tables; e.g. code 12 at night gives the heavy-rain-showers night drawable.
     */
    public static int getMediumImage(final int weatherId, final boolean daily) {
        switch (weatherId) {
            // Code 0 is accepted only in this table; the key tables and getWeatherType throw for
            // it.
            case 0:
                return R.drawable.wsymbol_0000_none;
            case 1:
                return R.drawable.wsymbol_0001_sunny_middle;
            case 2:
                return R.drawable.wsymbol_0002_sunny_intervals_middle;
            case 3:
                return R.drawable.wsymbol_0002_sunny_intervals_middle;
            case 4:
                return R.drawable.wsymbol_0002_sunny_intervals_middle;
            case 5:
                return R.drawable.wsymbol_0002_sunny_intervals_middle;
            case 6://"wsymbol_0004_black_low_cloud";
                return R.drawable.wsymbol_0004_black_low_cloud_middle;
            case 7://"wsymbol_0003_white_cloud"
                // Codes 7, 31 and 32 make the same choice: white cloud by day, black low cloud at
                // night.
                return daily ? R.drawable.wsymbol_0003_white_cloud_middle : R.drawable.wsymbol_0004_black_low_cloud_middle;
            case 8: //"wsymbol_0004_black_low_cloud";
                return R.drawable.wsymbol_0004_black_low_cloud_middle; 
            case 10://"wsymbol_0010_heavy_rain_showers";
                return R.drawable.wsymbol_0010_heavy_rain_showers_middle;
            case 11://"wsymbol_0007_fog";
                return R.drawable.wsymbol_0007_fog_middle;
            case 12://"wsymbol_0026_heavy_rain_showers_night"
                return daily ? R.drawable.wsymbol_0010_heavy_rain_showers_middle : R.drawable.wsymbol_0026_heavy_rain_showers_night_middle;
            case 13://"wsymbol_0018_cloudy_with_heavy_rain";
                return R.drawable.wsymbol_0018_cloudy_with_heavy_rain_middle;
            case 14://"wsymbol_0017_cloudy_with_light_rain";
                return R.drawable.wsymbol_0017_cloudy_with_light_rain_middle;
            case 15://"wsymbol_0040_thunderstorms_night"
                // The thunderstorms drawable appears only as code 15's daytime choice.
                return daily ? R.drawable.wsymbol_0024_thunderstorms_middle : R.drawable.wsymbol_0040_thunderstorms_night_middle;
            case 16://"wsymbol_0016_thundery_showers";
                return R.drawable.wsymbol_0016_thundery_showers_middle;
            case 17://"wsymbol_0016_thundery_showers";
                return R.drawable.wsymbol_0016_thundery_showers_middle;
            case 18://"wsymbol_0034_cloudy_with_heavy_rain_night"
                return daily ? R.drawable.wsymbol_0018_cloudy_with_heavy_rain_middle : R.drawable.wsymbol_0034_cloudy_with_heavy_rain_night_middle;
            case 19://"wsymbol_0036_cloudy_with_heavy_snow_night"
                return daily ? R.drawable.wsymbol_0020_cloudy_with_heavy_snow_middle : R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
            case 20://"wsymbol_0012_heavy_snow_showers";
                return R.drawable.wsymbol_0012_heavy_snow_showers_middle;
            case 21://"wsymbol_0011_light_snow_showers";
                return R.drawable.wsymbol_0011_light_snow_showers_middle;
            case 22://"wsymbol_0036_cloudy_with_heavy_snow_night"
                return daily ? R.drawable.wsymbol_0020_cloudy_with_heavy_snow_middle : R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
            case 23://"wsymbol_0019_cloudy_with_light_snow";
                return R.drawable.wsymbol_0019_cloudy_with_light_snow_middle;
            case 24://"wsymbol_0037_cloudy_with_sleet_night"
                return daily ? R.drawable.wsymbol_0021_cloudy_with_sleet_middle : R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
            case 25://"wsymbol_0021_cloudy_with_sleet"
                // Negated test with swapped operands, so daylight still gives the sleet drawable
                // and night the sleet night drawable, as in case 24.
                return !daily ? R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle : R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
            case 26://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle : R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
            case 27://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle : R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
            case 28://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle : R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
            case 29://"wsymbol_0021_cloudy_with_sleet"
                return !daily ? R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle : R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
            case 30://"wsymbol_0008_clear_sky_night"
                // Clear sky by day shows code 1's sunny drawable.
                return daily ? R.drawable.wsymbol_0001_sunny_middle : R.drawable.wsymbol_0008_clear_sky_night_middle; 
            case 31://"wsymbol_0003_white_cloud"
                return daily ? R.drawable.wsymbol_0003_white_cloud_middle : R.drawable.wsymbol_0004_black_low_cloud_middle;
            case 32://"wsymbol_0003_white_cloud"
                return daily ? R.drawable.wsymbol_0003_white_cloud_middle : R.drawable.wsymbol_0004_black_low_cloud_middle;
            case 33://"wsymbol_0008_clear_sky_night";
                return R.drawable.wsymbol_0008_clear_sky_night_middle; 
            case 34://"wsymbol_0008_clear_sky_night";
                return R.drawable.wsymbol_0008_clear_sky_night_middle; 
            case 35://"wsymbol_0004_black_low_cloud";
                return R.drawable.wsymbol_0004_black_low_cloud_middle;
            case 36://"wsymbol_0004_black_low_cloud";
                return R.drawable.wsymbol_0004_black_low_cloud_middle;
            case 37://"wsymbol_0006_mist";
                return R.drawable.wsymbol_0006_mist_middle; 
            case 38://"wsymbol_0004_black_low_cloud";
                return R.drawable.wsymbol_0004_black_low_cloud_middle; 
            case 39://"wsymbol_0032_thundery_showers_night";
                return R.drawable.wsymbol_0032_thundery_showers_night_middle; 
            case 40://"wsymbol_0040_thunderstorms_night";
                return R.drawable.wsymbol_0040_thunderstorms_night_middle; 
            case 41://"wsymbol_0040_thunderstorms_night";
                return R.drawable.wsymbol_0040_thunderstorms_night_middle; 
            case 42://"wsymbol_0032_thundery_showers_night";
                return R.drawable.wsymbol_0032_thundery_showers_night_middle; 
            case 43://"wsymbol_0036_cloudy_with_heavy_snow_night";
                return R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
            case 44://"wsymbol_0036_cloudy_with_heavy_snow_night";
                return R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
            default:

                // Same unknown-code failure as the key tables, but 0 never reaches it.
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
    }

    /**
     * Groups codes by WeatherType; this grouping does not follow the icon tables: codes 3 and 4
     * are PARTLYCLOUDY while 2 and 5 are SUNNY, although all four share one icon.
     */
    public static WeatherType getWeatherType(final int weatherId, final boolean daily){
        // Declared final and assigned exactly once per case, so the compiler checks that every
        // branch that does not throw sets it before the return.
        final WeatherType type;
        switch (weatherId) {
            case 1:
                type = WeatherType.SUNNY;
                break;
            case 2:
                type = WeatherType.SUNNY;
                break;
            case 3:
                type = WeatherType.PARTLYCLOUDY;
                break;
            case 4:
                type = WeatherType.PARTLYCLOUDY;
                break;
            case 5:
                type = WeatherType.SUNNY;
                break;
            case 6:
                // Code 6 is CLOUDY and code 8 OVERCAST, though both always show black low cloud.
                type = WeatherType.CLOUDY;
                break;
            case 7:
                // Code 7 splits into CLOUDY and NIGHTCLOUDS, as its icons split into white and
                // black cloud.
                type = daily ? WeatherType.CLOUDY : WeatherType.NIGHTCLOUDS;
                break;
            case 8:
                type = WeatherType.OVERCAST;
                break;
            case 10:
                // Code 10 splits here although its icons do not: HEAVYRAIN by day, NIGHTRAIN at
                // night.
                type = daily ? WeatherType.HEAVYRAIN : WeatherType.NIGHTRAIN;
                break;
            case 11:
                // Code 11 likewise gives FOG or NIGHTFOG while its icon is always fog.
                type = daily ? WeatherType.FOG : WeatherType.NIGHTFOG;
                break;
            case 12:
                type = daily ? WeatherType.HEAVYRAIN : WeatherType.NIGHTRAIN ;
                break;
            case 13:
                // Codes 13 and 14 become RAIN and LIGHTRAIN, following their different icons, and
                // ignore the flag.
                type = WeatherType.RAIN;
                break;
            case 14:
                type = WeatherType.LIGHTRAIN;
                break;
            case 15:
                type = daily ? WeatherType.THUNDERSTORM : WeatherType.NIGHTTHUNDERSTORM;
                break;
            case 16:
                type = WeatherType.THUNDERSTORM;
                break;
            case 17:
                type = WeatherType.THUNDERSTORM;
                break;
            case 18:
                // Code 18 by day gives RAIN, the type of code 13, whose icon it reuses by day.
                type = daily ? WeatherType.RAIN : WeatherType.NIGHTRAIN;
                break;
            case 19:
                // Codes 19 and 22 share icons but not types: HEAVYSNOW against SNOW by day, both
                // NIGHTSNOW at night.
                type = daily ? WeatherType.HEAVYSNOW : WeatherType.NIGHTSNOW;
                break;
            case 20:
                type = WeatherType.HEAVYRAIN;//Heavy Rain?
                break;
            case 21:
                type = WeatherType.HEAVYRAIN;//Heavy Rain?
                break;
            case 22:
                type = daily ? WeatherType.SNOW : WeatherType.NIGHTSNOW;
                break;
            case 23:
                type = WeatherType.SNOW;
                break;
            case 24:
                // Codes 24 and 25 give ICEPELLETS by day and 26 to 29 FREEZINGRAIN, though all six
                // share the sleet icons; each gives NIGHTRAIN at night.
                type = daily ? WeatherType.ICEPELLETS : WeatherType.NIGHTRAIN;
                break;
            case 25:
                type = daily ? WeatherType.ICEPELLETS : WeatherType.NIGHTRAIN;
                break;
            case 26:
                type = daily ? WeatherType.FREEZINGRAIN : WeatherType.NIGHTRAIN;
                break;
            case 27:
                type = daily ? WeatherType.FREEZINGRAIN : WeatherType.NIGHTRAIN;
                break;
            case 28:
                type = daily ? WeatherType.FREEZINGRAIN : WeatherType.NIGHTRAIN;
                break;
            case 29:
                type = daily ? WeatherType.FREEZINGRAIN : WeatherType.NIGHTRAIN;
                break;
            case 30:
                // Code 30 gives SUNNY by day and CLEARNIGHT at night, matching its sunny/clear-sky
                // icon pair.
                type = daily ? WeatherType.SUNNY : WeatherType.CLEARNIGHT;
                break;
            case 31:
                type = daily ? WeatherType.PARTLYCLOUDY : WeatherType.NIGHTPARTLYCLOUDY;
                break;
            case 32:
                type = daily ? WeatherType.PARTLYCLOUDY : WeatherType.NIGHTPARTLYCLOUDY;
                break;
            case 33:
                // From 33 on the flag is ignored and each code maps to a night type even when
                // daily is true.
                type= WeatherType.CLEARNIGHT;
                break;
            case 34:
                type= WeatherType.CLEARNIGHT;
                break;
            case 35:
                type= WeatherType.NIGHTPARTLYCLOUDY;
                break;
            case 36:
                type= WeatherType.NIGHTPARTLYCLOUDY;
                break;
            case 37:
                type= WeatherType.NIGHTFOG;
                break;
            case 38:
                type= WeatherType.NIGHTCLOUDS;
                break;
            case 39:
                // Here the types do not follow the icon pairs: 39, 40 and 43 give NIGHTRAIN, while
                // 41 and 42 give NIGHTTHUNDERSTORM.
                type= WeatherType.NIGHTRAIN;
                break;
            case 40:
                type= WeatherType.NIGHTRAIN;
                break;
            case 41:
                type= WeatherType.NIGHTTHUNDERSTORM;
                break;
            case 42:
                type= WeatherType.NIGHTTHUNDERSTORM;
                break;
            case 43:
                type= WeatherType.NIGHTRAIN;
                break;
            case 44:
                type= WeatherType.NIGHTSNOW;
                break;
            default:
                // Same unknown-code failure as the icon tables, for 0 and 9 as well.
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
        return type;
    }

}
