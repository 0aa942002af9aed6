/*
 * Links an ActionViewHolder's button field to the row's action_btn view, and clears that link
 * again on unbind.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class ActionViewHolder_ViewBinding implements Unbinder {
    private ActionViewHolder target;

    public ActionViewHolder_ViewBinding(ActionViewHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the error if the view is missing or is not a Button.
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'mActionButton'", Button.class);
    }

    @Override
    public void unbind() {
        ActionViewHolder target = this.target;
        // target is nulled first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionButton = null;
    }
}
