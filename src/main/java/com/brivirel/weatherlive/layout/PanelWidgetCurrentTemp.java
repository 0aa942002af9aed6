/*
 * Shows the current temperature and its unit name, and offers a share action through a shared
 * click listener and a share icon. The share icon and the click handling are removed when
 * AppConfig.HIDE_SHARE is set. While attached, the view is subscribed to EventBus and plays any
 * posted AlphaAnimation on the share icon. scaleLayout places the two text views with constraint
 * keys chosen by the widget style, shrinking them in text style on a landscape screen.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.Icons;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.ScreenState;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.display.screen.ScreenOrientation;
import com.brivirel.weatherlive.data.unit.MeasureUnits;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.layout.support.WeatherStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PanelWidgetCurrentTemp extends RelativeLayout {

    // layout
    private LayoutScaler layoutScaler;
    /**
     * Read from the layout attributes, or dashboard when the view is created in code without
     * attributes; it picks the shadows, the landscape factor and the constraint keys below.
     */
    private WeatherStyle widgetStyle;

    // widgets
    private TextView tempText;
    private TextView unitText;
    private ImageView shareIcon;

    private ScreenState screenState;

    public PanelWidgetCurrentTemp(final Context context) {
        super(context);
        init(null);
    }

    public PanelWidgetCurrentTemp(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PanelWidgetCurrentTemp(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attributeSet) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.panel_current_temp_view, this);

        screenState = ScreenState.getInstance();

        if (attributeSet == null) {
            widgetStyle = WeatherStyle.WS_DASHBOARD;
        } else {
            TypedArray types = getContext().obtainStyledAttributes(attributeSet, R.styleable.Widget);
            widgetStyle = WeatherStyle.fromKey(types.getString(0));
            types.recycle();
        }

        final DisplayScale dp = DisplayScale.getInstance();
        layoutScaler = new LayoutScaler(getResources(), dp);

        // initialize share functionality
        setClickable(true);
        // One shared listener serves as the share action; it is taken off again below when sharing
        // is hidden.
        setOnClickListener(ClickListeners.listener);

        tempText = (TextView) findViewById(R.id.txtTemp);
        unitText = (TextView) findViewById(R.id.txtTempUnit);
        shareIcon = (ImageView) findViewById(R.id.imgShare);
        shareIcon.setImageResource(dp.getIconResource(Icons.btn_share));

        // Hiding removes both the icon and the click listener, while setClickable(true) above
        // stays in effect.
        if (shouldHideShare()) {
            shareIcon.setVisibility(GONE);
            setOnClickListener(null);
        }

        applyTypefaces();

        styleTextViews();
    }

    private void applyTypefaces() {
        Typefaces fonts = Typefaces.getInstance();
        tempText.setTypeface(fonts.medium);
        unitText.setTypeface(fonts.regular);
    }

    private void styleTextViews() {
        if (widgetStyle == WeatherStyle.WS_TEXT) {
            ScreenLayoutText.applyShadow(tempText);
            ScreenLayoutText.applyShadow(unitText);
        }
    }

    public void scaleLayout(float scale) {
        float dpScale = 1f;
        // Only text style on a landscape screen is reduced; for example, a scale of 1.5 gives a
        // layout scale of 1.5 × 0.66 = 0.99, and every other case keeps 1.5.
        if (widgetStyle == WeatherStyle.WS_TEXT && screenState.getScreenMode() == ScreenOrientation.LANDSCAPE) {
            dpScale = 0.66f;
        }

        layoutScaler.setScale(scale * dpScale);

        // A zero-width space changes each view's text without adding a visible glyph, which gives
        // the TextView a text change after its sizes are updated; each call adds one more until
        // the next setText in bindTemperature.
        tempText.append("\u200b");
        unitText.append("\u200b");

        ConstraintSet constraints = layoutScaler.constraintsFor(tempText);

        // Each style has its own keys for the temperature and unit views; a style with no case
        // here leaves both views without these constraints.
        switch (widgetStyle) {
            case WS_DASHBOARD:
                constraints.below(2330);
                constraints.applyTo(unitText);
                constraints.toLeft(2290);
                constraints.below(2300);
                break;
            case WS_TEXT:
                constraints.below(1340);
                constraints.applyTo(unitText);
                constraints.toLeft(1300);
                constraints.below(1310);
                break;
            case WS_CIRCLE:
                constraints.below(2606);
                constraints.applyTo(unitText);
                constraints.toLeft(2608);
                constraints.below(2607);
                break;
        }
    }

    /**
     * The number comes from the conditions formatted in the given units, and the unit label is the
     * units' name, so both texts always follow the same units object.
     */
    public void bindTemperature(final CurrentConditions conditions, final MeasureUnits units) {
        tempText.setText(conditions.formatTemperature(
                units));

        unitText.setText(units.getName());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Share transition listener
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check avoids a second registration when the view is attached again, since
            // EventBus rejects registering a subscriber that is already registered.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a view that is no longer on screen
        // and lets it be released.
        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEvent(final AlphaAnimation animation) {
        // With sharing hidden the icon is gone, so posted animations are ignored.
        if (!shouldHideShare()) {
            shareIcon.startAnimation(animation);
        }
    }

    private boolean shouldHideShare() {
        return AppConfig.HIDE_SHARE;
    }
}
