/*
 * Callback that RequestCodeDialog calls with its request code when the dialog is cancelled.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

public interface RequestCodeCallback {

    void onResult(int requestCode);
}
