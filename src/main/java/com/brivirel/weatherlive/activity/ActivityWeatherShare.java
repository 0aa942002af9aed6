package com.brivirel.weatherlive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.sharing.ShareFragment;
import com.brivirel.weatherlive.sharing.WeatherCondition;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the share fragment for the screenshot that ShareImageTask saved.
 */
public class ActivityWeatherShare extends BaseActivity implements HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so the fragment injector exists when restored fragments
        // attach.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_share);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // The extra keys must match those the starting code puts in.
            WeatherCondition condition = intent.getParcelableExtra("weather_condition");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_frame, ShareFragment.newInstance(intent.getStringExtra("file_path"),
                            intent.getStringExtra("share_text"), condition))
                    .commit();
        }
    }

    /**
     * Called by ShareFragment once the picture was shared; the main screen is told and this screen
     * closes.
     */
    public void onShareCompleted() {
        // Posted on the default bus; only subscribers registered at this moment receive it.
        EventBus.getDefault().post(BaseMainActivity.IdleState.SHARE_FINISHED);
        finish();
    }
}
