/*
 * Injector type for BrokenAppActivity, with the abstract builder that BrokenAppBuilderProvider
 * returns.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.activity.BrokenAppActivity;

import dagger.android.AndroidInjector;

public interface BrokenAppSubcomponent extends AndroidInjector<BrokenAppActivity> {
    public abstract class BrokenAppSubcomponentBuilder extends AndroidInjector.Builder<BrokenAppActivity> {
    }
}
