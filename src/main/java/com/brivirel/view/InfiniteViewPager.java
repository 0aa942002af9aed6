package com.brivirel.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import app.tracking.Logger2;

import java.lang.reflect.Field;

/**
 * Pager over an {@link InfinitePagerAdapter}: it starts in the middle of the endless range, so it
 * can be swiped both ways, and maps its item to a position among the adapter's real layouts.
 */
public class InfiniteViewPager extends SafeViewPager {

    /**
     * Rounds of real pages left on either side of the starting item.
     */
    private static final int START_ROUNDS = 1000;

    /**
     * Null when the reflection failed; setScrollDurationFactor then does nothing.
     */
    private DurationScaleScroller scroller;
    private int extraHeight;
    private int scrollChildId;
    private boolean swipeEnabled = true;

    public InfiniteViewPager(Context context) {
        super(context);
        initScroller();
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    // ViewPager keeps its scroller private, so the scaled one is put in its place by reflection.
    private void initScroller() {
        try {
            // The field is static, so it is read with a null instance. Reusing ViewPager's own
            // interpolator keeps the scroll curve the same.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new DurationScaleScroller(getContext(), (Interpolator) interpolator.get(null));
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
            Logger2.logException(e);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        final int count = getLayoutCount();
        if (count > 0) {
            // For 5 layouts this starts at item 5000, which is layout 0, with 1000 rounds to swipe
            // back before item 0.
            setCurrentItem(count * START_ROUNDS, false);
        }
    }

    /**
     * A plain adapter gives its own count, so positions wrap over all of its items.
     */
    private int getLayoutCount() {
        final PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    private int toLayoutPosition(int item) {
        final int count = getLayoutCount();
        // The second modulo keeps negative items in range: item -1 with 5 layouts gives ((-1 % 5)
        // + 5) % 5 = 4. A count of 0 gives 0 instead of dividing by zero.
        return count > 0 ? ((item % count) + count) % count : 0;
    }

    public int getCurentLayoutPosition() {
        return toLayoutPosition(getCurrentItem());
    }

    public int getNextLayoutPosition() {
        return toLayoutPosition(getCurrentItem() + 1);
    }

    public int getPrevLayoutPosition() {
        return toLayoutPosition(getCurrentItem() - 1);
    }

    public void scrollNext(boolean smoothScroll) {
        // No bound check; the start in the middle of the range is what leaves room to move.
        setCurrentItem(getCurrentItem() + 1, smoothScroll);
    }

    public void scrollPrevious(boolean smoothScroll) {
        setCurrentItem(getCurrentItem() - 1, smoothScroll);
    }

    /**
     * Scales the duration of page scroll animations, e.g. 2 makes them twice as long.
     */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.setDurationScale(factor);
        }
    }

    /**
     * Height added below the tallest page.
     */
    public void setExtraHeight(int extraHeight) {
        // Layout is requested only when the value really changes.
        if (this.extraHeight != extraHeight) {
            this.extraHeight = extraHeight;
            requestLayout();
        }
    }

    /**
     * Id of a horizontally scrolling view inside the pages that keeps the swipes started on it; 0
     * for none.
     */
    public void setScrollChildId(int scrollChildId) {
        this.scrollChildId = scrollChildId;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting the child as scrollable makes the pager leave swipes on it to the child.
        if (scrollChildId != 0 && v.getId() == scrollChildId) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, both handlers return false, so touches reach the pages and no
        // paging happens.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the parent is kept as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without a fixed height the pager is as tall as its tallest page.
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // UNSPECIFIED lets each page report its natural height. Only the pages attached at
                // this moment count, so the height can change as pages are added or dropped.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // For a tallest page of 300 and an extra height of 20, the pager is measured at
            // exactly 320.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + extraHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
