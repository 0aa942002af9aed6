/*
 * Pre-launch screen with an empty layout that advances on its own. Once the view is created, a
 * three-second timer starts; when it fires, onPreLaunchComplete cancels any timer still pending,
 * records the setFinePermPrompt preference and hands control to the host activity. Destroying the
 * view clears a pending timer so it does not fire after the view is gone.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public abstract class DelayedPreLaunchFragment extends BasePreLauchFragment {

    private CompositeDisposable timeoutDisposables = new CompositeDisposable();

    /**
     * After three seconds onPreLaunchComplete runs on the main thread, unless the given
     * container is disposed first.
     */
    protected void scheduleAutoAdvance(CompositeDisposable disposables) {
        disposables.add(Completable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onPreLaunchComplete()));
    }

    @Override
    protected void onPreLaunchComplete() {
        // Cancels the timer if completion is reached before it fires.
        timeoutDisposables.dispose();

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
        // clear disposes the pending timer but, unlike dispose, leaves the container usable.
        timeoutDisposables.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleAutoAdvance(timeoutDisposables);
    }
}
