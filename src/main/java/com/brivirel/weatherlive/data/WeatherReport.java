/*
 * Holds one weather report: the reported sky, precipitation and temperature level, the feed's
 * temperature and weather code, and the location's coordinates. A report is built from current
 * weather data, from a JSON string or from a parcel. send serialises it with buildPayload,
 * encrypts and Base64-encodes the text, and posts it as a URL-encoded form field with retries. The
 * JSON constructor reads back the same keys that buildPayload writes for these fields.
 */
package com.brivirel.weatherlive.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.net.CryptoUtils;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.notifications.report.sync.SettingsRequest;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.support.Base64;
import com.crashlytics.android.Crashlytics;

import java.net.URLEncoder;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class WeatherReport implements Parcelable {

    public final SkyCondition sky;
    public final Precipitation precipitation;
    public final TemperatureLevel temperature;
    public final double feedTempF;
    public final int feedWcode;
    public final double latitude, longitude;

    /**
     * Copies the hourly temperature and weather code from the current weather and the coordinates
     * from the location. The three chosen values are kept as passed.
     */
    public WeatherReport(final WeatherUtils weather, final SkyCondition sky, final Precipitation precipitation, final TemperatureLevel temperature) {
        final CurrentWeather cw = weather.getCurrentWeather();
        this.feedTempF = cw.getHourTemp();
        this.feedWcode = cw.getWeatherCode();

        final WeatherLocation loc = weather.getLocation();
        this.latitude = loc.getLatitude();
        this.longitude = loc.getLongitude();
        this.sky = sky;
        this.precipitation = precipitation;
        this.temperature = temperature;
    }

    /**
     * Logs any parse failure to Crashlytics and returns null rather than throwing.
     */
    public static WeatherReport fromJson(String json) {
        try {
            return new WeatherReport(new JSONObject(json));
        } catch (Exception err) {
            Crashlytics.logException(err);
            return null;
        }
    }

    public void send(final String userToken) throws Exception {
        final String payload = buildPayload(userToken);
        // The encrypted payload is Base64-encoded and URL-encoded as UTF-8 into a single data form
        // field.
        RequestBody body = RequestBody.create(NetworkClient.formMediaType, "data=" + URLEncoder.encode(Base64.encode(CryptoUtils.encrypt(payload)), "UTF-8"));
        NetworkClient.getInstance().postWithRetry(AppPreferences.getInstance().getReportBaseUrl() + "report", body);
    }

    /**
     * Returns null if any step throws. A null sky or precipitation causes this, while a null
     * temperature only leaves out reportTemp.
     */
    public String buildPayload(final String userToken) {
        try {
            final JSONObject json = new JSONObject();

            json.put("ltd", latitude);
            json.put("lng", longitude);
            json.put("app_type", SettingsRequest.getEnvironment());
            json.put("unixtime", ServerTimeClock.getCorrectedTimeSeconds());
            json.put("token", userToken);
            json.put("lang", DeviceConfig.getInstance().getLanguage().localeName);

            json.put("report_sky", sky.code);
            json.put("report_precip", precipitation.code);
            if (temperature != null) {
                json.put("reportTemp", temperature.code);
            }

            json.put("feed_temp_f", feedTempF);
            json.put("feed_wcode", feedWcode);

            return json.toString();
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.feedTempF);
        dest.writeInt(this.feedWcode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // Enums are written as ordinals, with -1 standing for null.
        dest.writeInt(this.sky == null ? -1 : this.sky.ordinal());
        dest.writeInt(this.precipitation == null ? -1 : this.precipitation.ordinal());
        dest.writeInt(this.temperature == null ? -1 : this.temperature.ordinal());
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each ordinal is mapped back
     * through values(), and -1 becomes null.
     */
    protected WeatherReport(Parcel in) {
        this.feedTempF = in.readDouble();
        this.feedWcode = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        int tmpSky = in.readInt();
        this.sky = tmpSky == -1 ? null : SkyCondition.values()[tmpSky];
        int tmpPrecipitation = in.readInt();
        this.precipitation = tmpPrecipitation == -1 ? null : Precipitation.values()[tmpPrecipitation];
        int tmpTemperature = in.readInt();
        this.temperature = tmpTemperature == -1 ? null : TemperatureLevel.values()[tmpTemperature];
    }

    /**
     * The coordinates and feed fields are required and throw when missing. The three report fields
     * default to -1, which matches no constant's code, so missing ones become null.
     */
    protected WeatherReport(JSONObject json) throws Exception {
        this.latitude = json.getDouble("ltd");
        this.longitude = json.getDouble("lng");
        this.sky = SkyCondition.fromCode(json.optInt("report_sky", -1));
        this.precipitation = Precipitation.fromCode(json.optInt("report_precip", -1));
        this.temperature = TemperatureLevel.fromCode(json.optInt("reportTemp", -1));
        this.feedTempF = json.getDouble("feed_temp_f");
        this.feedWcode = json.getInt("feed_wcode");
    }

    public static final Creator<WeatherReport> CREATOR = new WeatherReportCreator();
}
