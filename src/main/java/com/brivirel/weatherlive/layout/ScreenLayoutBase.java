/*
 * Base for full-screen layouts: subclasses supply the layout resource and may override the
 * loadSettings and initLayout hooks. It owns a navigation label that is shown only in portrait
 * while the extended forecast is marked expired. The label fades out the first time a DayWeather
 * or HourWeather event arrives on the EventBus. Registration lasts from attach to detach, and a
 * ConfigurationTracker feeds orientation changes back into the label's visibility.
 */
package com.brivirel.weatherlive.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ScreenLayoutBase extends FrameLayout implements ScreenLayoutListener, ConfigurationTracker.ChangeListener {

	@BindView(R.id.txtNavigateLabel)
	TextView mNavigationLabel;

    private ConfigurationTracker configHelper;

    public ScreenLayoutBase(Context context) {
		super(context);
		initView();
	}

	/**
	 * Runs only for a visible, fully opaque label, so a fade that is already running or finished
	 * is not started again.
	 */
	private void fadeOutNavigationLabel() {
		if (mNavigationLabel.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mNavigationLabel.getAlpha() != 1.f) {
            return;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(mNavigationLabel, View.ALPHA, 1f, 0f);
        animation.setDuration(500);
        animation.addListener(new ScreenLayoutNavigationLabelListener(ScreenLayoutBase.this));
        animation.start();
	}

	@Override
	public void onOrientationChanged(int prevOrientation, int currentOrientation) {
		// Landscape always hides the label; portrait shows it only when the forecast is expired
		// and otherwise leaves it as it is.
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNavigationLabel.setVisibility(View.GONE);
        } else if (AppPreferences.getInstance().isExtendedForecastExpired()) {
            mNavigationLabel.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Called from the constructor, so overrides of getLayoutResId, loadSettings and initLayout run
	 * before the subclass's own field initializers and constructor body.
	 */
	protected void initView() {
		LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
		ButterKnife.bind(this);
		if (!AppPreferences.getInstance().isExtendedForecastExpired() || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNavigationLabel.setVisibility(View.GONE);
        }

        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);

        loadSettings();
        initLayout();
	}

	/**
	 * Reads the settings the layout depends on; runs before initLayout.
	 */
	protected void loadSettings() {
	}

	/**
	 * Sets up the bound views once they are inflated.
	 */
	protected void initLayout() {
	}

	/**
	 * Repeats the hooks without inflating again, so they must cope with being run more than once.
	 */
	@Override
	public void refresh() {
		loadSettings();
		initLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		// INVISIBLE rather than GONE keeps the label's space in the layout.
		if (!AppPreferences.getInstance().isExtendedForecastExpired() && mNavigationLabel.getVisibility() == VISIBLE) {
            mNavigationLabel.setVisibility(INVISIBLE);
        }

        configHelper.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(newConfig);
    }

    @Override
	protected void onDetachedFromWindow() {
		// Unregistering on every detach keeps the bus from holding a detached screen; the next
		// attach registers again.
		if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
	}

	protected abstract int getLayoutResId();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DayWeather weather) {
		fadeOutNavigationLabel();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HourWeather weather) {
		fadeOutNavigationLabel();
	}

    @Override
    public void onLocaleChanged(Locale prevLocale, Locale currentLocale) {
        // ignore
    }
}
