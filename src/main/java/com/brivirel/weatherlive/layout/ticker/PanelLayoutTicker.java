package com.brivirel.weatherlive.layout.ticker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brivirel.view.TickerTextView;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

/**
 * Scrolling ticker whose text a generator builds from the weather. A ticker is fresh while its
 * text has not been played since the last weather update.
 */
public class PanelLayoutTicker extends TickerTextView {

    /**
     * Builds the ticker text; null or empty means there is nothing to show.
     */
    public interface TextGenerator {
        String generate(WeatherUtils weather);
    }

    private TextGenerator textGenerator;
    /**
     * Kept here because start hands the limit to the superclass again on every replay.
     */
    private int repeatLimit = 2;
    private boolean fresh;
    private float baseTextSize;

    public PanelLayoutTicker(Context context) {
        super(context);
    }

    public PanelLayoutTicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutTicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTickerTextGenerator(TextGenerator textGenerator) {
        this.textGenerator = textGenerator;
    }

    public void setWeatherData(WeatherUtils weather) {
        final String text = textGenerator == null ? null : textGenerator.generate(weather);
        // The text is set again only when it changes; fresh below is re-armed either way.
        if (!TextUtils.equals(text, getText())) {
            setText(text);
        }
        // Any update with text makes the ticker fresh again, even when the text did not change.
        fresh = !TextUtils.isEmpty(text);
    }

    public void bindWeather(WeatherUtils weather) {
        setWeatherData(weather);
    }

    @Override
    public void setRepeatLimit(int limit) {
        repeatLimit = limit;
        super.setRepeatLimit(limit);
    }

    public boolean isFresh() {
        return fresh;
    }

    public boolean canShow() {
        return !TextUtils.isEmpty(getText());
    }

    /**
     * Plays the text again from the start; the ticker is no longer fresh afterwards.
     */
    public void start() {
        // Cleared before playback, so isFresh is false from this point on.
        fresh = false;
        stopTicker();
        // Re-applies the stored limit after stopping the current run.
        super.setRepeatLimit(repeatLimit);
    }

    public void stop() {
        stopTicker();
    }

    public void pause() {
        stopTicker();
    }

    public void applyScale(float scale) {
        // The base size is captured only on the first call, so scales do not compound: base 30px,
        // scale 1.5 gives 45px, and a later 0.5 gives 15px.
        if (baseTextSize == 0) {
            baseTextSize = getTextSize();
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scale);
    }
}
