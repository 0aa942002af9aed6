/*
 * Canvas watch face that draws the time over a weather background, using the bottom half for
 * weather details or, when there is no weather, a logo. The engine gets weather once from a
 * request made on connect, then from data-layer changes on "/wear_notification". Both paths go
 * through applyWeather, which stores the data, stamps the update time, picks the background and
 * redraws. While the face is visible, UpdateHandler re-applies the stored weather at each
 * wall-clock quarter hour. Visibility changes connect or disconnect the client, register the clock
 * and start or stop the handler. The handler and the result callback hold the engine only weakly.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.wearable.common.data.ShortForecast;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;
import com.brivirel.weatherlive.wearable.common.util.ParcelableSerializer;
import com.brivirel.weatherlive.wearable.util.WeatherIcons;
import com.brivirel.weatherlive.wearable.watchface.render.ClockRenderer;
import com.brivirel.weatherlive.wearable.watchface.render.WeatherRenderer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.lang.ref.WeakReference;

public class DigitalWatchFaceService extends CanvasWatchFaceService {

    private static final Typeface LIGHT_TYPEFACE = Typeface.create("sans-serif-condensed-light", Typeface.NORMAL);
    private static final Typeface CONDENSED_TYPEFACE = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    /**
     * Uses message code 1 both for scheduling and for cancelling.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<Engine> engineRef;

        public UpdateHandler(final Engine engine) {
            engineRef = new WeakReference<>(engine);
        }

        public void cancelUpdates() {
            removeMessages(1);
        }

        // Fires at the next full quarter of an hour
        public void scheduleUpdate() {
            // Subtracting the time already spent in the current 15-minute window aligns to the
            // clock. Example: 5 minutes past a quarter gives 900000 − 300000 = 600000 ms. Exactly
            // on a quarter gives a full 15 minutes.
            final long delayMs = 1000 * 60 * 15 - System.currentTimeMillis() % (1000 * 60 * 15L);
            sendEmptyMessageDelayed(1, delayMs);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Rescheduling comes first so the chain continues. If the engine has been collected,
            // cancelUpdates removes the message just queued, ending the chain.
            scheduleUpdate();

            final Engine engine = engineRef.get();
            if (engine != null)
                engine.redrawWeather();
            else
                cancelUpdates();
        }
    }

    /**
     * Hands the weather read from the data layer to the engine, if the engine is still alive.
     */
    private static class WeatherResultCallback implements WeatherDataCallback {
        private final WeakReference<Engine> engineRef;

        WeatherResultCallback(final Engine engine) {
            engineRef = new WeakReference<>(engine);
        }

        @Override
        public void onWeatherData(final WeatherData data) {
            final Engine engine = engineRef.get();
            if (engine != null)
                engine.applyWeather(data);
        }
    }

    /**
     * getDrawable(int, Theme) in applyWeather requires API 21, which this annotation covers.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        private ClockRenderer timeRenderer;
        private WeatherRenderer weatherRenderer;

        private Drawable logoDrawable;
        private Drawable weatherIcon;

        private Paint backgroundPaint;
        private Paint substratePaint;

        private GoogleApiClient client;

        /**
         * Set from the device properties; it decides whether the renderers switch ambient styling.
         */
        private boolean lowBitAmbient;

        private UpdateHandler updateHandler;

        /**
         * Holds the last weather received, or null; redrawWeather re-applies it.
         */
        private WeatherData weather;

        private WatchClock clock;

        private Engine() {
            super();
        }

        /**
         * Null or invalid weather gets the default background. The renderer still receives
         * whatever was passed, including invalid data. Each call, including each quarter-hour
         * redrawWeather, restamps the update time to now.
         */
        private void applyWeather(final WeatherData weather) {
            Engine.this.weather = weather;

            if (Engine.this.weather != null)
                Engine.this.weather.setUpdateTime(System.currentTimeMillis());

            int iconRes;
            if (weather == null || !weather.isValid()) {
                iconRes = WeatherIcons.defaultBackgroundResource();
            } else {
                final ShortForecast currentHour = weather.currentHour();
                iconRes = WeatherIcons.backgroundResource(currentHour.conditionCode, currentHour.night);
            }

            weatherRenderer.setWeather(Engine.this.weather);

            weatherIcon = getResources().getDrawable(iconRes, null);
            
            // Redraws only when visible; otherwise the new state appears on the next draw.
            if (isVisible())
                invalidate();
        }

        @Override
        public void onDraw(final Canvas canvas, final Rect bounds) {
            super.onDraw(canvas, bounds);

            // h splits the screen: the clock sits at the midline and the weather or logo fills the
            // lower half.
            final int h = canvas.getHeight() / 2;

            clock.setNow();

            if (isInAmbientMode())
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
            else {
                // Scales the background to the canvas width while keeping its aspect ratio.
                // Example: a 320×240 icon on a 400-wide canvas gives s = 0.8, so it is drawn
                // 400×300 from the top.
                final float s = weatherIcon.getIntrinsicWidth() / (float) canvas.getWidth();
                weatherIcon.setBounds(0, 0, canvas.getWidth(), (int) (weatherIcon.getIntrinsicHeight() / s));
                weatherIcon.draw(canvas);
                // A band over the lower half sits behind the weather details.
                canvas.drawRect(0, h, canvas.getWidth(), canvas.getHeight(), substratePaint);
            }

            timeRenderer.setClock(clock);
            // Centres the clock horizontally, with its vertical position at the midline h.
            timeRenderer.draw(canvas, (canvas.getWidth() - timeRenderer.getWidth()) / 2f, h);

            // In ambient mode with a peeking card, only the clock is drawn.
            if (isInAmbientMode() && getPeekCardPosition().height() != 0) return;

            if (weatherRenderer.hasWeather()) {
                canvas.save();
                canvas.translate(0, h);
                weatherRenderer.draw(canvas, canvas.getWidth(), h);
                canvas.restore();
            } else {
                // Centres the logo at its intrinsic size within the lower half. Example: canvas
                // 400, h 200, logo 100×100 gives bounds 150,250 to 250,350.
                logoDrawable.setBounds(
                        (canvas.getWidth() - logoDrawable.getIntrinsicWidth()) / 2,
                        (h - logoDrawable.getIntrinsicHeight()) / 2 + h,
                        canvas.getWidth() - (canvas.getWidth() - logoDrawable.getIntrinsicWidth()) / 2,
                        canvas.getHeight() - (h - logoDrawable.getIntrinsicHeight()) / 2);
                logoDrawable.draw(canvas);
            }
        }

        @Override
        public void onPeekCardPositionUpdate(final Rect insets) {
            super.onPeekCardPositionUpdate(insets);
            // Redraws so the check in onDraw can hide or show the lower half as the card moves.
            if (isInAmbientMode() && isVisible()) invalidate();
        }

        @Override
        public void onPropertiesChanged(final Bundle properties) {
            super.onPropertiesChanged(properties);
            lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
        }

        @Override
        public void onAmbientModeChanged(final boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Only low-bit ambient screens switch the renderers' styling; on others they are left
            // as they were.
            if (lowBitAmbient) {
                timeRenderer.setAmbient(!inAmbientMode);
                weatherRenderer.setAmbient(!inAmbientMode);
            }

            invalidate();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // Redraws once per tick so the displayed time advances.
            invalidate();
        }

        @SuppressLint("RtlHardcoded")
        @Override
        public void onCreate(final SurfaceHolder holder) {
            super.onCreate(holder);

            final WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(DigitalWatchFaceService.this);
            builder.setCardPeekMode(0);
            builder.setBackgroundVisibility(0);
            builder.setShowSystemUiTime(false);
            builder.setShowUnreadCountIndicator(false);
            builder.setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            builder.setStatusBarGravity(Gravity.TOP | Gravity.RIGHT);
            setWatchFaceStyle(builder.build());

            // The client is only built here; it is connected each time the face becomes visible.
            client = new GoogleApiClient.Builder(DigitalWatchFaceService.this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Wearable.API)
                    .build();

            final Resources resources = getResources();
            backgroundPaint = new Paint();
            backgroundPaint.setColor(resources.getColor(R.color.dwf_bg_color));

            substratePaint = new Paint();
            substratePaint.setColor(resources.getColor(R.color.dwf_substrate_color));

            clock = new WatchClock(getApplicationContext());
            timeRenderer = new ClockRenderer(CONDENSED_TYPEFACE,
                    resources.getDimensionPixelSize(R.dimen.dwf_clock_size),
                    LIGHT_TYPEFACE,
                    resources.getDimensionPixelSize(R.dimen.dwf_location_textSize));

            weatherRenderer = new WeatherRenderer(DigitalWatchFaceService.this, LIGHT_TYPEFACE);

            logoDrawable = resources.getDrawable(R.drawable.notification_weather_logo, null);
            // Created here but started only in onVisibilityChanged.
            updateHandler = new UpdateHandler(Engine.this);
        }

        /**
         * Registers for data changes first, then requests the current weather once. The callback
         * reaches the engine through a weak reference.
         */
        public void onConnected(final Bundle connectionHint) {
            Wearable.DataApi.addListener(client, Engine.this);
            WeatherDataRequester.requestWeather(client, new WeatherResultCallback(Engine.this));
        }

        public void onConnectionSuspended(final int cause) {
        }

        public void onConnectionFailed(final ConnectionResult result) {
        }

        @Override
        public void onDataChanged(final DataEventBuffer dataEventBuffer) {
            for (final DataEvent dataEvent : dataEventBuffer) {
                if ("/wear_notification".equals(dataEvent.getDataItem().getUri().getPath())) {
                    // Stays null for deletions, so applyWeather falls back to the default
                    // background.
                    WeatherData weatherData = null;
                    if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                        final DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        weatherData = ParcelableSerializer
                                .deserialize(dataMap.getByteArray("WeatherData"), WeatherData.CREATOR);
                    }

                    applyWeather(weatherData);
                }
            }
        }

        @Override
        public void onSurfaceCreated(final SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Ensures weatherIcon is set before the first onDraw, which uses it unchecked. Any
            // stored weather is cleared until new data arrives.
            applyWeather(null);
        }

        @Override
        public void onVisibilityChanged(final boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                // Connecting triggers onConnected, which adds the data listener and re-requests
                // weather.
                client.connect();
                clock.register();
                updateHandler.scheduleUpdate();
            } else {
                // Runs the listener removal and disconnect only when connected; the clock and
                // updates are stopped either way.
                if (client != null && client.isConnected()) {
                    Wearable.DataApi.removeListener(client, Engine.this);
                    client.disconnect();
                }
                clock.unregister();
                updateHandler.cancelUpdates();
            }
        }

        /**
         * Re-applies the stored weather to refresh the update time and redraw. With no weather
         * stored, it does nothing.
         */
        public void redrawWeather() {
            if (weather != null)
                applyWeather(weather);
        }
    }
}
