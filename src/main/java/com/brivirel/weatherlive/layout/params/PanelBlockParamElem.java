/*
 * Base panel block: inflates a layout with an icon, a value text and a description text, binds
 * them with ButterKnife, and applies optional max-line and text-appearance attributes. Subclasses
 * swap the layout through getLayoutResId, extend initView, and format the value text through the
 * two format strings, which formatFor picks between by whether a unit exists. A
 * ConfigurationTracker, given this view as its listener, receives the configuration on each attach
 * and each configuration change. Both listener callbacks are empty here.
 */
package com.brivirel.weatherlive.layout.params;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Locale;

public class PanelBlockParamElem extends RelativeLayout implements ConfigurationTracker.ChangeListener{

    private ConfigurationTracker layoutHelper;
    @BindView(R.id.txtValue)
    TextView mValueTextView;
    @BindView(R.id.txtDescription)
    TextView mDescriptionTextView;
    @BindView(R.id.imgIcon)
    ImageView mIconImageView;


    /**
     * Two-slot format used when a unit exists, value first and then the unit title; subclasses
     * replace it.
     */
    protected String valueFormat = "%s%s";
    /**
     * One-slot format used when there is no unit.
     */
    protected String emptyFormat = "%s";

    /**
     * Every constructor calls initView, which subclasses override. Those overrides run before the
     * subclass's own field initializers, so they should set only fields that have no initializer.
     */
    public PanelBlockParamElem(Context context) {
        super(context);
        initView(context, null);
    }

    public PanelBlockParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PanelBlockParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public PanelBlockParamElem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    protected void initView(Context context, AttributeSet attrs){
        // Inflating must come first, because the bind looks up the views it just added.
        inflate(getContext(), getLayoutResId(),this);
        ButterKnife.bind(this);

        layoutHelper = new ConfigurationTracker(getResources().getConfiguration(), this);

        // In the layout editor, shows placeholder content and skips the attribute reads.
        if(isInEditMode()){
            mIconImageView.setImageResource(R.drawable.ic_stub);
            mValueTextView.setText("42");
            mDescriptionTextView.setText("Description");
            return;
        }

        if(attrs == null) return;
        // Reads the big-block styleable for every block type; -1 marks an absent attribute.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PanelBlockBigWeatherParamElem);

        int valueMaxLines = styledAttributes.getInt(R.styleable.PanelBlockBigWeatherParamElem_valueMaxLines, -1);
        int descriptionMaxLines = styledAttributes.getInt(R.styleable.PanelBlockBigWeatherParamElem_descriptionMaxLines, -1);

        int valueTextAppearance = styledAttributes.getResourceId(R.styleable.PanelBlockBigWeatherParamElem_valueTextAppearance, -1);
        int descriptionTextAppearance = styledAttributes.getResourceId(R.styleable.PanelBlockBigWeatherParamElem_descriptionTextAppearance, -1);

        if (valueTextAppearance != -1) {
            mValueTextView.setTextAppearance(getContext(), valueTextAppearance);
        }
        if (descriptionTextAppearance != -1) {
            mDescriptionTextView.setTextAppearance(getContext(), descriptionTextAppearance);
        }

        if(valueMaxLines != -1){
            mValueTextView.setMaxLines(valueMaxLines);
        }

        if(descriptionMaxLines != -1){
            mDescriptionTextView.setMaxLines(descriptionMaxLines);
        }

        // Reached on every path past the null-attrs return, so the TypedArray is always released.
        styledAttributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        // Hands the current configuration to the tracker on every attach.
        super.onAttachedToWindow();
        layoutHelper.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutHelper.applyConfiguration(newConfig);
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {

    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {

    }

    /**
     * Subclasses override this to inflate a layout with extra views; the layout must still hold
     * the three bound ids.
     */
    protected int getLayoutResId(){
        return R.layout.panel_block_weather_param;
    }

    public void setFormats(String formatValue, String formatEmpty){
        this.valueFormat = formatValue;
        this.emptyFormat = formatEmpty;
    }

   /**
    * A null unit selects emptyFormat with one slot; any other unit selects valueFormat with two.
    */
   String formatFor(WeatherUnit unit){
        return unit == null ? emptyFormat : valueFormat;
    }

    public void setDescriptionVisibility(int visibility){
        mDescriptionTextView.setVisibility(visibility);
    }
}
