package com.brivirel.helpmorelib.help;

import android.content.Context;
import android.widget.Toast;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;

public class GdprUrlHandler implements UrlHandler {
    private static final String SCREEN_GDPR_ME = "screen://gdpr.me";


    @Override
    public boolean canHandle(Context context, String url) {
        // This is an exact string match, so the same link with a query string or a trailing slash
        // is not handled here.
        return SCREEN_GDPR_ME.equals(url);
    }

    @Override
    public void handle(final Context context, String url) {
        final PersonalInfoManager infoManager = MoPub.getPersonalInformationManager();
        if (infoManager != null) {
            // Loading is asynchronous, so handle returns before the dialog appears, and
            // HelpWebViewClient treats the link as consumed even if loading fails later.
            infoManager.loadConsentDialog(new ConsentDialogListener() {
                @Override
                public void onConsentDialogLoaded() {
                    infoManager.showConsentDialog();
                }

                @Override
                public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                    Toast.makeText(context, "failed to load consent screen", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "failed to load consent screen", Toast.LENGTH_SHORT).show();
        }
    }
}
