/*
 * Holds one push token with a single coordinate and converts it to and from the JSON body that
 * send posts to the push settings' service. Both create and fromJson go through the private
 * constructor, which fills env from SettingsRequest.getEnvironment. As a result, env is never read
 * back from JSON and always reflects the store setup at construction time. equals and hashCode let
 * a request rebuilt by fromJson be compared with a freshly created one.
 */
package com.brivirel.weatherlive.notifications.report.sync;

import com.brivirel.weatherlive.net.NetworkClient;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationReportRequest {
  public final String token;
  public final String appVersion;
  /**
   * Store code from SettingsRequest.getEnvironment; equals and hashCode leave it out.
   */
  public final int env;
  public final double latitude;
  public final double longitude;

  /**
   * The version passed is a constant, so requests built here differ only in token and coordinates.
   */
  public static LocationReportRequest create(String token, double latitude, double longitude) {
    return new LocationReportRequest(token, String.valueOf(121), latitude, longitude);
  }

  private LocationReportRequest(String token, String appVersion, double latitude, double longitude) {
    this.token = token;
    this.appVersion = appVersion;
    this.latitude = latitude;
    this.longitude = longitude;
    env = SettingsRequest.getEnvironment();
  }

  /**
   * Wraps the coordinate in a one-element locations array under the keys ltd and lng; any JSON
   * failure returns null instead of throwing.
   */
  public String toJson() {
    try {
      JSONObject root = new JSONObject();
      root.put("token", token);
      root.put("app_version", appVersion);
      root.put("env", env);

      JSONObject point = new JSONObject();
      point.put("ltd", latitude);
      point.put("lng", longitude);
      JSONArray locations = new JSONArray();
      locations.put(point);
      root.put("locations", locations);

      return root.toString();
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

    LocationReportRequest request = (LocationReportRequest) o;

    // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0; token and appVersion
    // must be non-null, or this line throws.
    return Double.compare(request.latitude, latitude) == 0
        && Double.compare(request.longitude, longitude) == 0
        && token.equals(request.token)
        && appVersion.equals(request.appVersion);
  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    result = token.hashCode();
    result = 31 * result + appVersion.hashCode();
    // Each double is folded to an int by XORing its high and low 32 bits, and the fields used are
    // the same ones equals compares.
    temp = Double.doubleToLongBits(latitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(longitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  public static LocationReportRequest fromJson(String json) {
    if (json == null) {
      return null;
    }

    try {
      JSONObject root = new JSONObject(json);
      JSONArray locations = root.getJSONArray("locations");
      // Only the first location is read; an empty array or a missing key throws, and the method
      // then returns null.
      JSONObject location = locations.getJSONObject(0);
      return new LocationReportRequest(root.getString("token"),
          root.getString("app_version"),
          location.getDouble("ltd"),
          location.getDouble("lng"));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Posts to the push settings' address plus "tokenLocations" through the shared client with its retry.
   */
  public void send() throws Exception {
    HttpUrl url = SettingsRequest.baseUrl().newBuilder()
        .addEncodedPathSegment("tokenLocations")
        .build();
    RequestBody body = RequestBody.create(NetworkClient.jsonMediaType, toJson());
    NetworkClient.getInstance().postWithRetry(url.toString(), body);
  }
}
