/*
 * Holds one set of weather readings, either current conditions or one forecast period, and turns
 * its icon id into scene types and image numbers. The two static parse methods read child elements
 * of an XNode through XmlUtil and pass the core readings to the full constructor. That constructor
 * normalises the wind direction and widens max and min around the temperature; setters then fill
 * the fields it has no parameter for. Image getters combine mWeatherId with mIsDaylight through
 * large switches and hand most results to RC.single().getResource. The static WIND_DEGREES and
 * WIND_TEXT tables are shared by all instances and translate between sixteen compass names and
 * degrees.
 */
package com.brivirel.weatherlive.data.weather.xml;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.slide.WeatherType;
import com.brivirel.xml.XNode;
import com.brivirel.xml.XmlUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * Instances are mutable. Several getters compute from fields on each call (getTempMax, getTempMin,
 * getHumidity), so a setter takes effect on the next read without any other step.
 */
public class WeatherConditionData {

    /**
     * Marker for an absent numeric reading: every double field starts at it, and the parse methods
     * pass it as the default for missing elements. Because it equals 0.0, callers see an absent
     * reading and a reading of exactly zero as the same value. The max/min clamping also treats it
     * as a real temperature of zero.
     */
    public static final double VALUE_UNSET = 0.0;

    private double mTemp = VALUE_UNSET;
    /**
     * Kept as raw text, which may carry a percent sign; getHumidity strips the sign and writes the
     * stripped text back into this field.
     */
    private String mHumidity;
    private double mTempFeel = VALUE_UNSET;
    private double mTempMax = VALUE_UNSET;
    private double mTempMin = VALUE_UNSET;
    /**
     * Drives every switch below. It stays 0 when the weathericon element is absent, and 0 is a
     * case only in getMiddleImage; the other four switches throw IllegalStateException for 0, for
     * 9 and for anything above 44.
     */
    private int mWeatherId;
    private String mWeatherText;
    private double mPrecipitation = VALUE_UNSET;
    private double mVisibility = VALUE_UNSET;
    private double mPressure = VALUE_UNSET;
    /**
     * Degrees on the WIND_DEGREES scale, where n is 0 and e is 90. It is also 0 when the direction
     * text is null or is not one of the sixteen names, so 0 alone does not prove a north wind.
     */
    private float mWindDirectionRotation;
    /**
     * Lowercase compass name. It is null when the direction was null or when numeric degrees fall
     * between table entries; unrecognised text is kept as given, lowercased.
     */
    private String mWindDirectionRaw;
    private double mWindSpeed = VALUE_UNSET;
    /**
     * Selects the day or night column in getBigImage, getSmallImage, getSmallImageLN and
     * getMiddleImage; the Day and Night getters ignore it.
     */
    private boolean mIsDaylight;
    private double mDewpoint = VALUE_UNSET;
    private String mCloudcover;
    private double mWindchill = VALUE_UNSET;
    private double mWindgusts = VALUE_UNSET;
    private double mPercipProbability = VALUE_UNSET;
    /**
     * Set in the shown code only by mirror, which copies the reference, so both instances then
     * share one Date object.
     */
    private Date mFetchDate;
    /**
     * Back-reference to the owning day, set by setParent and carried over by mirror.
     */
    private DayWeatherData mParent;

    /**
     * Keys are lowercase and lookups are case-sensitive. The constructor and setWindDirectionText
     * lowercase before looking up; getWindDegreeForText does not.
     */
    private static final HashMap<String, Float> WIND_DEGREES = new HashMap<String, Float>();
    /**
     * Keyed by boxed Float, so a lookup succeeds only for an exact value from 0 to 337.5 in steps
     * of 22.5. For example, 270 finds "w", but 271 or 360 finds null.
     */
    private static final HashMap<Float, String> WIND_TEXT;

    static {
        // The two tables hold the same sixteen pairs in opposite directions. A change to one needs
        // the same change to the other, or text to degrees to text stops round-tripping.
        WIND_DEGREES.put("n", 0f);
        WIND_DEGREES.put("nne", 22.5f);
        WIND_DEGREES.put("ne", 45f);
        WIND_DEGREES.put("ene", 67.5f);
        WIND_DEGREES.put("e", 90f);
        WIND_DEGREES.put("ese", 112.5f);
        WIND_DEGREES.put("se", 135f);
        WIND_DEGREES.put("sse", 157.5f);
        WIND_DEGREES.put("s", 180f);
        WIND_DEGREES.put("ssw", 202.5f);
        WIND_DEGREES.put("sw", 225f);
        WIND_DEGREES.put("wsw", 247.5f);
        WIND_DEGREES.put("w", 270f);
        WIND_DEGREES.put("wnw", 292.5f);
        WIND_DEGREES.put("nw", 315f);
        WIND_DEGREES.put("nnw", 337.5f);

        // WIND_TEXT is final and gets its single assignment here. It is filled after WIND_DEGREES
        // and uses the same sixteen values.
        WIND_TEXT = new HashMap<Float, String>();
        WIND_TEXT.put(0f, "n");
        WIND_TEXT.put(22.5f, "nne");
        WIND_TEXT.put(45f, "ne");
        WIND_TEXT.put(67.5f, "ene");
        WIND_TEXT.put(90f, "e");
        WIND_TEXT.put(112.5f, "ese");
        WIND_TEXT.put(135f, "se");
        WIND_TEXT.put(157.5f, "sse");
        WIND_TEXT.put(180f, "s");
        WIND_TEXT.put(202.5f, "ssw");
        WIND_TEXT.put(225f, "sw");
        WIND_TEXT.put(247.5f, "wsw");
        WIND_TEXT.put(270f, "w");
        WIND_TEXT.put(292.5f, "wnw");
        WIND_TEXT.put(315f, "nw");
        WIND_TEXT.put(337.5f, "nnw");
    }

    /**
     * Leaves the doubles at VALUE_UNSET, the strings, the Date and the parent null, mWeatherId 0
     * and the daylight flag false. Callers then fill it through the setters or mirror.
     */
    public WeatherConditionData() {

    }

    public WeatherConditionData(double temp, double tempFeel, double tempMax, double tempMin, String humidity, double percipitation,
            double visibility, double pressure, int weatherId, String weatherText, double windSpeed, String windDirection, boolean isdaylight) {
        mTemp = temp;
        mTempFeel = tempFeel;
        // Max and min are widened so they always include temp. With temp 12 and max/min passed as
        // VALUE_UNSET (as parseCurrentWeather does), max becomes 12 and min stays 0. With temp -4
        // they become 0 and -4.
        mTempMax = Math.max(mTemp, tempMax);
        mTempMin = Math.min(mTemp, tempMin);
        mHumidity = humidity;
        mPrecipitation = percipitation;
        mVisibility = visibility;
        mPressure = pressure;
        mWeatherId = weatherId;
        mWeatherText = weatherText;
        mWindSpeed = windSpeed;

        // Wind direction comes either as degrees or as a compass point
        if(windDirection != null && windDirection.length() > 0 && Character.isDigit(windDirection.charAt(0))) {
            // Text that starts with a digit but is not a valid float, such as "12abc", makes
            // Float.parseFloat throw NumberFormatException out of the constructor.
            mWindDirectionRotation = Float.parseFloat(windDirection);
            // "270" gives 270.0f and the name "w". "200" keeps 200.0f, but the name becomes null
            // because no table key equals it.
            mWindDirectionRaw = WIND_TEXT.get(mWindDirectionRotation);
        } else {
            // Mixed-case text such as "NNE" is stored as "nne" and resolves to 22.5. A null
            // direction stays null, HashMap.get(null) returns null, and the rotation falls back to
            // 0 as well.
            mWindDirectionRaw = windDirection == null ? null : windDirection.toLowerCase();
            // Text that is not one of the sixteen compass keys leaves the rotation at 0.
            Float degrees = WIND_DEGREES.get(mWindDirectionRaw);
            mWindDirectionRotation = degrees != null ? degrees : 0f;
        }

        mIsDaylight = isdaylight;
    }

    /**
     * Overwrites all twenty-one instance fields with src's values, including those the constructor
     * lacks: dew point, cloud cover, wind chill, gusts, precipitation probability, fetch date and
     * parent. No clamping is reapplied. Strings and the Date are copied by reference, and mParent
     * is taken over too, so an earlier setParent on this instance is replaced by src's parent.
     */
    public void mirror(WeatherConditionData src) {
        mTemp = src.mTemp;
        mTempFeel = src.mTempFeel;
        mTempMax = src.mTempMax;
        mTempMin = src.mTempMin;
        mHumidity = src.mHumidity;
        mPrecipitation = src.mPrecipitation;
        mVisibility = src.mVisibility;
        mPressure = src.mPressure;
        mWeatherId = src.mWeatherId;
        mWeatherText = src.mWeatherText;
        mWindSpeed = src.mWindSpeed;
        mWindDirectionRaw = src.mWindDirectionRaw;
        mWindDirectionRotation = src.mWindDirectionRotation;
        mDewpoint = src.mDewpoint;
        mCloudcover = src.mCloudcover;
        mWindchill = src.mWindchill;
        mWindgusts = src.mWindgusts;
        mPercipProbability = src.mPercipProbability;
        mIsDaylight = src.mIsDaylight;
        mFetchDate = src.mFetchDate;
        mParent = src.mParent;
    }

    /**
     * Builds a current-conditions reading from one group node. The daylight state comes from the
     * node itself, unlike parseForecastWeather, which takes it as an argument.
     */
    public static WeatherConditionData parseCurrentWeather(XNode group) {
        // Each numeric read passes VALUE_UNSET as its default and each text read passes null, so
        // an absent element leaves its field unset. The icon read passes 0, which only
        // getMiddleImage can map.
        double pressure = XmlUtil.getChildValueDouble(group, "pressure", VALUE_UNSET);
        double temp = XmlUtil.getChildValueDouble(group, "temperature", VALUE_UNSET);
        double temprealfeel = XmlUtil.getChildValueDouble(group, "realfeel", VALUE_UNSET);
        String humidity = XmlUtil.getChildValueString(group, "humidity", null);
        String weatherText = XmlUtil.getChildValueString(group, "weathertext", null);
        int weatherId = XmlUtil.getChildValueInt(group, "weathericon", 0);
        double windSpeed = XmlUtil.getChildValueDouble(group, "windspeed", VALUE_UNSET);
        String windDirection = XmlUtil.getChildValueString(group, "winddirection", null);
        double visibility = XmlUtil.getChildValueDouble(group, "visibility", VALUE_UNSET);
        double precipitation = XmlUtil.getChildValueDouble(group, "precip", VALUE_UNSET);
        double dewpoint = XmlUtil.getChildValueDouble(group, "dewpoint", VALUE_UNSET);
        String cloudcover = XmlUtil.getChildValueString(group, "cloudcover", null);
        double windchill = XmlUtil.getChildValueDouble(group, "windchill", VALUE_UNSET);
        double windgusts = XmlUtil.getChildValueDouble(group, "windgusts", VALUE_UNSET);
        // Daylight is read from an attribute of the group rather than from a child element. With
        // the "False" default, a missing attribute selects night images.
        String rdaylight = group.getAttribute("daylight", "False");

        // Boolean.parseBoolean gives true only for "true" in any letter case, so "True" gives true
        // while "yes" or "1" give false.
        final boolean isdaylight = Boolean.parseBoolean(rdaylight.toLowerCase());

        // Passing VALUE_UNSET for max and min makes the constructor clamp them against temp and
        // zero: temp 18 gives max 18 and min 0. Dew point, cloud cover, chill and gusts have no
        // constructor parameter, so they are set on the new object afterwards.
        WeatherConditionData ret = new WeatherConditionData(temp, temprealfeel, VALUE_UNSET, VALUE_UNSET, humidity, precipitation, visibility, pressure,
                weatherId, weatherText, windSpeed, windDirection, isdaylight);
        ret.setDewPoint(dewpoint);
        ret.setCloudCover(cloudcover);
        ret.setWindChill(windchill);
        ret.setWindGusts(windgusts);

        return ret;
    }

    /**
     * Builds one forecast period. The caller decides isDaylight, so the same group can be built as
     * a day or a night reading.
     */
    public static WeatherConditionData parseForecastWeather(XNode group, boolean isDaylight) {
        int weatherId = XmlUtil.getChildValueInt(group, "weathericon", 0);
        // Forecast groups use txtshort for the text and windgust, singular, for gusts, where the
        // current-conditions reader uses weathertext and windgusts.
        String weatherText = XmlUtil.getChildValueString(group, "txtshort", null);

        double tempHigh = XmlUtil.getChildValueDouble(group, "hightemperature", VALUE_UNSET);
        double tempLow = XmlUtil.getChildValueDouble(group, "lowtemperature", VALUE_UNSET);
        double tFeelHigh = XmlUtil.getChildValueDouble(group, "realfeelhigh", VALUE_UNSET);
        double tFeelLow = XmlUtil.getChildValueDouble(group, "realfeellow", VALUE_UNSET);
        double windSpeed = XmlUtil.getChildValueDouble(group, "windspeed", VALUE_UNSET);
        String windDirection = XmlUtil.getChildValueString(group, "winddirection", null);
        double windgusts = XmlUtil.getChildValueDouble(group, "windgust", VALUE_UNSET);

        // Read from precipamount, while the current reader uses precip; both end up in
        // mPrecipitation.
        double precipitation = XmlUtil.getChildValueDouble(group, "precipamount", VALUE_UNSET);

        // The only value stored in mPercipProbability by the shown code, through the private
        // setter below.
        double precipProbability = XmlUtil.getChildValueDouble(group, "precipitationProbability", VALUE_UNSET);

        // Temp is the mean of high and low: high 20 and low 10 give 15, and the constructor then
        // keeps max 20 and min 10. If low is missing it reads as 0.0, so high 20 gives temp 10,
        // max 20 and min 0. The real-feel value is averaged the same way. Humidity is null and
        // visibility and pressure stay unset for forecasts.
        WeatherConditionData ret = new WeatherConditionData(average(tempHigh, tempLow), average(tFeelHigh, tFeelLow), tempHigh, tempLow, null, precipitation,
                VALUE_UNSET, VALUE_UNSET, weatherId, weatherText, windSpeed, windDirection, isDaylight);
        ret.setWindGusts(windgusts);
        ret.setPercipProbability(precipProbability);

        return ret;
    }

    /**
     * Stores the owning day without checks; passing null clears it.
     */
    public void setParent(DayWeatherData parent) {
        mParent = parent;
    }

    public DayWeatherData getParent() {
        return mParent;
    }

    /**
     * Private; set only from parseForecastWeather.
     */
    private void setPercipProbability(double value) {
        mPercipProbability = value;
    }

    /**
     * Plain arithmetic mean. A VALUE_UNSET input counts as zero, which pulls the result toward 0.
     */
    private final static double average(double val1, double val2) {
        return (val1 + val2) / 2;
    }

    /**
     * Uses the stored day flag, where getDayBigImage and getNightBigImage force one side. An
     * unknown id throws inside getBigImageRC before RC.single() is called.
     */
    public int getBigImage() {
        final int resurceId = getBigImageRC(mWeatherId, mIsDaylight);
        return RC.single().getResource(resurceId);
    }

    /**
     * Unlike the big and small getters, this returns the R.drawable field chosen by the static
     * overload directly, without going through RC.
     */
    public int getMiddleImage() {
        return getMiddleImage(mWeatherId, mIsDaylight);
    }

    /**
     * Same result as passing getSmallImageRC(mWeatherId, mIsDaylight) to RC, routed through the
     * day or night getter.
     */
    public int getSmallImage() {
        return mIsDaylight ? getDaySmallImage() : getNightSmallImage();
    }

    /**
     * Same pattern as getSmallImage, but over the getSmallImageRCLN table.
     */
    public int getSmallImageLN() {
        return mIsDaylight ? getDaySmallImageLN() : getNightSmallImageLN();
    }

    public int getWeatherId() {
        return mWeatherId;
    }

    // Maps a weather icon id to the scene type; unknown ids throw
    public static WeatherType getWeatherType(int weatherid, boolean dayly) {
        WeatherType ret;
        // Only ids 7, 10, 11, 12, 15, 18, 19, 22 and 24 to 32 consult the day flag: (7, false)
        // gives NIGHTCLOUDS and (7, true) gives CLOUDY. The other ids ignore it, and ids 33 to 44
        // give night types even when dayly is true.
        switch (weatherid) {
            case 1:
                ret = WeatherType.SUNNY;
                break;
            case 2:
                ret = WeatherType.SUNNY;
                break;
            case 3:
                ret = WeatherType.PARTLYCLOUDY;
                break;
            case 4:
                ret = WeatherType.PARTLYCLOUDY;
                break;
            case 5:
                ret = WeatherType.SUNNY;
                break;
            case 6:
                ret = WeatherType.CLOUDY;
                break;
            case 7:
                if (dayly) {
                    ret = WeatherType.CLOUDY;
                } else {
                    ret = WeatherType.NIGHTCLOUDS;
                }
                break;
            case 8:
                ret = WeatherType.OVERCAST;
                break;
            case 10:
                if (dayly) {
                    ret = WeatherType.HEAVYRAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 11:
                if (dayly) {
                    ret = WeatherType.FOG;
                } else {
                    ret = WeatherType.NIGHTFOG;
                }
                break;
            case 12:
                if (dayly) {
                    ret = WeatherType.HEAVYRAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 13:
                ret = WeatherType.RAIN;
                break;
            case 14:
                ret = WeatherType.LIGHTRAIN;
                break;
            case 15:
                if (dayly) {
                    ret = WeatherType.THUNDERSTORM;
                } else {
                    ret = WeatherType.NIGHTTHUNDERSTORM;
                }
                break;
            case 16:
                ret = WeatherType.THUNDERSTORM;
                break;
            case 17:
                ret = WeatherType.THUNDERSTORM;
                break;
            case 18:
                if (dayly) {
                    ret = WeatherType.RAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 19:
                if (dayly) {
                    ret = WeatherType.HEAVYSNOW;
                } else {
                    ret = WeatherType.NIGHTSNOW;
                }
                break;
            case 20:
                ret = WeatherType.HEAVYRAIN;
                break;
            case 21:
                ret = WeatherType.HEAVYRAIN;
                break;
            case 22:
                if (dayly) {
                    ret = WeatherType.SNOW;
                } else {
                    ret = WeatherType.NIGHTSNOW;
                }
                break;
            case 23:
                ret = WeatherType.SNOW;
                break;

            case 24:
                // Ids 24 and 25 share one day/night pair, and ids 26 to 29 share another; all six
                // fall back to NIGHTRAIN at night.
                if (dayly) {
                    ret = WeatherType.ICEPELLETS;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 25:
                if (dayly) {
                    ret = WeatherType.ICEPELLETS;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 26:
                if (dayly) {
                    ret = WeatherType.FREEZINGRAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 27:
                if (dayly) {
                    ret = WeatherType.FREEZINGRAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 28:
                if (dayly) {
                    ret = WeatherType.FREEZINGRAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 29:
                if (dayly) {
                    ret = WeatherType.FREEZINGRAIN;
                } else {
                    ret = WeatherType.NIGHTRAIN;
                }
                break;
            case 30:
                // Ids 30 to 32 switch between a day and a night type, while 33 and 34 always give
                // CLEARNIGHT and 35 and 36 always give NIGHTPARTLYCLOUDY.
                if (dayly) {
                    ret = WeatherType.SUNNY;
                } else {
                    ret = WeatherType.CLEARNIGHT;
                }
                break;
            case 31:
                if (dayly) {
                    ret = WeatherType.PARTLYCLOUDY;
                } else {
                    ret = WeatherType.NIGHTPARTLYCLOUDY;
                }
                break;
            case 32:
                if (dayly) {
                    ret = WeatherType.PARTLYCLOUDY;
                } else {
                    ret = WeatherType.NIGHTPARTLYCLOUDY;
                }
                break;
            case 33:
                ret = WeatherType.CLEARNIGHT;
                break;
            case 34:
                ret = WeatherType.CLEARNIGHT;
                break;
            case 35:
                ret = WeatherType.NIGHTPARTLYCLOUDY;
                break;
            case 36:
                ret = WeatherType.NIGHTPARTLYCLOUDY;
                break;
            case 37:
                ret = WeatherType.NIGHTFOG;
                break;
            case 38:
                ret = WeatherType.NIGHTCLOUDS;
                break;
            case 39:
                ret = WeatherType.NIGHTRAIN;
                break;
            case 40:
                ret = WeatherType.NIGHTRAIN;
                break;
            case 41:
                ret = WeatherType.NIGHTTHUNDERSTORM;
                break;
            case 42:
                ret = WeatherType.NIGHTTHUNDERSTORM;
                break;
            case 43:
                ret = WeatherType.NIGHTRAIN;
                break;
            case 44:
                ret = WeatherType.NIGHTSNOW;
                break;
            default:
                // The message concatenates the id with no separator, so id 9 yields "Have Unknown
                // WeatherId9".
                throw new IllegalStateException("Have Unknown WeatherId" + weatherid);

        }
        return ret;
    }

    /**
     * Always the day column, whatever mIsDaylight holds.
     */
    public int getDayBigImage() {
        final int resurceId = getBigImageRC(mWeatherId, true);
        return RC.single().getResource(resurceId);
    }

    // RC resource id of the big weather image for a weather icon id
    public static int getBigImageRC(int weatherId, boolean daily) {
        int resurceId;
        // The day flag changes the result for ids 7, 12, 15, 18, 19, 22 and 24 to 32. Unlike
        // getWeatherType, ids 10 and 11 ignore it here. For example, 15 gives 14500 by day and
        // 17700 by night. Each number here is exactly 100 more than getSmallImageRC returns for
        // the same id and flag.
        switch (weatherId) {
            case 1:
                resurceId = 9900;
                break;
            case 2:
                resurceId = 10100;
                break;
            case 3:
                resurceId = 10100;
                break;
            case 4:
                resurceId = 10100;
                break;
            case 5:
                resurceId = 10100;
                break;
            case 6:
                resurceId = 10500;
                break;
            case 7:
                if (daily) {
                    resurceId = 10300;
                } else {
                    resurceId = 10500;
                }
                break;
            case 8:
                resurceId = 10500;
                break;
            case 10:
                resurceId = 11700;
                break;
            case 11:
                resurceId = 11100;
                break;
            case 12:
                if (daily) {
                    resurceId = 11700;
                } else {
                    resurceId = 14900;
                }
                break;
            case 13:
                resurceId = 13300;
                break;
            case 14:
                resurceId = 13100;
                break;
            case 15:
                if (daily) {
                    resurceId = 14500;
                } else {
                    resurceId = 17700;
                }
                break;
            case 16:
                resurceId = 12900;
                break;
            case 17:
                resurceId = 12900;
                break;
            case 18:
                if (daily) {
                    resurceId = 13300;
                } else {
                    resurceId = 16500;
                }
                break;
            case 19:
                if (daily) {
                    resurceId = 13700;
                } else {
                    resurceId = 16900;
                }
                break;
            case 20:
                resurceId = 12100;
                break;
            case 21:
                resurceId = 11900;
                break;
            case 22:
                if (daily) {
                    resurceId = 13700;
                } else {
                    resurceId = 16900;
                }
                break;
            case 23:
                resurceId = 13500;
                break;

            case 24:
                if (daily) {
                    resurceId = 13900;
                } else {
                    resurceId = 17100;
                }
                break;
            case 25:
                if (daily) {
                    resurceId = 13900;
                } else {
                    resurceId = 17100;
                }
                break;
            case 26:
                if (daily) {
                    resurceId = 13900;
                } else {
                    resurceId = 17100;
                }
                break;
            case 27:
                if (daily) {
                    resurceId = 13900;
                } else {
                    resurceId = 17100;
                }
                break;
            case 28:
                if (daily) {
                    resurceId = 13900;
                } else {
                    resurceId = 17100;
                }
                break;
            case 29:
                if (daily) {
                    resurceId = 13900;
                } else {
                    resurceId = 17100;
                }
                break;
            case 30:
                if (daily) {
                    resurceId = 9900;
                } else {
                    resurceId = 11300;
                }
                break;
            case 31:
                if (daily) {
                    resurceId = 10300;
                } else {
                    resurceId = 10500;
                }
                break;
            case 32:
                if (daily) {
                    resurceId = 10300;
                } else {
                    resurceId = 10500;
                }
                break;
            case 33:
                resurceId = 11300;
                break;
            case 34:
                resurceId = 11300;
                break;
            case 35:
            // Ids 35 and 36 fall through to one assignment; the same grouping appears in the other
            // image tables.
            case 36:
                resurceId = 10500;
                break;

            case 37:
                resurceId = 10900;
                break;

            case 38:
                resurceId = 10500;
                break;

            case 39:
                resurceId = 16100;
                break;
            case 40:
                resurceId = 17700;
                break;
            case 41:
                resurceId = 17700;
                break;
            case 42:
                resurceId = 16100;
                break;
            case 43:
                resurceId = 16900;
                break;
            case 44:
                resurceId = 16900;
                break;
            default:
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
        return resurceId;
    }

    /**
     * This is the only image switch with a case for id 0, returning the wsymbol_0000_none
     * drawable, so a reading without a weathericon still gets a middle image. The day flag matters
     * for the same ids as in getBigImageRC: (12, false) gives the night heavy-rain-showers
     * drawable.
     */
    public static int getMiddleImage(int weatherId, boolean daily) {
        int drawableId;
        switch (weatherId) {
            // Case 0 is what lets the instance getMiddleImage work on an instance whose icon was
            // never set.
            case 0:
                drawableId = R.drawable.wsymbol_0000_none;
                break;
            case 1:
                drawableId = R.drawable.wsymbol_0001_sunny_middle;
                break;
            case 2:
                drawableId = R.drawable.wsymbol_0002_sunny_intervals_middle;
                break;
            case 3:
                drawableId = R.drawable.wsymbol_0002_sunny_intervals_middle;
                break;

            case 4:
                drawableId = R.drawable.wsymbol_0002_sunny_intervals_middle;
                break;
            case 5:
                drawableId = R.drawable.wsymbol_0002_sunny_intervals_middle;
                break;

            case 6:
                drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                break;
            case 7:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0003_white_cloud_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                }
                break;
            case 8:
                drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                break;
            case 10:
                drawableId = R.drawable.wsymbol_0010_heavy_rain_showers_middle;
                break;
            case 11:
                drawableId = R.drawable.wsymbol_0007_fog_middle;
                break;
            case 12:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0010_heavy_rain_showers_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0026_heavy_rain_showers_night_middle;
                }
                break;
            case 13:
                drawableId = R.drawable.wsymbol_0018_cloudy_with_heavy_rain_middle;
                break;
            case 14:
                drawableId = R.drawable.wsymbol_0017_cloudy_with_light_rain_middle;
                break;
            case 15:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0024_thunderstorms_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0040_thunderstorms_night_middle;
                }
                break;
            case 16:
                drawableId = R.drawable.wsymbol_0016_thundery_showers_middle;
                break;
            case 17:
                drawableId = R.drawable.wsymbol_0016_thundery_showers_middle;
                break;
            case 18:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0018_cloudy_with_heavy_rain_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0034_cloudy_with_heavy_rain_night_middle;
                }
                break;
            case 19:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0020_cloudy_with_heavy_snow_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
                }
                break;
            case 20:
                drawableId = R.drawable.wsymbol_0012_heavy_snow_showers_middle;
                break;
            case 21:
                drawableId = R.drawable.wsymbol_0011_light_snow_showers_middle;
                break;
            case 22:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0020_cloudy_with_heavy_snow_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
                }
                break;
            case 23:
                drawableId = R.drawable.wsymbol_0019_cloudy_with_light_snow_middle;
                break;

            case 24:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
                }
                break;
            case 25:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
                }
                break;
            case 26:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
                }
                break;
            case 27:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
                }
                break;
            case 28:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
                }
                break;
            case 29:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0021_cloudy_with_sleet_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0037_cloudy_with_sleet_night_middle;
                }
                break;
            case 30:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0001_sunny_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0008_clear_sky_night_middle;
                }
                break;
            case 31:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0003_white_cloud_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                }
                break;
            case 32:
                if (daily) {
                    drawableId = R.drawable.wsymbol_0003_white_cloud_middle;
                } else {
                    drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                }
                break;
            case 33:
                drawableId = R.drawable.wsymbol_0008_clear_sky_night_middle;
                break;
            case 34:
                drawableId = R.drawable.wsymbol_0008_clear_sky_night_middle;
                break;
            case 35:
            case 36:
                drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                break;

            case 37:
                drawableId = R.drawable.wsymbol_0006_mist_middle;
                break;

            case 38:
                drawableId = R.drawable.wsymbol_0004_black_low_cloud_middle;
                break;

            case 39:
                drawableId = R.drawable.wsymbol_0032_thundery_showers_night_middle;
                break;
            case 40:
                drawableId = R.drawable.wsymbol_0040_thunderstorms_night_middle;
                break;
            case 41:
                drawableId = R.drawable.wsymbol_0040_thunderstorms_night_middle;
                break;
            case 42:
                drawableId = R.drawable.wsymbol_0032_thundery_showers_night_middle;
                break;
            case 43:
                drawableId = R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
                break;
            case 44:
                drawableId = R.drawable.wsymbol_0036_cloudy_with_heavy_snow_night_middle;
                break;
            default:
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
        return drawableId;
    }

    /**
     * Forces the day column of getSmallImageRC, regardless of mIsDaylight.
     */
    public int getDaySmallImage() {
        final int resurceId = getSmallImageRC(mWeatherId, true);
        return RC.single().getResource(resurceId);
    }

    /**
     * Forces the day column of getSmallImageRCLN, regardless of mIsDaylight.
     */
    public int getDaySmallImageLN() {
        final int resurceId = getSmallImageRCLN(mWeatherId, true);
        return RC.single().getResource(resurceId);
    }

    public static int getSmallImageRC(int weatherId, boolean daily) {
        int resurceId;
        // Matches getBigImageRC case for case, with each number 100 lower: id 1 gives 9800 here
        // against 9900 there. An id added to only one of the two tables makes that id throw for
        // the other image size.
        switch (weatherId) {
            case 1:
                resurceId = 9800;
                break;
            case 2:
                resurceId = 10000;
                break;
            case 3:
                resurceId = 10000;
                break;
            case 4:
                resurceId = 10000;
                break;
            case 5:
                resurceId = 10000;
                break;
            case 6:
                resurceId = 10400;
                break;
            case 7:
                if (daily) {
                    resurceId = 10200;
                } else {
                    resurceId = 10400;
                }
                break;
            case 8:
                resurceId = 10400;
                break;
            case 10:
                resurceId = 11600;
                break;
            case 11:
                resurceId = 11000;
                break;
            case 12:
                if (daily) {
                    resurceId = 11600;
                } else {
                    resurceId = 14800;
                }
                break;
            case 13:
                resurceId = 13200;
                break;
            case 14:
                resurceId = 13000;
                break;
            case 15:
                if (daily) {
                    resurceId = 14400;
                } else {
                    resurceId = 17600;
                }
                break;
            case 16:
                resurceId = 12800;
                break;
            case 17:
                resurceId = 12800;
                break;
            case 18:
                if (daily) {
                    resurceId = 13200;
                } else {
                    resurceId = 16400;
                }
                break;
            case 19:
                if (daily) {
                    resurceId = 13600;
                } else {
                    resurceId = 16800;
                }
                break;
            case 20:
                resurceId = 12000;
                break;
            case 21:
                resurceId = 11800;
                break;
            case 22:
                if (daily) {
                    resurceId = 13600;
                } else {
                    resurceId = 16800;
                }
                break;
            case 23:
                resurceId = 13400;
                break;

            case 24:
                if (daily) {
                    resurceId = 13800;
                } else {
                    resurceId = 17000;
                }
                break;
            case 25:
                if (daily) {
                    resurceId = 13800;
                } else {
                    resurceId = 17000;
                }
                break;
            case 26:
                if (daily) {
                    resurceId = 13800;
                } else {
                    resurceId = 17000;
                }
                break;
            case 27:
                if (daily) {
                    resurceId = 13800;
                } else {
                    resurceId = 17000;
                }
                break;
            case 28:
                if (daily) {
                    resurceId = 13800;
                } else {
                    resurceId = 17000;
                }
                break;
            case 29:
                if (daily) {
                    resurceId = 13800;
                } else {
                    resurceId = 17000;
                }
                break;
            case 30:
                if (daily) {
                    resurceId = 9800;
                } else {
                    resurceId = 11200;
                }
                break;
            case 31:
                if (daily) {
                    resurceId = 10200;
                } else {
                    resurceId = 10400;
                }
                break;
            case 32:
                if (daily) {
                    resurceId = 10200;
                } else {
                    resurceId = 10400;
                }
                break;
            case 33:
                resurceId = 11200;
                break;
            case 34:
                resurceId = 11200;
                break;
            case 35:
            case 36:
                resurceId = 10400;
                break;

            case 37:
                resurceId = 10800;
                break;

            case 38:
                resurceId = 10400;
                break;

            case 39:
                resurceId = 16000;
                break;
            case 40:
                resurceId = 17600;
                break;
            case 41:
                resurceId = 17600;
                break;
            case 42:
                resurceId = 16000;
                break;
            case 43:
                resurceId = 16800;
                break;
            case 44:
                resurceId = 16800;
                break;

            default:
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
        return resurceId;
    }

    public static int getSmallImageRCLN(int weatherId, boolean daily) {
        int resurceId;
        // Uses the same day-flag ids as getSmallImageRC, but its numbers have no fixed offset from
        // that table. For example, id 15 gives 20100 by day and 21700 by night, and ids 40 and 41
        // reuse that night value.
        switch (weatherId) {
            case 1:
                resurceId = 17800;
                break;
            case 2:
                resurceId = 17900;
                break;
            case 3:
                resurceId = 17900;
                break;
            case 4:
                resurceId = 17900;
                break;
            case 5:
                resurceId = 17900;
                break;
            case 6:
                resurceId = 18100;
                break;
            case 7:
                if (daily) {
                    resurceId = 18000;
                } else {
                    resurceId = 18100;
                }
                break;
            case 8:
                resurceId = 18100;
                break;
            case 10:
                resurceId = 18700;
                break;
            case 11:
                resurceId = 18400;
                break;
            case 12:
                if (daily) {
                    resurceId = 18700;
                } else {
                    resurceId = 20300;
                }
                break;
            case 13:
                resurceId = 19500;
                break;
            case 14:
                resurceId = 19400;
                break;
            case 15:
                if (daily) {
                    resurceId = 20100;
                } else {
                    resurceId = 21700;
                }
                break;
            case 16:
                resurceId = 19300;
                break;
            case 17:
                resurceId = 19300;
                break;
            case 18:
                if (daily) {
                    resurceId = 19500;
                } else {
                    resurceId = 21100;
                }
                break;
            case 19:
                if (daily) {
                    resurceId = 19700;
                } else {
                    resurceId = 21300;
                }
                break;
            case 20:
                resurceId = 18900;
                break;
            case 21:
                resurceId = 18800;
                break;
            case 22:
                if (daily) {
                    resurceId = 19700;
                } else {
                    resurceId = 21300;
                }
                break;
            case 23:
                resurceId = 19600;
                break;

            case 24:
                if (daily) {
                    resurceId = 19800;
                } else {
                    resurceId = 21400;
                }
                break;
            case 25:
                if (daily) {
                    resurceId = 19800;
                } else {
                    resurceId = 21400;
                }
                break;
            case 26:
                if (daily) {
                    resurceId = 19800;
                } else {
                    resurceId = 21400;
                }
                break;
            case 27:
                if (daily) {
                    resurceId = 19800;
                } else {
                    resurceId = 21400;
                }
                break;
            case 28:
                if (daily) {
                    resurceId = 19800;
                } else {
                    resurceId = 21400;
                }
                break;
            case 29:
                if (daily) {
                    resurceId = 19800;
                } else {
                    resurceId = 21400;
                }
                break;
            case 30:
                if (daily) {
                    resurceId = 17800;
                } else {
                    resurceId = 18500;
                }
                break;
            case 31:
                if (daily) {
                    resurceId = 18000;
                } else {
                    resurceId = 18100;
                }
                break;
            case 32:
                if (daily) {
                    resurceId = 18000;
                } else {
                    resurceId = 18100;
                }
                break;
            case 33:
                resurceId = 18500;
                break;
            case 34:
                resurceId = 18500;
                break;
            case 35:
            case 36:
                resurceId = 18100;
                break;

            case 37:
                resurceId = 18300;
                break;

            case 38:
                resurceId = 18100;
                break;

            case 39:
                resurceId = 20900;
                break;
            case 40:
                resurceId = 21700;

                break;
            case 41:
                resurceId = 21700;
                break;
            case 42:
                resurceId = 20900;
                break;
            case 43:
                resurceId = 21300;
                break;
            case 44:
                resurceId = 21300;
                break;
            default:
                throw new IllegalStateException("Have Unknown WeatherId" + weatherId);
        }
        return resurceId;
    }

    /**
     * Always the night column, whatever mIsDaylight holds.
     */
    public int getNightBigImage() {
        final int resurceId = getBigImageRC(mWeatherId, false);
        return RC.single().getResource(resurceId);
    }

    /**
     * Always the night column of getSmallImageRC.
     */
    public int getNightSmallImage() {
        final int resurceId = getSmallImageRC(mWeatherId, false);
        return RC.single().getResource(resurceId);
    }

    /**
     * Always the night column of getSmallImageRCLN.
     */
    public int getNightSmallImageLN() {
        final int resurceId = getSmallImageRCLN(mWeatherId, false);
        return RC.single().getResource(resurceId);
    }

    /**
     * parseCurrentWeather calls this after construction, since the constructor has no dew point
     * parameter.
     */
    public void setDewPoint(double dewpoint) {
        mDewpoint = dewpoint;
    }

    /**
     * Stored as text exactly as read; no parsing or unit handling happens here.
     */
    public void setCloudCover(String cloud) {
        mCloudcover = cloud;
    }

    public void setWindChill(double chill) {
        mWindchill = chill;
    }

    public void setWindGusts(double gusts) {
        mWindgusts = gusts;
    }

    /**
     * Expects one of the sixteen lowercase keys. Any other string, including "N" in upper case or
     * null, makes the map return null, and unboxing that null to float throws
     * NullPointerException.
     */
    public static float getWindDegreeForText(String str) {
        return WIND_DEGREES.get(str);
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public double getTemp() {
        return mTemp;
    }

    public double getTempFeel() {
        return mTempFeel;
    }

    /**
     * Re-clamps against the current temperature on every call. After setTemp(25) on a reading with
     * max 20, this returns 25 while mTempMax still holds 20.
     */
    public double getTempMax() {
        return Math.max(mTempMax, mTemp);
    }

    /**
     * Mirror of getTempMax: with min 5 and setTemp(2), this returns 2.
     */
    public double getTempMin() {
        return Math.min(mTempMin, mTemp);
    }

    /**
     * Returns "" for null. A percent sign is removed and the stripped text written back into
     * mHumidity, so "85%" becomes "85" for this and every later call, and for mirror.
     * String.replace removes every '%', not only a trailing one.
     */
    public String getHumidity() {
        String ret;
        if (mHumidity == null) {
            ret = "";
        } else {
            if (mHumidity.indexOf('%') != -1) {
                mHumidity = mHumidity.replace("%", "");
            }
            ret = mHumidity;
        }
        return ret;
    }

    /**
     * Parses the stripped text as a whole number with Long.parseLong. "85" gives 85.0, but "",
     * "85.5" or " 85" throw NumberFormatException, which is caught and turned into 0. So a missing
     * humidity and a real 0 both read as 0.
     */
    public double getHumidityAsDouble() {
        final String humidityStr = getHumidity();
        double ret = 0.0;
        try {
            long fieldNum = Long.parseLong(humidityStr);
            ret = fieldNum;
        } catch (NumberFormatException e) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Stored as given; any percent sign is stripped lazily by getHumidity on its first read.
     */
    public void setHumidity(String value) {
        mHumidity = value;
    }

    /**
     * VALUE_UNSET for forecasts, since parseForecastWeather passes it and nothing there sets
     * pressure later.
     */
    public double getPressure() {
        return mPressure;
    }

    public void setPressure(double pressure) {
        mPressure = pressure;
    }

    /**
     * Fixed at construction or by mirror; no setter exists, so changing day/night needs a new
     * instance or a mirror from one.
     */
    public boolean isDaylight() {
        return mIsDaylight;
    }

    public double getPrecipitation() {
        return mPrecipitation;
    }

    /**
     * VALUE_UNSET for forecasts, since parseForecastWeather passes it in place of a reading.
     */
    public double getVisibility() {
        return mVisibility;
    }

    public void setVisibility(double visibility) {
        mVisibility = visibility;
    }

    /**
     * Returns 0 both for north and for a direction that could not be resolved.
     */
    public float getWindDirectionDegree() {
        return mWindDirectionRotation;
    }

    /**
     * Changes only the degrees. mWindDirectionRaw keeps its old name, so getWindDirectionText can
     * disagree with this value afterwards; setWindDirectionText updates both.
     */
    public void setWindDirectionDegree(float windDirectionDegree) {
        mWindDirectionRotation = windDirectionDegree;
    }

    /**
     * A null value leaves both direction fields unchanged.
     */
    public void setWindDirectionText(String value) {
        if (value != null) {
            // Same rules as the constructor: "90" gives 90 and "e", "SW" gives "sw" and 225. An
            // empty string takes the text branch, storing "" with rotation 0.
            if (value.length() > 0 && Character.isDigit(value.charAt(0))) {
                mWindDirectionRotation = Float.parseFloat(value);
                mWindDirectionRaw = WIND_TEXT.get(mWindDirectionRotation);
            } else {
                mWindDirectionRaw = value.toLowerCase();
                Float degrees = WIND_DEGREES.get(mWindDirectionRaw);
                mWindDirectionRotation = degrees != null ? degrees : 0f;
            }
        }
    }

    /**
     * Lowercase compass name, or null when no direction was given or degrees fell between table
     * entries, or unrecognised text in lowercase.
     */
    public String getWindDirectionText() {
        return mWindDirectionRaw;
    }

    public double getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(double windspeed) {
        mWindSpeed = windspeed;
    }

    public void setWeatherText(String weatherText) {
        mWeatherText = weatherText;
    }

    /**
     * No range check here. An id outside the switches fails only when an image or weather type is
     * requested.
     */
    public void setWeatherId(int weatherId) {
        mWeatherId = weatherId;
    }

    /**
     * Leaves mTempMax and mTempMin untouched; the getters clamp against the new value on read.
     */
    public void setTemp(double temp) {
        mTemp = temp;
    }

    public void setTempFeel(double temp) {
        mTempFeel = temp;
    }

    /**
     * Overwrites whichever of precip or precipamount the parse methods stored.
     */
    public void setPrecipitation(double precipitation) {
        mPrecipitation = precipitation;
    }
}//end WeatherConditionData
