/*
 * Links a HeaderOptionViewHolder's title and icon fields to their views on construction and nulls
 * both on unbind.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class HeaderOptionViewHolder_ViewBinding implements Unbinder {
    private HeaderOptionViewHolder target;

    public HeaderOptionViewHolder_ViewBinding(HeaderOptionViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'tvTitle'", TextView.class);
        // Each lookup fails with an error naming its field if the view is missing or of the wrong
        // type.
        target.ivOption = Utils.findRequiredViewAsType(source, R.id.iv_option, "field 'ivOption'", ImageView.class);
    }

    @Override
    public void unbind() {
        HeaderOptionViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivOption = null;
    }
}
