/*
 * Adds fixed horizontal and vertical spacing to all four sides of every item's offsets.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple item decorator to set margin for each item in recycler view's adapter
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * A new value applies the next time RecyclerView asks for item offsets.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Spacing is added on both sides of every item, so with a spacing of 8 two neighbours end
        // up 16 pixels apart.
        outRect.left += horizontalSpacing;
        outRect.right += horizontalSpacing;
        outRect.top += verticalSpacing;
        outRect.bottom += verticalSpacing;
    }

}
