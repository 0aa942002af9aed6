/*
 * Binds the swell text view of PanelBlockBigSwellHeightWeatherParamElem after the big weather
 * block binding has set the shared views. unbind clears the swell field and then delegates, so a
 * single call releases every level.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockBigSwellHeightWeatherParamElem_ViewBinding extends PanelBlockBigWeatherParamElem_ViewBinding {
  private PanelBlockBigSwellHeightWeatherParamElem target;

  public PanelBlockBigSwellHeightWeatherParamElem_ViewBinding(
      PanelBlockBigSwellHeightWeatherParamElem target, View source) {
    super(target, source);

    this.target = target;

    target.mSwellValueTextView = Utils.findRequiredViewAsType(source, R.id.swellValueTextView, "field 'mSwellValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    PanelBlockBigSwellHeightWeatherParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwellValueTextView = null;

    super.unbind();
  }
}
