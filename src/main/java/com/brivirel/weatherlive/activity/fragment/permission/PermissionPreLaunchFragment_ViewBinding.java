/*
 * Binds the tutorial fragment's content view and button on top of the base binding, and routes
 * button clicks to understandClick through a debouncing listener. Unbinding clears these fields
 * and the click listener, then lets the base binding clear the foreground image.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.view.View;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PermissionPreLaunchFragment_ViewBinding extends BasePreLauchFragment_ViewBinding {
  private PermissionPreLaunchFragment target;

  private View understandView;

  public PermissionPreLaunchFragment_ViewBinding(final PermissionPreLaunchFragment target, View source) {
    // The base constructor binds the foreground image before this class binds its own views.
    super(target, source);

    this.target = target;

    target.mContentView = Utils.findRequiredView(source, R.id.contentPartLayout, "field 'mContentView'");
    View view = Utils.findRequiredView(source, R.id.understand, "field 'mUnderstandButton' and method 'understandClick'");
    target.mUnderstandButton = view;
    understandView = view;
    view.setOnClickListener(new UnderstandClickListener(this, target));
  }

  @Override
  public void unbind() {
    PermissionPreLaunchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mUnderstandButton = null;

    // Detaching the listener stops later clicks from reaching a fragment whose view fields are
    // cleared.
    understandView.setOnClickListener(null);
    understandView = null;

    super.unbind();
  }
}
