/*
 * Parameters tab: shows the stored weather parameter list in a drag-sort list, with a preview
 * image and a selected position that both depend on the current layout. Touch devices reorder rows
 * by dragging the handle. Other devices highlight a row by clicking it and move it with the D-pad
 * up and down keys. drop applies a move to UserSettings, reports analytics when an item crosses
 * the selected position, refreshes the ongoing notification and all widgets, and marks the tab
 * changed. onStart chooses touch or key mode each time the tab starts.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.ParamSelectAdapter;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.notifications.ongoing.OngoingNotificationManager;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import javax.inject.Inject;

/**
 * Permits to select parameters to display on each widget layout
 */
public class ParamsSettingsFragment extends BaseSettingsFragment implements DragSortListView.DropListener {

    @Inject AnalyticsImpl analytics;

    private DragSortListView dragList;
    private ImageView preview;

    private ParamSelectAdapter adapter;

    /**
     * Chooses the preview drawable and the adapter's selected position from the current layout;
     * isPinned treats rows before that position as pinned. It needs preview and adapter, so it
     * works only after onCreateView.
     */
    private void updatePreview() {
        switch (settings.getLayout()) {
            case TEXT_ONLY: {
                preview.setImageResource(R.drawable.param_panel_3);
                adapter.setSelectedPosition(8);
                break;
            }
            case CIRCLE: {
                preview.setImageResource(R.drawable.param_panel_1);
                adapter.setSelectedPosition(2);
                break;
            }
            default: {
                preview.setImageResource(R.drawable.param_panel_2);
                adapter.setSelectedPosition(4);
                break;
            }
        }
    }

    @Override
    public void drop(int from, int to) {
        // Dropping an item on its own slot changes nothing, so nothing is saved or reported.
        if (from == to) {
            return;
        }

        UserSettings settings = UserSettings.getInstance();
        List<WeatherParam> params = settings.getLayoutParams();
        WeatherParam param = params.get(from);

        // Must run before the list is reordered, because it reads the moved item and the item at
        // the selected position in their old order.
        trackPinnedChange(params, from, to);

        // Example: [A, B, C, D] with from 0 and to 2 becomes [B, C, D] after the removal and [B,
        // C, A, D] after the insertion, so to is an index in the shortened list.
        params.remove(param);  // remove first
        params.add(to, param); // then add at new position to
        settings.setLayoutParams(params);

        // The notification and widgets are refreshed right away, not only when the tab pauses.
        OngoingNotificationManager.getInstance().update();
        WidgetManager.getInstance().updateAllWidgets(WeatherApplication.getInstance());

        adapter.notifyDataSetChanged();

        markChanged();
    }

    @MainThread
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePreview();
    }

    @MainThread
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherApplication.getInstance().runIfMainProcess().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_settings_params, null);
        preview = (ImageView) rootView.findViewById(R.id.settingsPreview);
        dragList = (DragSortListView) rootView.findViewById(R.id.dragList);

        adapter = new ParamSelectAdapter(getActivity());
        dragList.setAdapter(adapter);

        // wire up the drag list
        dragList.setDropListener(this);
        // Blocking descendant focus keeps key focus on the list itself, so the key listener below
        // receives the D-pad events.
        dragList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Must follow the adapter assignment above, because updatePreview sets the adapter's
        // selected position.
        updatePreview();

        // init drag controller
        DragSortController dragController = new DragSortController(dragList);
        // Drags can start only from the row's drag icon. Removing rows is off and sorting is on.
        dragController.setDragHandleId(R.id.imgDragIcon);
        dragController.setRemoveEnabled(false);
        dragController.setSortEnabled(true);
        dragController.setDragInitMode(0);
        dragController.setRemoveMode(0);
        // The controller serves as both the float view manager and the touch listener.
        dragList.setFloatViewManager(dragController);
        dragList.setOnTouchListener(dragController);

        // on non-touch devices, clicking an item toggles its highlight so it can be moved with the keys
        dragList.setOnItemClickListener((AdapterView<?> a, View v, int position, long id) -> {
            // In touch mode, clicks do nothing and dragging is used instead.
            if (adapter.isDragEnabled()) { // touch based device
                return;
            }
            // Clicking the highlighted row again clears the highlight; clicking any other row
            // moves the highlight there.
            if (position == adapter.getHighlightPosition()) {
                adapter.setHighlightPosition(ListView.INVALID_POSITION);
            } else {
                adapter.setHighlightPosition(position);
            }
        });

        dragList.setOnKeyListener((v, keyCode, event) -> {
            if (adapter.isDragEnabled()) { // touch based device
                return false;
            }

            int position = adapter.getHighlightPosition();
            // Only key-down moves an item, so one press moves one step. Key-up and all other keys
            // return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (adapter.getHighlightPosition() != ListView.INVALID_POSITION) {
                    // up arrow moves item up
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // At the top, the highlight is dropped and false is returned, so the key
                        // falls through to default handling.
                        if (position == 0) {
                            // usability: silently disable moving up
                            // item@0 out of the list
                            adapter.setHighlightPosition(ListView.INVALID_POSITION);
                            return false;
                        }

                        // Example: with the highlight at 3, D-pad up moves the item to 2, and the
                        // highlight follows it to 2.
                        dragList.moveItem(position, position - 1);
                        adapter.setHighlightPosition(position - 1);
                        return true;
                        // down arrow moves item down
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == adapter.getCount() - 1) {
                            // usability: silently disable moving down
                            // bottom-most item out of the list
                            adapter.setHighlightPosition(ListView.INVALID_POSITION);
                            return false;
                        }

                        dragList.moveItem(position, position + 1);
                        adapter.setHighlightPosition(position + 1);
                        return true;
                    }
                }
            }
            return false;
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked again on every start, so a change in touch mode since the last start is picked
        // up.
        boolean dragEnabled = dragList.isInTouchMode();
        adapter.setDragEnabled(dragEnabled);

        // In touch mode the list selector is hidden.
        if (dragEnabled) {
            dragList.setSelector(R.color.transparent);
        } else {
            // restore listSelector
            TypedArray a =
                    getActivity().obtainStyledAttributes(null, new int[]{android.R.attr.listSelector},
                            android.R.attr.listViewStyle, 0);
            // The array holds the theme's listSelector as resolved through the default list view
            // style. It is recycled once the drawable has been read.
            Drawable d = a.getDrawable(0);
            a.recycle();
            dragList.setSelector(d);
        }

        // init to 'neither' selected
        adapter.setHighlightPosition(ListView.INVALID_POSITION);
    }

    /**
     * Sends analytics messages when moving {@code from} to {@code to} changes the selected positions.
     */
    private void trackPinnedChange(@NonNull List<WeatherParam> list, @IntRange(from = 0) int from, @IntRange(from = 0) int to) {
        WeatherParam param = list.get(from);
        boolean pinned = isPinned(from);

        // When moving to or from selected position, selected parameter (i.e. pivot of a list) has changed.
        if (pinned != isPinned(to)) {
            // Example with selected position 4 and list A to F: moving B from 1 to 5 reports B
            // with false, true, and E with true, false, because E slides into index 3. Moving F
            // from 5 to 1 reports F with true, false, and D with false, true, because D is pushed
            // from index 3 to 4.
            if (pinned) {
                analytics.trackParamChange(param, false, true);
                analytics.trackParamChange(list.get(adapter.getSelectedPosition()), true, false);
            } else {
                analytics.trackParamChange(param, true, false);
                analytics.trackParamChange(list.get(adapter.getSelectedPosition() - 1), false, true);
            }
        }
    }

    /**
     * Checks if item in given list position is "pinned", i.e. positioned before the selected position.
     *
     * @param position a position to test.
     * @return {@code true}, if given position corresponds to a pinned parameter.
     */
    private boolean isPinned(int position) {
        // Strictly less: with selected position 4, indexes 0 to 3 are pinned and 4 is not.
        return position < adapter.getSelectedPosition();
    }

    @StringRes
    @Override
    public int getTitleResId() {
        return R.string.params;
    }
}
