package com.brivirel.weatherlive.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.support.SelectLocationAdapter;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Stored locations: a tap makes one active, a long tap or the remove point offers to remove it, the handle
 * reorders them.
 */
public class ActivityLocationSelect extends ActivityLocationSelectBase {

    private SelectLocationAdapter adapter;
    private LocationSelectCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        adapter = new SelectLocationAdapter(this);
        // One callback is shared by all remove dialogs of this screen.
        callback = new LocationSelectCallback(this, adapter);
        DragSortListView list = (DragSortListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        // A row's handle drags the place to another position, its remove point offers to remove it.
        DragSortController controller = new DragSortController(list);
        controller.setDragHandleId(R.id.imgDragIcon);
        controller.setClickRemoveId(R.id.dragsort_remove_point);
        controller.setRemoveEnabled(true);
        // In click-remove mode a tap on a row's remove point calls the remove listener.
        controller.setRemoveMode(DragSortController.CLICK_REMOVE);
        list.setFloatViewManager(controller);
        list.setOnTouchListener(controller);
        list.setDropListener((from, to) -> {
            // The auto location keeps the first row; the store moves a place by its sort order.
            to = Math.max(to, adapter.getAutoLocationPosition() + 1);
            if (from != to) {
                dataSession.moveLocation(adapter.getItemId(from), adapter.getItemId(to));
            }
            // The list is refreshed even when nothing moved, so the dragged row is redrawn in
            // place.
            adapter.notifyDataSetChanged();
        });
        // The remove listener only opens the dialog; the row is removed only if the user confirms.
        list.setRemoveListener(which -> showRemoveDialog(which, adapter.getItemId(which)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The footer row has id -1; a place's row id is its sort order, which the store activates.
            if (id == -1) {
                return;
            }
            dataSession.setActiveLocation(id);
            // RESULT_OK tells the caller that the active location changed.
            setResult(Activity.RESULT_OK);
            finish();
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false leaves the long tap unhandled for the footer and when removal is
            // off.
            if (id == -1 || !adapter.isDeleteEnabled()) {
                return false;
            }
            showRemoveDialog(position, id);
            return true;
        });
        findViewById(R.id.btnAdd).setOnClickListener(
                v -> startActivity(new Intent(this, ActivityLocationAdd.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes after returning from the add screen, which may have stored a new place.
        adapter.notifyDataSetChanged();
    }

    private void showRemoveDialog(int position, long id) {
        // The row is read before the dialog opens, so the listener gets the place as shown.
        LocationWeather location = adapter.getItem(position);
        new AlertDialog.Builder(this)
                .setMessage(R.string.remove_location_prompt)
                .setPositiveButton(R.string.action_ok, new LocationRemoveDialogListener(callback, id, position, location))
                .setNegativeButton(R.string.action_cancel, new LocationSelectCancelListener(callback))
                .show();
    }
}
