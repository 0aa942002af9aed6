package com.brivirel.view;

import android.support.v4.view.PagerAdapter;

/**
 * Base adapter for pages stacked vertically; pages are made and dropped as for any pager.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
