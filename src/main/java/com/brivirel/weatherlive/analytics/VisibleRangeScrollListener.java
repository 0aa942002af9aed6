/*
 * Watches a RecyclerView and calls back when scrolling settles on a range of adapter positions
 * different from the last one. The first settled range only sets a baseline and triggers no
 * callback.
 */
package com.brivirel.weatherlive.analytics;

import android.support.v7.widget.RecyclerView;

public class VisibleRangeScrollListener extends RecyclerView.OnScrollListener {

    /**
     * NO_POSITION in both fields marks that no baseline has been recorded yet.
     */
    private int firstVisiblePosition = RecyclerView.NO_POSITION;
    private int lastVisiblePosition = RecyclerView.NO_POSITION;

    private OnVisibleRangeChangedListener listener;

    public VisibleRangeScrollListener(OnVisibleRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling states fall through with no effect.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Positions come from the first and last attached child views.
                final int newFirst = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                final int newLast = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                if (newFirst == firstVisiblePosition && newLast == lastVisiblePosition) return;

                // For example, settling at 0..3 first only records it. Settling at 2..5 stores it
                // and notifies. Settling again at 2..5 returns at the equality check above.
                if (firstVisiblePosition == RecyclerView.NO_POSITION
                        && lastVisiblePosition == RecyclerView.NO_POSITION) {
                    firstVisiblePosition = newFirst;
                    lastVisiblePosition = newLast;
                    return;
                }

                firstVisiblePosition = newFirst;
                lastVisiblePosition = newLast;
                listener.onVisibleRangeChanged();
                break;
        }
    }

    public interface OnVisibleRangeChangedListener {
        void onVisibleRangeChanged();
    }
}
