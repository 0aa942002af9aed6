/*
 * Shows one app feature as an introduction page: a Glide-loaded icon plus a title and description,
 * from a layout inflated into this ConstraintLayout. Configuration changes reach the view through
 * onConfigurationChanged, pass to a ConfigurationMonitor, and come back as onLocaleChanged or
 * onDimensionsChanged. A locale change rebinds only the texts of the stored feature. A dimension
 * change reapplies text styles, guideline positions and icon size from resources.
 */
package com.brivirel.weatherlive.featureintroduction.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.TextViewCompat;

import com.brivirel.weatherlive.core.ConfigurationMonitor;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.feature.model.AppFeature;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Description of introduction features
 */
public final class FeatureIntroductionPageView extends ConstraintLayout implements ConfigurationMonitor.ConfigurationListener {

    private final ConfigurationMonitor configurationMonitor;

    private final ImageView iconImageView;
    private final TextView titleTextView;
    private final TextView descriptionTextView;

    private AppFeature appFeature;


    public FeatureIntroductionPageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created before inflation, starting from the current configuration, with this view as its
        // listener.
        configurationMonitor = new ConfigurationMonitor(context.getResources().getConfiguration(), this);

        // Inflates into this view, so the child lookups below find their ids.
        ViewGroup.inflate(context, R.layout.panel_feature_description, this);

        iconImageView = (ImageView) findViewById(R.id.iconImageView);

        titleTextView = (TextView) findViewById(R.id.titleTextView);

        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
    }

    // Falls back to the default arguments flagged in mask
    public FeatureIntroductionPageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 swaps attrs for null and bit 4 swaps defStyleAttr for 0; for example mask 6
        // gives (context, null, 0), while context is always passed through.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void bindTitleAndDescription(AppFeature appFeature) {
        titleTextView.setText(appFeature.getInfo().getTitle());
        descriptionTextView.setText(appFeature.getInfo().getDescription());
    }

    /**
     * Sets the texts first, then requests the icon at the width and height dimension sizes, scaled
     * to fit inside them.
     */
    private final void bindFeature(AppFeature appFeature) {
        bindTitleAndDescription(appFeature);

        final int iconSizeX = getResources().getDimensionPixelSize(R.dimen.feature_introduction_icon_width);
        final int iconSizeY = getResources().getDimensionPixelSize(R.dimen.feature_introduction_icon_height);

        Glide.with(this).load(appFeature.getInfo().getIcon())
                .apply(RequestOptions.overrideOf(iconSizeX, iconSizeY).centerInside())
                .into(iconImageView);
    }

    public final AppFeature getAppFeature() {
        return appFeature;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationMonitor.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing before a feature has been set; afterwards it re-reads title and description
     * from the stored feature, leaving the icon untouched.
     */
    @Override
    public void onLocaleChanged(Locale current, Locale hasChanged) {
        if (appFeature != null) {
            bindTitleAndDescription(appFeature);
        }
    }

    /**
     * Clones the current constraints so only the three guidelines and the icon size change; left
     * and right guidelines share one padding dimension. The icon already loaded keeps the pixel
     * size requested at bind time.
     */
    @Override
    public void onDimensionsChanged(int dpiWidth, int dpiHeight) {
        TextViewCompat.setTextAppearance(titleTextView, R.style.Wl_TextAppearance_FeatureIntroduction_Title);
        TextViewCompat.setTextAppearance(descriptionTextView, R.style.Wl_TextAppearance_FeatureIntroduction_Description);

        final ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        constraints.setGuidelineBegin(R.id.leftGuideline, getResources().getDimensionPixelSize(R.dimen.feature_introduction_content_padding));
        constraints.setGuidelineEnd(R.id.rightGuideline, getResources().getDimensionPixelSize(R.dimen.feature_introduction_content_padding));
        constraints.setGuidelineBegin(R.id.topGuideline, getResources().getDimensionPixelSize(R.dimen.feature_introduction_header_panel_size));

        constraints.constrainWidth(R.id.iconImageView, getResources().getDimensionPixelSize(R.dimen.feature_introduction_icon_width));
        constraints.constrainHeight(R.id.iconImageView, getResources().getDimensionPixelSize(R.dimen.feature_introduction_icon_height));
        setConstraintSet(constraints);
    }

    /**
     * Binds before storing; passing null stores null without clearing the views, so they keep the
     * previous feature's content.
     */
    public final void setAppFeature(final AppFeature appFeature) {
        if (appFeature != null) {
            bindFeature(appFeature);
        }
        this.appFeature = appFeature;
    }
}
