/*
 * Decides whether to show one of several prompt dialogs, each with a title, a message, two buttons
 * and a link, and shows it with an AlertDialog. The decision uses counters kept in the app's
 * default SharedPreferences. A constructor either only counts back presses, or counts a run, loads
 * the dialogs (a built-in set picked by package id, or a caller's array) and checks them at once;
 * rateOrPromote repeats the check later. The check makes two passes that share one shown flag, so
 * a call shows at most one dialog. Button presses land in fields that the clear-on-read getters
 * report.
 */
package com.brivirel.rateorpromote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class RateOrPromote {

    /**
     * Preference keys for the persisted counters: total runs, the run and back counts last
     * checked, back presses, back presses from main, and the first-launch time in milliseconds.
     */
    private static String APP_FIRST_LAUNCH_PREF = "com.brivirel.rateorpromote.first.launch";
    private static String APP_RUN_COUNT_PREF = "com.brivirel.rateorpromote.run.count";
    private static String APP_LAST_RUN_COUNT_PREF = "com.brivirel.rateorpromote.last.run.count";
    private static String APP_LAST_BACK_COUNT_PREF = "com.brivirel.rateorpromote.last.back.count";
    private static String APP_BACK_COUNT_PREF = "com.brivirel.rateorpromote.back.count";
    private static String APP_BACK_FROM_MAIN_COUNT_PREF = "com.brivirel.rateorpromote.back.from.main.count";
    
    /**
     * Package ids that select a built-in dialog set in initDialogs and end each built-in link.
     */
    private static String  ID_CALCULATOR_PRO_FREE="com.brivirel.calculatorfree";
    private static String  ID_CALCULATOR_PRO="com.brivirel.calculator"; 
    private static String  ID_MY_ALARM_CLOCK_FREE="com.brivirel.myclockfree";
    private static String  ID_MY_ALARM_CLOCK="com.brivirel.myclock";
    private static String  ID_WEATHER_LIVE_FREE="com.brivirel.weatherlive.free";
    private static String  ID_WEATHER_LIVE="com.brivirel.weatherlive";

    private static String  ID_NEW="ID_NEW";


    /**
     * Scanned in array order, so within a pass the first matching dialog, and within it the first
     * matching entry, wins. Null until initDialogs or the array constructor sets it.
     */
    private DialogData[] mDialogs;
    /**
     * Stays 0 when no dialog set is loaded, and showIfNeeded then does nothing.
     */
    private int mDialogsCount;



    /**
     * Title of the dialog whose button was last pressed; unlike the two flags it is not cleared
     * when read.
     */
    private String mDialogTitleWasPressed;
    /**
     * Set by the first (positive) button; getNoWasPressed returns it and resets it, so each press
     * is reported once.
     */
    private boolean mNoWasPressed;
    public boolean getNoWasPressed()
    {
        boolean save = mNoWasPressed;
        mNoWasPressed = false;
        return save;
    }
    /**
     * Set by the second (negative) button, which also opens the link; getYesWasPressed reports it
     * once in the same way.
     */
    private boolean mYesWasPressed;
    public boolean getYesWasPressed()
    {
        boolean save = mYesWasPressed;
        mYesWasPressed = false;
        return save;
    }
    public String getTitleDialogWasPressed()
    {
        return mDialogTitleWasPressed;
    }
    /**
     * Whole days since first launch, set by updateRunCounter; an entry is only tested once this
     * reaches its days threshold.
     */
    private long mCurDay;
    /**
     * First-launch time in milliseconds, stored at the first run count ever and reused afterwards.
     */
    private long mFirstLaunch;
    /**
     * Stored run count plus one; checkedAtThisRun uses it to tell whether this run was already
     * checked.
     */
    private int mRunCount;
    /**
     * Back presses counted so far; the second pass matches back-flag dialogs against it.
     */
    private int mBackCount;
    /**
     * Back presses from main plus home presses; the first pass compares entries with this value
     * plus one.
     */
    private int mBackFromMainCount;
    
    private boolean mDebugEnabled;

    private SharedPreferences prefs;
    private boolean showRateDialog;
    
    /**
     * Only counts a back press (and a from-main press when backApp is true). It loads no dialogs
     * and shows nothing, so mRunCount and mCurDay stay 0.
     */
    public RateOrPromote(Activity activity, boolean backApp, boolean debugEnabled) {
        mDebugEnabled=debugEnabled;
        // Uses the application context, so every instance reads the same default preferences
        // whichever activity created it.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        updateBackCounter(backApp);
    }

    /**
     * updateRunCounter must run before showIfNeeded because it sets mCurDay and the counters the
     * check compares. An appId matching no set leaves no dialogs; a null appId throws in
     * initDialogs.
     */
    public RateOrPromote(Activity activity, String appId, boolean debugEnabled) {

        mDebugEnabled=debugEnabled;
        if (mDebugEnabled)
            System.out.println("!!! RateOrPromote Create ");
        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        updateRunCounter();
        initDialogs(appId);
        showIfNeeded(activity);
    }

    /**
     * The instance keeps the caller's array itself, so later changes to it affect later checks. A
     * null array, a null element or an element with a null schedule throws.
     */
    public RateOrPromote(Activity activity, DialogData[] dialogData, boolean debugEnabled) {

        mDebugEnabled=debugEnabled;

        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        updateRunCounter();
        mDialogsCount = dialogData.length;
        mDialogs = new DialogData[mDialogsCount];
        if (mDebugEnabled)
            System.out.println("!!! Second RateOrPromote Create "+ mDialogsCount);
        mDialogs = dialogData;
        showIfNeeded(activity);
    }

    /**
     * Re-runs the check without counting a run: reloads the back count so presses recorded by
     * other instances count. Because the first check already stored mRunCount, the first pass now
     * compares against -1.
     */
    public void rateOrPromote(Activity activity, boolean debugEnabled) {

        mBackCount = prefs.getInt(APP_BACK_COUNT_PREF, 0);
        showIfNeeded(activity);
    
    }

    /**
     * Counts a back press from main into both the back count and the from-main count; shows
     * nothing.
     */
    public void rateOrPromoteMainExit() {
        
        updateBackCounter(true);
        
    }
    /**
     * Counts a home press into the from-main count only; the back count is unchanged.
     */
    public void rateOrPromoteMainHome() {
        
        updateHomeCounter(true);
        
    }

    /**
     * Show RateOrPromote Dialog if needed
     * @param activity Activity to show the dialog in
     *
     * @return always false
     */
    private boolean showIfNeeded(final Activity activity) {
        if (mDebugEnabled)
            System.out.println("!!! showIfNeeded");

        // Nothing to check when no dialogs are loaded, as after the back-only constructor or an
        // unknown appId.
        if (mDialogsCount > 0) {
            if (mDebugEnabled)
                System.out.println("!!! showIfNeeded, DialogsCount>0");
            // Shared by both passes: once any dialog is shown no later entry can match, so a call
            // shows at most one dialog.
            boolean isShowed=false;
            // The same value getRunCount returns.
            int mRunCountBefore = mBackFromMainCount + 1;
            // When this run count was already checked, -1 is compared instead. That matches only
            // an entry with launching count -1, a repeatable one with count 1 or -1, or an ongoing
            // one with count -1 or less. The call also stores the count when it is new.
            if (checkedAtThisRun()) {
                mRunCountBefore = -1;
            }
            for (int i = 0; i < mDialogsCount; i++) {
                
                int daysCount = mDialogs[i].getDaysAndCountBeforeShowingLength();
                if (daysCount <= 0)
                    continue;
                
                // Back-flag dialogs are left to the second pass.
                if (mDialogs[i].getShowWithBack())
                    continue;
                
                if (mDebugEnabled)
                    System.out.println("!!! !mDialogs[i].getShowWithBack()");
                for (int j = 0; j < daysCount; j++) {
                    // An entry is considered only while nothing has been shown and at least its
                    // threshold of whole days has passed since first launch.
                    if (isShowed==false && (mCurDay >= mDialogs[i].getDaysAndCount()[j].getDaysBeforeshowing())) {

                        boolean isOS=mDialogs[i].getDaysAndCount()[j].getIsOngoing();
                        boolean isRAR=mDialogs[i].getDaysAndCount()[j].getIsRepeatable();
                        int launchingCount=mDialogs[i].getDaysAndCount()[j].getLaunchingCount();
                        if (mDebugEnabled)
                            System.out.println("!!! " + isOS+" "+isRAR+" "+launchingCount+" "+mRunCountBefore);
                        // Matches when the entry is ongoing and the count has reached its
                        // launching count, when the count equals it, or when it is repeatable and
                        // the count is a multiple of it. For launching count 17: ongoing matches
                        // 17, 18, ...; exact matches only 17; repeatable matches 0, 17, 34. A
                        // repeatable entry with launching count 0 throws ArithmeticException
                        // unless the count is also 0.
                        if ((isOS && (mRunCountBefore>=launchingCount)) || 
                            (mRunCountBefore==launchingCount) || 
                            (isRAR && (mRunCountBefore%launchingCount==0))){

                            final String title = mDialogs[i].getDialogTitle();
                            final String message = mDialogs[i].getDialogMessage();
                            final String okButton = mDialogs[i].getDialogButton1();
                            final String cancelButton = mDialogs[i].getDialogButton2();
                            final String link = mDialogs[i].getDialogLink();
                            // show does not wait for a press, so the scan goes on, with isShowed
                            // blocking further matches.
                            showDialog(activity, title, message, okButton, cancelButton, link);
                            isShowed=true;
                            continue;
                        }
                    }
                    continue;
                }
            }
            // Second pass, against the back count, reset to -1 as above when this back count was
            // already checked. It runs even after the first pass showed a dialog, so
            // checkedAtThisBack still stores the current back count.
            mRunCountBefore = mBackCount;
            if (checkedAtThisBack()) {
                mRunCountBefore = -1;
            }
            for (int i = 0; i < mDialogsCount; i++) {

                int daysCount = mDialogs[i].getDaysAndCountBeforeShowingLength();
                if (daysCount <= 0)
                    continue;

                // Only dialogs with the back flag take part here.
                if (mDialogs[i].getShowWithBack()){
    
                    if (mDebugEnabled)
                        System.out.println("!!! mDialogs[i].getShowWithBack()");
                    for (int j = 0; j < daysCount; j++) {
                        if (isShowed==false && (mCurDay >= mDialogs[i].getDaysAndCount()[j].getDaysBeforeshowing())) {
    
                            boolean isOS=mDialogs[i].getDaysAndCount()[j].getIsOngoing();
                            boolean isRAR=mDialogs[i].getDaysAndCount()[j].getIsRepeatable();
                            int launchingCount=mDialogs[i].getDaysAndCount()[j].getLaunchingCount();
                            
                            // Same matching rule as the first pass.
                            if ((isOS && (mRunCountBefore>=launchingCount)) || 
                                (mRunCountBefore==launchingCount) || 
                                (isRAR && (mRunCountBefore%launchingCount==0))){
    
                                final String title = mDialogs[i].getDialogTitle();
                                final String message = mDialogs[i].getDialogMessage();
                                final String okButton = mDialogs[i].getDialogButton1();
                                final String cancelButton = mDialogs[i].getDialogButton2();
                                final String link = mDialogs[i].getDialogLink();
                                showDialog(activity, title, message, okButton, cancelButton, link);
                                isShowed=true;
                                continue;
                            }
                        }
                        continue;
                    }
                }
            }
            // Both paths return false, so the result says nothing about whether a dialog was
            // shown.
            return false;
        }
        return false;
    }

    /**
     * Show Dialog
     * @param dialogTitle Dialog Title
     * @param dialogMessage Dialog Message
     * @param dialogButton1 Button1 Caption
     * @param dialogButton2 Button2 Caption
     * @param dialogLink Link for Button2 
     */
    private void showDialog(final Activity activity, final String dialogTitle, String dialogMessage, String 
            dialogButton1, String dialogButton2, final String dialogLink) {
        if (mDebugEnabled)
            System.out.println("!!! showDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Not cancelable, so the back key does not close the dialog; it closes through one of the
        // two buttons, whose listeners record the press.
        alertDialogBuilder.setTitle(dialogTitle).setMessage(dialogMessage).setCancelable(false).setPositiveButton(
                dialogButton1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The first button records a 'no' and the dialog title, then closes the
                        // dialog without following the link.
                        mNoWasPressed=true;
                        mDialogTitleWasPressed = dialogTitle;
                        dialog.cancel();
                    }
                }).setNegativeButton(dialogButton2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Recorded before the link is tried, so the press is reported even when no app can
                // open the link.
                mYesWasPressed=true;
                mDialogTitleWasPressed = dialogTitle;
                           
                   
                // The second button opens the link with ACTION_VIEW. If no app can handle the
                // link, nothing is opened.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogLink));
                try {
                    activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    if (mDebugEnabled)
                        System.out.println("!!! no activity for link " + dialogLink);
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    
    /**
     * Fills mDialogs with the built-in set for appId. The ids are distinct, so at most one branch
     * runs; an id matching none leaves mDialogsCount 0 and mDialogs null. drBTData is reassigned
     * to a new array before each dialog, so no two dialogs share a schedule.
     */
    private void initDialogs(String appId) {

        if (appId.equals(ID_CALCULATOR_PRO_FREE)){
            
            // In this set the rating and upgrade dialogs have the back flag and are checked
            // against the back count; the two promotions are checked against the run count.
            mDialogsCount = 4;
            mDialogs = new DialogData[mDialogsCount];
            
            // RATE OR PROMOTE
            RecordDaysAndTimeBeforeShowing[] drBTData = new RecordDaysAndTimeBeforeShowing[3];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 4, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 30, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 60, false, false);

            // The rating link points at this app's own package id.
            mDialogs[0] = new DialogData("Rate or Review", "If you enjoy Calculator Pro, please leave your review or rating on the store. It helps!", "No, thanks", "Rate it!", "amzn://apps/android?p="+ID_CALCULATOR_PRO_FREE, drBTData, true);
            
            // MY ALARM CLOCK
            drBTData = new RecordDaysAndTimeBeforeShowing[2];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 15, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 45, false, false);

            mDialogs[1] = new DialogData("My Alarm Clock", "Wake up to your favorite music. Download My Alarm Clock now!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_MY_ALARM_CLOCK, drBTData, false);

            // WEATHER LIVE
            drBTData = new RecordDaysAndTimeBeforeShowing[2];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 8, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 25, false, false);

            mDialogs[2] = new DialogData("Weather Live", "Introducing Weather Live. The most beautiful weather app. Ever.", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_WEATHER_LIVE, drBTData, false);
            
            // UPGRADE
            drBTData = new RecordDaysAndTimeBeforeShowing[4];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 2, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 6, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 9, false, false);
            drBTData[3] = new RecordDaysAndTimeBeforeShowing(0, 17, false, true);

            mDialogs[3] = new DialogData("Upgrade", "More calculator skins and no ads!" , "No, thanks", "Upgrade!" , "amzn://apps/android?p="+ID_CALCULATOR_PRO, drBTData, true);
        }

        // Three dialogs and no upgrade; only the rating dialog has the back flag, and each
        // promotion has a single entry.
        if (appId.equals(ID_CALCULATOR_PRO)){

            mDialogsCount = 3;
            mDialogs = new DialogData[mDialogsCount];

            // RATE OR PROMOTE
            RecordDaysAndTimeBeforeShowing[] drBTData = new RecordDaysAndTimeBeforeShowing[3];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 4, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 30, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 60, false, false);
            
            mDialogs[0] = new DialogData("Rate or Review", "If you enjoy My Alarm Clock, please leave your review or rating on the store. It helps!", "No, thanks", "Rate it!", "amzn://apps/android?p="+ID_CALCULATOR_PRO, drBTData, true);

            drBTData = new RecordDaysAndTimeBeforeShowing[1];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(1, 10, false, false);

            mDialogs[1] = new DialogData("My Alarm Clock", "Wake up to your favorite music. Download My Alarm Clock now!.", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_MY_ALARM_CLOCK, drBTData, false);
            drBTData = new RecordDaysAndTimeBeforeShowing[1];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(2, 15, false, false);
            
            mDialogs[2] = new DialogData("Weather Live", "Introducing Weather Live. The most beautiful weather app. Ever.", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_WEATHER_LIVE, drBTData, false);
        }
        // Unlike the ID_CALCULATOR_PRO_FREE set, only the rating dialog has the back flag, so the
        // upgrade dialog is checked with the promotions against the run count.
        if (appId.equals(ID_MY_ALARM_CLOCK_FREE)){

            mDialogsCount = 4;
            mDialogs = new DialogData[mDialogsCount];

            // RATE OR PROMOTE
            RecordDaysAndTimeBeforeShowing[] drBTData = new RecordDaysAndTimeBeforeShowing[3];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 4, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 30, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 60, false, false);

            mDialogs[0] = new DialogData("Rate or Review", "If you enjoy My Alarm Clock, please leave your review or rating on the App Store. Thank you!", "No, thanks", "Rate it!", "amzn://apps/android?p="+ID_MY_ALARM_CLOCK_FREE, drBTData, true);
            
            // WEATHER LIVE
            drBTData = new RecordDaysAndTimeBeforeShowing[2];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 8, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 25, false, false);

            mDialogs[1] = new DialogData("Weather Live", "Introducing Weather Live. The most beautiful weather app. Ever.", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_WEATHER_LIVE, drBTData, false);
            
            // CALCULATOR PRO
            drBTData = new RecordDaysAndTimeBeforeShowing[2];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 15, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 45, false, false);

            mDialogs[2] = new DialogData("Calculator Pro", "Download the first Calculator done right!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_CALCULATOR_PRO, drBTData, false);

            // UPGRADE
            drBTData = new RecordDaysAndTimeBeforeShowing[4];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 2, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 6, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 9, false, false);
            drBTData[3] = new RecordDaysAndTimeBeforeShowing(0, 17, false, true);

            mDialogs[3] = new DialogData("Upgrade", "Wake up to your favorite music and get more designer clocks! No ads!" , "No, thanks", "Upgrade!" , "amzn://apps/android?p="+ID_MY_ALARM_CLOCK, drBTData, false);
        }
        // Laid out like the ID_CALCULATOR_PRO set.
        if (appId.equals(ID_MY_ALARM_CLOCK)){
            
            mDialogsCount = 3;
            mDialogs = new DialogData[mDialogsCount];

            // RATE OR PROMOTE
            RecordDaysAndTimeBeforeShowing[] drBTData = new RecordDaysAndTimeBeforeShowing[3];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 4, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 30, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 60, false, false);


            mDialogs[0] = new DialogData("Rate or Review", "If you enjoy My Alarm Clock, please leave your review or rating on the store. It helps!", "No, thanks", "Rate it!", "amzn://apps/android?p="+ID_MY_ALARM_CLOCK, drBTData, true);

            drBTData = new RecordDaysAndTimeBeforeShowing[1];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(1, 10, false, false);

            mDialogs[1] = new DialogData("Weather Live", "Introducing Weather Live. The most beautiful weather app. Ever.", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_WEATHER_LIVE, drBTData, false);

            drBTData = new RecordDaysAndTimeBeforeShowing[1];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(2, 15, false, false);

            mDialogs[2] = new DialogData("Calculator Pro", "Download the first Calculator done right!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_CALCULATOR_PRO, drBTData, false);
        }
        // Only the rating dialog has the back flag; the upgrade dialog joins the promotions in the
        // run-count pass.
        if(appId.equals(ID_WEATHER_LIVE_FREE)){

            mDialogsCount = 4;
            mDialogs = new DialogData[mDialogsCount];

            // RATE OR PROMOTE
            RecordDaysAndTimeBeforeShowing[] drBTData = new RecordDaysAndTimeBeforeShowing[3];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 4, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 30, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 60, false, false);

            mDialogs[0] = new DialogData("Rate or Review", "If you enjoy Weather Live, please leave your review or rating on the store. It helps!", "No, thanks", "Rate it!", "amzn://apps/android?p="+ID_WEATHER_LIVE_FREE, drBTData, true);

            // MY ALARM CLOCK
            drBTData = new RecordDaysAndTimeBeforeShowing[2];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 15, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 45, false, false);

            mDialogs[1] = new DialogData("My Alarm Clock", "Wake up to your favorite music. Download My Alarm Clock now!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_MY_ALARM_CLOCK, drBTData, false);

            // CALCULATOR PRO
            drBTData = new RecordDaysAndTimeBeforeShowing[2];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 8, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 25, false, false);

            mDialogs[2] = new DialogData("Calculator Pro", "Download the first Calculator done right!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_CALCULATOR_PRO, drBTData, false);

            // UPGRADE
            drBTData = new RecordDaysAndTimeBeforeShowing[4];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 2, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 6, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 9, false, false);
            drBTData[3] = new RecordDaysAndTimeBeforeShowing(0, 17, false, true);

            mDialogs[3] = new DialogData("Upgrade", "Upgrade to the full version to get forecasts for multiple locations and remove ads!" , "No, thanks", "Upgrade!" , "amzn://apps/android?p="+ID_WEATHER_LIVE, drBTData, false);
        }
        // Laid out like the other paid sets.
        if (appId.equals(ID_WEATHER_LIVE)){
            
            mDialogsCount = 3;
            mDialogs = new DialogData[mDialogsCount];

            // RATE OR PROMOTE
            RecordDaysAndTimeBeforeShowing[] drBTData = new RecordDaysAndTimeBeforeShowing[3];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(0, 4, false, false);
            drBTData[1] = new RecordDaysAndTimeBeforeShowing(0, 30, false, false);
            drBTData[2] = new RecordDaysAndTimeBeforeShowing(0, 60, false, false);


            mDialogs[0] = new DialogData("Rate or Review", "If you enjoy Weather Live, please leave your review or rating on the store. It helps!", "No, thanks", "Rate it!", "amzn://apps/android?p="+ID_WEATHER_LIVE, drBTData, true);

            drBTData = new RecordDaysAndTimeBeforeShowing[1];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(1, 10, false, false);

            mDialogs[1] = new DialogData("Calculator Pro", "Download the first Calculator done right!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_CALCULATOR_PRO, drBTData, false);

            drBTData = new RecordDaysAndTimeBeforeShowing[1];
            drBTData[0] = new RecordDaysAndTimeBeforeShowing(2, 15, false, false);

            mDialogs[2] = new DialogData("My Alarm Clock", "Wake up to your favorite music. Download My Alarm Clock now!", "No, thanks", "Get it!", "amzn://apps/android?p="+ID_MY_ALARM_CLOCK, drBTData, false);
        }

    }
    /**
     * Returns true when mRunCount equals the last checked run count; otherwise stores mRunCount as
     * last checked and returns false, so for a given count only the first call returns false. On a
     * fresh install the stored value reads as 0 while mRunCount is 1, so the first check proceeds.
     */
    private boolean checkedAtThisRun() {
        boolean ret = false;
        if (mRunCount == prefs.getInt(APP_LAST_RUN_COUNT_PREF, 0)) {
            ret = true;
        }
        else {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(APP_LAST_RUN_COUNT_PREF, mRunCount);
            ed.commit();
        }
        return ret;
    }
    /**
     * Same as checkedAtThisRun for mBackCount. The appId and array constructors do not bump the
     * back count, so with no back press since the last check the second pass compares against -1;
     * on a fresh install both values are 0 and the same happens.
     */
    private boolean checkedAtThisBack() {
        boolean ret = false;
        if (mBackCount == prefs.getInt(APP_LAST_BACK_COUNT_PREF, 0)) {
            ret = true;
        }
        else {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(APP_LAST_BACK_COUNT_PREF, mBackCount);
            ed.commit();
        }
        return ret;
    }
    /**
     * Loads every counter, bumps and stores the run count, records the first-launch time on the
     * first call ever, and derives mCurDay; the writes go out in one commit.
     */
    private void updateRunCounter() {

        mRunCount = prefs.getInt(APP_RUN_COUNT_PREF, 0) + 1;
        mBackCount = prefs.getInt(APP_BACK_COUNT_PREF, 0);
        mBackFromMainCount = prefs.getInt(APP_BACK_FROM_MAIN_COUNT_PREF, 0);
        mFirstLaunch = prefs.getLong(APP_FIRST_LAUNCH_PREF, 0);
        
        
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(APP_RUN_COUNT_PREF, mRunCount);
        // 0 means no first launch stored yet; the time is stored and used at once, so mCurDay is 0
        // on the first run.
        if (mFirstLaunch == 0) {
            ed.putLong(APP_FIRST_LAUNCH_PREF, System.currentTimeMillis());
            mFirstLaunch = System.currentTimeMillis();
        }
        // Integer division: 36 hours after first launch, 129,600,000 ms becomes 129,600 s, 2,160
        // min, 36 h and then 1 day.
        mCurDay = (((System.currentTimeMillis() - mFirstLaunch) / 1000) / 60) / 60 / 24;
        ed.commit();
        if (mDebugEnabled)
            System.out.println("!!! updateRunCounter "+ mRunCount );
    }
    
    /**
     * Read from preferences rather than mBackCount, so it includes presses counted by other
     * instances.
     */
    public int getBackCount()
    {
        
        return prefs.getInt(APP_BACK_COUNT_PREF, 0);
        
    }

    /**
     * Not the stored run count: the from-main count plus one, the value the first pass of
     * showIfNeeded compares.
     */
    public int getRunCount()
    {
        
        return mBackFromMainCount+1;
        
    }

    
    
    /**
     * Adds one to the stored back count and, when backApp is true, to the stored from-main count,
     * in one commit; otherwise mBackFromMainCount keeps its old value.
     */
    private void updateBackCounter(boolean backApp) {

        mBackCount = prefs.getInt(APP_BACK_COUNT_PREF, 0) + 1;
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(APP_BACK_COUNT_PREF, mBackCount);
        if (backApp)
        {
            mBackFromMainCount=prefs.getInt(APP_BACK_FROM_MAIN_COUNT_PREF, 0) + 1;
            ed.putInt(APP_BACK_FROM_MAIN_COUNT_PREF, mBackFromMainCount);
        }

        ed.commit();
        if (mDebugEnabled)
            System.out.println("!!! updateBackCounter "+ mBackCount+", From main: "+ mBackFromMainCount );

    }
    /**
     * Adds one to the stored from-main count only when backApp is true; with false it commits an
     * empty edit.
     */
    private void updateHomeCounter(boolean backApp) {

        SharedPreferences.Editor ed = prefs.edit();
        if (backApp)
        {
            mBackFromMainCount=prefs.getInt(APP_BACK_FROM_MAIN_COUNT_PREF, 0) + 1;
            ed.putInt(APP_BACK_FROM_MAIN_COUNT_PREF, mBackFromMainCount);
        }

        ed.commit();
    
    }
}
