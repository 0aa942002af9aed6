/*
 * Draws a watch face with a weather background image, the time, and either a forecast view or a
 * logo, and keeps the weather current through the wearable data layer. onCreate builds the API
 * client, paints, TimeKeeper, renderers and UpdateHandler. onSurfaceCreated then calls
 * updateWeather(null) so weatherDrawable exists before any drawing. Becoming visible connects the
 * client, registers time broadcasts and starts the quarter-hour timer, and becoming hidden undoes
 * each of these. Weather arrives through the request made in onConnected, through onDataChanged
 * for "/wear_notification" items, or through refreshWeather from the timer. All three paths end in
 * updateWeather, which trims forecasts, picks a background and calls a() when visible.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.watchface.l;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.wearable.common.data.ShortForecast;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;
import com.brivirel.weatherlive.wearable.common.util.ParcelableSerializer;
import com.brivirel.weatherlive.wearable.icons.WeatherIcons;
import com.brivirel.weatherlive.wearable.watchface.text.TimeView;
import com.brivirel.weatherlive.wearable.watchface.text.WeatherView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class WatchFaceEngine extends android.support.wearable.watchface.b implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DataApi.DataListener {

    final DigitalWatchFaceService service;

    private GoogleApiClient apiClient;

    private UpdateHandler updateHandler;
    private TimeKeeper timeKeeper;

    private TimeView clockRenderer;
    private WeatherView forecastRenderer;
    private Drawable weatherDrawable;
    private Drawable logoDrawable;
    private Paint backgroundPaint;
    private Paint substratePaint;

    /**
     * Null until data arrives, or after a deletion event or a failed read.
     */
    private WeatherData weatherData;
    /**
     * Set from the "low_bit_ambient" property; while false, a(boolean) leaves the renderers'
     * setAmbient untouched.
     */
    private boolean lowBitAmbient;

    WatchFaceEngine(DigitalWatchFaceService service) {
        super(service);

        this.service = service;
    }

    /**
     * Central entry for new data: it stores data, trims its forecasts to the current time, chooses
     * a background from the first remaining short forecast's condition and night flag, and hands
     * the data to forecastRenderer.
     */
    void updateWeather(WeatherData data) {

        weatherData = data;
        if (weatherData != null)
            weatherData.trimForecasts(System.currentTimeMillis());

        int drawable;
        if (weatherData != null && data.hasShortForecast()) {
            ShortForecast forecast = data.firstShortForecast();
            drawable = WeatherIcons.getSlideBackground(forecast.conditionCode, forecast.night);
        } else {
            // Used whenever there is no data or no short forecast remains after trimming, so
            // repeated null updates may change the background each time.
            drawable = WeatherIcons.randomSlideBackground();
        }

        forecastRenderer.setData(weatherData);
        // The two-argument getDrawable is a Lollipop API, which matches the class's TargetApi.
        weatherDrawable = service.getResources().getDrawable(drawable, null);

        // The a() call is skipped while hidden; onVisibilityChanged and the other overrides call
        // a() themselves.
        if (isVisible()) {
            a();
        }
    }

    @Override
    public void a(Canvas canvas, Rect bounds) {
        super.a(canvas, bounds);
        final int h = canvas.getHeight() / 2;

        // Only the millis are updated here; the zone and 24-hour format come from the last
        // updateTime.
        timeKeeper.refreshTime();

        boolean ambient = c();

        // Slide
        if (!ambient) {
            // Fits the image to the canvas width and keeps its aspect ratio; e.g. a 640x480 image
            // on a 320-wide canvas gives scale 2 and bounds 320x240.
            float scale = ((float) weatherDrawable.getIntrinsicWidth()) / ((float) canvas.getWidth());
            weatherDrawable.setBounds(0, 0, canvas.getWidth(), (int) (weatherDrawable.getIntrinsicHeight() / scale));
            weatherDrawable.draw(canvas);
            // Paints the substrate over the bottom half, drawn after the image so the forecast
            // area has its own backing.
            canvas.drawRect(0, h, canvas.getWidth(), canvas.getHeight(), substratePaint);
        } else {
            // When the c() flag is set, the image and substrate are replaced by a plain background
            // fill.
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
        }

        // Time
        clockRenderer.setTime(timeKeeper);
        // Centers the time horizontally using its measured width and passes h as the vertical
        // position.
        clockRenderer.draw(canvas, (canvas.getWidth() - clockRenderer.getTimeWidth()) / 2.0F, h);

        // Forecast
        if (!ambient || d().height() == 0) {
            if (!forecastRenderer.hasIcon()) {
                int logoWidth = logoDrawable.getIntrinsicWidth();
                int logoHeight = logoDrawable.getIntrinsicHeight();

                // Centers the logo in the bottom half; e.g. a 320x320 canvas (h=160) and a 100x60
                // logo give bounds 110,210 to 210,270.
                logoDrawable.setBounds((canvas.getWidth() - logoWidth) / 2,
                        h + (h - logoHeight) / 2,
                        canvas.getWidth() - (canvas.getWidth() - logoWidth) / 2,
                        canvas.getHeight() - (h - logoHeight) / 2);

                logoDrawable.draw(canvas);
            } else {
                canvas.save();
                // Moves the origin to the top of the bottom half so the renderer draws in local
                // coordinates; restore stops the shift from affecting later drawing.
                canvas.translate(0, h);
                forecastRenderer.draw(canvas, canvas.getWidth(), h);
                canvas.restore();
            }
        }
    }

    @Override
    public void a(Rect insets) {
        super.a(insets);

        // a() is requested only when the c() flag is set and the face is visible.
        if (c()) {
            if (isVisible()) {
                a();
            }
        }
    }

    @Override
    public void a(Bundle properties) {
        super.a(properties);
        lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
    }

    @Override
    public void a(boolean inAmbientMode) {
        super.a(inAmbientMode);
        if (lowBitAmbient) {
            // Only when lowBitAmbient is set, both renderers receive the negation of the mode
            // flag; a() is called in either case.
            boolean antiAlias = !inAmbientMode;
            clockRenderer.setAmbient(antiAlias);
            forecastRenderer.setAmbient(antiAlias);
        }
        a();
    }

    @Override
    public void b() {
        super.b();
        a();
    }

    /**
     * Reruns updateWeather on the stored data so trimming uses the current time; it does nothing
     * when no data is held.
     */
    public void refreshWeather() {
        if (weatherData != null) {
            updateWeather(weatherData);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Registers for changes first, then asks for the current item, so an update made between
        // the two is still delivered.
        Wearable.DataApi.addListener(apiClient, this);
        WeatherDataRequester.requestWeather(apiClient, new EngineDataListener(this));
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);

        // Configures the face through the l builder before any other setup.
        a(new l(service)
                .a(0)
                .b(0)
                .a(false)
                .b(false)
                .d(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                .c(Gravity.RIGHT | Gravity.TOP)
                .a());

        // Only built here; connection happens in onVisibilityChanged.
        apiClient = new GoogleApiClient.Builder(service)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        Resources resources = service.getResources();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(resources.getColor(R.color.dwf_bg_color));

        substratePaint = new Paint();
        substratePaint.setColor(resources.getColor(R.color.dwf_substrate_color));

        // Uses the application context, so the time receiver is registered there rather than on
        // the service.
        timeKeeper = new TimeKeeper(service.getApplicationContext());
        clockRenderer = new TimeView(DigitalWatchFaceService.condensedTypeface,
                resources.getDimensionPixelSize(R.dimen.dwf_clock_size),
                DigitalWatchFaceService.condensedLightTypeface,
                resources.getDimensionPixelSize(R.dimen.dwf_location_textSize));

        forecastRenderer = new WeatherView(service, DigitalWatchFaceService.condensedLightTypeface);

        logoDrawable = resources.getDrawable(R.drawable.notification_weather_logo, null);

        updateHandler = new UpdateHandler(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer buffer) {
        // Events are applied in buffer order, so the last matching event decides the shown data.
        for (DataEvent event : buffer) {
            if ("/wear_notification".equals(event.getDataItem().getUri().getPath())) {
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    DataMapItem dataItem = DataMapItem.fromDataItem(event.getDataItem());
                    DataMap dataMap = dataItem.getDataMap();
                    updateWeather((WeatherData) ParcelableSerializer.deserialize(
                            dataMap.getByteArray("WeatherData"),
                            WeatherData.CREATOR));
                } else {
                    // Event types other than TYPE_CHANGED on this path clear the data, which
                    // brings back a random background.
                    updateWeather(null);
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // Ensures weatherDrawable and the renderer's data are set before the first frame is drawn.
        updateWeather(null);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Connection is asynchronous; onConnected then adds the listener and requests data.
            apiClient.connect();
            timeKeeper.registerTimeReceiver();
            updateHandler.scheduleUpdate();

        } else {
            // The listener is removed and the client disconnected only while connected; the
            // receiver and timer are stopped either way.
            if (apiClient != null && apiClient.isConnected()) {
                Wearable.DataApi.removeListener(apiClient, this);
                apiClient.disconnect();
            }
            timeKeeper.unregisterTimeReceiver();
            updateHandler.cancelUpdate();
        }
    }
}
