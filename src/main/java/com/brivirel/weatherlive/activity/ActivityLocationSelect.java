package com.brivirel.weatherlive.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.support.SelectLocationAdapter;
import com.brivirel.weatherlive.data.weather.LocationWeather;

/**
 * Stored locations: a tap makes one active, a long tap offers to remove it.
 */
public class ActivityLocationSelect extends ActivityLocationSelectBase {

    private SelectLocationAdapter adapter;
    private LocationSelectCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        adapter = new SelectLocationAdapter(this);
        callback = new LocationSelectCallback(this, adapter);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The footer row has id -1.
            if (id == -1) {
                return;
            }
            dataSession.deleteLocation(id);
            setResult(Activity.RESULT_OK);
            finish();
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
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
        adapter.notifyDataSetChanged();
    }

    private void showRemoveDialog(int position, long id) {
        LocationWeather location = adapter.getItem(position);
        new AlertDialog.Builder(this)
                .setMessage(R.string.remove_location_prompt)
                .setPositiveButton(R.string.action_ok, new LocationRemoveDialogListener(callback, id, position, location))
                .setNegativeButton(R.string.action_cancel, new LocationSelectCancelListener(callback))
                .show();
    }
}
