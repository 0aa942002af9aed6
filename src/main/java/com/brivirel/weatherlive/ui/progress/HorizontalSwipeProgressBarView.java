/*
 * Plain view that paints a ProgressDrawer over its normal content and resizes the drawer to the
 * whole view whenever its size changes. Callers turn the drawer on and off with setProgress. They
 * pass four colour resource ids to setBounds, which sets the drawer's colour scheme and changes no
 * geometry.
 */
package com.brivirel.weatherlive.ui.progress;

import android.support.v4.content.ContextCompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalSwipeProgressBarView extends View{

    private ProgressDrawer progressDrawer;

    public HorizontalSwipeProgressBarView(Context context) {
        super(context);
        initDrawer();
    }

    public HorizontalSwipeProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawer();
    }

    public HorizontalSwipeProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawer();
    }

    @TargetApi(21)
    public HorizontalSwipeProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDrawer();
    }

    private void initDrawer(){
        progressDrawer = new ProgressDrawer(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The drawer paints after super.draw, so the progress sits on top of the view's background
        // and content.
        progressDrawer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds follow the new width and height from the origin, so the drawer always spans the
        // whole view.
        progressDrawer.setBounds(0, 0, w, h);
    }

    /**
     * true starts the drawer and false stops it. Nothing here tracks the current state, so
     * repeated calls with the same value are passed on each time.
     */
    public void setProgress(boolean progress){
        if (progress){
            progressDrawer.start();
        } else {
            progressDrawer.stop();
        }
    }

    // Resolves the four values through the context and hands them to the drawer's colour scheme
    public void setBounds(int left, int top, int right, int bottom) {
        final Context context = getContext();
        int rectLeft = ContextCompat.getColor(context, left);
        int rectTop = ContextCompat.getColor(context, top);
        int rectRight = ContextCompat.getColor(context, right);
        int rectBottom = ContextCompat.getColor(context, bottom);
        progressDrawer.setColorScheme(rectLeft, rectTop, rectRight, rectBottom);
    }
}
