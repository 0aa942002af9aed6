/*
 * Runs messaging registration and weather report uploads one intent at a time on the intent
 * service worker thread. Static helpers queue the intents: an intent with no action refreshes the
 * registration, while the report actions carry a parcelable report to send. Every path fetches the
 * current messaging token first, then uses it to register the token itself, the alert location, or
 * a report. The last registered token and alert registration are stored in AppSettings and
 * compared against, so network calls are made only when something changed.
 */
package com.brivirel.weatherlive.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.ConfirmWeatherReport;
import com.brivirel.weatherlive.data.WeatherReport;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.WeatherManager;
import com.brivirel.weatherlive.data.weather.WeatherType;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.error.ForecastException;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import app.logging.AppLogger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GcmRegistrationService extends IntentService {

    /**
     * Shared settings singleton holding the stored push token, the alert registration and the
     * registration switch.
     */
    private AppSettings settings = AppSettings.getInstance();

    public GcmRegistrationService() {
        super("GcmRegistrationService");
    }

    public static void requestRegistration() {
        final WeatherApplication app = WeatherApplication.getInstance();
        startRegistration(app);
    }

    /**
     * Without an action, this intent makes onHandleIntent refresh the registration.
     */
    public static void startRegistration(Context context) {
        Intent intent = new Intent(context, GcmRegistrationService.class);
        context.startService(intent);
    }

    /**
     * Started with the application context so it can be called from anywhere; the report travels
     * as a parcelable extra.
     */
    public static void sendWeatherReport(WeatherReport weatherReport) {
        final WeatherApplication app = WeatherApplication.getInstance();
        final Intent reportIntent = new Intent(app, GcmRegistrationService.class);
        reportIntent.setAction("report_weather");
        reportIntent.putExtra("weather_report", weatherReport);
        app.startService(reportIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception is logged and the intent is dropped; nothing is retried.
        try {
            final String action = intent.getAction();
            if (action == null) {
                refreshRegistration();
                return;
            }

            switch (action) {
                case "report_weather":
                    handleWeatherReport(intent);
                    break;

                case "report_confirm_weather":
                    handleConfirmWeather(intent);
                    break;

                // Unknown actions fall back to a registration refresh, the same as a missing
                // action.
                default:
                    refreshRegistration();
                    break;
            }
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    private void handleWeatherReport(Intent intent) throws ForecastException, IOException {
        WeatherReport weatherReport = intent.getParcelableExtra("weather_report");
        String token = fetchToken();
        weatherReport.send(token);
    }

    /**
     * Removes the notification the confirmation came from before sending; without a
     * notification_id extra the id passed is -1.
     */
    private void handleConfirmWeather(Intent intent) throws ForecastException, IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(intent.getIntExtra("notification_id", -1));

        ConfirmWeatherReport confirmWeather = intent.getParcelableExtra("confirm_weather");
        String token = fetchToken();
        confirmWeather.send(token);
    }

    /**
     * Returns early only when registration is disabled and there is either no stored token or a
     * stored token that is not enabled. The condition reduces to !registrationEnabled && (token ==
     * null || !token.enabled). With registration disabled but an enabled stored token, the token
     * is still refreshed, while the alert step does nothing.
     */
    private void refreshRegistration() throws ForecastException, IOException {
        PushToken pushToken = settings.getPushToken();
        if (pushToken == null && !settings.isRegistrationEnabled() ||
                (pushToken != null && !pushToken.enabled && !settings.isRegistrationEnabled())) {
            return;
        }

        final String token = fetchToken();

        updatePushToken(token, pushToken);
        updateAlertRegistration(token);
    }

    /**
     * Blocking network call for a token scoped to the sender id from resources. It must run off
     * the main thread, which the worker provides, and it throws IOException on failure.
     */
    private String fetchToken() throws IOException {
        InstanceID instanceID = InstanceID.getInstance(this);
        final String token;

        String senderId = getString(R.string.gcm_defaultSenderId);
        token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        AppLogger.debug("GCM Registration Token received");
        return token;
    }

    /**
     * The token is registered before it is saved, so if register throws, the old token stays in
     * settings and the next refresh tries again. An equal token causes no network call.
     */
    private void updatePushToken(String token, PushToken pushToken) throws ForecastException, IOException {
        final PushToken actualToken = PushToken.create(token);
        if (!actualToken.equals(pushToken)) {
            actualToken.register();

            settings.setPushToken(actualToken);
        }
    }

    /**
     * Needs cached basic weather to take coordinates from; without it nothing is sent. As with the
     * token, the registration is sent only when it differs from the stored one, and is saved only
     * after send succeeds.
     */
    private void updateAlertRegistration(String token) throws ForecastException, IOException {
        if (settings.isRegistrationEnabled()) {
            AstroTimes astroTimes = WeatherUtils.getAstroTimes(
                    WeatherManager.getInstance().getWeatherData(WeatherType.BASIC));
            if (astroTimes != null) {
                AlertRegistration alertRegistration = AlertRegistration.create(token, astroTimes.getLatitude(), astroTimes.getLongitude());
                if (!alertRegistration.equals(settings.getAlertRegistration())) {
                    alertRegistration.send();

                    settings.setAlertRegistration(alertRegistration);
                }
            }
        }
    }

}
