/*
 * Weather screen built on BaseMainActivity. It supplies a WeatherPagerFragment as the main
 * fragment and passes each incoming intent to the injected IntentHandler with itself as the
 * callbacks. It also serves as the dagger.android fragment injector host by returning its injected
 * DispatchingAndroidInjector.
 */
package com.brivirel.weatherlive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivirel.weatherlive.activity.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.activity.support.intent.IntentHandler;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class WeatherContentActivity extends BaseMainActivity implements BrokenAppActivityCallbacks, HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    IntentHandler<BrokenAppActivityCallbacks> intentHandler;

    @Override
    protected Fragment createMainFragment() {
        return new WeatherPagerFragment();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Passes this activity as the BrokenAppActivityCallbacks target, so the handler reports
        // back to it.
        intentHandler.handle(intent, this);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Support fragments attached to this activity get their dependencies through this
        // injector.
        return fragmentInjector;
    }

    //region Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must precede super.onCreate, because the base class may call handleIntent,
        // which needs intentHandler.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    //endregion
}
