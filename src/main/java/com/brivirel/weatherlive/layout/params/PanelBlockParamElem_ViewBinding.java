/*
 * Looks up the three panel views of PanelBlockParamElem by id and clears them again on unbind; the
 * subclass bindings build on it.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockParamElem_ViewBinding implements Unbinder {
  private PanelBlockParamElem target;

  public PanelBlockParamElem_ViewBinding(PanelBlockParamElem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'mIconImageView'", ImageView.class);
    target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'mValueTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'mDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelBlockParamElem target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mValueTextView = null;
    target.mDescriptionTextView = null;
  }
}
