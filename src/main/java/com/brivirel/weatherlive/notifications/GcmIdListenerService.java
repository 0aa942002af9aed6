/*
 * Starts the registration service again each time the messaging token is refreshed.
 */
package com.brivirel.weatherlive.notifications;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIdListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        GcmRegistrationService.startRegistration(this);
    }

}
