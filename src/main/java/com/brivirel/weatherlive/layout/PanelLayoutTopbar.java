/*
 * Top bar holding a location label, a radar switcher, settings and info buttons, and a flipper
 * that toggles between a data view and a progress view with a message. init inflates and binds the
 * views, prepares mutated icons so their tints stay local, and removes the radar when AppConfig is
 * not initialized. Clicks are mapped to BaseMainActivity.UicAction values and posted to the
 * default EventBus. animateTheme drives a ValueAnimator between 0 and 1 whose listeners receive
 * this view, and it swaps the radar image with a matching fade.
 */
package com.brivirel.weatherlive.layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.ui.progress.HorizontalSwipeProgressBarView;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.scale.AppComponent;

import org.greenrobot.eventbus.EventBus;

/**
 * Panel Topbar view
 */

public class PanelLayoutTopbar extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.premiumBadgeIcon)
    View mPremiumBadgeIcon;

    @BindView(R.id.topbar_location)
    PanelLayoutTopbarLocation mLocationInfo;
    @BindView(R.id.topbar_radar)
    ViewSwitcher mRadar;

    @BindView(R.id.topbar_foreground)
    View mForeground;

    @BindView(R.id.vfFlipper)
    ViewFlipper mDataFlipper;


    @BindView(R.id.ltData)
    ViewGroup mDataView;
    @BindView(R.id.topbar_settings)
    ImageButton mSettings;
    @BindView(R.id.topbar_info)
    ImageButton mInfo;

    @BindView(R.id.ltProgress)
    View mProgressView;
    @BindView(R.id.txtMessage)
    TextView mMessageTextView;
    @BindView(R.id.pbProgress)
    HorizontalSwipeProgressBarView mProgressBar;

    /**
     * Created with mutate() in init so the color filters from setDataColor do not tint other users
     * of the same drawables.
     */
    private Drawable settingsIcon;
    private Drawable infoIcon;
    private Drawable giftIcon;

    private ObjectAnimator rotationAnimator;

    /**
     * Starts at the default theme, so an animateTheme call with that same theme does nothing.
     */
    private ScreenLayoutListener.LayoutTheme theme = ScreenLayoutListener.LayoutTheme.defaultTheme();
    private ValueAnimator themeAnimator;

    @TargetApi(11)
    public PanelLayoutTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PanelLayoutTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutTopbar(Context context) {
        super(context);
        init();
    }

    /**
     * SRC_ATOP keeps each icon's shape and replaces its colour with the given one.
     */
    final void setDataColor(int color) {
        mLocationInfo.setTextColor(color);
        settingsIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        infoIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        giftIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Used when no location is known: the radar is hidden but keeps its space, and the label is
     * put into ADS mode before clearing, so it loses its arrow and clickability.
     */
    public void setAdsLayout() {
        mRadar.setVisibility(View.INVISIBLE);
        mPremiumBadgeIcon.setVisibility(View.GONE);
        mLocationInfo.setIsADSMode(true);
        mLocationInfo.setLocationInfo(null);
    }

    public void setLocationData(String location) {
        mLocationInfo.setText(location);
    }

    public void showData() {
        mProgressBar.setProgress(false);
        // setDisplayedChild replays the in-animation even for the child already shown, so the
        // switch happens only when another child is displayed.
        final int viewIndex = mDataFlipper.indexOfChild(mDataView);
        if (mDataFlipper.getDisplayedChild() != viewIndex) {
            mDataFlipper.setDisplayedChild(viewIndex);
        }
    }

    public void showProgress() {
        mProgressBar.setProgress(true);
        // Same guard as showData, so repeated progress calls don't restart the fade.
        int viewIndex = mDataFlipper.indexOfChild(mProgressView);
        if (mDataFlipper.getDisplayedChild() != viewIndex) {
            mDataFlipper.setDisplayedChild(viewIndex);
        }
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_topbar, this);
        ButterKnife.bind(this, this);

        final AppComponent appComponent = AppComponent.getInstance();
        mLocationInfo.setTypeface(appComponent.regular);

        mDataFlipper.setInAnimation(getContext(), R.anim.fade_in);
        mDataFlipper.setOutAnimation(getContext(), R.anim.fade_out);

        mProgressBar.setBounds(R.color.main_activity_refresh_color1,
                R.color.main_activity_refresh_color2,
                R.color.main_activity_refresh_color3,
                R.color.main_activity_refresh_color4);

        settingsIcon = ContextCompat.getDrawable(getContext(), R.drawable.sl_topbar_settings_btn).mutate();
        infoIcon = ContextCompat.getDrawable(getContext(), R.drawable.sl_topbar_info_btn).mutate();
        giftIcon = ContextCompat.getDrawable(getContext(), R.drawable.sl_topbar_gift_btn).mutate();
        // Without an initialized AppConfig the radar is removed from the data view, and the label
        // gets a left padding in its place.
        if (!AppConfig.getInstance().isInitialized()) {
            mDataView.removeView(mRadar);
            int radarMargin = (int)getResources().getDimension(R.dimen.topbar_location_arraw_margin_no_radar);
            mLocationInfo.setPadding(radarMargin, 0, 0, 0);
        }
        mSettings.setImageDrawable(settingsIcon);
        mInfo.setImageDrawable(infoIcon);
    }

    public boolean hasNoLocation() {
        return mLocationInfo.getLocationInfo() == null;
    }

    @Override
    @OnClick({R.id.topbar_settings, R.id.topbar_info, R.id.topbar_location, R.id.imgDarkRadar, R.id.imgLightRadar})
    public void onClick(View view) {
        BaseMainActivity.UicAction action;
        switch (view.getId()) {
            case R.id.topbar_settings:
                action = BaseMainActivity.UicAction.UIC_SETTINGS;
                break;
            case R.id.topbar_info:
                action = BaseMainActivity.UicAction.UIC_INFO;
                break;
            case R.id.topbar_location:
                action = BaseMainActivity.UicAction.UIC_LOCATION;
                break;
            case R.id.imgDarkRadar:
            case R.id.imgLightRadar:
                // Radar taps post nothing until a location is set, so the radar action always has
                // a location to work with.
                if (hasNoLocation()) {
                    action = null;
                }
                else {
                    action = BaseMainActivity.UicAction.UIC_RADAR;
                }
                break;
            // Any other id is ignored.
            default:
                return;
        }
        if (action == null)
            return;

        EventBus.getDefault().post(action);
    }

    public void setButtonsVisibility(int visibility) {
        mSettings.setVisibility(visibility);
        mInfo.setVisibility(visibility);
    }

    /**
     * Adjust top bar content alpha.
     *
     * @param progress how much top bar content is enabled: <code>0</code> - show 100%
     *                 top bar content, scale from <code>0</code> to <code>1</code>
     */
    public void setForegroundAlpha(float progress) {
        // Positive progress shows the overlay and zero hides it; for example 0.4 makes it visible
        // at alpha 0.4, while a negative value leaves visibility unchanged and only sets alpha.
        if (progress > 0 && mForeground.getVisibility() != View.VISIBLE) {
            mForeground.setVisibility(View.VISIBLE);
        }
        else if (progress == 0 && mForeground.getVisibility() != View.GONE) {
            mForeground.setVisibility(View.GONE);
        }

        mForeground.setAlpha(progress);
    }

    public void setLayoutTheme(ScreenLayoutListener.LayoutTheme theme) {
        // Theme changes made through this method always animate over 1000ms.
        animateTheme(theme, 1000);
    }

    public void setLocationData(WeatherLocation location) {
        if (location == null) {
            setAdsLayout();
            return;
        }

        mRadar.setVisibility(View.VISIBLE);
        mLocationInfo.setLocationInfo(location);
        // The premium badge appears only when the build is neither OEM nor "NotServices" and
        // AppConfig is initialized; otherwise it is removed from layout.
        boolean show = !AppConfig.getInstance().isOemBuild()
                && !AppConfig.getInstance().isNotServices();
        mPremiumBadgeIcon.setVisibility(show && AppConfig.getInstance().isInitialized() ? View.VISIBLE : View.GONE);
    }

    public void setProgressMessage(String progressMessage) {
        mMessageTextView.setText(progressMessage);
    }

    public void animateTheme(final ScreenLayoutListener.LayoutTheme theme, long duration) {
        if (theme == this.theme) {
            return;
        }
        // A running theme animation is cancelled, so the new one starts from its own fixed
        // endpoint and not from the old one's progress.
        if (themeAnimator != null && themeAnimator.isRunning()) {
            themeAnimator.cancel();
            themeAnimator = null;
        }

        Animation inFade = new AlphaAnimation(0.0f, 1.0f);
        inFade.setDuration(duration);
        Animation outFade = new AlphaAnimation(1.0f, 0.0f);
        outFade.setDuration(duration);

        mRadar.setInAnimation(inFade);
        mRadar.setOutAnimation(outFade);

        this.theme = theme;
        // DARK animates from 1 to 0 and shows radar child 0; any other theme animates from 0 to 1
        // and shows child 1.
        float from = this.theme == ScreenLayoutListener.LayoutTheme.DARK ? 1.0f : 0.0f;
        float to = this.theme == ScreenLayoutListener.LayoutTheme.DARK ? 0.0f : 1.0f;

        themeAnimator = ValueAnimator.ofFloat(from, to);
        themeAnimator.addUpdateListener(new PanelLayoutTopbarColorListener(this));
        themeAnimator.addListener(new PanelLayoutTopbarFadeListener(this, to));
        themeAnimator.setDuration(duration);
        themeAnimator.start();

        // The radar switch uses the fades set above, so its image crossfades over the same
        // duration as the value animation.
        mRadar.setDisplayedChild(this.theme == ScreenLayoutListener.LayoutTheme.DARK ? 0 : 1);
    }

    public void startRadarRotation() {
        // Calls made while a rotation is running are ignored, so overlapping spins don't reset the
        // angle.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            return;
        }

        // Two full turns over 8 seconds, easing in and out; "Rotation" resolves to the view's
        // setRotation.
        rotationAnimator = ObjectAnimator.ofFloat(mRadar, "Rotation", 0f, 720f);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimator.setDuration(8000);
        rotationAnimator.start();
    }
}
