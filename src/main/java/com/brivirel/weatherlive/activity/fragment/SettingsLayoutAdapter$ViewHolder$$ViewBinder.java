/*
 * Copies views from an inflated settings row into the holder's three fields, matching each by
 * resource id; the title field takes the txtLayoutType view. Views are fetched with
 * findOptionalView, so a row lacking an id, such as a divider row that reuses this holder, binds
 * that field as null.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivirel.weatherlive.R;

public final class SettingsLayoutAdapter$ViewHolder$$ViewBinder<T extends SettingsLayoutAdapter$ViewHolder> implements ViewBinder<T> {
    /**
     * Returns an unbinder tied to the target, so the caller can release these bindings later.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = new ViewHolderUnbinder<>(target);
        View view;
        view = finder.findOptionalView(source, R.id.ltElem, null);
        target.ltElem = finder.castView(view, R.id.ltElem, "field 'ltElem'");
        view = finder.findOptionalView(source, R.id.imgIcon, null);
        target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
        view = finder.findOptionalView(source, R.id.txtLayoutType, null);
        target.txtTitle = finder.castView(view, R.id.txtLayoutType, "field 'txtTitle'");
        return unbinder;
    }
}
