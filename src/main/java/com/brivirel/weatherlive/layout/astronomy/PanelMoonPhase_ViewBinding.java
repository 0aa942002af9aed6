/*
 * Connects PanelMoonPhase's fields to views looked up by id in the source view. The image and text
 * fields are checked for their type, while the two info layouts are taken as plain views. Three
 * lists are built from the same ids as the single fields, so each icon and text view is reachable
 * both on its own and through its slot's group. unbind clears every field and drops the target,
 * and a second unbind throws IllegalStateException. The list order follows the id order given in
 * @BindViews: image, then name, then time.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelMoonPhase_ViewBinding implements Unbinder {
  private PanelMoonPhase target;

  /**
   * Any missing id makes construction fail, so the layout must contain all eleven ids bound here.
   */
  public PanelMoonPhase_ViewBinding(PanelMoonPhase target, View source) {
    this.target = target;

    target.mCurrentPhaseNameImageView = Utils.findRequiredViewAsType(source, R.id.imgCurrentPhase, "field 'mCurrentPhaseNameImageView'", ImageView.class);
    target.mCurrentPhaseNameTextView = Utils.findRequiredViewAsType(source, R.id.txtCurrPhaseName, "field 'mCurrentPhaseNameTextView'", TextView.class);
    target.mCurrentPhaseTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtCurrPhaseTime, "field 'mCurrentPhaseTimeTextView'", TextView.class);
    target.mPrevPhaseNameImageView = Utils.findRequiredViewAsType(source, R.id.imgPrevPhase, "field 'mPrevPhaseNameImageView'", ImageView.class);
    target.mPrevPhaseNameTextView = Utils.findRequiredViewAsType(source, R.id.txtPrevPhaseName, "field 'mPrevPhaseNameTextView'", TextView.class);
    target.mPrevPhaseTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtPrevPhaseTime, "field 'mPrevPhaseTimeTextView'", TextView.class);
    target.mNextPhaseNameImageView = Utils.findRequiredViewAsType(source, R.id.imgNextPhase, "field 'mNextPhaseNameImageView'", ImageView.class);
    target.mNextPhaseNameTextView = Utils.findRequiredViewAsType(source, R.id.txtNextPhaseName, "field 'mNextPhaseNameTextView'", TextView.class);
    target.mNextPhaseTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtNextPhaseTime, "field 'mNextPhaseTimeTextView'", TextView.class);
    target.mPrevInfoLayout = Utils.findRequiredView(source, R.id.ltPrevInfo, "field 'mPrevInfoLayout'");
    target.mNextInfoLayout = Utils.findRequiredView(source, R.id.ltNextInfo, "field 'mNextInfoLayout'");
    // Utils.listOf gathers views that are already bound as single fields. A visibility action
    // applied to the group therefore changes the same view objects that the show methods then
    // fill.
    target.mCurrentState = Utils.listOf(
        Utils.findRequiredView(source, R.id.imgCurrentPhase, "field 'mCurrentState'"), 
        Utils.findRequiredView(source, R.id.txtCurrPhaseName, "field 'mCurrentState'"), 
        Utils.findRequiredView(source, R.id.txtCurrPhaseTime, "field 'mCurrentState'"));
    target.mPrevState = Utils.listOf(
        Utils.findRequiredView(source, R.id.imgPrevPhase, "field 'mPrevState'"), 
        Utils.findRequiredView(source, R.id.txtPrevPhaseName, "field 'mPrevState'"), 
        Utils.findRequiredView(source, R.id.txtPrevPhaseTime, "field 'mPrevState'"));
    target.mNextState = Utils.listOf(
        Utils.findRequiredView(source, R.id.imgNextPhase, "field 'mNextState'"), 
        Utils.findRequiredView(source, R.id.txtNextPhaseName, "field 'mNextState'"), 
        Utils.findRequiredView(source, R.id.txtNextPhaseTime, "field 'mNextState'"));
  }

  @Override
  public void unbind() {
    PanelMoonPhase target = this.target;
    // The target is checked and cleared before the fields, so unbinding is allowed only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentPhaseNameImageView = null;
    target.mCurrentPhaseNameTextView = null;
    target.mCurrentPhaseTimeTextView = null;
    target.mPrevPhaseNameImageView = null;
    target.mPrevPhaseNameTextView = null;
    target.mPrevPhaseTimeTextView = null;
    target.mNextPhaseNameImageView = null;
    target.mNextPhaseNameTextView = null;
    target.mNextPhaseTimeTextView = null;
    target.mPrevInfoLayout = null;
    target.mNextInfoLayout = null;
    target.mCurrentState = null;
    target.mPrevState = null;
    target.mNextState = null;
  }
}
