/*
 * Shows a warning icon next to a ticker text view listing the current weather alerts, and hides
 * the whole panel when there are none. Every constructor runs init, which picks the panel style
 * from the layout attributes, inflates the layout, and sets up the icon, typeface, click listener
 * and a LayoutScaler. applyTextSize sizes the icon and text for that style. setWeatherAlerts joins
 * the alert texts and updates the ticker only when the joined text differs from what it shows.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivirel.view.TickerTextView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.scale.LayoutScaler;
import com.brivirel.weatherlive.data.weather.WeatherAlert;
import com.brivirel.weatherlive.data.weather.WeatherModel;
import com.brivirel.weatherlive.layout.support.WeatherStyle;

import java.util.ArrayList;
import java.util.Iterator;

public class PanelLayoutAlerts extends RelativeLayout {

	private DimenCache themeResolver;
	private Resources resources;
	private ImageView warningIcon;
	private TickerTextView warningText;
	private LayoutScaler iconAnimatorFactory;
	private WeatherStyle panelType;


	public PanelLayoutAlerts(Context context) {
		super(context);
		init(null);
	}

	public PanelLayoutAlerts(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

    @TargetApi(11)
	public PanelLayoutAlerts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Every other method uses the views and scaler assigned here, so this must run before any of
	 * them.
	 */
	public void init(AttributeSet attrs) {

        // A view built from code has no attributes and defaults to the dashboard style.
        if(attrs == null) {
            panelType = WeatherStyle.WS_DASHBOARD;
        } else{
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);
            // Index 0 is the first attribute in the Widget styleable; its string key selects the
            // style.
            String type = typedArray.getString(0);
            panelType = WeatherStyle.fromKey(type);
            // The TypedArray must not be read after recycle, so the style is resolved first.
            typedArray.recycle();
        }

		LayoutInflater.from(getContext()).inflate(R.layout.panel_alerts, this);
		this.setOnClickListener(ClickListeners.alertsPanelListener);
		themeResolver = DimenCache.getInstance();
		resources = getResources();

        iconAnimatorFactory = new LayoutScaler(resources, themeResolver);

		warningIcon = (ImageView) findViewById(R.id.ivWarning);
		warningIcon.setImageResource(themeResolver.getDrawableId(DimenCache.DrawableIds.warning_alert_icon));

		warningText = (TickerTextView) findViewById(R.id.txtWarning);
		warningText.setTypeface(AppComponent.getInstance().textTypeface);
	}

	public void setRepeatLimit(int repeatLimit) {
		warningText.setRepeatLimit(repeatLimit);
	}

	public void setAnimationListener(TickerTextView.AnimationListener animationListener) {
		warningText.setAnimationListener(animationListener);
	}

	public void stopTicker() {
		warningText.stopTicker();
	}

	public void applyTextSize(float scale) {
        // The scale is stored before the switch so every size, margin and text call below uses it.
        iconAnimatorFactory.setScale(scale);

        // the dashboard panel uses its own set of dimension ids
        switch (panelType) {
            case WS_DASHBOARD:
                // Size and margin are set while the icon is wrapped; setView then retargets the
                // helper so setTextSize applies to the ticker, so this order matters.
                LayoutScaler.ScaledView alert1 = iconAnimatorFactory.wrap(warningIcon);
                alert1.setSize(53, 54);
                alert1.setRightMargin(55);
                alert1.setView(warningText);
                alert1.setTextSize(56);
                break;
            default:
                LayoutScaler.ScaledView alert2 = iconAnimatorFactory.wrap(warningIcon);
                alert2.setSize(2591, 2592);
                alert2.setRightMargin(2593);
                alert2.setView(warningText);
                alert2.setTextSize(2594);
                break;
        }
	}

	public void setWeatherAlerts(WeatherModel weather) {
		// Stays null for a null or empty alert list, which later hides the panel.
		String newText = null;
		ArrayList<WeatherAlert> tmpWeatherAlerts = WeatherModel.getAlerts(weather);
		if (tmpWeatherAlerts != null && !tmpWeatherAlerts.isEmpty())
			newText = buildAlertText(tmpWeatherAlerts);

		// Skipping unchanged text keeps a running ticker from being stopped and restarted on every
		// update.
		if (!isTextEqual(newText, warningText.getText().toString())) {
			// The ticker is stopped before its text is replaced.
			warningText.stopTicker();
			warningText.setText(newText);
			warningText.requestLayout();
			if (newText == null)
				setVisibility(GONE);
			else
				setVisibility(VISIBLE);
		}
	}

	/**
	 * Alert texts are joined with ". " and get no trailing separator, e.g. "Flood" and "Wind" give
	 * "Flood. Wind".
	 */
	private static String buildAlertText(ArrayList<WeatherAlert> weatherAlerts) {
		StringBuilder builder = new StringBuilder();
		Iterator<WeatherAlert> iterator = weatherAlerts.iterator();
		while (iterator.hasNext()) {
			builder.append(iterator.next().getText());
			if (iterator.hasNext())
				builder.append(". ");
		}
		return builder.toString();
	}

	private boolean isTextEqual(String newText, String currentText) {
		// Two nulls count as equal, and null never equals a non-null string.
		return newText != null ? newText.equals(currentText) : currentText == null;
	}
}
