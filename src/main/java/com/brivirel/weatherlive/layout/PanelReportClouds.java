/*
 * Row of four selectable sky-condition items whose list positions match SkyCondition ordinals. A
 * tap selects one item, stores its condition and posts it on the EventBus. setCloudState goes the
 * other way and selects the item for a given condition. A locale change reloads the title and
 * descriptions, and an orientation change re-inflates the layout and restores the stored
 * condition.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.SkyCondition;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PanelReportClouds extends FrameLayout implements ConfigurationTracker.ChangeListener {
    @BindView(R.id.txtReportCloudsTitle)
    TextView title;
    /**
     * This id order gives indexes 0 to 3, which must match the SkyCondition.values() order used by
     * onClick, setCloudState and updateDescriptions.
     */
    @BindViews({R.id.cloudState1, R.id.cloudState2, R.id.cloudState3, R.id.cloudState4})
    List<PanelReportItem> reportItems;

    private SkyCondition cloudState;
    private ConfigurationTracker configHelper;

    public PanelReportClouds(Context context) {
        super(context);
        init();
    }

    public PanelReportClouds(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelReportClouds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PanelReportClouds(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_report_clouds, this);
        ButterKnife.bind(this, this);
        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);

        // Until a state is set, the first item shows as selected.
        reportItems.get(0).setSelected(true);
    }

    private void updateDescriptions() {
        // Indexes reportItems by enum position, so SkyCondition may have at most four values.
        for (int i = 0; i < SkyCondition.values().length; i++) {
            final SkyCondition condition = SkyCondition.values()[i];
            reportItems.get(i).setDescriptionResId(condition.textRes);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        configHelper.applyConfiguration(getResources().getConfiguration());
    }

    @OnClick({R.id.cloudState1, R.id.cloudState2, R.id.cloudState3, R.id.cloudState4})
    public void onClick(View v) {
        // A view not in the list gives -1, so every item is deselected and nothing is posted.
        final int selectedIndex = reportItems.indexOf(v);
        for (int i = 0; i < reportItems.size(); i++) {
            final boolean isSelected = i == selectedIndex;
            reportItems.get(i).setSelected(isSelected);
            if (isSelected) {
                cloudState = SkyCondition.values()[i];
                EventBus.getDefault().post(SkyCondition.values()[i]);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        title.setText(R.string.sky_and_clouds);
        updateDescriptions();
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        removeAllViews();
        init();
        // init re-selects the first item; the stored cloudState is then re-applied unless it was
        // never set.
        setCloudState(cloudState);
    }

    public void setCloudState(SkyCondition cloudState) {
        if (cloudState == null) {
            return;
        }
        this.cloudState = cloudState;

        for (int i = 0; i < reportItems.size(); i++) {
            // Selection is by ordinal; for example, ordinal 2 selects cloudState3.
            reportItems.get(i).setSelected(i == cloudState.ordinal());
        }
    }
}
