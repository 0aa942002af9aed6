/*
 * Receives the outcome of a Facebook share dialog for ShareFragment. Each outcome first clears the
 * fragment's progress dialog and active flag. Success then tells the fragment the share finished,
 * and an error shows an alert built from the exception.
 */
package com.brivirel.weatherlive.sharing;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    final ShareFragment fragment;

    FacebookShareCallback(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        resetProgress();
        fragment.notifyShareFinished();
    }

    @Override
    public void onCancel() {
        resetProgress();
    }

    @Override
    public void onError(FacebookException error) {
        resetProgress();
        fragment.showError(error);
    }

    /**
     * Does nothing once the fragment has lost its activity, so the flag and dialog stay as they
     * were.
     */
    private void resetProgress() {
        if (fragment.getActivity() == null)
            return;

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        fragment.isFbActive = false;
    }
}
