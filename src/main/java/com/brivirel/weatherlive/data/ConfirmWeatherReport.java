/*
 * Keeps a push message's JSON text and sends it to the confirmReport address under the report base
 * URL. The message is wrapped together with the environment, a corrected server time and a user
 * token. send builds that JSON payload, encrypts it, Base64-encodes it and URL-encodes it into the
 * data query parameter before handing the URL to NetworkClient.prefetch. In parcels the push text
 * travels as a single string.
 */
package com.brivirel.weatherlive.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.net.CryptoUtils;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.notifications.report.sync.SettingsRequest;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.support.Base64;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class ConfirmWeatherReport implements Parcelable {

    /**
     * Expected to hold a JSON object as text, because buildPayload parses it and nests it under
     * push_data.
     */
    private final String pushData;

    public ConfirmWeatherReport(final String pushData) {
        this.pushData = pushData;
    }

    public void send(final String userToken) throws Exception {
        final String payload = buildPayload(userToken);
        final String uri = String.format(
                Locale.ENGLISH,
                AppPreferences.getInstance().getReportBaseUrl() + "confirmReport?data=%s",
                URLEncoder.encode(Base64.encode(CryptoUtils.encrypt(payload)), "UTF-8")
        );
        NetworkClient.getInstance().prefetch(uri);
    }

    /**
     * Returns null instead of throwing when any step fails, for example when pushData is null or
     * is not a JSON object.
     */
    public String buildPayload(final String userToken) {
        try {
            final JSONObject json = new JSONObject();

            json.put("app_type", SettingsRequest.getEnvironment());
            json.put("unixtime", ServerTimeClock.getCorrectedTimeSeconds());
            json.put("token", userToken);
            json.put("push_data", new JSONObject(pushData));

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
        dest.writeString(this.pushData);
    }

    protected ConfirmWeatherReport(Parcel in) {
        this.pushData = in.readString();
    }

    public static final Creator<ConfirmWeatherReport> CREATOR = new ConfirmWeatherReportCreator();
}
