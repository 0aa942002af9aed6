/*
 * Holds one weather reading or forecast for a feed: UTC time, day/night flag, temperatures,
 * condition code, text and wind, plus humidity, pressure, precipitation and visibility added later
 * through setWeatherParams. The icon getters use only the condition code and the day/night flag,
 * passing both to WeatherIconMapping. The small, LN and big results are then resolved through an
 * RC instance, which is RC.single() when none is given. The short day name comes from the
 * timestamp through a GMT Calendar built on first use and reused afterwards.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.config.RC;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.TimeZone;

public class WeatherDataStamp {

    private LocationData mParent;
    /**
     * Epoch milliseconds, read as UTC by getCalendarDate and never changed after construction,
     * which keeps the cached mCalendar valid.
     */
    private long mTimeUtc;
    private boolean mIsDailyForecast;
    /**
     * Passed as the daily argument to every WeatherIconMapping lookup here, so true picks the day
     * variant where a code has one.
     */
    private boolean mIsDaylight;
    private double mTemp;
    private int mWeatherCode;
    private long mFeedId;
    private String mWeatherText;
    private double mTempFeelLike;
    private double mTempMin;
    private double mTempMax;
    private double mWindSpeed;
    /**
     * Stays 0 when the shorter constructor is used, as do mTempFeelLike and mWindSpeed.
     */
    private float mWindDirectionRotation;

    private String mLanguageCode;

    /**
     * Humidity is a String while the other three are boxed Doubles; all four stay null until
     * setWeatherParams runs, so their getters can return null.
     */
    private String mWparamHumidity;
    private Double mWparamVisibility;
    private Double mWparamPerticipation;
    private Double mWparamPressure;
    /**
     * Null until the first day-name request; getCalendarDate fills it.
     */
    private Calendar mCalendar;

    public WeatherDataStamp(long feedId, String languageCode, long timeUTC,
                            boolean isDailyForecast, boolean isDaylight,  double temp, int weatherCode, String weatherDescription, double tempMin, double tempMax) {
        super();
        mFeedId = feedId;
        mLanguageCode = languageCode;
        mTimeUtc = timeUTC;
        mIsDailyForecast = isDailyForecast;
        mIsDaylight = isDaylight;
        mTemp = temp;
        mWeatherCode = weatherCode;
        mWeatherText = weatherDescription;
      mTempMin = tempMin;
        mTempMax = tempMax;



    }
    /**
     * windDr is narrowed to float before it is stored.
     */
    public WeatherDataStamp(long feedId, String languageCode, long timeUTC,
                            boolean isDailyForecast, boolean isDaylight,  double temp, int weatherCode, String weatherDescription, double tempMin, double tempMax, double tempFL, double windSpeed, double windDr) {
        super();
        mFeedId = feedId;
        mLanguageCode = languageCode;
        mTimeUtc = timeUTC;
        mIsDailyForecast = isDailyForecast;
        mIsDaylight = isDaylight;
        mTemp = temp;
        mWeatherCode = weatherCode;
        mWeatherText = weatherDescription;
      mTempMin = tempMin;
        mTempMax = tempMax;
        mTempFeelLike = tempFL;
        mWindSpeed = windSpeed;
        mWindDirectionRotation = (float) windDr;
    }

    /**
     * Argument order differs from field order: the second argument is pressure, the third
     * precipitation, the fourth visibility.
     */
    public void setWeatherParams(String paramHumidity, Double paramAtmosph, Double paramPerticipation, Double paramVisibility ){
        mWparamHumidity = paramHumidity;
        mWparamPressure = paramAtmosph;
        mWparamPerticipation = paramPerticipation;
        mWparamVisibility = paramVisibility;
    }

    public void setParent(final LocationData loc){
        mParent = loc;
    }

    public long getFeedId(){
        return mFeedId;
    }

    public String getLanguageCode(){
        return mLanguageCode;
    }


    public long getTime(){
        return mTimeUtc;
    }

    public boolean isDailyForecast(){
        return mIsDailyForecast;
    }

    public boolean isDayLight(){
        return mIsDaylight;
    }
    public double getTemp(){
        return mTemp;
    }
    public double getTempFeelLike(){
        return mTempFeelLike;
    }
    public double getTempMin(){
        return mTempMin;
    }

    public double getTempMax(){
        return mTempMax;
    }

    public int getWeatherCode(){
        return mWeatherCode;
    }

    public String getWeatherText(){
        return mWeatherText;
    }
    public String getHumidity(){
        return mWparamHumidity;
    }
    public Double getVisibility(){
        return mWparamVisibility;
    }
    public Double getPrecipitation(){
        return mWparamPerticipation;
    }
    public Double getPressure(){
        return mWparamPressure;
    }

    public int getSmallImage(RC rc){
        // The mapping throws IllegalStateException for codes it lacks, such as 0 or 9; e.g. code 1
        // in daylight asks rc for 9900 - 100 = 9800.
        return rc.getResource(WeatherIconMapping.getSmallImageRC(mWeatherCode, mIsDaylight));
    }

    public int getSmallImage(){
        return getSmallImage(RC.single());
    }
    public int getSmallImageLN(RC rc){
        // Uses the separate LN table, whose keys are not the big key minus 100; e.g. code 1 by day
        // asks rc for 17800.
        return rc.getResource( WeatherIconMapping.getSmallImageRCLN(mWeatherCode, mIsDaylight));
    }

    public int getSmallImageLN(){
        return getSmallImageLN(RC.single());
    }

    public int getBigImage(RC rc){
        return rc.getResource(WeatherIconMapping.getBigImageRC(mWeatherCode, mIsDaylight));
    }

    public int getBigImage(){
        return getBigImage(RC.single());
    }

    public int getMediumImage(){
        // Returns a drawable id straight from the mapping without RC, and unlike the other image
        // getters it accepts code 0.
        return WeatherIconMapping.getMediumImage(mWeatherCode, mIsDaylight);
    }

    public float getWindDirectionDegree(){
        return mWindDirectionRotation;
    }
    public double getWindSpeed(){
        return mWindSpeed;
    }

    private final Calendar getCalendarDate(){
        if (mCalendar == null){
            // GMT, so the weekday is the UTC day of mTimeUtc, not the device's local day.
            mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            mCalendar.setTimeInMillis(mTimeUtc);
        }
        return mCalendar;
    }

    public CharSequence  getShortDayname(){
        // getShortWeekdays is indexed by Calendar.DAY_OF_WEEK values (1 = SUNDAY to 7 = SATURDAY,
        // index 0 unused), so the field indexes it directly; e.g. MONDAY = 2 reads weekdays[2].
        // The default locale is used, and replace drops the periods some locales put in
        // abbreviations, turning "lun." into "lun".
        final String[] weekdays = ((new DateFormatSymbols()).getShortWeekdays());
        return weekdays[getCalendarDate().get(Calendar.DAY_OF_WEEK)].replace(".","");
    }
}
