/*
 * Shared base for cells: one layout resource id drives both the view type reported to CellList and
 * the view that subclasses inflate for their holders.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCell implements CellFactory {

    final int layoutRes;

    public BaseCell(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public int getType() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public View inflate(Context context, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the returned view is
        // not added to it.
        return LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
    }
}
