/*
 * Hosts one child view and turns a downward pull past that child's top into a refresh, whether the
 * pull comes from direct touch or from nested scrolling. Touches go first through
 * onInterceptTouchEvent, which takes over once the finger has moved beyond the touch slop. After
 * that, onTouchEvent moves the child by translation and feeds a pull fraction to a ProgressDrawer
 * drawn as a thin strip along the top. Nested scrolls add up in totalUnconsumed and go through
 * moveSpinner and finishSpinner instead. Crossing triggerDistance calls startRefresh, which sets
 * the refreshing state and calls the OnRefreshListener, so a listener has to be set before any
 * pull can get that far.
 */
package com.brivirel.weatherlive.ui.progress;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * The SwipeRefreshLayout should be used whenever the user can refresh the
 * contents of a view via a vertical swipe gesture.The activity
 * that instantiates this view should add an OnRefreshListener to be notified
 * whenever the swipe to refresh gesture is completed.
 */
public class SwipeRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild {

    private static final String LOG_TAG = "SwipeRefreshLayout";

    /**
     * The single child, taken lazily by ensureTarget the first time it is needed; null until then.
     */
    View target;

    /**
     * Minimum movement in pixels, from ViewConfiguration, before a pull counts as a drag or moves
     * anything.
     */
    private int touchSlop;

    private boolean refreshing = false;

    // Distance the content has to be pulled before a refresh is started, in pixels
    private float triggerDistance = -1.0f;
    /**
     * Last pull fraction after interpolation, 0 when idle. It is reset on each new touch and
     * whenever the refreshing state changes.
     */
    float triggerPercentage = 0.0f;

    // If nested scrolling is enabled, the total amount that needed to be
    // consumed by this as the nested scrolling parent is used in place of the
    // overscroll determined by MOVE events in the onTouch handler
    private float totalUnconsumed;
    /**
     * The child helper passes nested scroll calls on to any scrolling parent above this layout.
     * The parent helper records the axes of scrolls accepted from the child.
     */
    private final NestedScrollingChildHelper nestedScrollingChildHelper;
    private final NestedScrollingParentHelper nestedScrollingParentHelper;
    /**
     * Scratch arrays reused on every nested scroll callback, so no array is allocated per event.
     * Slot 1 holds the vertical value.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffsets = new int[2];
    /**
     * True from onNestedScrollAccepted until onStopNestedScroll. While it is set, direct touch
     * handling stands aside, so the two paths never both move the child.
     */
    private boolean nestedScrollInProgress;
    private OnRefreshListener refreshListener;


    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    float progressOffset = 0f;

    /**
     * Y of the down event that began the current intercept sequence; later moves are measured
     * against it for the touch slop.
     */
    private float initialMotionY;
    /**
     * Set once the pull passes the touch slop. onInterceptTouchEvent returns this value, so true
     * hands the rest of the gesture to onTouchEvent.
     */
    private boolean isBeingDragged;
    final DecelerateInterpolator decelerateInterpolator;
    private final AccelerateInterpolator accelerateInterpolator;
    /**
     * Height in pixels of the progress strip, 4 dp truncated: density 2.625 gives 10.
     */
    private int progressBarHeight;
    ProgressDrawer progressDrawer;
    /**
     * Offset the child is reset to on each new ACTION_DOWN; ensureTarget sets it to 0.
     */
    int originalOffsetTop;

    /**
     * Simple constructor to use when creating a SwipeRefreshLayout from code.
     *
     * @param context
     */
    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }


    /**
     * Constructor that is called when inflating SwipeRefreshLayout from XML.
     *
     * @param context
     * @param attrs
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        // Duration used by animateOffsetTo.
        mediumAnimationDuration = getResources().getInteger(
                android.R.integer.config_mediumAnimTime);

        // ViewGroups skip their own drawing by default. Clearing this flag makes the overridden
        // draw run, so the progress strip gets painted.
        setWillNotDraw(false);

        progressDrawer = new ProgressDrawer(this);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        progressBarHeight = (int) (metrics.density * 4);

        decelerateInterpolator = new DecelerateInterpolator(2 /* DECELERATE_INTERPOLATION_FACTOR */);
        accelerateInterpolator = new AccelerateInterpolator(1.5f);

        // ATTRS holds only android:enabled, so index 0 reads that attribute and defaults to
        // enabled when it is absent.
        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();

        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Lets this layout pass nested scrolls on to its own scrolling parent.
        setNestedScrollingEnabled(true);
    }

    /**
     * The child's current translation in whole pixels, read back in setTargetOffsetTopAndBottom.
     */
    int currentOffsetTop;

    /**
     * The dispatch methods only delegate to the child helper, which forwards each call to the
     * nested scrolling parent that accepted the scroll, if there is one.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The strip is painted after the child, so it stays visible over the content.
        progressDrawer.draw(canvas);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing pending runnables keeps a reset or refresh check posted before an earlier
        // detach from firing on the reattached view.
        removeCallbacks(delayedRefreshRunnable);
        removeCallbacks(resetRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending reset and refresh checks are removed so neither runs on a detached view.
        removeCallbacks(resetRunnable);
        removeCallbacks(delayedRefreshRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Resolves the child, and triggerDistance once the parent has a height, before any
        // decision needs them.
        ensureTarget();

        final int action = MotionEventCompat.getActionMasked(ev);

        // A new gesture clears returningToStart, so a fresh touch can begin a pull even if the
        // flag was left set.
        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        // Here refreshing also blocks interception, so no new pull is intercepted while a refresh
        // is running.
        if (!isEnabled() || returningToStart || canChildScrollUp() || refreshing
                || nestedScrollInProgress) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from the original offset, undoing any translation left
                // from an earlier pull.
                setTargetOffsetTopAndBottom(originalOffsetTop);

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                final float initialDownY = getMotionEventY(ev, activePointerId);
                // getMotionEventY returns -1 when the pointer is missing. Checking for a value
                // within 0.0001 of -1 catches that float marker, and the gesture is then not
                // intercepted.
                if (!(Math.abs(initialDownY + 1f) < 0.0001)) {
                    initialMotionY = initialDownY;
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    // MotionEvent.obtain makes a copy because the framework recycles the delivered
                    // event. The old copy is recycled first so that copies do not pile up.
                    downEvent = MotionEvent.obtain(ev);
                    lastMotionY = initialDownY;
                } else {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final float y = getMotionEventY(ev, activePointerId);
                if (Math.abs(y + 1f) < 0.0001) {
                    return false;
                }
                final float yDiff = y - initialMotionY;
                // Only downward travel counts, since yDiff is positive when the finger moves down.
                // Example: with slop 24, a down at 100 and a move to 130 give yDiff 30, so
                // dragging starts.
                if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends tracking; the next gesture has to begin with a new
                // down.
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }

        return isBeingDragged;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The strip spans the full width at the top edge, regardless of padding and of any child.
        progressDrawer.setBounds(0,0, width, progressBarHeight);

        if (getChildCount() == 0) {
            return;
        }
        final View child = getChildAt(0);
        final int childLeft = getPaddingLeft();
        // The child is laid out at the top padding; currentOffsetTop is applied as translation
        // by setTargetOffsetTopAndBottom.
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Extra children are allowed in the layout editor so previews still render.
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException(
                    "SwipeRefreshLayout can host only one direct child");
        }

        if (getChildCount() > 0) {
            // The child is measured exactly to the padded area, whatever its own layout params
            // say.
            getChildAt(0).measure(
                    View.MeasureSpec.makeMeasureSpec(
                            getMeasuredWidth()  - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                            getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // If we are in the middle of consuming, a scroll, then we want to move the spinner back up
        // before allowing the list to scroll
        if (dy > 0 && totalUnconsumed > 0 && isEnabled()) {
            // Example: totalUnconsumed 50 and dy 20 leave a total of 30 and consume 20. With dy 80
            // instead, the total is cleared and 80 - 50 = 30 is reported as consumed.
            if (dy > totalUnconsumed) {
                consumed[1] = dy - (int) totalUnconsumed;
                totalUnconsumed = 0;
            } else {
                totalUnconsumed -= dy;
                consumed[1] = dy;
            }
            // If totalUnconsumed is at or below the touch slop, moveSpinner returns without moving
            // anything.
            moveSpinner(totalUnconsumed);
        }

        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = nestedScrollConsumed;
        // Whatever this layout did not take is offered to the parent above, and the parent's share
        // is added to consumed.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Dispatch up to the nested parent first
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                nestedScrollOffsets);

        // This is a bit of a hack. Nested scrolling works from the bottom up, and as we are
        // sometimes between two nested scrolling views, we need a way to be able to know when any
        // nested scrolling parent has stopped handling events. We do that by using the
        // 'offset in window 'functionality to see if we have been moved from the event.
        // This is a decent indication of whether we should take over the event stream or not.
        final int dy = dyUnconsumed + nestedScrollOffsets[1];
        // Only a downward pull at the child's top, outside a refresh, grows the pull. For example,
        // dyUnconsumed -40 with no window offset adds 40 to totalUnconsumed.
        if (dy < 0 && !canChildScrollUp() &&
                isEnabled() && !refreshing) {
            totalUnconsumed += -dy;
            moveSpinner(totalUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Dispatch up to the nested parent
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Bit 2 is View.SCROLL_AXIS_VERTICAL, so only the vertical axis is passed up to the
        // parent.
        startNestedScroll(axes & 2);

        // Reset the counter of how much leftover scroll needs to be consumed.
        totalUnconsumed = 0;
        // Flag that we are currently in a nested scrolling operation.
        nestedScrollInProgress = true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // A nested scroll is accepted only on the vertical axis, and not while a refresh runs or
        // returningToStart is set.
        return isEnabled() && !returningToStart && !refreshing &&
                (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Finish the spinner for nested scrolling if we ever consumed any
        // unconsumed nested scroll
        nestedScrollingParentHelper.onStopNestedScroll(target);
        nestedScrollInProgress = false;
        // Leftovers within 0.0001 of zero count as no pull, so finishSpinner runs only after real
        // movement.
        if (Math.abs(totalUnconsumed) > 0.0001) {
            finishSpinner(totalUnconsumed);
        }
        totalUnconsumed = 0;
        stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        if (!isEnabled() || returningToStart || canChildScrollUp()
                || nestedScrollInProgress) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous pull fraction and keeps a copy of the down
                // event; every later move is measured against that copy.
                triggerPercentage = 0.0f;
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                lastMotionY = downEvent.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                // Returning true claims the gesture, so its following events arrive here.
                return true;

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                if (index < 0) {
                    Log.e(LOG_TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                // The newly pressed pointer becomes the active one.
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_MOVE: {
                // This lookup only checks that the active pointer is present; the distance below
                // uses ev.getY, the position of the first pointer.
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (activePointerIndex < 0) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                // downEvent is null after an up or cancel, so a move with no preceding down is
                // ignored.
                if (this.downEvent == null || returningToStart) {
                    return false;
                }

                final float currentMotionY = ev.getY();
                final float yDiff = currentMotionY - this.downEvent.getY();

                // Example with slop 24 and triggerDistance 360: a pull of 180 gives the fraction
                // 180 / 360 = 0.5, which AccelerateInterpolator(1.5) turns into 0.5^3 = 0.125. A
                // pull of 400 starts the refresh at once.
                if (yDiff > touchSlop) {
                    if (yDiff > this.triggerDistance) {
                        startRefresh();
                    } else {
                        setTriggerPercentage(accelerateInterpolator
                                .getInterpolation(yDiff / this.triggerDistance));
                        // If the finger has moved up since the last event, the slop is subtracted
                        // from the offset. For example, yDiff 100 with slop 24 moves the content
                        // to 76.
                        moveContentTo((int) (lastMotionY > currentMotionY ? yDiff
                                - touchSlop : yDiff));
                        // Moving back up while the child's top is still within the slop cancels
                        // the pending refresh check. Any other move restarts the 300 ms check.
                        if (lastMotionY > currentMotionY && target.getTop() < touchSlop) {
                            removeCallbacks(delayedRefreshRunnable);
                        } else {
                            scheduleRefreshCheck();
                        }
                        // lastMotionY changes only on this path, where successive moves are
                        // compared to find the direction.
                        lastMotionY = ev.getY();
                    }
                } else {
                    return false;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The gesture state is cleared only if the active pointer is still in the event;
                // otherwise it is left as it is.
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (index < 0) {
                    Log.e(LOG_TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                isBeingDragged = false;
                activePointerId = -1;
                if (downEvent != null) {
                    downEvent.recycle();
                    downEvent = null;
                }
                break;
            }
        }
        // Apart from a down, or a move past the slop, events are reported as not handled.
        return false;
    }

    /**
     * Set the distance to trigger a refresh
     *
     * @param distance
     */
    public void setDistanceToTrigger(float distance) {
        // In pixels. This replaces the automatic value, because ensureTarget computes one only
        // while the distance is still -1.
        this.triggerDistance = distance;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Simple AnimationListener to avoid having to implement unneeded methods in
     * AnimationListeners.
     */
    abstract class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Classes that wish to be notified when the swipe gesture correctly
     * triggers notification should implement this interface.
     */
    public interface OnRefreshListener {

        public void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // startRefresh calls this listener directly, so one has to be set before any pull can
        // reach triggerDistance.
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Only a change of state does anything, so repeated calls are ignored. The drawer starts
        // on true and stops on false.
        if (this.refreshing != refreshing) {
            ensureTarget();
            triggerPercentage = 0.0f;
            this.refreshing = refreshing;
            if (this.refreshing) {
                progressDrawer.start();
            } else {
                progressDrawer.stop();
            }
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll();
    }

    private MotionEvent downEvent;
    private void startRefresh() {
        // Cancelling the delayed check first keeps it from running after this refresh has begun.
        removeCallbacks(delayedRefreshRunnable);
        setRefreshing(true);
        // resetRunnable runs synchronously here, after the refreshing flag is set and before the
        // listener is told.
        resetRunnable.run();
        refreshListener.onRefresh();
        // Clearing the nested total stops a later onStopNestedScroll from handing the same pull to
        // finishSpinner.
        totalUnconsumed = 0f;
    }

    private void setTriggerPercentage(float percentage) {
        // Near-zero values are stored as 0 and not forwarded, so the drawer keeps its last
        // percentage.
        if (Math.abs(percentage) < 0.0001) {
            triggerPercentage = 0f;
            return;
        }
        triggerPercentage = percentage;
        progressDrawer.setPercentage(percentage);
    }

    private float lastMotionY;
    int fromOffset;
    int mediumAnimationDuration;
    /**
     * Nothing in this class sets it true. While it is true, interception, touch handling and
     * starting a nested scroll all refuse, until the next ACTION_DOWN clears it.
     */
    boolean returningToStart;
    /**
     * One animation instance is shared, and animateOffsetTo resets it before each run.
     */
    private final Animation animateToStart = new AnimateToStartAnimation(this);
    Animation shrinkAnimation = new ShrinkAnimation(this);
    final Animation.AnimationListener animateToStartListener = new AnimateToStartListener(this);
    final Animation.AnimationListener animateToRefreshListener = new AnimateToRefreshListener(this);
    private void scheduleRefreshCheck() {
        removeCallbacks(delayedRefreshRunnable);
        // 300 ms delay. Any earlier post is removed first, so at most one check is pending.
        postDelayed(delayedRefreshRunnable, 300);
    }
    private final Runnable resetRunnable = new ResetRunnable(this);
    private final Runnable delayedRefreshRunnable = new DelayedRefreshRunnable(this);
    private static final int[] ATTRS = new int[] {android.R.attr.enabled};

    private void ensureTarget() {
        // The child is fixed at first use; a child added or replaced later is not picked up here.
        if (target == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException(
                        "SwipeRefreshLayout can host only one direct child");
            }
            target = getChildAt(0);
            originalOffsetTop = 0;
        }
        // triggerDistance stays at -1 until the parent has a height. It then becomes 60% of the
        // parent height, capped at 120 dp: a 1000 px parent at density 3 gives min(600, 360) =
        // 360.
        if (Math.abs(triggerDistance + 1f) < 0.0001 && getParent() != null && ((View) getParent()).getHeight() > 0) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            triggerDistance = (int) Math.min(((View) getParent()).getHeight() * 0.6f,
                    metrics.density * 120);
        }

    }

    void animateOffsetTo(int offset, Animation.AnimationListener listener) {
        // The start offset is stored in the package-visible fromOffset, then the shared animation
        // is reset, configured and started on the child.
        fromOffset = offset;
        animateToStart.reset();
        animateToStart.setDuration(mediumAnimationDuration);
        animateToStart.setAnimationListener(listener);
        animateToStart.setInterpolator(decelerateInterpolator);

        target.startAnimation(animateToStart);
    }

    /***
     * Resolves the four values through the context and hands them to the
     * progress drawer's colour scheme.
     */
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        // Called for its side effects: it resolves the child and triggerDistance. The colours do
        // not depend on either.
        ensureTarget();

        final Context context = getContext();
        int rectLeft = ContextCompat.getColor(context, left);
        int rectTop = ContextCompat.getColor(context, top);
        int rectRight = ContextCompat.getColor(context, right);
        int rectBottom = ContextCompat.getColor(context, bottom);

        progressDrawer.setColorScheme(rectLeft, rectTop, rectRight, rectBottom);
    }

    private void finishSpinner(float overScrollTop) {
        // Refreshing is turned on only when the pull is strictly beyond triggerDistance.
        setRefreshing(overScrollTop > triggerDistance);
        // A short pull runs the reset and posts a refresh check to the message queue instead of
        // running it now.
        if (overScrollTop < triggerDistance) {
            resetRunnable.run();
            post(delayedRefreshRunnable);
        }

        // A pull at or below minus triggerDistance also runs the reset.
        if(overScrollTop <= -triggerDistance){
            resetRunnable.run();
        }

    }

    public boolean canChildScrollUp() {
        // Direction -1 asks whether the child can still scroll toward its top; if it can, pulls
        // belong to the child.
        return target.canScrollVertically(-1);
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        // -1 marks a pointer that is not in this event; the callers test for it.
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * Moves the target to a given offset in pixels. No animation is played.
     * @param to pixel offset to move the target to.
     */
    private void moveContentTo(int to) {
        final int targetTop = target.getTop();

        // Example with the child's top at 0 and triggerDistance 360: to 500 is clamped to 360, to
        // -10 becomes 0, and the translation is set to the result minus the top.
        if (to > triggerDistance) {
            to = (int) triggerDistance - targetTop;
        } else if (to < 0) {
            to = 0;
        }
        setTargetOffsetTopAndBottom(to - targetTop);
    }

    final void setTargetOffsetTopAndBottom(final int offset) {
        // Translation moves the child without a new layout pass. The read-back keeps
        // currentOffsetTop in whole pixels.
        target.setTranslationY(offset);
        currentOffsetTop = (int) target.getTranslationY();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    protected void moveSpinner(final float yOverScroll) {
        // Pulls up to the touch slop are ignored, so small nested overscrolls never move the
        // child.
        if (yOverScroll <= touchSlop) {
            return;
        }
        float yDiff = yOverScroll;
        // Beyond triggerDistance the refresh starts. Otherwise the child follows the pull and the
        // drawer gets the accelerated fraction, as in onTouchEvent.
        if (yOverScroll > triggerDistance) {
            startRefresh();
        } else {
            setTriggerPercentage(accelerateInterpolator
                    .getInterpolation(yDiff / triggerDistance));
            moveContentTo((int) yOverScroll);


        }
    }
}
