/*
 * Binds BrokenAppActivity's two text views from a source view and routes clicks on the link view
 * to onLinkClick. The binding keeps the target and the link view so that unbind can clear the
 * fields and detach the listener. A second unbind throws IllegalStateException.
 */
package com.brivirel.weatherlive.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class BrokenAppActivity_ViewBinding implements Unbinder {
    private BrokenAppActivity target;

    private View linkView;

    public BrokenAppActivity_ViewBinding(final BrokenAppActivity target, View source) {
        this.target = target;

        View view;
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'mDescriptionTextView'", TextView.class);
        // The link view is looked up once and serves both as the mLinkTextView field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.appLinkTextView, "field 'mLinkTextView' and method 'onLinkClick'");
        target.mLinkTextView = Utils.castView(view, R.id.appLinkTextView, "field 'mLinkTextView'", TextView.class);
        linkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkClick();
            }
        });
    }

    @Override
    public void unbind() {
        BrokenAppActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescriptionTextView = null;
        target.mLinkTextView = null;

        linkView.setOnClickListener(null);
        linkView = null;
    }
}
