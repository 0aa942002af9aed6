/*
 * Fills the five view fields of a SettingsDisplayAdapter.ViewHolder from a row view and clears
 * them again on unbind, so one holder class can serve every settings row layout.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class SettingsDisplayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsDisplayAdapter.ViewHolder target;

  public SettingsDisplayAdapter$ViewHolder_ViewBinding(SettingsDisplayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is optional, so a field whose id is absent from the inflated layout stays null;
    // a header row, for example, can leave title, subtitle, checkbox and image null.
    target.txtHeader = Utils.findOptionalViewAsType(source, R.id.header, "field 'txtHeader'", TextView.class);
    target.txtTitle = Utils.findOptionalViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtSubTitle = Utils.findOptionalViewAsType(source, R.id.subtitle, "field 'txtSubTitle'", TextView.class);
    target.chkAction = Utils.findOptionalViewAsType(source, R.id.checkbox, "field 'chkAction'", CheckBox.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingsDisplayAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeader = null;
    target.txtTitle = null;
    target.txtSubTitle = null;
    target.chkAction = null;
    target.image = null;
  }
}
