/*
 * Sets ProfilePresenter's injected field through Dagger's MembersInjector. injectMembers takes a
 * ProfileManager from the provider given at construction and passes it to the static setter.
 */
package com.brivirel.weatherlive.mvp.profile;

import com.brivirel.weatherlive.account.ProfileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePresenterInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<ProfileManager> profileManagerProvider;

  public ProfilePresenterInjector(Provider<ProfileManager> profileManagerProvider) {
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectProfileManager(instance, profileManagerProvider.get());
  }

  /**
   * Writes the package-private field directly, so it works only from this package.
   */
  public static void injectProfileManager(ProfilePresenter instance, ProfileManager profileManager) {
    instance.profileManager = profileManager;
  }
}
