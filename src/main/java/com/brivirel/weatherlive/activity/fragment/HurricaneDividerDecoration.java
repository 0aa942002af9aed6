/*
 * Draws a list divider only between two adjacent hurricane rows, using layout resource ids as view
 * types; the last child, whose next type is NO_POSITION, gets none.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.brivirel.weatherlive.R;

public class HurricaneDividerDecoration extends ListDividerDecoration{

    public HurricaneDividerDecoration(Context context, @DrawableRes int drawable) {
        super(context, drawable);
    }

    @Override
    protected boolean shouldDrawDivider(int viewType, int nextViewType) {
        return viewType == R.layout.item_hurricane &&
                nextViewType == R.layout.item_hurricane;
    }


}
