package com.brivirel.weatherlive.activity.fragment.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;

import e.b.a.b.b_2;
import e.b.b.a_2;

import java.util.concurrent.TimeUnit;

/**
 * Pre-launch screen with an empty layout that finishes on its own three seconds after its view is
 * created.
 */
public abstract class DelayedPreLaunchFragment extends BasePreLauchFragment {

    private a_2 timeoutDisposables = new a_2();

    /**
     * After three seconds onPreLaunchComplete runs on the scheduler from b_2.a(), unless the given
     * container is disposed first.
     */
    protected void scheduleAutoAdvance(a_2 disposables) {
        disposables.b(e.b.a_2.c(3L, TimeUnit.SECONDS)
                .a(b_2.a())
                .b(() -> onPreLaunchComplete()));
    }

    @Override
    protected void onPreLaunchComplete() {
        // Disposing here stops the timer from finishing a second time if completion was triggered
        // another way.
        timeoutDisposables.dispose();

        // The prompt flag is set before the activity is told the step is done.
        AppPreferences.getInstance().setFinePermPrompt();

        super.onPreLaunchComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_launch_empty, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view before the timer fires cancels the auto-advance.
        timeoutDisposables.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleAutoAdvance(timeoutDisposables);
    }
}
