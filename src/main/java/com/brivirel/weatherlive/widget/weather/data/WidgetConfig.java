package com.brivirel.weatherlive.widget.weather.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.Types;
import com.brivirel.weatherlive.data.weather.LocationIdentifier;
import com.brivirel.weatherlive.unit.MeasureUnit;
import com.brivirel.weatherlive.widget.weather.WidgetType;

/**
 * Parcelable widget settings; the parcel carries one Bundle, and the constructor from Parcel must
 * read the same keys that writeToParcel puts.
 */
public class WidgetConfig implements Parcelable{
    public final static long UNKNOWN_LOCATION_ID = -1; // UNKNOWN - not yet assigned to location
    private static final String TAG = WidgetConfig.class.getSimpleName();

    private int mWidgetId;
    private WidgetType mWidgetType;
    private LocationIdentifier mCurrentLocationIdentifier; // current location in widget
    /**
     * Stays UNKNOWN_LOCATION_ID until a feed is assigned; this field is not written to the parcel,
     * so it resets after a round trip.
     */
    private long mLocationFeed = UNKNOWN_LOCATION_ID;
    /**
     * Opacity is not parceled either and comes back as 0; setDefaults sets it to 255.
     */
    private int mOpacity;

    private MeasureUnit mUnitTemperature;
    private MeasureUnit mUnitPressure;
    private MeasureUnit mUnitSpeed;

    private boolean mIsTimeFormat24;
    private boolean mIsDeviceTime;

    private boolean mIsTrackByGPS;
    private long mGpsUpdateTime;
    private Types.GpsTrackStatus mGpsTrackStatus = Types.GpsTrackStatus.UNKNOWN;

    /**
     * Config for a widget without a type
     * @param widgetId widget ID
     */
    public WidgetConfig(int widgetId) {
        this.mWidgetId = widgetId;
    }

    public WidgetConfig(int widgetId, WidgetType widgetType){
        this.mWidgetId = widgetId;
        this.mWidgetType = widgetType;
    }

    /**
     * Create widget representation from input parcel
     * @param in representation of widget
     */
    public WidgetConfig(Parcel in) {
        Bundle b = in.readBundle();

        // Missing keys read as 0 or false, so a Bundle without "widgetType" gives the type with
        // ordinal 0, WEATHER_WIDGET_1X1.
        mWidgetId = b.getInt("widgetid", 0);
        mWidgetType = WidgetType.fromInt(b.getInt("widgetType"));
        mCurrentLocationIdentifier = (LocationIdentifier) b.getSerializable("location");
        mIsTrackByGPS = b.getBoolean("is_track_by_gps");
        mGpsUpdateTime = b.getLong("gps_update_time");
        // The status is written as its ordinal, so the GpsTrackStatus order must stay stable.
        mGpsTrackStatus = Types.gpsStatusFromInt(b.getInt("gps_update_status"));
        mUnitTemperature = MeasureUnit.getUnitById(b.getInt("temp"));
        mUnitPressure = MeasureUnit.getUnitById(b.getInt("pressure"));
        mUnitSpeed = MeasureUnit.getUnitById(b.getInt("speed"));
        mIsTimeFormat24 = b.getBoolean("is_time_24");
        mIsDeviceTime = b.getBoolean("is_device_time");
    }

    /**
     * Setting default settings to widget config.
     * @param settings common settings from app
     */
    public void setDefaults(final UserSettings settings) {
        mUnitPressure = MeasureUnit.getUnitById(settings.getPressureUnit().getUnitId());
        mUnitTemperature = MeasureUnit.getUnitById(settings.getTemperatureUnit().getUnitId());
        mUnitSpeed = MeasureUnit.getUnitById(settings.getSpeedUnit().getUnitId());
        mIsTimeFormat24 = settings.isTimeFormat24();
        mIsDeviceTime = !settings.isLocaltime();
        mIsTrackByGPS = false;
        // 255 is full opacity on the 0 to 255 alpha scale.
        mOpacity = 255;
    }

    public void resetLocation() {
        this.mCurrentLocationIdentifier = null;
    }

    public void setLocation(LocationIdentifier locationIdentifier) {
        this.mCurrentLocationIdentifier = locationIdentifier;
    }

    public LocationIdentifier getLocation() {
        return mCurrentLocationIdentifier;
    }

    /**
     * Set location feed ID.
     * @param feed feed ID
     */
    public void setLocationFeed(long feed) {
        this.mLocationFeed = feed;
    }

    /**
     * Current locations feed ID.
     * @return feed location
     */
    public long getLocationFeed() {
        return mLocationFeed;
    }

    /**
     * Set time of last GPS data update.
     * @param ms update time
     */
    public void setGPSModificationTime(final long ms) {
        mGpsUpdateTime = ms;
    }

    /**
     * Get last time of update gps data
     * @return update time
     */
    public long getGPSModificationTime() {
        return mGpsUpdateTime;
    }

    /**
     * Set GPS update status
     * @param gpsStatus status of update
     */
    public void setGPSModificationStatus(final Types.GpsTrackStatus gpsStatus) {
        mGpsTrackStatus = gpsStatus;
    }

    /**
     * Get last GPS status update.
     * @return gps update status (for example {@link com.brivirel.weatherlive.data.Types.GpsTrackStatus#UNKNOWN})
     */
    public  Types.GpsTrackStatus getGPSModificationStatus() {
        return mGpsTrackStatus;
    }

    public boolean isTimeFormat24() {
        return mIsTimeFormat24;
    }

    public void setTimeFormat24(boolean timeFormat24) {
        this.mIsTimeFormat24 = timeFormat24;
    }

    public void setTrackByGPS(boolean value) {
        this.mIsTrackByGPS = value;
    }

    public boolean isTrackByGPS() {
        return mIsTrackByGPS;
    }

    /**
     * Widget's temperature format
     * @param value MeasureUnit for temperature
     */
    public void setUnitTemperature(MeasureUnit value) {
        this.mUnitTemperature = value;
    }

    /**
     * @return MeasureUnit for temperature
     */
    public MeasureUnit getUnitTemperature() {
        return mUnitTemperature;
    }

    /**
     * @return whether the widget works on device time
     */
    public boolean isDeviceTime() {
        return mIsDeviceTime;
    }

    /**
     * Set whether the widget works on device time
     * @param value device time flag
     */
    public void setDeviceTime(boolean value) {
        this.mIsDeviceTime = value;
    }

    /**
     * @return MeasureUnit for pressure
     */
    public MeasureUnit getUnitPressure() {
        return mUnitPressure;
    }

    /**
     * Set new unit for pressure
     * @param unit MU to set
     */
    public void setUnitPressure(MeasureUnit unit) {
        this.mUnitPressure = unit;
    }

    /**
     * @return MeasureUnit for speed
     */
    public MeasureUnit getUnitSpeed() {
        return mUnitSpeed;
    }

    public void setUnitSpeed(MeasureUnit unit) {
        this.mUnitSpeed = unit;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public WidgetType getWidgetType(){
        return mWidgetType;
    }

    public void setWidgetType(WidgetType widgetType) {
        this.mWidgetType = widgetType;
    }

    public void setWidgetOpacity(int opacity) {
        this.mOpacity = opacity;
    }

    public int getWidgetOpacity(){
        return mOpacity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WidgetConfig> CREATOR = new Creator<WidgetConfig>() {
        @Override
        public WidgetConfig createFromParcel(Parcel source) {
            return new WidgetConfig(source);
        }

        @Override
        public WidgetConfig[] newArray(int size) {
            return new WidgetConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Every key here must match the constructor from Parcel; the widget type, GPS status and
        // all three units must be non-null at this point.
        Bundle b = new Bundle();
        b.putInt("widgetid", mWidgetId);
        b.putInt("widgetType", mWidgetType.toInt());
        b.putSerializable("location", mCurrentLocationIdentifier);
        b.putBoolean("is_track_by_gps", mIsTrackByGPS);
        b.putLong("gps_update_time", mGpsUpdateTime);
        b.putInt("gps_update_status", mGpsTrackStatus.ordinal());
        b.putInt("temp", mUnitTemperature.getUnitId());
        b.putInt("pressure", mUnitPressure.getUnitId());
        b.putInt("speed", mUnitSpeed.getUnitId());
        b.putBoolean("is_time_24", mIsTimeFormat24);
        b.putBoolean("is_device_time", mIsDeviceTime);

        out.writeBundle(b);
    }
}
