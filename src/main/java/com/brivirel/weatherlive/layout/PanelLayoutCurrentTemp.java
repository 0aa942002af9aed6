/*
 * A panel view that shows the current temperature, its unit symbol and a share icon, with text
 * sizes chosen for each widget style. initView inflates the layout and reads the style from
 * attributes, using dashboard when there are none. It then fetches the shared singletons and sets
 * up the click listener and typefaces. applySize needs the views found by initView: it passes the
 * scale to TextLayoutHelper and drives one TextLayoutBuilder over the two text views. bindWeather
 * only replaces their text.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.TypefaceProvider;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.format.WeatherFormatter;
import com.brivirel.weatherlive.layout.support.WeatherStyle;
import com.brivirel.weatherlive.ui.ResourceIds;
import com.brivirel.weatherlive.ui.ScaleResolver;
import com.brivirel.weatherlive.ui.TextLayoutBuilder;
import com.brivirel.weatherlive.ui.TextLayoutHelper;
import com.brivirel.weatherlive.ui.ThemeSettings;
import com.brivirel.weatherlive.ui.store.StoreType;

public class PanelLayoutCurrentTemp extends RelativeLayout {
    private ScaleResolver scaleResolver;
    private Resources resources;
    private ThemeSettings themeSettings;
    private TextLayoutHelper textLayoutHelper;

    private TextView tempText;
    private TextView tempUnitText;
    private ImageView shareButton;

    private WeatherStyle widgetStyle;

    public PanelLayoutCurrentTemp(Context context) {
        super(context);
        initView(null);
    }

    public PanelLayoutCurrentTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PanelLayoutCurrentTemp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void applyTypefaces() {
        TypefaceProvider typefaceProvider = TypefaceProvider.getInstance();

        this.tempText.setTypeface(typefaceProvider.temperatureTypeface);
        this.tempUnitText.setTypeface(typefaceProvider.regularTypeface);
    }

    public void applySize(float pixelsPerMeter) {
        this.textLayoutHelper.setScale(pixelsPerMeter);

        // zero-width space after each text
        this.tempText.append("\u200B");
        this.tempUnitText.append("\u200B");

        TextLayoutBuilder builder = this.textLayoutHelper.forView(this.tempText);

        // Any style without a case here leaves both views at whatever sizes they already have.
        switch (this.widgetStyle) {
            case WS_DASHBOARD:
                builder.textSize(2330);
                // The calls after next are made for the unit view rather than the temperature
                // view.
                builder.next(this.tempUnitText);
                builder.offsetRight(2290);
                builder.textSize(2300);
                break;

            case WS_TEXT:
                builder.textSize(1340);
                builder.next(this.tempUnitText);
                builder.offsetRight(1300);
                builder.textSize(1310);
                break;

            case WS_CIRCLE:
                builder.textSize(2606);
                builder.next(this.tempUnitText);
                builder.offsetRight(2608);
                builder.textSize(2607);
                break;

        }
    }

    /**
     * Every constructor calls this. Inflating with this view as root makes the layout's children
     * direct children of this RelativeLayout, so the findViewById calls below can find them.
     */
    public void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.panel_current_temp_view, this);

        // Defaults
        if (attrs == null) {
            // With no attributes, as from the code-only constructor, the dashboard style is used.
            this.widgetStyle = WeatherStyle.WS_DASHBOARD;
        } else {
            // Index 0 reads the first attribute of the Widget styleable. The TypedArray is
            // recycled as soon as the value has been read.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);
            this.widgetStyle = WeatherStyle.fromKey(a.getString(0));
            a.recycle();
        }

        this.scaleResolver = ScaleResolver.getInstance();
        this.resources = getResources();
        this.themeSettings = ThemeSettings.getInstance();
        this.textLayoutHelper = new TextLayoutHelper(this.resources, this.scaleResolver);

        setClickable(true);
        // One shared listener instance handles the clicks for this panel.
        setOnClickListener(PanelClickListener.INSTANCE);

        this.tempText = (TextView)findViewById(R.id.txtTemp);
        this.tempUnitText = (TextView) findViewById(R.id.txtTempUnit);

        this.shareButton = (ImageView)findViewById(R.id.imgShare);
        // The share icon is looked up through ScaleResolver from a ResourceIds key instead of a
        // fixed drawable id.
        this.shareButton.setImageResource(this.scaleResolver.getResourceId(ResourceIds.btn_share));
        // Builds for the AMAZON store hide the share icon entirely, so it takes up no space in the
        // layout.
        if (AppConfig.storeType == StoreType.AMAZON) {
            this.shareButton.setVisibility(View.GONE);
        }

        // Runs last because it needs the text views found above.
        applyTypefaces();
    }

    public void bindWeather(CurrentWeather weather, WeatherFormatter formatter) {
        // The formatter supplies both the number text and the unit symbol, so this view does no
        // unit conversion itself.
        this.tempText.setText(formatter.format(weather.getTemperature()));
        this.tempUnitText.setText(formatter.getUnitSymbol());
    }
}
