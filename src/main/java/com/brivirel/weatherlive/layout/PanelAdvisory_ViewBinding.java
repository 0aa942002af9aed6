/*
 * Binds PanelAdvisory's fields to views that it finds by id in a source view, and wires the header
 * click, following ButterKnife's Unbinder pattern. The constructor looks up every required view
 * and throws if one is missing or has the wrong type. It then assigns the target's fields
 * directly, attaches a header click listener and builds the six-element parameter list. unbind
 * undoes this: it clears every field and detaches the header listener, and it can run only once.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.view.AnimateRotationImageView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockHurricaneParamElem;

public class PanelAdvisory_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, where the null value marks the binding as already released.
     */
    private PanelAdvisory target;

    /**
     * Kept so that unbind can remove the listener it attached.
     */
    private View headerView;

    public PanelAdvisory_ViewBinding(final PanelAdvisory target, View source) {
        this.target = target;

        View view;
        // Each description string names the field in the error thrown when the view is missing or
        // is not of the expected class.
        target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'mIconImageView'", AnimateRotationImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTitleTextView'", TextView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'mDescriptionTextView'", TextView.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTimeTextView'", TextView.class);
        target.mDataLayout = Utils.findRequiredView(source, R.id.ltData, "field 'mDataLayout'");
        target.mStormSpeedElem = Utils.findRequiredViewAsType(source, R.id.ltStormSpeed, "field 'mStormSpeedElem'", PanelBlockHurricaneParamElem.class);
        target.mStormDirectionElem = Utils.findRequiredViewAsType(source, R.id.ltStormDirection, "field 'mStormDirectionElem'", PanelBlockHurricaneParamElem.class);
        target.mStormPressureElem = Utils.findRequiredViewAsType(source, R.id.ltStormPressure, "field 'mStormPressureElem'", PanelBlockHurricaneParamElem.class);
        target.mStormWindSpeedElem = Utils.findRequiredViewAsType(source, R.id.ltStormWindSpeed, "field 'mStormWindSpeedElem'", PanelBlockHurricaneParamElem.class);
        target.mStormGustElem = Utils.findRequiredViewAsType(source, R.id.ltStormGust, "field 'mStormGustElem'", PanelBlockHurricaneParamElem.class);
        target.mStormPositionElem = Utils.findRequiredViewAsType(source, R.id.ltStormPosition, "field 'mStormPositionElem'", PanelBlockHurricaneParamElem.class);
        // The header view is not stored on the target. Its clicks go through
        // PanelAdvisoryHeaderClickListener, which is given both this binding and the panel.
        view = Utils.findRequiredView(source, R.id.ltHeader, "method 'onHeaderClicked'");
        headerView = view;
        view.setOnClickListener(new PanelAdvisoryHeaderClickListener(this, target));
        // Repeats the six block lookups in the annotation's order (speed, direction, pressure,
        // wind speed, position, gust), so the list holds the same views as the single fields.
        target.mStormParams = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.ltStormSpeed, "field 'mStormParams'", PanelBlockHurricaneParamElem.class),
                Utils.findRequiredViewAsType(source, R.id.ltStormDirection, "field 'mStormParams'", PanelBlockHurricaneParamElem.class),
                Utils.findRequiredViewAsType(source, R.id.ltStormPressure, "field 'mStormParams'", PanelBlockHurricaneParamElem.class),
                Utils.findRequiredViewAsType(source, R.id.ltStormWindSpeed, "field 'mStormParams'", PanelBlockHurricaneParamElem.class),
                Utils.findRequiredViewAsType(source, R.id.ltStormPosition, "field 'mStormParams'", PanelBlockHurricaneParamElem.class),
                Utils.findRequiredViewAsType(source, R.id.ltStormGust, "field 'mStormParams'", PanelBlockHurricaneParamElem.class));
    }

    @Override
    public void unbind() {
        PanelAdvisory target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconImageView = null;
        target.mTitleTextView = null;
        target.mDescriptionTextView = null;
        target.mTimeTextView = null;
        target.mDataLayout = null;
        target.mStormSpeedElem = null;
        target.mStormDirectionElem = null;
        target.mStormPressureElem = null;
        target.mStormWindSpeedElem = null;
        target.mStormGustElem = null;
        target.mStormPositionElem = null;
        target.mStormParams = null;

        // Detaching the listener removes the header's reference to the listener, which holds this
        // binding and the panel.
        headerView.setOnClickListener(null);
        headerView = null;
    }
}
