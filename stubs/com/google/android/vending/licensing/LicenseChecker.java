// Stand-in for com.google.android.vending.licensing.LicenseChecker (Play Licensing library, not
// served by Maven Central). There is no licence server here: every check is refused with
// Policy.NOT_LICENSED.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /**
     * This refuses at once, on the caller's thread; the library answers later, from its own
     * background thread.
     */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    /** The refusal carries no licensing URL, so there is nothing to open. */
    public void followLastLicensingUrl(Context context) {
    }

    public synchronized void onDestroy() {
    }
}
