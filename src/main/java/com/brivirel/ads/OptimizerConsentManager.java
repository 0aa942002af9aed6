/*
 * Answers GDPR and consent questions by reading MoPub's PersonalInfoManager on every call,
 * treating a missing manager as no consent and unknown applicability. Keep stops code shrinking
 * from removing or renaming these methods. shouldShowConsent also requires the global GDPR flag
 * from AdsConfigProvider.
 */
package com.brivirel.ads;

import android.support.annotation.Keep;

import com.ads.config.global.GlobalConfig;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

public class OptimizerConsentManager {

    @Keep
    public static boolean canCollectInformation() {
        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        return personalInfoManager != null && personalInfoManager.canCollectPersonalInformation();
    }

    @Keep
    public static boolean gdprApplies() {
        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        // gdprApplies returns a nullable Boolean, and comparing it with Boolean.TRUE maps both
        // null and false to false.
        final Boolean applies = personalInfoManager != null ? personalInfoManager.gdprApplies() : null;
        return applies == Boolean.TRUE;
    }

    @Keep
    public static String gdprConsentString() {
        // Picks one of two fixed consent strings by canCollectInformation alone, without checking
        // whether GDPR applies.
        return canCollectInformation() ?
                "BOOJ64BOOJ64BAhABBENAY-AAAAQB7______b9_3__7v9uT7Kr_K7VfxiHGQr2hGVA8KBOAo" :
                "BOOJ64BOOJ7c2AhABBENAYAAAAAQCAAA";
    }

    @Keep
    public String gdprAppliesForIAB() {
        // Reads the current manager from MoPub; a missing manager maps to unknown.
        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        final Boolean applies = personalInfoManager != null ? personalInfoManager.gdprApplies() : null;
        // Yields 1 when GDPR applies, 0 when it does not, and -1 when the manager or its answer is
        // missing.
        if (applies == Boolean.TRUE) {
            return "1";
        }
        if (applies == Boolean.FALSE) {
            return "0";
        }
        return "-1";
    }

    @Keep
    public boolean shouldShowConsent() {
        // The global GDPR flag is checked first, so the manager is not consulted when GDPR is off;
        // a missing provider or config counts as off.
        final AdsConfigProvider provider = AdsConfigProvider.getInstance();
        final GlobalConfig config = provider == null ? null : provider.getGlobalConfig();
        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        return config != null && config.isGdpr() &&
                personalInfoManager != null &&
                personalInfoManager.shouldShowConsentDialog();
    }
}
