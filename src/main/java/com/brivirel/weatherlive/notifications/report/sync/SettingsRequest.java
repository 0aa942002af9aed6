/*
 * Captures a push token together with the user's display settings and push opt-ins, serializes
 * them to JSON and posts them to the push settings' service. create reads current values from
 * UserSettings, DeviceConfig and the default time zone, while fromJson rebuilds a request from a
 * stored body. Both pass through the constructor, which recomputes env from the store setup
 * instead of taking it as input. getEnvironment and baseUrl are shared with LocationReportRequest,
 * so both requests carry the same env code and post under the same base address.
 */
package com.brivirel.weatherlive.notifications.report.sync;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.data.temperature.CelsiusScale;
import com.brivirel.weatherlive.data.temperature.KilometersUnit;
import com.brivirel.weatherlive.net.NetworkClient;

import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SettingsRequest {
  public final String token;
  public final String appVersion;
  public final String language;
  public final String unit;
  public final boolean time24h;
  /**
   * Raw time-zone offset, in seconds.
   */
  public final int tzOffset;
  public final String distanceUnit;
  public final int env;
  public final boolean warningsPush;
  public final boolean hurricanePush;
  public final boolean reportPush;

  /**
   * Units are reduced to two codes each: "C" for a Celsius scale and "F" otherwise, "km" for
   * kilometers and "mile" otherwise.
   */
  public static SettingsRequest create(String token) {
    UserSettings settings = UserSettings.getInstance();
    // getRawOffset ignores daylight saving, so UTC+5:30 gives 19800000 ms / 1000 = 19800 in every
    // season.
    return new SettingsRequest(token,
        String.valueOf(121),
        DeviceConfig.getInstance().getLanguage().localeName,
        settings.getTemperatureUnit() instanceof CelsiusScale ? "C" : "F",
        settings.isTimeFormat24(),
        TimeZone.getDefault().getRawOffset() / 1000,
        settings.getDistanceUnit() instanceof KilometersUnit ? "km" : "mile",
        settings.isWarningPush(),
        settings.isHurricanePush(),
        settings.isWeatherReport());
  }

  /**
   * Maps store and OEM flag to a code: Google gives 1, or 2 when OEM; Samsung gives 3, or 4 when
   * OEM; any other store type gives -1.
   */
  public static int getEnvironment() {
    switch (AppConfig.getInstance().getStoreType()) {
      case GOOGLE:
        return !AppConfig.getInstance().isOemStore() ? 1 : 2;
      case SAMSUNG:
        return AppConfig.getInstance().isOemStore() ? 4 : 3;
    }

    return -1;
  }

  private SettingsRequest(String token,
                          String appVersion,
                          String language,
                          String unit,
                          boolean time24h,
                          int tzOffset,
                          String distanceUnit,
                          boolean warningsPush,
                          boolean hurricanePush,
                          boolean reportPush) {
    this.token = token;
    this.appVersion = appVersion;
    this.language = language;
    this.unit = unit;
    this.time24h = time24h;
    this.tzOffset = tzOffset;
    this.distanceUnit = distanceUnit;
    // env is not a constructor argument, so a request rebuilt by fromJson takes the store setup
    // current at that moment.
    env = SettingsRequest.getEnvironment();
    this.warningsPush = warningsPush;
    this.hurricanePush = hurricanePush;
    this.reportPush = reportPush;
  }

  /** The push settings' address, from the app's settings. */
  static HttpUrl baseUrl() {
    return HttpUrl.parse(AppPreferences.getInstance().getPushSettingsBaseUrl());
  }

  public String toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("token", token);
      json.put("app_version", appVersion);
      json.put("language", language);
      json.put("unit", unit);
      // Booleans are sent as 1 or 0, and fromJson reads only 1 as true.
      json.put("time_24h", time24h ? 1 : 0);
      json.put("tz_offset", tzOffset);
      json.put("distance_unit", distanceUnit);
      json.put("env", env);
      json.put("warnings_push", warningsPush ? 1 : 0);
      json.put("hurricane_push", hurricanePush ? 1 : 0);
      json.put("report_push", reportPush ? 1 : 0);
      return json.toString();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SettingsRequest that = (SettingsRequest) o;

    // env is left out here and in hashCode, so two requests that differ only by store setup
    // compare equal; every string field must be non-null.
    return warningsPush == that.warningsPush
        && hurricanePush == that.hurricanePush
        && reportPush == that.reportPush
        && unit.equals(that.unit)
        && distanceUnit.equals(that.distanceUnit)
        && time24h == that.time24h
        && tzOffset == that.tzOffset
        && token.equals(that.token)
        && appVersion.equals(that.appVersion)
        && language.equals(that.language);
  }

  @Override
  public int hashCode() {
    int result = token.hashCode();
    result = 31 * result + appVersion.hashCode();
    result = 31 * result + language.hashCode();
    result = 31 * result + unit.hashCode();
    result = 31 * result + distanceUnit.hashCode();
    result = 31 * result + (time24h ? 1 : 0);
    result = 31 * result + tzOffset;
    result = 31 * result + (warningsPush ? 1 : 0);
    result = 31 * result + (hurricanePush ? 1 : 0);
    result = 31 * result + (reportPush ? 1 : 0);
    return result;
  }

  /**
   * A missing key or a wrong type makes the JSON library throw, and the method then returns null,
   * just as it does for null input.
   */
  public static SettingsRequest fromJson(String json) {
    if (json == null) {
      return null;
    }

    try {
      JSONObject obj = new JSONObject(json);
      return new SettingsRequest(obj.getString("token"),
          obj.getString("app_version"),
          obj.getString("language"),
          obj.getString("unit"),
          obj.getInt("time_24h") == 1,
          obj.getInt("tz_offset"),
          obj.getString("distance_unit"),
          obj.getInt("warnings_push") == 1,
          obj.getInt("hurricane_push") == 1,
          obj.getInt("report_push") == 1);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Posts toJson to the base address plus tokenSettings through the shared client's retrying post;
   * exceptions from building the URL or posting reach the caller.
   */
  public void send() throws Exception {
    HttpUrl url = baseUrl().newBuilder()
        .addEncodedPathSegment("tokenSettings")
        .build();
    RequestBody body = RequestBody.create(NetworkClient.jsonMediaType, toJson());
    NetworkClient.getInstance().postWithRetry(url.toString(), body);
  }
}
