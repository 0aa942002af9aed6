/*
 * Draws one weather parameter cell. From top to bottom it holds an icon, a centred title with an
 * optional badge beside it, and a two-line value with its unit. updateData resolves the unit
 * setting, the value text and the premium-icon flag. createViews then rebuilds the drawable and
 * the texts, and layoutViews places them. updateData can be called again later to refresh the same
 * cell. getHeight and draw stack the parts in the same order: icon, top margin, title, bottom
 * margin, value.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.data.param.PressureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;

public class WeatherParamView implements TextItem {

    private WeatherParam weatherData;
    private boolean hasData = true;
    /**
     * Null when the parameter resolves no unit for the current user settings; hasData mirrors
     * that.
     */
    private WeatherUnit settings;

    protected int iconHeight;
    protected int iconWidth;
    protected int titleTextSize;
    protected int titleMarginTop;
    protected int titleMarginBottom;
    protected int unitTextSize;
    protected int valueTextSize;
    protected boolean usePremiumIcon;

    protected boolean hasIcon;
    protected Resources resources;
    private Context context;
    private Drawable icon;

    private DateTextView titleLabel;
    private DateTextView badgeLabel;
    private TwoLineTextView valueLayout;

    private DimenCache prefs;
    private AppComponent fonts;

    private float width;
    private float height;

    private String title;
    private String value;
    private String unit;

    public WeatherParamView(Context context, WeatherParam parcel, WeatherLocation model, CurrentWeather currentWeather, float w, float h) {
        this.context = context;
        resources = context.getResources();
        prefs = DimenCache.getInstance();
        fonts = AppComponent.getInstance();

        width = w;
        height = h;

        // Dimensions must load first because createViews and layoutViews, run from updateData,
        // read them.
        loadDimensions();
        updateData(parcel, model, currentWeather);
    }

    private void layoutViews() {
        if (hasIcon) {
            // The icon is centred in the cell width; width 120 and icon width 48 give left 36 and
            // bounds (36, 0, 84, iconHeight).
            int left = (int) (width - iconWidth) / 2;
            icon.setBounds(left, 0, iconWidth + left, iconHeight);
        }

        // The title goes below the icon and top margin, offset by its own height.
        titleLabel.y = iconHeight + titleMarginTop + titleLabel.getHeight();

        if (badgeLabel != null) {
            badgeLabel.y = iconHeight + titleMarginTop + titleLabel.getHeight();
            // Both texts are centre-aligned, so shifting the title left by half the badge width
            // and putting the badge centre half the title width right of the middle makes the two
            // sit edge to edge, centred as a pair.
            titleLabel.x = width / 2.0f - badgeLabel.getWidth() / 2.0f;
            badgeLabel.x = width / 2.0f + titleLabel.getWidth() / 2.0f;
        } else {
            titleLabel.x = width / 2.0f;
        }
    }

    private void createViews(CurrentWeather currentWeather) {
        // The pressure parameter takes a DimenCache icon in the premium case; every other case
        // asks the parameter for an icon matching the current weather.
        if (usePremiumIcon && weatherData instanceof PressureParam) {
            icon = ContextCompat.getDrawable(context, prefs.getDrawableId(DimenCache.DrawableIds.ic_param_pressure_device));
        } else {
            // the param's icon for this weather, as the main screen's param panel takes it (wind, UV and
            // perception have no icon of their own under DimenCache)
            icon = ContextCompat.getDrawable(context, weatherData.valueFor(currentWeather));
        }

        // Without a resolved unit setting the unit text is left empty.
        if (!hasData) {
            unit = "";
        } else {
            unit = resources.getString(settings.getSymbolResId());
        }

        title = resources.getString(weatherData.shorterNameRes);
        TextPaint titlePaint = new TextPaint(DateTextView.getDefaultPaint());
        titlePaint.setTypeface(AppComponent.getInstance().light);
        titlePaint.setColor(0xffffffff);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        titleLabel = new DateTextView(title, titlePaint);

        // A badge is built only for premium pressure when the icon width is zero. Otherwise
        // badgeLabel is set back to null, so a refresh drops a badge left from earlier data.
        if (iconWidth == 0 && usePremiumIcon && weatherData instanceof PressureParam) {
            TextPaint badgePaint = new TextPaint(DateTextView.getDefaultPaint());
            badgePaint.setTypeface(AppComponent.getInstance().bold);
            badgePaint.setColor(0xffffffff);
            badgePaint.setTextSize(valueTextSize);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            badgeLabel = new DateTextView(" 1", badgePaint);
        } else {
            badgeLabel = null;
        }

        // value must already be set, which updateData does before calling createViews.
        valueLayout = new TwoLineTextView(valueTextSize, fonts.medium, value, unitTextSize, fonts.light, unit);
    }

    public void updateData(WeatherParam parcel, WeatherLocation model, CurrentWeather currentWeather) {
        weatherData = parcel;
        settings = parcel.resolveValue(UserSettings.getInstance());
        hasData = settings != null;

        value = parcel.describe(UserSettings.getInstance(), model, currentWeather);
        // usePremiumIcon is set before createViews, which reads it for both the icon and the badge
        // choice.
        usePremiumIcon = parcel.isSupported(UserSettings.getInstance(), currentWeather);

        createViews(currentWeather);
        // Layout runs after creation because it needs the new title and badge widths.
        layoutViews();
    }

    public float getWidth() {
        return width;
    }

    /**
     * Protected so a subclass can load other sizes. hasIcon set here controls whether layoutViews
     * and draw touch the icon.
     */
    protected void loadDimensions() {
        hasIcon = true;
        iconWidth = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsIconWidth);
        iconHeight = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsIconHeight);
        titleTextSize = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsTitleTextSize);
        titleMarginTop = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsTitleMarginTop);
        titleMarginBottom = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsTitleMarginBottom);
        unitTextSize = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsUnitTextSize);
        valueTextSize = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsValueTextSize);
    }

    public float getHeight() {
        return iconHeight + titleMarginTop + titleMarginBottom + titleLabel.getHeight() + valueLayout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (hasIcon) {
            icon.draw(canvas);
        }
        titleLabel.draw(canvas);
        if (badgeLabel != null) {
            badgeLabel.draw(canvas);
        }
        // The value is centred horizontally, and its top is the sum getHeight uses minus the
        // value's own height.
        valueLayout.draw(canvas, (width - valueLayout.getWidth()) / 2, iconHeight + titleMarginTop + titleMarginBottom + titleLabel.getHeight());
    }
}
