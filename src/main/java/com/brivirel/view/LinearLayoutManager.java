/*
 * Measures a wrap-content RecyclerView by measuring its items one at a time until they fill the
 * available size along the scroll axis. If the items end up shorter than that size, it reports
 * their summed size plus padding. Otherwise, or when both dimensions are exact, it leaves
 * measuring to the superclass. The childSize array is shared between the loop and measureChild and
 * is kept across measure passes, holding the last measured item size as an estimate. It is seeded
 * by initDefaultSize and reset by setOrientation.
 */
package com.brivirel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fixed version of LinearLayoutManager.
 * It provide algorithm to avoid a measurement of non-visible items.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    /**
     * Index 0 holds the width and index 1 the height of the last measured item, margins and
     * decorations included. Items that are not measured reuse these values.
     */
    private final int[] childSize = new int[2];
    /**
     * Estimated scroll-axis extent, in pixels, used before any item has been measured.
     */
    private int defaultSize = 100; // in px
    /**
     * When true, the loop adds the stored childSize for every item instead of measuring each one.
     */
    private boolean skipChildMeasure;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context,
                               int orientation,
                               boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Create unspecified {@link android.view.View.MeasureSpec}.
     *
     * @return measure spec.
     */
    public static int unspecifiedMeasureSpec() {
        // A size of 0 with UNSPECIFIED lets a child take its full desired size along the scroll
        // axis.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state,
                          int widthSpec,
                          int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean widthIsExact = widthMode == View.MeasureSpec.EXACTLY;
        final boolean heightIsExact = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecified = unspecifiedMeasureSpec();

        // Both dimensions are fixed, so the default measurement is enough.
        if (widthIsExact && heightIsExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == VERTICAL;
        initDefaultSize(widthSize, heightSize, vertical);

        // Scrap views are discarded before views are fetched from the recycler for measuring.
        recycler.clear();

        int width = 0;
        int height = 0;
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        // Iterates over the adapter count, which can exceed the state count while changes are
        // pending. Positions past the state count are not measured and add the last stored size.
        for (int i = 0; i < adapterItemCount; i++) {

            if (vertical) {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSpec, unspecified, childSize);
                    }
                    else {
                        ignoreItem(i);
                    }
                }

                height += childSize[1];
                if (i == 0) {
                    // The cross-axis size comes from the first item only.
                    width = childSize[0];
                }

                // Measuring stops once content reaches the available height. With heightSize 500
                // and items 200 tall, the sums are 200, 400 and 600, so it breaks after the third
                // item. Under UNSPECIFIED, heightSize is usually 0, which breaks after the first
                // item and falls through to super.
                if (height >= heightSize) {
                    break;
                }
            }
            else {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSpec, childSize);
                    }
                    else {
                        ignoreItem(i);
                    }
                }

                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }

                if (width >= widthSize) {
                    break;
                }
            }
        }

        // Only content shorter than the available space sets the size here. Two 150 px items in a
        // 500 px height report 300 plus vertical padding.
        if ((vertical && height < heightSize) || (!vertical && width < widthSize)) {
            // An exact dimension keeps the spec size, and any other mode uses the summed size plus
            // padding.
            setMeasuredDimension(widthIsExact ? widthSize : width +
                                                            getPaddingLeft() +
                                                            getPaddingRight(),
                                 heightIsExact ? heightSize : height +
                                                              getPaddingTop() +
                                                              getPaddingBottom());
        }
        else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check covers calls from the superclass constructor, which run before this
        // class's field initializers.
        if (childSize != null && getOrientation() != orientation) {
            // Zeroing both entries makes the next measure pass reseed the estimate for the new
            // orientation.
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    private void initDefaultSize(int widthSize,
                                 int heightSize,
                                 boolean vertical) {
        // Seeds the estimate only when both entries are zero. That happens before the first
        // measurement, after an orientation change, or after a 0x0 item.
        if (childSize[0] == 0 && childSize[1] == 0) {
            // Vertical lists estimate each item as full width and defaultSize tall; horizontal
            // lists swap the roles.
            if (vertical) {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            }
            else {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            }
        }
    }

    /**
     * Process item that we outside for state and could be calculated only
     * according to last calculated item.
     *
     * @param itemPosition position
     */
    private void ignoreItem(int itemPosition) {
        //Do nothing
    }

    private void measureChild(RecyclerView.Recycler recycler,
                              int position,
                              int widthSpec,
                              int heightSpec,
                              int[] result) {
        // Fetches a bound view for the position, measures it, writes its size into result, and
        // hands the view back to the recycler.
        final View view = recycler.getViewForPosition(position);
        final ViewGroup.MarginLayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        final int hDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int vDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // Padding, margins and decoration insets are passed together as the space the child cannot
        // use.
        final int childWidthSpec = getChildMeasureSpec(widthSpec,
                                                       hPadding + hMargin + hDecoration,
                                                       p.width,
                                                       canScrollHorizontally());
        final int childHeightSpec = getChildMeasureSpec(heightSpec,
                                                        vPadding + vMargin + vDecoration,
                                                        p.height,
                                                        canScrollVertically());

        view.measure(childWidthSpec, childHeightSpec);

        // The decorated measured size already includes decoration insets, so only the margins are
        // added here.
        result[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        result[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

        recycler.recycleView(view);
    }
}
