/*
 * Shows the user's data blocks in a RecyclerView whose rows can be reordered by dragging. The list
 * is read from UserSettings when the view is created. It is handed to SettingsBlocksAdapter with a
 * callback that writes the same list back to UserSettings. An ItemTouchHelper built from
 * BlocksTouchCallback drives the drag, and the nested DragTouchCallback supplies vertical drag, a
 * highlight while dragging, and the restored background afterwards.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;

import java.lang.reflect.Field;
import java.util.List;

public class SettingsBlocksFragment extends BaseSettingsFragment {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    List<UserSettings.DataBlockInfo> blocks;
    SettingsBlocksAdapter adapter;

    private Unbinder binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_settings_blocks, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRecyclerView; binder is only assigned in onViewCreated, which must have run
        // before the view is destroyed.
        binder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder = ButterKnife.bind(this, view);
        blocks = UserSettings.getInstance().getDataBlocks();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The lambda saves the list object held in blocks, so whatever order that list has when
        // the callback runs is what gets stored.
        adapter = new SettingsBlocksAdapter(blocks, () -> UserSettings.getInstance().setDataBlocks(blocks));
        mRecyclerView.setAdapter(adapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(new BlocksTouchCallback(this, getContext()));
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public int getTitleResId() {
        return R.string.blocks;
    }

    abstract class DragTouchCallback extends ItemTouchHelper.SimpleCallback {
        private Drawable background;
        private int highlightColor;

        @SuppressWarnings({"WeakerAccess", "deprecation"})
        public DragTouchCallback(Context context) {
            // Only up and down drags are allowed; swipe flags are zero, so swipes never start and
            // onSwiped can stay empty.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            TypedArray ta = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
            background = ta.getDrawable(0);
            ta.recycle();

            // Use special method to get ripple color
            //noinspection ConstantConditions
            highlightColor = resolveRippleColor(context, background);
        }

        /**
         * Reads the ripple's default color through reflection on the private mColor field of its
         * constant state. It falls back to holo_blue_light when the background is not a
         * RippleDrawable, has no constant state, or the lookup or cast throws.
         */
        private int resolveRippleColor(Context context, Drawable background) {
            int rippleColor;
            if (background instanceof RippleDrawable) {
                Drawable.ConstantState state = ((RippleDrawable) background).getConstantState();
                if (state != null) {
                    try {
                        Field mColor = state.getClass().getDeclaredField("mColor");
                        mColor.setAccessible(true);
                        ColorStateList csl = (ColorStateList) mColor.get(state);
                        rippleColor = csl.getDefaultColor();
                    } catch (Exception e) {
                        return ContextCompat.getColor(context, R.color.holo_blue_light);
                    }
                } else {
                    rippleColor = ContextCompat.getColor(context, R.color.holo_blue_light);
                }
            } else {
                rippleColor = ContextCompat.getColor(context, R.color.holo_blue_light);
            }
            return rippleColor;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Restores the theme background once the drag ends, replacing the flat color set in
            // onSelectedChanged.
            viewHolder.itemView.setBackground(background);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only the drag state recolors the row; release is handled by clearView.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setBackgroundColor(highlightColor);
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    }
}
