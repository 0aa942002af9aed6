/*
 * Spins a wind icon at a rate that rises with wind speed, and gusts make each spin cycle speed up.
 * setWeatherData maps the current speed and gust to a cycle duration and a speed factor, then
 * starts or stops a repeating 0-to-1 animator. Each frame turns the icon a few degrees, and each
 * repeat resets it to zero. Attach, detach and visibility changes start or stop the animator from
 * the stored duration, and both listeners hold the view only through weak references.
 */
package com.brivirel.weatherlive.layout.params;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.lang.ref.WeakReference;

public class PanelBlockBigWindWeatherParamElem extends PanelBlockBigWeatherParamElem {

    /**
     * Cycle length in ms from calculateDuration; 0 means calm, and no animation runs.
     */
    private long animationDuration;
    /**
     * Ratio of the wind cycle to the gust cycle, read by the update listener on every frame; 0
     * turns off the gust speed-up.
     */
    double speedFactor;
    private ValueAnimator animator;

    public PanelBlockBigWindWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigWindWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigWindWeatherParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation(){
        // Cancels any running animator first, so two animators never turn the icon at once.
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new WindAnimatorUpdateListener(this));
        animator.addListener(new WindAnimatorListener(this));
        // A hardware layer lets each per-frame rotation redraw from a cached texture.
        mIconImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animator.start();
    }

    public void stopAnimation(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator, so it is rebuilt here from the stored duration.
        if(animationDuration == 0){
            stopAnimation();
        }
        else {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Starts only when the view is visible and the wind is not calm; every other case stops
        // the spin.
        if(visibility == VISIBLE && animationDuration > 0) {
            startAnimation();
        }
        else{
            stopAnimation();
        }
    }

    @Override
    protected void updateIcon(HourlyForecast current) {
    }

    @Override
    public void setupWeatherParam(WeatherParam param) {
        super.setupWeatherParam(param);

        //Change icon
        mIconImageView.setImageResource(param.valueFor((CurrentWeather) null));
    }

    @Override
    public void setWeatherData(WeatherUtils data) {
        super.setWeatherData(data);

        // getCurrentWeather and getHourWeather are used without null checks, so the data must
        // carry both.
        CurrentWeather currentWeather = data.getCurrentWeather();
        updateWind(currentWeather.getHourWeather().getWindSpeedKmph(), currentWeather.getHourWeather().getWindGustSpeedKmph());
    }

    void rotateIcon(float angle){
        // Adds the step to the current angle and wraps it, e.g. 358 + 5 gives 3.
        mIconImageView.setRotation((mIconImageView.getRotation() + angle) % 360);
    }

    private void updateWind(double windSpeedValue, double windGustValue){

        // NaN readings count as 0, which maps to a 0 duration, i.e. calm.
        windSpeedValue = Double.isNaN(windSpeedValue) ? 0 : windSpeedValue;
        windGustValue = Double.isNaN(windGustValue) ? 0 : windGustValue;

        animationDuration = calculateDuration(windSpeedValue);
        long gustAnimationDuration = calculateDuration(windGustValue);

        // Long division truncates: speed 10 gives 10000 ms and gust 25 gives 2500 ms, so the
        // factor is 4, while 2500 against 2000 gives 1. A gust no faster than the wind, or a calm
        // gust, gives 0.
        if(gustAnimationDuration < animationDuration && gustAnimationDuration != 0){
            speedFactor = animationDuration/gustAnimationDuration;
        }
        else {
            speedFactor = 0;
        }

        if(animationDuration == 0){
            stopAnimation();
        } else if (isAttachedToWindow()) {
            startAnimation();
        }
    }

    /**
     * Maps speed bands to cycle lengths, and a faster wind gives a shorter cycle. Below 1 is calm
     * (0), below 6 gives 20000 ms, and 75 or more gives 400 ms. The caller passes km/h values.
     */
    private long calculateDuration(double speed) {
        if(speed < 1){
            return 0;
        }
        else if(speed < 6){
            return 20000;
        }
        else if(speed < 12){
            return 10000;
        }
        else if(speed < 20){
            return 5000;
        }
        else if(speed < 29){
            return 2500;
        }
        else if(speed < 39){
            return 2000;
        }
        else if(speed < 50){
            return 1500;
        }
        else if(speed < 62){
            return 1000;
        }
        else if(speed < 75){
            return 700;
        }
        else {
            return 400;
        }
    }

    private static class WindAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

        /**
         * Weak, so the repeating animator does not keep a detached view alive; callbacks do
         * nothing once the view is collected.
         */
        private final WeakReference<PanelBlockBigWindWeatherParamElem> panelRef;

        WindAnimatorUpdateListener(PanelBlockBigWindWeatherParamElem panel){
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            PanelBlockBigWindWeatherParamElem panel = panelRef.get();
            if(panel == null) return;

            // factor runs from 0 to 1 across each cycle. Without gusts, the step is 5 * factor
            // degrees per frame.
            float factor = (Float) animation.getAnimatedValue();
            float speedFactor = (float) panel.speedFactor;

            //Smooth change speed
            if(speedFactor > 0){
                // With speed factor s, the step factor becomes start + (end - start) * factor. For
                // s = 4 at factor 1, start = 1/12 and end = 1.375, a step of about 6.9 degrees. At
                // factor 0.5 it is about 0.36, a step of about 1.8 degrees.
                float startValue = factor/(3*speedFactor);
                float endValue = factor*(1.5f-1/(2*speedFactor));
                factor = startValue + (endValue - startValue)*factor;
            }

            panel.rotateIcon(5.0f * factor);
        }
    }

    private static class WindAnimatorListener extends AnimatorListenerAdapter {

        private final WeakReference<PanelBlockBigWindWeatherParamElem> panelRef;

        WindAnimatorListener(PanelBlockBigWindWeatherParamElem panel){
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);

            PanelBlockBigWindWeatherParamElem panel = panelRef.get();
            if(panel == null) return;

            // Each repeat snaps the icon back to 0, so the angle built up by the steps starts
            // fresh every cycle.
            panel.mIconImageView.setRotation(0);
        }
    }
}
