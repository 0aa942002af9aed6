package com.brivirel.weatherlive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivirel.helpmorelib.util.HelpMoreJavaScriptInterface;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.activity.support.WlHelpFragment;

/**
 * Help screen: shows the help pages of the help library.
 */
public class ActivityHelp extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityHelp.class));
    }

    /**
     * @return the subject of support mails written from the help pages.
     */
    public static String refreshPremium() {
        // Reads from the application instance, so it needs no activity.
        return WeatherApplication.getInstance().getString(R.string.support_mail_subject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // After a recreation the fragment manager restores the fragment; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_frame, new WlHelpFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the frame holds a WlHelpFragment, as added in onCreate.
        WlHelpFragment fragment = (WlHelpFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        // The help pages go back in their own history first.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The page script interface of the help pages.
     */
    public static class HelpJavaScriptInterface extends HelpMoreJavaScriptInterface {
        /**
         * Only passes the context to the help library's interface.
         */
        public HelpJavaScriptInterface(Context context) {
            super(context);
        }
    }
}
