/*
 * A linear layout manager that allows scrolling on an axis only when the parent measuring manager
 * allows it and scrollEnabled is also true.
 */
package com.brivirel.view;

import android.content.Context;

public class BlockedScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public BlockedScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally() && scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically() && scrollEnabled;
    }

}
