/*
 * A FrameLayout that shows one storm advisory: an icon, a title, a description, a time and six
 * parameter blocks. Every constructor runs initialize, which inflates panel_advisory, binds the
 * child views through ButterKnife, creates a ConfigurationTracker and gives each block the display
 * parameter it renders. setAdvisory stores the advisory and fills the views from it. When
 * onOrientationChanged, one of the tracker's listener callbacks, runs, the panel drops its
 * children, runs initialize again and reapplies the stored advisory. Header clicks go to an
 * optional listener that the host sets.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.view.AnimateRotationImageView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.display.CentralPressureParam;
import com.brivirel.weatherlive.data.param.display.DirectionParam;
import com.brivirel.weatherlive.data.param.display.GustParam;
import com.brivirel.weatherlive.data.param.display.HurricaneSpeedParam;
import com.brivirel.weatherlive.data.param.display.MaxWindSpeedParam;
import com.brivirel.weatherlive.data.param.display.PositionParam;
import com.brivirel.weatherlive.forecamap.advisory.AdvisoryPosition;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.forecamap.advisory.StormType;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.params.PanelBlockHurricaneParamElem;

import app.util.RelativeTimeFormatter;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PanelAdvisory extends FrameLayout implements ConfigurationTracker.ChangeListener {

    @BindView(R.id.imgIcon)
    AnimateRotationImageView mIconImageView;
    @BindView(R.id.txtTitle)
    TextView mTitleTextView;
    @BindView(R.id.txtDescription)
    TextView mDescriptionTextView;
    @BindView(R.id.txtTime)
    TextView mTimeTextView;
    @BindView(R.id.ltData)
    View mDataLayout;

    /**
     * Holds the same six block views as the single fields below. setAdvisory binds them all in one
     * loop, while initialize sets each one up by name.
     */
    @BindViews({R.id.ltStormSpeed, R.id.ltStormDirection, R.id.ltStormPressure, R.id.ltStormWindSpeed, R.id.ltStormPosition, R.id.ltStormGust})
    List<PanelBlockHurricaneParamElem> mStormParams;

    /** Hurricane params views */
    @BindView(R.id.ltStormSpeed)
    PanelBlockHurricaneParamElem mStormSpeedElem;
    @BindView(R.id.ltStormDirection)
    PanelBlockHurricaneParamElem mStormDirectionElem;
    @BindView(R.id.ltStormPressure)
    PanelBlockHurricaneParamElem mStormPressureElem;
    @BindView(R.id.ltStormWindSpeed)
    PanelBlockHurricaneParamElem mStormWindSpeedElem;
    @BindView(R.id.ltStormPosition)
    PanelBlockHurricaneParamElem mStormPositionElem;
    @BindView(R.id.ltStormGust)
    PanelBlockHurricaneParamElem mStormGustElem;

    /**
     * Built from the configuration that is current when initialize runs, with this panel as the
     * listener. onConfigurationChanged passes each new configuration to it.
     */
    private ConfigurationTracker advisoryHelper;
    private View.OnClickListener headerClickListener;
    /**
     * The last value given to setAdvisory, which may be null. onOrientationChanged uses it to
     * refill the rebuilt views.
     */
    private StormAdvisory advisory;

    public PanelAdvisory(Context context) {
        super(context);
        initialize();
    }

    public PanelAdvisory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PanelAdvisory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(21)
    public PanelAdvisory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Inflating must come before ButterKnife.bind, because binding looks up the inflated children.
     * Binding must come before the setup calls below, because they use the bound fields. This
     * method also runs after removeAllViews on an orientation change, so each run creates a new
     * tracker and points the fields at new views.
     */
    @SuppressLint("SetTextI18n")
    private void initialize() {
        inflate(getContext(), R.layout.panel_advisory, this);
        ButterKnife.bind(this);

        advisoryHelper = new ConfigurationTracker(getResources().getConfiguration(), this);

        // Fixed sample text appears only in the layout editor preview.
        if (isInEditMode()) {
            mIconImageView.setImageResource(R.drawable.ic_hurricane_current_big);
            mTitleTextView.setText("Cristobal");
            mDescriptionTextView.setText("Tropical Storm");
            mTimeTextView.setText("26 June 2017, 14:30");
        }

        // Each block gets its own parameter here, so that a later bindHurricane call can fill in
        // that parameter's value.
        mStormSpeedElem.setupHurricaneParam(HurricaneSpeedParam.INSTANCE);
        mStormDirectionElem.setupHurricaneParam(DirectionParam.INSTANCE);
        mStormPressureElem.setupHurricaneParam(CentralPressureParam.INSTANCE);
        mStormWindSpeedElem.setupHurricaneParam(MaxWindSpeedParam.INSTANCE);
        mStormPositionElem.setupHurricaneParam(PositionParam.INSTANCE);
        mStormGustElem.setupHurricaneParam(GustParam.INSTANCE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tracker receives every new configuration and reports changes back through this
        // class's ChangeListener methods.
        advisoryHelper.applyConfiguration(newConfig);
    }

    /**
     * Reached through the generated binding's header listener. It does nothing until
     * setHeaderClickListener supplies a listener.
     */
    @OnClick(R.id.ltHeader)
    void onHeaderClicked(View view) {
        if (headerClickListener != null) {
            headerClickListener.onClick(view);
        }
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setAdvisory(StormAdvisory sa) {
        advisory = sa;
        // A null advisory is stored, but the views keep showing what they showed before.
        if (advisory == null) {
            return;
        }

        mIconImageView.setImageResource(advisory.getStormType().icon);
        mTitleTextView.setText(advisory.getDisplayName(getResources()));
        mDescriptionTextView.setText(advisory.getDescription(getResources()));
        // A timestamp of -1 clears the time text. Any other value is read as epoch milliseconds by
        // new Date(long) and shown as a relative time.
        mTimeTextView.setText(advisory.getTimestamp() == -1 ? "" : RelativeTimeFormatter.formatRelativeTime(new Date(advisory.getTimestamp())));

        // Advisories of type INVEST hide the whole parameter area. Every other type shows it and
        // binds each of the six blocks with a null first argument.
        if (advisory.getType() == AdvisoryPosition.INVEST) {
            mDataLayout.setVisibility(View.GONE);
        } else {
            mDataLayout.setVisibility(View.VISIBLE);
            for (PanelBlockHurricaneParamElem stormParam : mStormParams) {
                stormParam.bindHurricane(null, advisory);
            }
        }

        // A latitude below 0 gives rotation direction 1, and any other latitude, including exactly
        // 0, gives -1. For example, -15.2 gives 1 and 25.0 gives -1.
        if (advisory.getPosition().latitude < 0.0) {
            mIconImageView.setRotationDirection(1);
        } else {
            mIconImageView.setRotationDirection(-1);
        }

        StormType type = advisory.getHurricaneType();
        // Only HURRICANE and TROPICAL_STORM animate the icon. Any other type, including null,
        // leaves it still.
        mIconImageView.setAnimated(type == StormType.HURRICANE || type == StormType.TROPICAL_STORM);
    }

    /**
     * Locale changes need no work here.
     */
    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        // The old children must be removed first, or the second inflate would add a second copy of
        // the layout. setAdvisory then restores the content, and it does nothing if no advisory
        // was ever set.
        removeAllViews();
        initialize();
        setAdvisory(advisory);
    }
}
