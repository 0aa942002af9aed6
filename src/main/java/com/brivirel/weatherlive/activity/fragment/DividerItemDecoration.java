/*
 * Adds spacing to a RecyclerView's rows and draws dividers under some of them. getItemOffsets puts
 * a fixed gap above header, header-option and app-info rows, unless the row just before is a label
 * row, and puts the same gap below the last row. onDrawOver then paints one shared divider under
 * each visible header and header-option row. Both passes use the adapter view type, which here is
 * a layout resource id, and skip views that have no adapter position.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivirel.weatherlive.R;

/**
 * Adds spacing above header items and after the last item, and draws a divider
 * below header items of a {@link RecyclerView}.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    private static final int[] LIST_ATTRS = new int[]
            {
                    android.R.attr.listDivider
            };

    private Drawable divider;

    private int itemSpacing;

    public DividerItemDecoration(Context context, @DrawableRes int dividerResId)
    {
        // Loaded once and shared by every row, so onDrawOver resets its alpha before each child.
        divider = ContextCompat.getDrawable(context, dividerResId);

        readSpacing(context);
    }

    private void readSpacing(Context context)
    {
        // Read once at construction and converted to whole pixels, so a later change to the
        // resource needs a new decoration.
        itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.list_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(v);

        // -1 means the view has no adapter position, for example while it is being removed, so its
        // offsets are left untouched.
        if (position == -1)
        {
            return;
        }

        // Stays -1 for row 0, which never equals item_label, so a header at the top always gets
        // the gap.
        int prevType = -1;
        if (position > 0)
        {
            prevType = parent.getAdapter().getItemViewType(position - 1);
        }

        switch (parent.getAdapter().getItemViewType(position))
        {
            case R.layout.item_header_option:
            case R.layout.item_header:
            case R.layout.item_app_info:
                if (prevType != R.layout.item_label)
                {
                    outRect.top += itemSpacing;
                }
                break;
            default:
                break;
        }

        // Only the final row gets bottom spacing. With 10 items, position 9 gets itemSpacing added
        // to its bottom.
        if (parent.getChildAdapterPosition(v) == parent.getAdapter().getItemCount() - 1)
        {
            outRect.bottom += itemSpacing;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);

            // Adding the child's translation keeps the divider attached to rows that are sliding
            // in an item animation.
            final int y = (int) child.getTranslationY();
            final float alpha = child.getAlpha();

            // Maps the child's 0 to 1 alpha onto the drawable's 0 to 255 range, so a half-faded
            // row (0.5) gets a divider at 127.
            divider.setAlpha((int) (alpha * 255));

            final int position = parent.getChildAdapterPosition(child);

            if (position == -1)
            {
                continue;
            }

            switch (parent.getAdapter().getItemViewType(position))
            {
                case R.layout.item_header_option:
                case R.layout.item_header:
                    // The divider starts at the row's shifted bottom edge, is as tall as its
                    // intrinsic height and spans the width inside the list's padding.
                    divider.setBounds(left, child.getBottom() + y, right,
                                      child.getBottom() + divider.getIntrinsicHeight() + y);
                    divider.draw(c);
                    break;
                default:
                    break;
            }
        }
    }
}
