package app.util.profile.aware;

import com.brivirel.weatherlive.account.ProfileManager;

import javax.inject.Inject;

/**
 * Base of objects that get the shared {@link ProfileManager} injected through the app component.
 */
public class ProfileAware {

    /**
     * Set by ProfileAwareMembersInjector; null until injection has run.
     */
    @Inject
    protected ProfileManager profileManager;
}
