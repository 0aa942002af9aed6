/*
 * Shows the short-report panel by inflating its layout into itself, binding it with ButterKnife
 * and feeding configuration updates to a ConfigurationTracker. The tracker reports changes back
 * through this view's ChangeListener methods. An orientation change only asks for a new layout
 * pass. A locale change discards the inflated children and inflates them again, so text resources
 * are read for the new locale.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.items.ShortReportItem;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Locale;

public class PanelReportShort extends FrameLayout implements ConfigurationTracker.ChangeListener {
	private ConfigurationTracker configWatcher;

	public PanelReportShort(Context context) {
		super(context);
		initView();
	}

	public PanelReportShort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PanelReportShort(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public PanelReportShort(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.panel_report_short, this);
		ButterKnife.bind(this);

		// Rebuilt on every initView, so a locale rebuild also starts a fresh tracker from the
		// configuration current at that moment.
		configWatcher = new ConfigurationTracker(getResources().getConfiguration(), this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The configuration may have changed while the view was detached, so it is applied again
		// on each attach.
		configWatcher.applyConfiguration(getResources().getConfiguration());
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configWatcher.applyConfiguration(newConfig);
	}

	@Override
	public void onOrientationChanged(int prevOrientation, int currentOrientation) {
		requestLayout();
	}

	@Override
	public void onLocaleChanged(Locale prevLocale, Locale currentLocale) {
		// Removing the old children first keeps the rebuild from stacking a second copy of the
		// layout on top of the first.
		removeAllViews();
		initView();
	}

	public void bindClickListener(ShortReportItem item) {
		// The item's listener is fetched at click time, not at bind time, so a listener replaced
		// in item later is the one that runs.
		setOnClickListener(v -> item.getClickListener().onClick(v));
	}
}
