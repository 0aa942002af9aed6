/*
 * Declares the dagger.android injector for ShareFragment, plus the builder that is seeded with one
 * fragment.
 */
package com.brivirel.weatherlive.d;

import com.brivirel.weatherlive.sharing.ShareFragment;

import dagger.android.AndroidInjector;

public interface ShareFragmentSubcomponent extends AndroidInjector<ShareFragment> {
    abstract class Builder extends AndroidInjector.Builder<ShareFragment> {
    }
}
