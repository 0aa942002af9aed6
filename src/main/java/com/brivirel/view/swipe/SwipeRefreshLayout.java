package com.brivirel.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.brivirel.weatherlive.ui.progress.HorizontalSwipeProgressBarView;

/**
 * Layout around one scrollable child: pulling the child down past the trigger distance starts a
 * refresh, shown by a progress bar along the top edge; a shorter pull springs back.
 */
public class SwipeRefreshLayout extends ViewGroup {

    private static final long RETURN_TO_ORIGINAL_POSITION_TIMEOUT = 300;
    private static final float MAX_SWIPE_DISTANCE_FACTOR = .6f;
    private static final int REFRESH_TRIGGER_DISTANCE = 120;
    private static final int PROGRESS_BAR_HEIGHT = 4;

    private View target;
    final HorizontalSwipeProgressBarView progressBar;
    private final int progressBarHeight;
    private final int touchSlop;
    private float distanceToTrigger = -1;
    private boolean refreshing;
    private OnRefreshListener listener;
    private MotionEvent downEvent;
    private float prevY;
    private int originalOffsetTop;
    private int fromOffset;
    int currentTargetOffsetTop;
    float fromPercentage;
    float currentPercentage;
    boolean returningToStart;
    final int animationDuration;
    final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2f);
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);

    private final Animation animateToStartPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int targetTop = fromOffset;
            if (fromOffset != originalOffsetTop) {
                targetTop = fromOffset + (int) ((originalOffsetTop - fromOffset) * interpolatedTime);
            }
            setTargetOffsetTopAndBottom(targetTop - target.getTop());
        }
    };

    final Animation shrinkAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            setTriggerPercentage(fromPercentage + (0 - fromPercentage) * interpolatedTime);
        }
    };

    final Animation.AnimationListener returnToStartPositionListener = new EndListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Once back at the start the content offset is measured from zero again.
            currentTargetOffsetTop = 0;
        }
    };

    final Animation.AnimationListener shrinkAnimationListener = new EndListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            currentPercentage = 0;
        }
    };

    private final Runnable returnToStartPosition = new ReturnToStartRunnable(this);
    private final Runnable cancel = new ResetAnimationRunnable(this);

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        progressBarHeight = (int) (getResources().getDisplayMetrics().density * PROGRESS_BAR_HEIGHT);
        progressBar = new HorizontalSwipeProgressBarView(context);
        addView(progressBar);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            ensureTarget();
            currentPercentage = 0;
            this.refreshing = refreshing;
            progressBar.setScaleX(1f);
            progressBar.setProgress(refreshing);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(cancel);
        removeCallbacks(returnToStartPosition);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(returnToStartPosition);
        removeCallbacks(cancel);
    }

    void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        fromOffset = from;
        animateToStartPosition.reset();
        animateToStartPosition.setDuration(animationDuration);
        animateToStartPosition.setAnimationListener(listener);
        animateToStartPosition.setInterpolator(decelerateInterpolator);
        target.startAnimation(animateToStartPosition);
    }

    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount() && target == null; i++) {
                if (getChildAt(i) != progressBar) {
                    target = getChildAt(i);
                }
            }
            if (target == null) {
                throw new IllegalStateException("SwipeRefreshLayout needs a child to pull");
            }
            originalOffsetTop = target.getTop() + getPaddingTop();
            // Drawn over the content, which was added after the bar.
            progressBar.bringToFront();
        }
        if (distanceToTrigger == -1 && getParent() != null && ((View) getParent()).getHeight() > 0) {
            distanceToTrigger = (int) Math.min(((View) getParent()).getHeight() * MAX_SWIPE_DISTANCE_FACTOR,
                    REFRESH_TRIGGER_DISTANCE * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        final int width = getMeasuredWidth();
        target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        progressBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(progressBarHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = getMeasuredWidth();
        progressBar.layout(0, 0, width, progressBarHeight);
        if (target == null) {
            return;
        }
        final int childLeft = getPaddingLeft();
        final int childTop = currentTargetOffsetTop + getPaddingTop();
        target.layout(childLeft, childTop, childLeft + target.getMeasuredWidth(), childTop + target.getMeasuredHeight());
    }

    public boolean canChildScrollUp() {
        return target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (returningToStart && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }
        if (isEnabled() && !returningToStart && !canChildScrollUp()) {
            return onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPercentage = 0;
                downEvent = MotionEvent.obtain(event);
                prevY = downEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downEvent != null && !returningToStart && !refreshing) {
                    final float eventY = event.getY();
                    float yDiff = eventY - downEvent.getY();
                    if (yDiff > touchSlop) {
                        if (yDiff > distanceToTrigger) {
                            // The pull went past the trigger distance: refresh now.
                            startRefresh();
                            handled = true;
                            break;
                        }
                        setTriggerPercentage(accelerateInterpolator.getInterpolation(yDiff / distanceToTrigger));
                        float offsetTop = yDiff;
                        if (prevY > eventY) {
                            offsetTop = yDiff - touchSlop;
                        }
                        updateContentOffsetTop((int) offsetTop);
                        if (prevY > eventY && target.getTop() < touchSlop) {
                            // Pulled back to the top: no spring back is needed.
                            removeCallbacks(cancel);
                        } else {
                            updatePositionTimeout();
                        }
                        prevY = event.getY();
                        handled = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downEvent != null) {
                    downEvent.recycle();
                    downEvent = null;
                }
                break;
        }
        return handled;
    }

    private void startRefresh() {
        removeCallbacks(cancel);
        returnToStartPosition.run();
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void updatePositionTimeout() {
        removeCallbacks(cancel);
        postDelayed(cancel, RETURN_TO_ORIGINAL_POSITION_TIMEOUT);
    }

    private void setTriggerPercentage(float percent) {
        if (percent == 0f) {
            currentPercentage = 0;
            return;
        }
        currentPercentage = percent;
        // While pulling, the bar grows from the middle with the pull.
        if (!refreshing) {
            progressBar.setScaleX(percent);
        }
    }

    private void updateContentOffsetTop(int targetTop) {
        final int currentTop = target.getTop();
        if (targetTop > distanceToTrigger) {
            targetTop = (int) distanceToTrigger;
        } else if (targetTop < 0) {
            targetTop = 0;
        }
        setTargetOffsetTopAndBottom(targetTop - currentTop);
    }

    private void setTargetOffsetTopAndBottom(int offset) {
        target.offsetTopAndBottom(offset);
        currentTargetOffsetTop = target.getTop();
    }

    private abstract static class EndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
