/*
 * Shows a horizontal bar with a share label and a rate label and handles a tap on each. On
 * construction it injects the analytics object, lays itself out as a vertically centred row,
 * inflates and binds its layout, and sets the label text sizes through a LayoutScaler. Tapping
 * share records the event, posts an idle-state value on EventBus and opens a system chooser for a
 * plain-text message. Tapping rate records the event and opens a store page, but only if some app
 * can handle it. Labels are reloaded from resources on each configuration change.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.scale.LayoutScaler;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class PanelShareAndRate extends LinearLayout {
    /**
     * Filled by the app component in initView; both click handlers use it.
     */
    @Inject AnalyticsImpl analytics;

    @BindView(R.id.txtShare) TextView mShareTextView;
    @BindView(R.id.txtRate) TextView mRateTextView;
    public PanelShareAndRate(Context context) {
        super(context);
        initView();
    }

    public PanelShareAndRate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelShareAndRate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public PanelShareAndRate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Runs at the start of every constructor path, so analytics is set before the layout is
        // inflated and its click handlers are bound.
        WeatherApplication.getInstance().getAppComponent().inject(this);

        setBaselineAligned(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.panel_share_and_rate, this);
        ButterKnife.bind(this, this);

        setupShareAndRate();
    }

    private void setupShareAndRate() {
        DimenCache dimenCache = DimenCache.getInstance();
        LayoutScaler scaler = new LayoutScaler(getResources(), dimenCache);

        LayoutScaler.ScaledView shareScaler = scaler.wrap(mShareTextView);
        shareScaler.setTextSize(1050);

        // The same wrapper is pointed at the rate label and given the same size value, so both
        // labels are sized alike.
        shareScaler.setView(mRateTextView);
        shareScaler.setTextSize(1050);
    }

    private void updateLabels() {
        mShareTextView.setText(R.string.app_share);
        mRateTextView.setText(R.string.app_rate);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Text is set again from resources, so a locale change shows the new labels without
        // rebuilding the view.
        updateLabels();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ltShare)
    public void onShareClick() {
        analytics.trackShareApp();
        // Posted before the chooser is started.
        EventBus.getDefault().post(BaseMainActivity.IdleState.SHARE_STARTED);
        String tweet = getResources().getString(R.string.share_link_title) + "\nhttp://share.example/wl";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, tweet);
        // createChooser makes the system show an app picker, even when one app is the default for
        // ACTION_SEND.
        getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.share_prompt_share)));
        AnalyticsFacade.logEvent("Share App");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ltRate)
    public void onRateClick() {
        analytics.trackRateApp();
        AnalyticsFacade.logEvent("Rate App");
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.weatherapp"));
        // resolveActivity returns null when no installed app handles this intent; in that case
        // nothing is started and the tap only records analytics.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        }
    }
}
