/*
 * Draws one line of text that scrolls from right to left across the view a set number of times,
 * driven by a Handler that posts itself messages every 33 ms. The view owns the handler and
 * forwards its lifecycle to it: attaching, layout and becoming visible start a scroll, while
 * detaching and hiding reset it. The handler keeps the scroll offset and state, and onDraw only
 * reads that offset to shift the canvas. The handler refers to the view, and the view to its
 * listener, only through weak references.
 */
package com.brivirel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.DeviceConfig;

import java.lang.ref.WeakReference;

/**
 * This view draws text in a scrolling manner
 */
public class TickerTextView extends AppCompatTextView {

    private TickerHandler tickerHandler;
    /**
     * Held weakly, so a listener nothing else references can be collected, and its events are then
     * silently skipped.
     */
    private WeakReference<AnimationListener> listenerRef;

    // number of scroll passes: 0 or less stops scrolling, Integer.MAX_VALUE scrolls endlessly
    private int repeatLimit = 2;

    /**
     * Set once the first onDraw has let the base class draw; the setTextSize overrides also
     * refresh textSize afterwards.
     */
    private boolean sizeCaptured = false;
    private float textSize;

    public TickerTextView(Context context) {
        super(context);
        init();
    }

    public TickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if(isInEditMode())  {
            tickerHandler = new TickerHandler(this, getResources().getDimensionPixelSize(R.dimen.ticker_text_speed));
            return;
        }

        // Screens over 20 inches diagonal scale the speed with the width: 1920 / 14 = 137 with
        // integer division, which gives about 4.15 pixels per 33 ms frame.
        if(DeviceConfig.getInstance().getDiagonalInches() > 20) {
            tickerHandler = new TickerHandler(this, DeviceConfig.getInstance().getScreenWidth() / 14);
        } else {
            tickerHandler = new TickerHandler(this, getResources().getDimensionPixelSize(R.dimen.ticker_text_speed));
        }
    }

    /**
     * Called by the handler once the last pass has ended. It does nothing when no listener was set
     * or the listener has been collected.
     */
    protected void dispatchAnimationEnd() {
        if(listenerRef == null) {
            return;
        }

        final AnimationListener listener = listenerRef.get();
        if(listener == null) {
            return;
        }

        //dispatch the end of an animation
        listener.onAnimationEnd();
    }

    /**
     * Reached when the MSG_RESTART delay elapses. It only notifies the listener; no scroll is
     * started here.
     */
    protected void dispatchAnimationStart() {
        if(listenerRef == null || listenerRef.get() == null) {
            return;
        }

        //notify that we have just started
        listenerRef.get().onAnimationStart();
    }


    public void cancelPendingRestart() {
        tickerHandler.cancelRestart();
    }

    /**
     * Also cancels a pending restart notice, which hiding the view does not do.
     */
    public void stopTicker() {
        tickerHandler.stopAll();
    }

    /**
     * Replaces any pending restart, so repeated calls push the notice back to 5000 ms after the
     * last call.
     */
    public void restartTicker() {
        tickerHandler.scheduleRestart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A finished ticker is restarted when the view is attached, whereas onLayout leaves it
        // finished.
        if(getVisibility() == View.VISIBLE && tickerHandler.tickerState != TickerHandler.TICKER_SCROLLING) {
            tickerHandler.startScroll(repeatLimit);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(tickerHandler != null) {
            tickerHandler.stopAll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas c) {
        // let the base class draw once into a throwaway bitmap, then capture the text size
        if(!sizeCaptured) {
            final Canvas canvas = new Canvas();
            final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            super.onDraw(canvas);
            bitmap.recycle();
            // capture text size
            textSize = getTextSize();
            sizeCaptured = true;
        }

        c.save();
        // Shifting the canvas left by scrollOffset moves the text. An offset of -width puts the
        // text's left edge at the view's right edge, and an offset of textWidth puts its right
        // edge at the view's left edge.
        c.translate(-tickerHandler.scrollOffset, 0.0f);
        // drawText takes the baseline as y, so the baseline sits textSize pixels below the top.
        c.drawText(getText().toString(), 0.0f, textSize, getPaint());
        c.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // startScroll needs the TextView's layout, so layout is the first point where a scroll can
        // really begin. A FINISHED ticker is excluded so that later layout passes do not restart
        // it.
        if(getVisibility() == View.VISIBLE && tickerHandler.tickerState != TickerHandler.TICKER_SCROLLING
                && tickerHandler.tickerState != TickerHandler.TICKER_FINISHED) {
            tickerHandler.startScroll(repeatLimit);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case View.VISIBLE:
                // The offset returns to its starting value before a new scroll with the full
                // repeat limit.
                tickerHandler.resetOffset();
                tickerHandler.startScroll(repeatLimit);
                break;
            case View.INVISIBLE:
            case View.GONE:
                // This clears the scroll state and the frame messages but keeps any pending
                // MSG_RESTART.
                tickerHandler.reset();
                break;
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * An idle or finished ticker starts at once with the new limit; a running one uses it only for
     * later passes.
     */
    public void setRepeatLimit(int limit) {
        this.repeatLimit = limit;
        tickerHandler.setRemainingRepeats(limit);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        textSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        textSize = getTextSize();
    }

    public interface AnimationListener{
        /**
         * This method is called when the restart delay scheduled by {@link #restartTicker()} has elapsed.
         */
        void onAnimationStart();
        /**
         * This method is called when ticker text view finished all repeat cycles.
         */
        void onAnimationEnd();
    }

    /**
     * Runs the scroll as a message loop on the Looper of the thread that built the view. MSG_START
     * switches to SCROLLING, MSG_FRAME advances one step, MSG_REPEAT begins the next pass, and
     * MSG_RESTART only notifies the listener. State moves from INITIALIZED to STARTED to SCROLLING
     * and finally FINISHED, and reset returns it to INITIALIZED.
     */
    private static final class TickerHandler extends Handler {

        private static final byte TICKER_INITIALIZED = 0;
        private static final byte TICKER_STARTED = 1;
        private static final byte TICKER_SCROLLING = 2;
        private static final byte TICKER_FINISHED = 3;
        private final WeakReference<TickerTextView> viewRef;
        private byte tickerState = TICKER_INITIALIZED;
        /**
         * Pixels the text is shifted to the left, read directly by the view's onDraw.
         */
        float scrollOffset = -5000;
        private float textWidth;
        /**
         * Pixels moved per 33 ms frame, computed as speed / 33: a speed of 330 gives 10 pixels a
         * frame.
         */
        private float scrollStep;
        /**
         * Passes left, counting the current one. Integer.MAX_VALUE is never decremented, so it
         * scrolls endlessly.
         */
        private int remainingRepeats;

        TickerHandler(TickerTextView tickerTextView, int tickerTextSpeed) {
            scrollStep = tickerTextSpeed / 33f;
            viewRef = new WeakReference<>(tickerTextView);
        }

        private void resetOffset() {
            scrollOffset = -5000;
            final TextView view = viewRef.get();
            if(view != null) {
                view.invalidate();
            }
        }

        void scheduleRestart() {
            cancelRestart();
            sendEmptyMessageDelayed(MSG_RESTART, 5000L);
        }

        void reset() {
            tickerState = TICKER_INITIALIZED;
            // Removing the three scroll messages stops a running frame chain; MSG_RESTART is left
            // to cancelRestart.
            removeMessages(MSG_START);
            removeMessages(MSG_REPEAT);
            removeMessages(MSG_FRAME);

            resetOffset();
        }


        private final static int MSG_START = 1;
        private final static int MSG_FRAME = 2;
        private final static int MSG_REPEAT = 3;
        private final static int MSG_RESTART = 4;

        void advance() {
            if(tickerState != TICKER_SCROLLING) {
                return;
            }

            // Dropping any queued frame keeps at most one frame chain alive, even if advance is
            // entered twice.
            removeMessages(MSG_FRAME);

            final TextView textView = viewRef.get();
            if(textView == null) {
                return;
            }

            //move the text to the left
            scrollOffset += scrollStep;

            // A pass ends once the text's right edge has passed the left edge. The offset is
            // clamped, and MSG_REPEAT follows after one more frame interval.
            if(scrollOffset > textWidth) {
                //the text has scrolled out; finish this pass
                scrollOffset = textWidth;
                sendEmptyMessageDelayed(MSG_REPEAT, 33L);
            } else {
                //dispatch next frame
                sendEmptyMessageDelayed(MSG_FRAME, 33L);
            }

            textView.invalidate();
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_START:
                    tickerState = TICKER_SCROLLING;
                    advance();
                    break;
                case MSG_REPEAT:
                    // Ignored unless still scrolling, so a reset between the last frame and this
                    // message cancels the repeat. With a limit of 2, pass one ends, the count
                    // drops to 1 and a second pass starts; when that ends the count drops to 0,
                    // and startScroll finishes and notifies the listener.
                    if(tickerState == TICKER_SCROLLING) {
                        if(remainingRepeats >= 0 && remainingRepeats != Integer.MAX_VALUE) {
                           remainingRepeats --;
                        }
                        startScroll(remainingRepeats);
                    }
                    break;
                case MSG_FRAME:
                    advance();
                    break;
                case MSG_RESTART:
                    final TickerTextView view = viewRef.get();
                    if(view != null) {
                        view.dispatchAnimationStart();
                    }
                    break;
            }
        }

        void cancelRestart() {
            removeMessages(MSG_RESTART);
        }

        void stopAll() {
            cancelRestart();
            reset();
        }

        void setRemainingRepeats(int remainingRepeats) {
            // Idle or finished tickers start right away; a running ticker keeps its current pass
            // and only the count changes.
            if(this.tickerState == TICKER_INITIALIZED || this.tickerState == TICKER_FINISHED) {
                startScroll(remainingRepeats);
            } else {
                this.remainingRepeats = remainingRepeats;
            }
        }

        void startScroll(int remainingTimes) {
            // A count of zero or less means done: state is reset and then marked FINISHED, which
            // onLayout will not restart.
            if(remainingTimes <= 0) {
                final TickerTextView view = viewRef.get();
                reset();
                tickerState = TICKER_FINISHED;
                if(view != null) {
                    view.dispatchAnimationEnd();
                }
                return;
            }

            this.remainingRepeats = remainingTimes;
            final TextView view = viewRef.get();
            // Without a TextView layout there is nothing to measure yet. The count is kept and the
            // state left as it is, so a later onLayout can retry.
            if(view == null || view.getLayout() == null) {
                return;
            }
            tickerState = TICKER_STARTED;

            //place the text off-screen
            scrollOffset = -view.getWidth();

            //calc the text width
            final TextPaint paint = view.getPaint();
            // The width is measured once at the start of each pass, so text changed mid-pass only
            // affects the end point of the next pass.
            textWidth = paint.measureText(view.getText().toString());
            view.invalidate();

            //schedule an animation
            sendEmptyMessageDelayed(MSG_START, 33L);
        }
    }
}
