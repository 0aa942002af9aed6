/*
 * Declares the dagger.android injector for ReportFragment, plus the builder that is seeded with
 * one fragment.
 */
package com.brivirel.weatherlive.d;

import com.brivirel.weatherlive.report.ReportFragment;

import dagger.android.AndroidInjector;

public interface ReportFragmentSubcomponent extends AndroidInjector<ReportFragment> {
    abstract class Builder extends AndroidInjector.Builder<ReportFragment> {
    }
}
