/*
 * Wires the moon phase panel's child views into its fields. bind looks up each view ID under the
 * source view and assigns the single image, text and layout views. It then gathers the same views
 * into three lists, each holding an image, a name and a time, for the current, previous and next
 * phases. The panel calls this through ButterKnife.bind right after inflating its layout, so every
 * ID must already exist under the source view.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brivirel.weatherlive.R;

public class PanelLayoutMoonPhase$$ViewBinder<T extends PanelLayoutMoonPhase> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and returned unchanged at the end; createUnbinder decides its
    // type.
    PanelLayoutMoonPhaseUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the bind with an error naming the quoted field if the ID is missing,
    // and castView fails the same way if the view is not the ImageView or TextView the field
    // expects. So a layout edit that drops or retypes a view breaks at bind time, not later.
    view = finder.findRequiredView(source, R.id.imgCurrentPhase, "field 'mCurrentPhaseNameImageView'");
    target.mCurrentPhaseNameImageView = finder.castView(view, R.id.imgCurrentPhase, "field 'mCurrentPhaseNameImageView'");
    view = finder.findRequiredView(source, R.id.txtCurrPhaseName, "field 'mCurrentPhaseNameTextView'");
    target.mCurrentPhaseNameTextView = finder.castView(view, R.id.txtCurrPhaseName, "field 'mCurrentPhaseNameTextView'");
    view = finder.findRequiredView(source, R.id.txtCurrPhaseTime, "field 'mCurrentPhaseTimeTextView'");
    target.mCurrentPhaseTimeTextView = finder.castView(view, R.id.txtCurrPhaseTime, "field 'mCurrentPhaseTimeTextView'");
    view = finder.findRequiredView(source, R.id.imgPrevPhase, "field 'mPrevPhaseNameImageView'");
    target.mPrevPhaseNameImageView = finder.castView(view, R.id.imgPrevPhase, "field 'mPrevPhaseNameImageView'");
    view = finder.findRequiredView(source, R.id.txtPrevPhaseName, "field 'mPrevPhaseNameTextView'");
    target.mPrevPhaseNameTextView = finder.castView(view, R.id.txtPrevPhaseName, "field 'mPrevPhaseNameTextView'");
    view = finder.findRequiredView(source, R.id.txtPrevPhaseTime, "field 'mPrevPhaseTimeTextView'");
    target.mPrevPhaseTimeTextView = finder.castView(view, R.id.txtPrevPhaseTime, "field 'mPrevPhaseTimeTextView'");
    view = finder.findRequiredView(source, R.id.imgNextPhase, "field 'mNextPhaseNameImageView'");
    target.mNextPhaseNameImageView = finder.castView(view, R.id.imgNextPhase, "field 'mNextPhaseNameImageView'");
    view = finder.findRequiredView(source, R.id.txtNextPhaseName, "field 'mNextPhaseNameTextView'");
    target.mNextPhaseNameTextView = finder.castView(view, R.id.txtNextPhaseName, "field 'mNextPhaseNameTextView'");
    view = finder.findRequiredView(source, R.id.txtNextPhaseTime, "field 'mNextPhaseTimeTextView'");
    target.mNextPhaseTimeTextView = finder.castView(view, R.id.txtNextPhaseTime, "field 'mNextPhaseTimeTextView'");
    // The three layout fields are plain View, so no cast is needed; the panel only measures them
    // and edits their layout params.
    view = finder.findRequiredView(source, R.id.ltPrevInfo, "field 'mPrevInfoLayout'");
    target.mPrevInfoLayout = view;
    view = finder.findRequiredView(source, R.id.ltNextInfo, "field 'mNextInfoLayout'");
    target.mNextInfoLayout = view;
    view = finder.findRequiredView(source, R.id.ltMoonIcons, "field 'mMoonIcons'");
    target.mMoonIcons = view;
    // Each list looks the views up again by the same IDs, so its entries are the same objects as
    // the single fields. Order is image, name, time, and the panel shows or hides a whole list at
    // once.
    target.mCurrentState = Utils.listOf(
        finder.findRequiredView(source, R.id.imgCurrentPhase, "field 'mCurrentState'"), 
        finder.findRequiredView(source, R.id.txtCurrPhaseName, "field 'mCurrentState'"), 
        finder.findRequiredView(source, R.id.txtCurrPhaseTime, "field 'mCurrentState'"));
    target.mPrevState = Utils.listOf(
        finder.findRequiredView(source, R.id.imgPrevPhase, "field 'mPrevState'"), 
        finder.findRequiredView(source, R.id.txtPrevPhaseName, "field 'mPrevState'"), 
        finder.findRequiredView(source, R.id.txtPrevPhaseTime, "field 'mPrevState'"));
    target.mNextState = Utils.listOf(
        finder.findRequiredView(source, R.id.imgNextPhase, "field 'mNextState'"), 
        finder.findRequiredView(source, R.id.txtNextPhaseName, "field 'mNextState'"), 
        finder.findRequiredView(source, R.id.txtNextPhaseTime, "field 'mNextState'"));
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply a different unbinder.
   */
  protected PanelLayoutMoonPhaseUnbinder<T> createUnbinder(T target) {
    return new PanelLayoutMoonPhaseUnbinder<T>(target);
  }
}
