package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivirel.view.TickerAnimationListener;
import com.brivirel.view.TickerTextView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.StyleableAttrs;
import com.brivirel.weatherlive.theme.AppFonts;
import com.brivirel.weatherlive.theme.IconAnimation;
import com.brivirel.weatherlive.theme.IconAnimatorFactory;
import com.brivirel.weatherlive.theme.IconIds;
import com.brivirel.weatherlive.theme.ThemeManager;
import com.brivirel.weatherlive.data.weather.WeatherAlert;
import com.brivirel.weatherlive.data.weather.WeatherModel;
import com.brivirel.weatherlive.layout.support.PanelType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Panel that shows the current weather alerts as one scrolling ticker line and hides itself when
 * there are none.
 */
public class PanelLayoutAlerts extends RelativeLayout {

	private ThemeManager themeResolver;
	private Resources resources;
	private ImageView warningIcon;
	private TickerTextView warningText;
	private IconAnimatorFactory iconAnimatorFactory;
	private PanelType panelType;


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
	 * Without attrs the panel defaults to the dashboard type; otherwise the type is read from the
	 * first Widget attribute.
	 */
	public void init(AttributeSet attrs) {

        if(attrs == null) {
            panelType = PanelType.WS_DASHBOARD;
        } else{
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.Widget);
            String type = typedArray.getString(0);
            panelType = PanelType.fromString(type);
            // The TypedArray must be recycled after reading, and only once.
            typedArray.recycle();
        }

		// Children must be inflated before the findViewById lookups below, or they return null.
		LayoutInflater.from(getContext()).inflate(R.layout.panel_alerts, this);
		this.setOnClickListener(ClickListeners.alertsPanelListener);
		themeResolver = ThemeManager.getInstance();
		resources = getResources();

        iconAnimatorFactory = new IconAnimatorFactory(resources, themeResolver);

		warningIcon = (ImageView) findViewById(R.id.ivWarning);
		warningIcon.setImageResource(themeResolver.getDrawableId(IconIds.warning_alert_icon));

		warningText = (TickerTextView) findViewById(R.id.txtWarning);
		warningText.setTypeface(AppFonts.getInstance().textTypeface);
	}

	public void setRepeatLimit(int repeatLimit) {
		warningText.setRepeatLimit(repeatLimit);
	}

	public void setAnimationListener(TickerAnimationListener animationListener) {
		warningText.setAnimationListener(animationListener);
	}

	public void stopTicker() {
		warningText.stopScrolling();
	}

	/**
	 * The scale is set on the factory first so the sizes applied below use it.
	 */
	public void applyTextSize(float scale) {
        iconAnimatorFactory.setScale(scale);

        // the dashboard panel uses its own set of dimension ids
        switch (panelType) {
            case WS_DASHBOARD:
                IconAnimation alert1 = iconAnimatorFactory.forView(warningIcon);
                alert1.size(53, 54);
                alert1.margin(55);
                alert1.target(warningText);
                alert1.textSize(56);
                break;
            // Every panel type other than the dashboard falls through to this second set of
            // dimension ids.
            default:
                IconAnimation alert2 = iconAnimatorFactory.forView(warningIcon);
                alert2.size(2591, 2592);
                alert2.margin(2593);
                alert2.target(warningText);
                alert2.textSize(2594);
                break;
        }
	}

	/**
	 * A null model or an empty alert list leaves newText null, which hides the panel.
	 */
	public void setWeatherAlerts(WeatherModel weather) {
		String newText = null;
		ArrayList<WeatherAlert> tmpWeatherAlerts = WeatherModel.getAlerts(weather);
		if (tmpWeatherAlerts != null && !tmpWeatherAlerts.isEmpty())
			newText = buildAlertText(tmpWeatherAlerts);

		// The ticker is only reset and relaid out when the text actually changes, so repeated
		// updates with the same alerts don't restart the scroll.
		if (!isTextEqual(newText, warningText.getText().toString())) {
			warningText.resetScrolling();
			warningText.setText(newText);
			warningText.requestLayout();
			if (newText == null)
				setVisibility(GONE);
			else
				setVisibility(VISIBLE);
		}
	}

	/**
	 * Alert texts are joined with ". " between them and none after the last; two alerts "A" and
	 * "B" give "A. B".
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
		// Null matches only null; a non-null text is compared by content.
		return newText != null ? newText.equals(currentText) : currentText == null;
	}
}
