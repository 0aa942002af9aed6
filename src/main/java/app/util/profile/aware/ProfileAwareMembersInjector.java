package app.util.profile.aware;

import com.brivirel.weatherlive.account.ProfileManager;

/**
 * Injects the profile manager into a {@link ProfileAware}.
 */
public final class ProfileAwareMembersInjector {

    /**
     * Overwrites any manager set earlier; a null instance throws NullPointerException.
     */
    public static void injectProfileManager(ProfileAware instance, ProfileManager profileManager) {
        instance.profileManager = profileManager;
    }
}
