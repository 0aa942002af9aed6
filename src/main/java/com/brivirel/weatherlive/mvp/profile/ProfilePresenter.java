package com.brivirel.weatherlive.mvp.profile;

import com.brivirel.weatherlive.account.ProfileManager;

import javax.inject.Inject;

/**
 * Presenter of the profile, fed by the app graph.
 */
public class ProfilePresenter {
    /**
     * Set by ProfilePresenterInjector; null until injectMembers has run.
     */
    @Inject
    ProfileManager profileManager;
}
