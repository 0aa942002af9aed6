/*
 * Shows one weather parameter as an icon, a title and a value with its unit symbol.
 * setupWeatherParam must run before bindWeather, which reads the stored WeatherParam and fills all
 * three views from the current weather and preferences. applyScale sizes the element and its child
 * views, and sets the text size that sizeSpan gives to the unit symbol.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.params.AlternateIconParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.units.MeasureUnits;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.ui.ConstraintSet;
import com.brivirel.weatherlive.ui.DisplayScale;
import com.brivirel.weatherlive.ui.LayoutScaler;
import com.brivirel.weatherlive.ui.Typefaces;
import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.layout.support.ParamWidget;
import com.brivirel.weatherlive.layout.support.TextSizeSpan;

/**
 * ELEMENT: Single weather parameter
 */
public class PanelLayoutDashboardParamElem extends RelativeLayout implements ParamWidget {

    private WeatherParam weatherParam;
    /**
     * Units of the value. Set to the default units on setup and replaced by the display units on
     * each bind. Null means no unit symbol is shown.
     */
    private MeasureUnits paramValue;

    private ImageView iconView;
    private TextView labelView;
    private TextView valueView;
    /**
     * One span instance is shared by every bind. Its size starts at zero in init and is set from
     * the scale in applyScale.
     */
    private TextSizeSpan sizeSpan;

    private com.brivirel.weatherlive.AppSettings prefs;
    private DisplayScale scaler;
    private Resources resources;
    private LayoutScaler layoutBuilder;

    public PanelLayoutDashboardParamElem(Context context) {
        super(context);
        init();
    }

    public PanelLayoutDashboardParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutDashboardParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_weather_param_elem, this);
        scaler = DisplayScale.getInstance();
        resources = getResources();
        layoutBuilder = new LayoutScaler(resources, scaler);
        prefs = com.brivirel.weatherlive.AppSettings.getInstance();

        labelView = (TextView)findViewById(R.id.txtWeatherParam);
        valueView = (TextView)findViewById(R.id.txtWeatherValue);
        iconView = (ImageView)findViewById(R.id.imgWeatherParamIcon);

        Typefaces tf = Typefaces.getInstance();
        labelView.setTypeface(tf.secondary);
        valueView.setTypeface(tf.secondary);

        sizeSpan = new TextSizeSpan(0, false);
    }

    /**
     * Change size depending on scale value
     * @param scale  new scale value
     */
    @Override
    public void applyScale(float scale) {

        layoutBuilder.setScale(scale);
        ConstraintSet con = layoutBuilder.forView(this);

        con.setSize(49, 48);
        con.select(iconView);

        con.setSize(50, 51);
        con.select(labelView);
        con.setTextSize(43);
        labelView.append("\u200b"); // NB! there is one zero-width space char

        con.select(valueView);
        con.setTextSize(47);
        labelView.append("\u200b"); // NB! there is one zero-width space char

        // This size applies only to the unit symbol, through the span set in bindWeather. The
        // number keeps the text size of valueView.
        sizeSpan.setTextSize(scaler.getScaledSize(resources, scale,45));
    }

    @Override
    public void setupWeatherParam(WeatherParam param){
        weatherParam = param;
        // The default units are kept until the first bindWeather replaces them.
        paramValue = weatherParam.getDefaultUnits(prefs);
    }

    @Override
    public void bindWeather(WeatherUtils weather){
        labelView.setText(weatherParam.title);

        // The alternate icon is used only when the parameter asks for it and is also an
        // AlternateIconParam. Otherwise the parameter resolves its own icon through the scaler.
        if (weatherParam.useAlternateIcon(prefs, weather.getCurrent()) && weatherParam instanceof AlternateIconParam) {
            iconView.setImageResource(scaler.getResourceId(7801));
        } else {
            iconView.setImageResource(weatherParam.getIconResId(scaler));
        }

        // A new builder is made on each bind, so old text and spans never carry over.
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(weatherParam.formatValue(prefs, weather.getAstroTimes(), weather.getCurrent()));
        paramValue = weatherParam.getDisplayUnits(prefs);
        if (paramValue != null){
            String units = paramValue.getSymbol(resources);
            span.append(" ").append(units);
            // The span covers just the symbol. Value 12 with symbol m/s gives "12 m/s", length 6,
            // so the span runs from 3 to 6 and leaves the number and the space at normal size.
            span.setSpan(sizeSpan, span.length()-units.length(), span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        valueView.setText(span, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void reset(){

    }
}
