/*
 * Holds one place a forecast is shown for: its forecast provider id, post code, coordinates,
 * display names, language and the automatic and manual tracking flags. LocationDao and
 * WeatherLoader fill it through package-private setters. The database keeps offset and track time
 * in seconds, while this object keeps milliseconds, so setGmtOffset, getGmtOffset,
 * setAutoLocationTrackTime and getTrackTime convert between the two. Missing values use sentinels:
 * NaN for coordinates, -1 for offset and track time, and null for text. resolve asks WeatherLoader
 * for a complete location and mergeFrom copies only the gaps into this one, while equals matches
 * by coordinates, provider or post code.
 */
package com.brivirel.weatherlive.data.weather;

import android.text.TextUtils;

import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;

import org.apache.commons.lang3.builder.ToStringBuilder;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wrapper for user location.
 */
public class WeatherLocation implements Serializable {

    /**
     * Paired with provider; setProvider, setProviderByIndex and mergeFrom always change both
     * together.
     */
    private String providerId = null;
    private ForecastProvider provider = ForecastProvider.UNKNOWN;
    private String postCode = null;
    private double latitude;
    private double longitude;
    private Language locale;
    /**
     * Milliseconds, or -1 when unknown; any change must clear timeZone so getTimeZone rebuilds it.
     */
    private long gmtOffsetMillis;
    private String city;
    private String area;
    private String country;
    private boolean autoLocation;
    private boolean manualLocation;
    /**
     * Milliseconds or -1; the six-argument constructor and setAutoLocationTrackTimeRaw store the
     * value unscaled.
     */
    private long trackTime;

    /**
     * Built lazily from gmtOffsetMillis on first getTimeZone call and rebuilt after offset
     * changes through setGmtOffset, setGmtOffsetMillis or mergeFrom.
     */
    private TimeZone timeZone;

    /**
     * Creates uninitialized instance with unknown locale.
     */
    WeatherLocation() {
        this(Language.UNKNOWN);
    }

    /**
     * Creates uninitialized instance with known locale.
     *
     * @param locale Location language.
     */
    WeatherLocation(Language locale) {
        // NaN coordinates make hasCoordinates false, so WeatherLoader resolves this location by
        // provider id or post code instead.
        this(locale, Double.NaN, Double.NaN);
    }

    public WeatherLocation(Language locale, double latitude, double longitude) {
        // Defaults to a manual, not automatic, location with no track time.
        this(locale, latitude, longitude, false, true, -1);
    }

    public WeatherLocation(Language locale, double latitude, double longitude,
                           boolean auto, boolean manual, long trackTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        gmtOffsetMillis = -1;
        this.locale = locale;
        city = null;
        area = null;
        country = null;
        autoLocation = auto;
        manualLocation = manual;
        this.trackTime = trackTime;
    }

    public static Calendar calendarOf(WeatherLocation location, boolean isCurrentLocation) {
        return Calendar.getInstance(timeZoneOf(location, isCurrentLocation));
    }

    /**
     * The device's current location and a null location use the default zone; any other location
     * uses its own offset-based zone.
     */
    public static TimeZone timeZoneOf(WeatherLocation location, boolean isCurrentLocation) {
        return !isCurrentLocation && location != null ? location.getTimeZone() : TimeZone.getDefault();
    }

    /**
     * Fills only the fields this instance lacks. City, area and country are copied as a group when
     * any one of them is null, so a partial set is replaced whole, possibly with nulls from other.
     * Locale and the auto and manual flags are never copied.
     */
    public void mergeFrom(WeatherLocation other) {
        if (!hasCoordinates()) {
            latitude = other.latitude;
            longitude = other.longitude;
        }

        if (city == null || area == null || country == null) {
            city = other.city;
            area = other.area;
            country = other.country;
        }

        if (providerId == null) {
            providerId = other.providerId;
            provider = other.provider;
        }

        if (postCode == null) {
            postCode = other.postCode;
        }

        if (gmtOffsetMillis == -1) {
            gmtOffsetMillis = other.gmtOffsetMillis;
            // Drops the cached zone so that getTimeZone uses the copied offset.
            timeZone = null;
        }

        if (trackTime == -1) {
            trackTime = other.trackTime;
        }
    }

    public String getArea() {
        return this.area;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * Gmt offset in seconds.
     * -1 means unavailable.
     */
    public long getGmtOffset() {
        if (gmtOffsetMillis == -1) {
            return -1;
        }
        // For example, 19800000 ms gives 19800 s. The -1 check matters because -1 / 1000 would
        // otherwise return 0.
        return gmtOffsetMillis / 1000;
    }

    /**
     * Gmt offset as stored, in milliseconds.
     */
    public long getGmtOffsetMillis() {
        return gmtOffsetMillis;
    }

    public String getProviderId() {
        return providerId;
    }

    public double getLatitude() {
        return latitude;
    }

    public Language getLocale() {
        return locale;
    }

    public int getLocaleId() {
        return locale.id;
    }

    public String getDisplayName() {
        if (!TextUtils.isEmpty(country)) {
            // A non-empty country selects the "city, country" form.
            return city + ", " + country;
        } else if (!TextUtils.isEmpty(city)) {
            return city;
        } else if (hasCoordinates()) {
            // Two decimals in English format, so 51.5074, -0.1278 gives "51.51, -0.13".
            return String.format(Locale.ENGLISH, "%.2f, %.2f", latitude, longitude);
        }

        return null;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPostCode() {
        return postCode;
    }

    public ForecastProvider getProvider() {
        return provider;
    }

    public int getProviderType() {
        return provider.code;
    }

    public TimeZone getTimeZone() {
        if (timeZone == null) {
            // Builds a fixed-offset zone id by splitting the absolute offset into whole
            // HOUR_MILLIS units and a remainder counted in MINUTE_MILLIS units. Zero and negative
            // offsets take the minus sign. If those constants are an hour and a minute in
            // milliseconds, -12600000 yields GMT-03:30.
            String sign = gmtOffsetMillis > 0 ? "+" : "-";
            long offset = Math.abs(gmtOffsetMillis);
            long hours = offset / InvalidateAlarm.HOUR_MILLIS;
            offset -= hours * InvalidateAlarm.HOUR_MILLIS;

            long minutes = offset / InvalidateAlarm.MINUTE_MILLIS;

            timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", sign, hours, minutes));
        }
        return timeZone;
    }

    /**
     * Track time in seconds.
     * -1 means unavailable.
     */
    public long getTrackTime() {
        if (trackTime == -1) {
            return -1;
        }
        // Same scaling as getGmtOffset: -1 passes through unchanged instead of becoming 0.
        return trackTime / 1000;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    /**
     * Checks whether location has valid coordinates.
     * Coordinates are {@code NaN} by default and can not be {@code null}.
     *
     * @return {@code True} if location is definitely has coordinates, {@code false} otherwise.
     */
    public boolean hasCoordinates() {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    public boolean isManualLocation() {
        return manualLocation;
    }

    public void setManualLocation(boolean manualLocation) {
        this.manualLocation = manualLocation;
    }

    public void resolve() throws Exception {
        // The loader throws NoDataException when no WEATHER_LIVE provider can be set. When this
        // location already has coordinates, the loader may return this same object, which
        // fetchWeatherId may already have updated, so the merge then adds nothing.
        final WeatherLocation loaded = WeatherLoader.resolveLocation(this);
        mergeFrom(loaded);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof WeatherLocation)) {
            return false;
        }

        final WeatherLocation other = (WeatherLocation) o;
        // check by location by coordinates
        if (hasCoordinates() && latitude == other.latitude && longitude == other.longitude) {
            return true;
        }
        // check by provider
        if (!TextUtils.isEmpty(providerId) && providerId.equals(other.providerId) && provider == other.provider) {
            return true;
        }
        // check by post code
        return !TextUtils.isEmpty(postCode) && postCode.equals(other.postCode);
    }

    void setArea(String area) {
        this.area = area;
    }

    void setAutoLocationTrackTime(boolean auto, long trackTime) {
        autoLocation = auto;
        // Takes seconds as the database stores them and keeps milliseconds. The -1 sentinel stays
        // -1 instead of becoming -1000.
        if (trackTime == -1) {
            this.trackTime = -1;
        } else {
            this.trackTime = trackTime * 1000;
        }
    }

    void setAutoLocationTrackTimeRaw(boolean auto, long trackTime) {
        autoLocation = auto;
        this.trackTime = trackTime;
    }

    void setCity(String city) {
        this.city = city;
    }

    void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setCountry(String country) {
        this.country = country;
    }

    void setGmtOffset(long gmtOffset) {
        if (gmtOffset == -1) {
            gmtOffsetMillis = -1;
        } else {
            // Seconds in, milliseconds kept; -1 is preserved as the unknown marker.
            gmtOffsetMillis = gmtOffset * 1000;
        }
        timeZone = null;
    }

    void setGmtOffsetMillis(long gmtOffsetMillis) {
        this.gmtOffsetMillis = gmtOffsetMillis;
        timeZone = null;
    }

    void setLocale(int localeId) {
        // Counterpart of getLocaleId, so the stored locale id round-trips through the database.
        this.locale = Language.fromId(localeId);
    }

    void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    void setProvider(String providerId, ForecastProvider provider) {
        this.providerId = providerId;
        this.provider = provider;
    }

    void setProviderByIndex(String providerId, int providerIndex) {
        this.providerId = providerId;
        // Counterpart of getProviderType: the stored code maps back through
        // ForecastProvider.fromCode.
        this.provider = ForecastProvider.fromCode(providerIndex);
    }

    @Override
    public String toString() {
        // Reflection lists every field, including the cached timeZone.
        return ToStringBuilder.reflectionToString(this);
    }

    public static List<WeatherLocation> findLocations(Language locale, String searchText)
            throws Exception {
        // Returns autocomplete results first, and falls back to direct search when autocomplete
        // finds nothing or fails.
        return WeatherLoader.fetchLocations(locale, searchText);
    }
}
