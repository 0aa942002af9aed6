/*
 * A centred, horizontal LinearLayout that shows the app icon and the app name from panel_app_info.
 * initialize inflates the layout, binds both views, scales them and sets the name's typeface. The
 * icon is scaled by the same ratio that the cached title size has to the text_title_main
 * dimension, so the icon grows with the text. A configuration change reloads the name string.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.scale.LayoutScaler;

/**
 * App info panel
 */

public class PanelAppInfo extends LinearLayout
{
	@BindView(R.id.imgAppIcon)
	ImageView mAppIconTextView;
	@BindView(R.id.txtAppName)
	TextView mAppNameTextView;

	public PanelAppInfo(Context context)
	{
		super(context);
		initialize();
	}

	public PanelAppInfo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public PanelAppInfo(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	@TargetApi (21)
	public PanelAppInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize();
	}

	/**
	 * ratio is the cached pixel size for 10010 divided by text_title_main. The icon's side is
	 * app_icon_size times ratio. For example, 60 over 40 gives 1.5, and a 48 px icon becomes 72 by
	 * 72.
	 */
	private void scaleAppIcon() {

		DimenCache dimenCache = DimenCache.getInstance();
		Resources resources = getResources();
		// Casting to float before dividing avoids integer division, which would turn 60/40 into 1.
		float ratio = (float) dimenCache.getPixelSize(resources, 10010)/resources.getDimensionPixelSize(R.dimen.text_title_main);

		final LayoutScaler scaler = new LayoutScaler(getResources(), dimenCache);
		LayoutScaler.ScaledView scaledView = scaler.wrap(mAppNameTextView);
		scaledView.setTextSize(10012);

		int lPixel = (int) (resources.getDimensionPixelSize(R.dimen.app_icon_size) * ratio);
		// The same ScaledView is pointed at the icon, so setPixelSize resizes the icon, not the
		// name.
		scaledView.setView(mAppIconTextView);
		scaledView.setPixelSize(lPixel, lPixel);
	}

	private void refreshAppName()
	{
		mAppNameTextView.setText(R.string.app_name);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Reads app_name again from the current resources, so the text follows the new
		// configuration.
		refreshAppName();
	}

	protected void initialize()
	{
		//inflate layout
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.panel_app_info, this);

		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		// Binding needs the inflated children, and scaleAppIcon and the typeface call below use
		// the bound fields, so this order is required.
		ButterKnife.bind(this, this);

		scaleAppIcon();

		mAppNameTextView.setTypeface(AppComponent.getInstance().regular);
	}
}
