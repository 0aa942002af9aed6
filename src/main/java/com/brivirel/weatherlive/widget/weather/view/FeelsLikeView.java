/*
 * Draws one row of three label-value pairs: the feels-like temperature, then the two daily
 * temperatures from the user's temperature order, with a vertical separator between the daily
 * pair. A single TwoLineTextView is reused for all three and given new text before each draw. The
 * canvas is translated between draws and restored at the end, and height is that of the shared
 * pair.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.scale.AppComponent;

public class FeelsLikeView implements TextItem {
    private UserSettings settings;
    private CurrentWeather weather;
    private WeatherUnit units;
    private Resources resources;
    TwoLineTextView feelsLike;
    private float lineOffset, separatorWidth;
    private Paint paint;

    public FeelsLikeView(CurrentWeather forecast, WeatherUnit units, Context context, float labelTextSize, float valueTextSize, float lineOffset) {
        AppComponent typefaces = AppComponent.getInstance();
        settings = UserSettings.getInstance();
        resources = context.getResources();
        this.weather = forecast;
        this.units = units;
        this.lineOffset = lineOffset;

        feelsLike = new TwoLineTextView(labelTextSize, typefaces.light,
                resources.getString(R.string.feels_like),
                valueTextSize, typefaces.medium, weather.formatFeelsLike(units) + "°");

        separatorWidth = resources.getDimension(R.dimen.ws_4x2_minMaxSeparatorWidth);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(separatorWidth);
        paint.setColor(resources.getColor(R.color.separator));
    }

    @Override
    public float getHeight() {
        return feelsLike.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Entry 1 is drawn before entry 0 and to its right, so the array must hold at least two
        // entries.
        TemperatureParam[] tempParams = settings.getTemperatureOrder();

        feelsLike.setTexts(resources.getString(R.string.feels_like), weather.formatFeelsLike(units) + "°");
        // The feels-like pair is drawn at the canvas's current origin.
        feelsLike.draw(canvas);
        feelsLike.setTexts(resources.getString(tempParams[1].shortNameRes), tempParams[1].formatDailyTemperature(units, weather.getDayWeather()));
        // This translation ends the second pair's right edge exactly at lineOffset; every later
        // position is measured leftward from there.
        canvas.translate(lineOffset - feelsLike.getWidth(), 0);
        feelsLike.draw(canvas);
        // The gap on each side of the separator is two thirds of the pair's height: a height of 30
        // gives an offset of -20.
        float offset = -feelsLike.getHeight() / 1.5f;
        canvas.translate(offset, 0);
        canvas.drawLine(0, 0, 0, feelsLike.getHeight(), paint);
        feelsLike.setTexts(resources.getString(tempParams[0].shortNameRes), tempParams[0].formatDailyTemperature(units, weather.getDayWeather()));
        // Moves left past the gap, the separator stroke and the new pair's width. The entry-0 pair
        // then ends just left of the separator, while the entry-1 pair starts one gap to its
        // right.
        canvas.translate(offset - separatorWidth - feelsLike.getWidth(), 0);
        feelsLike.draw(canvas);

        canvas.restore();
    }
}
