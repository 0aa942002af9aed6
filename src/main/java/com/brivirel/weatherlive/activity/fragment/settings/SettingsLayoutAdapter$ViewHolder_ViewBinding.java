/*
 * Fills the layout-list view holder's container, icon and title fields from its item view, and
 * nulls all three on unbind. Each lookup is optional, so a view lacking one of these ids leaves
 * that field null instead of throwing.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public final class SettingsLayoutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsLayoutAdapter.ViewHolder target;

  public SettingsLayoutAdapter$ViewHolder_ViewBinding(SettingsLayoutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ltElem = Utils.findOptionalViewAsType(source, R.id.ltElem, "field 'ltElem'", ViewGroup.class);
    target.imgIcon = Utils.findOptionalViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findOptionalViewAsType(source, R.id.txtLayoutType, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsLayoutAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltElem = null;
    target.imgIcon = null;
    target.txtTitle = null;
  }
}
