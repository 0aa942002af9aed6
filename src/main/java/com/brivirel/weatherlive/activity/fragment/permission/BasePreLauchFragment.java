/*
 * Base for the pre-launch screens. It binds the foreground image view and keeps its bottom margin
 * at minus the navigation bar inset reported by the SlideManager singleton, both when the view is
 * created and on each later inset change. The inset listener is registered in onViewCreated and
 * removed in onDestroyView before the views are unbound. Subclasses call onPreLaunchComplete to
 * hand control back to the hosting WeatherContentActivity, and onDestroy asks the host
 * BaseActivity to reapply its screen orientation.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.activity.support.SlideManager;
import com.brivirel.weatherlive.activity.support.BaseActivity;

public abstract class BasePreLauchFragment extends Fragment implements SlideManager.SlideListener {

    @BindView(R.id.foregroundImageView)
    ImageView mSlideForegroundImageView;
    private SlideManager slideManager;
    private Unbinder unbinder;

    @Override
    public void onInsetsChanged(SlideManager.SlideState state) {
        // A negative margin pulls the image below its parent's bottom edge by the inset, e.g. an
        // inset of 48 px gives a bottomMargin of -48.
        int height = state.getNavigationBarInset();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSlideForegroundImageView.getLayoutParams();
        layoutParams.bottomMargin = -height;
        // The params are changed in place after layout, so a new layout pass is requested to apply
        // them.
        mSlideForegroundImageView.requestLayout();
    }

    protected void onPreLaunchComplete() {
        // The host must be a WeatherContentActivity; a null activity, as when the fragment is
        // detached, makes this a no-op.
        WeatherContentActivity activity = (WeatherContentActivity) getActivity();
        if (activity == null) {
            return;
        }

        activity.onPermissionRequestFinished();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.applyScreenOrientation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (slideManager != null) {
            // Removed before unbinding so that a later inset callback cannot reach the cleared
            // image view.
            slideManager.removeListener(this);
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // When getInstance returns null, the margin is left as inflated and no inset listener is
        // registered.
        slideManager = SlideManager.getInstance();
        if (slideManager != null) {
            SlideManager.SlideState state = slideManager.getConfig();
            int height = state.getNavigationBarInset();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSlideForegroundImageView.getLayoutParams();
            layoutParams.bottomMargin = -height;
            slideManager.addListener(this);
        }
    }
}
