/*
 * Presents a wrapped PagerAdapter as if it had Integer.MAX_VALUE pages. Before items are created
 * or destroyed, each position is mapped back onto the delegate's real pages with a modulo.
 * Lifecycle, state and view-matching calls pass straight to the delegate, which keeps owning its
 * views and saved state.
 */
package com.brivirel.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that its pages repeat endlessly.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter delegate;

    public InfinitePagerAdapter(final PagerAdapter delegate) {
        this.delegate = delegate;
    }

    @Override public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing item as gone on a data change, so all
        // of them are recreated.
        return POSITION_NONE;
    }

    public int getRealCount() {
        return delegate.getCount();
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Maps a virtual position onto a real page: with 3 real pages, position 7 becomes 1. The
        // delegate needs at least one page for the modulo to work.
        position = position % getRealCount();
        delegate.destroyItem(container, position, object);
    }

    @Override public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        position = position % getRealCount();
        return delegate.instantiateItem(container, position);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        delegate.restoreState(bundle, classLoader);
    }

    @Override public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }
}
