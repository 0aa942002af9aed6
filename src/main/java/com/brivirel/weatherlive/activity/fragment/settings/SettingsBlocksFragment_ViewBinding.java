/*
 * Binds the fragment's RecyclerView field to the view with id recyclerView and nulls it on unbind,
 * which may run only once.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class SettingsBlocksFragment_ViewBinding implements Unbinder {
  private SettingsBlocksFragment target;

  public SettingsBlocksFragment_ViewBinding(SettingsBlocksFragment target, View source) {
    this.target = target;

    // This required lookup throws if the view is absent or not a RecyclerView, rather than leaving
    // the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsBlocksFragment target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
