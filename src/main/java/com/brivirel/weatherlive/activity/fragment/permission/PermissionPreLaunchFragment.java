/*
 * Location permission tutorial screen. Two seconds after the view is created, the foreground image
 * fades out over half a second while the tutorial content fades in over one second; the end
 * listeners then hide the image and enable the "I Understand" button. Tapping the button records a
 * preference and an analytics event, disables the button and fades the content out, and that
 * fade's end listener completes the pre-launch step. Running animators are kept in a shared list
 * so onDestroyView can cancel them, and the screen is held in portrait until the base onDestroy
 * reapplies the host's orientation.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PermissionPreLaunchFragment extends BasePreLauchFragment {
    /**
     * Fade-in time for the tutorial content.
     */
    private static final long CONTENT_FADE_DURATION = TimeUnit.SECONDS.toMillis(1);
    /**
     * Fade time for the foreground image.
     */
    private static final long FOREGROUND_FADE_DURATION = CONTENT_FADE_DURATION / 2;

    /**
     * This part contains "tutorial" content.
     */
    @BindView(R.id.contentPartLayout)
    View mContentView;
    /**
     * "I Understand" button
     */
    @BindView(R.id.understand)
    View mUnderstandButton;

    /**
     * Holds the pending fade timer; it is cleared in onDestroyView so the fades never start after
     * the views are unbound.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Active animators, used to cancel them when canceled prematurely
     */
    List<Animator> animators = new ArrayList<>();


    /**
     * Filled through the inject call in onCreate; onStart relies on it being set.
     */
    @Inject
    AnalyticsImpl tracker;

    private void scheduleForegroundFade() {
        // After a two second wait the fades start on the main thread; disposing the
        // container before then skips them.
        disposables.add(Completable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> startFadeAnimations()));
    }


    /**
     * Both fades start together. The foreground goes from 1 to 0 in 500 ms, half of the 1000 ms
     * CONTENT_FADE_DURATION, while the content goes from 0 to 1 in 1000 ms, so the image is gone
     * halfway through the reveal.
     */
    private void startFadeAnimations() {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mSlideForegroundImageView, View.ALPHA, 1, 0)
                .setDuration(FOREGROUND_FADE_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ForegroundHideListener(this));
        animators.add(animator);
        animator.start();

        mContentView.setVisibility(View.VISIBLE);
        // The content starts fully transparent, matching the first value of the fade-in.
        mContentView.setAlpha(0f);
        animator = ObjectAnimator
                .ofFloat(mContentView, View.ALPHA, 0, 1)
                .setDuration(CONTENT_FADE_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ContentRevealListener(this));
        animators.add(animator);
        animator.start();
    }

    private void hideContent() {
        // Disabled first so that more taps cannot start a second fade-out; the content-hide end
        // listener then finishes the step.
        mUnderstandButton.setEnabled(false);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mContentView, View.ALPHA, 1, 0)
                .setDuration(FOREGROUND_FADE_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ContentHideListener(this));
        animators.add(animator);
        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so that tracker is set before onStart uses it.
        WeatherApplication.getInstance().runIfMainProcess().inject(this);
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        //allow only portrait mode for this screen.
        activity.setPortraitOrientation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_launch_permission, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The base class has already unbound the views at this point, so the pending timer is
        // cleared and running fades are cancelled before they touch null views.
        disposables.clear();
        // Each cancel makes CancelCleanupListener strip that animator's listeners, so no end
        // handler touches the unbound views or removes entries from this list while the loop
        // iterates it.
        for (Animator animator : animators) {
            animator.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen tracks it again.
        tracker.trackLocationPreprermission();
        AppPreferences.getInstance().setTutorialShowed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView line2Tv = view.findViewById(R.id.loc_perm_line2);
        // Makes links in the second text line respond to taps.
        line2Tv.setMovementMethod(LinkMovementMethod.getInstance());

        scheduleForegroundFade();
    }

    /**
     * A cancelled animator still reports its end to its listeners; removing every listener on
     * cancel keeps the subclass end handlers from running after a cancel.
     */
    static class CancelCleanupListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }
    }

    @Keep
    @OnClick(R.id.understand)
    public void understandClick() {
        final AppPreferences preferences = AppPreferences.getInstance();
        preferences.setFinePermPrompt();
        // The preference and the event are recorded before the fade-out starts, so they are kept
        // even if the view is destroyed mid-fade.
        AnalyticsFacade.logEvent("Tutorial Location Services");
        hideContent();
    }
}
