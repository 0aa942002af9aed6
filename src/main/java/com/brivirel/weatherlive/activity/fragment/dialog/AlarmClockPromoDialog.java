/*
 * Shows an alarm clock promo dialog, or goes straight to a chooser of installed alarm apps.
 * showPromo acts only when the activity's refreshPremiumIfGranted returns true: on an OEM store it
 * shows the dialog, otherwise it calls openAlarmApp. configure fills the dialog's custom layout
 * and picks the third button from a persistent counter, and the button listeners reach back into
 * the dialog. activityRef is the shared link: dismiss, openAlarmApp and the listeners read it to
 * reach the fragment manager of the host activity.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.scale.AppComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlarmClockPromoDialog extends RequestCodeDialog {

    /**
     * show uses this tag and removeExisting looks the fragment up by it, so both must use the same
     * value.
     */
    private static String TAG = "AlarmClockPromoDialog";

    /**
     * Held weakly so the dialog does not keep the activity alive; empty until showPromo or
     * onCreateDialog sets it.
     */
    WeakReference<DialogActivity> activityRef = new WeakReference<>(null);

    // lets the user pick one of the installed alarm clock apps
    final void openAlarmApp() {
        // Uses the application context, so the package query and the PendingIntent do not depend
        // on the activity still being alive.
        ContextWrapper context = WeatherApplication.getInstance();
        Intent tmp = new Intent(AlarmClock.ACTION_SET_ALARM);
        // With flags 0 this returns every activity that can handle ACTION_SET_ALARM; if none are
        // installed, the chooser is shown with an empty list.
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(
                tmp, 0
        );
        Intent sender = new Intent(context, WeatherContentActivity.class);
        // Request code 100 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // and replace its extras. ChooseAppDialog sends it with EXTRA_CHOSEN_COMPONENT filled in,
        // so WeatherContentActivity receives the picked app.
        PendingIntent chooserPI = PendingIntent.getActivity(
                context,
                100,
                sender,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // newInstance reads the activity's fragment manager and shows the chooser at once, so
        // activityRef must still hold an activity here; the returned fragment is not kept.
        ChooseAppDialog.newInstance(
                activityRef.get(),
                R.string.alarm_clock,
                new ArrayList<>(apps),
                chooserPI.getIntentSender()
        );
    }

    /**
     * Skips the framework dismissal and removes the fragment by TAG through the held activity; if
     * the reference is already cleared, nothing happens.
     */
    @Override
    public void dismiss() {
        DialogActivity activity = activityRef.get();
        if (activity != null) {
            removeExisting(activity);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Refreshes activityRef from the attached activity, so a dialog recreated without going
        // through showPromo can still reach its activity.
        if (getActivity() instanceof DialogActivity) {
            activityRef = new WeakReference<>((DialogActivity) getActivity());
        }
        // Only the window style comes from here; the visible content is built in
        // BaseDialogFragment.onCreateView through configure.
        return new Dialog(getActivity(), R.style.SDL_Dialog_Transparent);
    }
    /**
     * Shows the promo dialog, or opens the alarm app chooser right away.
     *
     * @param activity current activity
     */
    public static void showPromo(DialogActivity activity) {
        AlarmClockPromoDialog dialog = new AlarmClockPromoDialog();
        dialog.activityRef = new WeakReference<>(activity);

        // A null activity, or refreshPremiumIfGranted returning false, means neither the dialog
        // nor the chooser appears.
        if (activity != null
                && activity.refreshPremiumIfGranted()) {

            if (AppConfig.getInstance().isOemStore()) {
                dialog.show(activity.getSupportFragmentManager(), TAG);
            } else {
                dialog.openAlarmApp();
            }
        }
    }

    @Override
    public BaseDialogFragment.DialogBuilder configure(BaseDialogFragment.DialogBuilder builder) {
        // Inflated with no parent; BaseDialogFragment later adds it to its wrapper with
        // MATCH_PARENT layout params.
        View container
                = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_alarm_clock, null);
        AppComponent appComponent = AppComponent.getInstance();
        TextView title = (TextView) container.findViewById(R.id.sdl__title);
        title.setTypeface(appComponent.light);

        TextView message = (TextView) container.findViewById(R.id.sdl__message);
        message.setTypeface(appComponent.light);

        Button noButton = (Button) container.findViewById(R.id.sdl__cancel_button);
        Button yesButton = (Button) container.findViewById(R.id.sdl__action_button);
        Button additional = (Button) container.findViewById(R.id.sdl__action_button2);

        noButton.setTypeface(appComponent.regular);
        yesButton.setTypeface(appComponent.regular);
        additional.setTypeface(appComponent.regular);

        // The counter grows each time the view is built. For example, 1 hides the third button, 2
        // and 4 give "assign another clock", and 3 and 5 give "do not ask again".
        int adCount = UserSettings.getInstance().incrementClockAdCount();
        if (adCount == 1) {
            // hide additional button, available two buttons
            container.findViewById(R.id.dialog_button_panel2).setVisibility(View.GONE);
        } else {
            if (adCount % 2 == 0) {
                // assign another alarm
                additional.setText(R.string.assign_another_clock);
                additional.setOnClickListener(new AssignClockListener(this));
            } else {
                // do not ask again
                additional.setText(R.string.do_not_ask_again);
                additional.setOnClickListener(new DoNotAskListener(this));
            }
        }
        noButton.setOnClickListener(new CancelListener(this));
        yesButton.setOnClickListener(new AlarmPrimaryListener(this));

        // setCustomView also turns off custom padding, so the layout fills the wrapper without
        // extra padding.
        builder.setCustomView(container);

        return builder;
    }

    /**
     * Removes the fragment tagged as {@code AlarmClockPromoDialog}
     * from received {@code activity}.
     *
     * @param activity holds fragments manager
     */
    public static void removeExisting(DialogActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The transaction is begun before the lookup but committed only when a fragment with TAG
        // exists.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            trans.remove(fragment);
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state, where commit would throw.
            trans.commitAllowingStateLoss();
        }
    }
}
