/*
 * A ButterKnife-style binder that sets PanelAppInfo's icon and name fields from a source view,
 * throwing if either view is missing or of the wrong type. unbind sets both fields to null and
 * throws if it is called a second time.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelAppInfo_ViewBinding implements Unbinder {
	private PanelAppInfo target;

	public PanelAppInfo_ViewBinding(PanelAppInfo target, View source) {
		this.target = target;

		target.mAppIconTextView = Utils.findRequiredViewAsType(source, R.id.imgAppIcon, "field 'mAppIconTextView'", ImageView.class);
		target.mAppNameTextView = Utils.findRequiredViewAsType(source, R.id.txtAppName, "field 'mAppNameTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		PanelAppInfo target = this.target;
		// The stored target also serves as the "still bound" flag.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAppIconTextView = null;
		target.mAppNameTextView = null;
	}
}
