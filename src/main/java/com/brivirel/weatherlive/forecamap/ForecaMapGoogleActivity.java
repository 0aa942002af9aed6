/*
 * Hosts the Google map fragment in a single frame, adding it once with the launching intent's
 * extras as its arguments, and announces on the default event bus when the user backs out of the
 * map.
 */
package com.brivirel.weatherlive.forecamap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.mvp.forecamap.ForecaGoogleMapFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that contains {@link com.brivirel.weatherlive.mvp.forecamap.ForecaGoogleMapFragment}.
 */
public class ForecaMapGoogleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forecamap_google_activity);

        String tag = ForecaGoogleMapFragment.class.getSimpleName();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment found under this tag was restored by the fragment manager, so adding another
        // would stack a second map.
        if (frag != null) return;

        frag = new ForecaGoogleMapFragment();
        frag.setArguments(getIntent().getExtras());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.map_frame, frag, tag);
        // Commits even if the activity state was already saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(BaseMainActivity.IdleState.RETURN_FROM_MAP);
    }
}
