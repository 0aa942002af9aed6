/*
 * Static helpers that build an AlertDialog holding a progress bar, show it and return it; the
 * caller keeps the dialog to dismiss it later. cancelable is passed to the builder and decides
 * whether back or an outside tap can close the dialog. The class extends AlertDialog only to hold
 * the helpers.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivirel.weatherlive.R;

public class ProgressDialogs extends AlertDialog {

    /**
     * Uses the transparent theme and a fixed layout with no text.
     */
    public static AlertDialog showTransparentProgress(Context context, boolean cancelable) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context, R.style.WeatherLive_TransparentDialog);
        dlgBuilder.setView(R.layout.progressbar_transparent_dialog);
        dlgBuilder.setCancelable(cancelable);

        AlertDialog dlg = dlgBuilder.create();
        dlg.show();
        return dlg;
    }

    public static AlertDialog showProgress(Context context, int message, boolean cancelable) {
        // A title of -1 means no title.
        return showProgressWithMessage(context, -1, message, cancelable);
    }

    public static AlertDialog showProgressWithMessage(Context context, int title, int message, boolean cancelable) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
        if (title != -1) {
            dlgBuilder.setTitle(title);
        }
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.progressbar_dialog, null, false);
        TextView tv = (TextView) dialogView.findViewById(R.id.message);
        // message is a string resource id that setText resolves; this helper has no plain-text
        // form.
        tv.setText(message);

        dlgBuilder.setView(dialogView);
        dlgBuilder.setCancelable(cancelable);

        AlertDialog dlg = dlgBuilder.create();
        dlg.show();
        return dlg;
    }

    protected ProgressDialogs() {
        super(null);
    }
}
