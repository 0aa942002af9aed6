/*
 * Wires the moon-phase panel's views into a PanelLayoutMoonPhase and detaches them later. The
 * constructor looks up every id under the given source view and assigns the result to a field on
 * the target. unbind nulls those same fields so the target stops holding the views. The lookups
 * use the required variants, so a missing id or a view of the wrong class fails at binding time
 * instead of leaving a null field.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelLayoutMoonPhase_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until the first unbind, and null
   * after that.
   */
  private PanelLayoutMoonPhase target;

  public PanelLayoutMoonPhase_ViewBinding(PanelLayoutMoonPhase target, View source) {
    this.target = target;

    // The quoted string only names the field in the failure message; findRequiredViewAsType also
    // casts the found view to the given class.
    target.mCurrentPhaseNameImageView = Utils.findRequiredViewAsType(source, R.id.imgCurrentPhase, "field 'mCurrentPhaseNameImageView'", ImageView.class);
    target.mCurrentPhaseNameTextView = Utils.findRequiredViewAsType(source, R.id.txtCurrPhaseName, "field 'mCurrentPhaseNameTextView'", TextView.class);
    target.mCurrentPhaseTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtCurrPhaseTime, "field 'mCurrentPhaseTimeTextView'", TextView.class);
    target.mPrevPhaseNameImageView = Utils.findRequiredViewAsType(source, R.id.imgPrevPhase, "field 'mPrevPhaseNameImageView'", ImageView.class);
    target.mPrevPhaseNameTextView = Utils.findRequiredViewAsType(source, R.id.txtPrevPhaseName, "field 'mPrevPhaseNameTextView'", TextView.class);
    target.mPrevPhaseTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtPrevPhaseTime, "field 'mPrevPhaseTimeTextView'", TextView.class);
    target.mNextPhaseNameImageView = Utils.findRequiredViewAsType(source, R.id.imgNextPhase, "field 'mNextPhaseNameImageView'", ImageView.class);
    target.mNextPhaseNameTextView = Utils.findRequiredViewAsType(source, R.id.txtNextPhaseName, "field 'mNextPhaseNameTextView'", TextView.class);
    target.mNextPhaseTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtNextPhaseTime, "field 'mNextPhaseTimeTextView'", TextView.class);
    // Plain View lookups, since these three fields need no cast beyond View.
    target.mPrevInfoLayout = Utils.findRequiredView(source, R.id.ltPrevInfo, "field 'mPrevInfoLayout'");
    target.mNextInfoLayout = Utils.findRequiredView(source, R.id.ltNextInfo, "field 'mNextInfoLayout'");
    target.mMoonIcons = Utils.findRequiredView(source, R.id.ltMoonIcons, "field 'mMoonIcons'");
    // Groups the same three current-phase views already bound above, so each of these views is
    // reachable through a single field and through this list.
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
    PanelLayoutMoonPhase target = this.target;
    // A second unbind is rejected, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above trips on any later call.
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
    target.mMoonIcons = null;
    // The grouped lists are dropped too; otherwise they would still hold the views after the
    // single fields are cleared.
    target.mCurrentState = null;
    target.mPrevState = null;
    target.mNextState = null;
  }
}
