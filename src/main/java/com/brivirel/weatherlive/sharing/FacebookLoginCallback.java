package com.brivirel.weatherlive.sharing;

import android.app.AlertDialog;

import com.brivirel.weatherlive.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Receives the result of the publish-permission login started by ShareFragment.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final ShareFragment fragment;

    FacebookLoginCallback(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // User granted publish permissions. Try to share one more time.
        fragment.sharePhotoToFacebook();
    }

    @Override
    public void onCancel() {
        // User has canceled the dialog.
        fragment.isFbActive = false;
    }

    /**
     * A dialog is shown only while a Facebook share is in progress. Errors at other times are
     * dropped.
     */
    @Override
    public void onError(FacebookException error) {
        // Errors are only reported while a Facebook share is active.
        if (!fragment.isFbActive)
            return;

        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.fb_share_error_title)
                .setMessage(R.string.fb_share_error_authentication_retry)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
