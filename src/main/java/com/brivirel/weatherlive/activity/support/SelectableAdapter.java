package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.brivirel.weatherlive.R;

/**
 * RecyclerView adapter with one keyboard-selected row, moved by D-pad keys when the list is not in
 * touch mode.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    int selectedPosition = RecyclerView.NO_POSITION;

    protected boolean keyNavigationEnabled = true;
    protected int focusColor;

    public SelectableAdapter(Context context) {
        focusColor = ContextCompat.getColor(context, R.color.controlFocus);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Key and focus listeners are installed only when the list is attached outside touch mode.
        if (recyclerView.isInTouchMode()) {
            selectedPosition = RecyclerView.NO_POSITION;
            keyNavigationEnabled = true;
        } else {
            keyNavigationEnabled = false;

            recyclerView.setOnFocusChangeListener(new AdapterFocusListener(this, recyclerView));
            recyclerView.setOnKeyListener(new AdapterKeyListener(this, recyclerView));
        }
    }

    /**
     * @param position item position
     * @return true if the item at this position can be selected
     */
    protected abstract boolean isSelectable(int position);

    /**
     * Called when the selected item is activated by the center or enter key.
     *
     * @param holder   view holder of the selected item, may be null
     * @param position selected position
     * @return true if the key event was handled
     */
    protected abstract boolean onItemActivated(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The selected state is drawn only on bind, so every selection change must notify both the
        // old and the new positions.
        holder.itemView.setSelected(selectedPosition == position);
    }

    /**
     * Skips rows where isSelectable is false. Moving past the end keeps the selection and returns
     * false. Moving before 0 clears it. With 5 rows, +1 from 4 returns false, while -1 from 0
     * clears the selection.
     */
    boolean moveSelection(RecyclerView.LayoutManager lm, int direction) {
        int nextSelectedPosition = selectedPosition;
        do {
            nextSelectedPosition += direction;
        } while (nextSelectedPosition >= 0 && nextSelectedPosition < getItemCount() && !isSelectable(nextSelectedPosition));
        if (nextSelectedPosition >= getItemCount()) {
            return false;
        }
        if (nextSelectedPosition < 0) {
            notifyItemChanged(selectedPosition);
            selectedPosition = RecyclerView.NO_POSITION;
            return false;
        }
        if (nextSelectedPosition >= 0 && nextSelectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
            selectedPosition = nextSelectedPosition;
            notifyItemChanged(selectedPosition);
            lm.scrollToPosition(selectedPosition);
            return true;
        }
        return false;
    }
}
