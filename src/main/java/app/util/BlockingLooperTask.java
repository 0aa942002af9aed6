package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Helper class for awaiting a result in blocking looper. Runs a looper while {@link #shouldBlock()}
 * returns true and stops it once a result is set or the timeout passes.
 *
 * @param <T> Type of the result expected.
 */
public abstract class BlockingLooperTask<T> {

    private T result;
    private Looper looper;

    /**
     * Blocks the current non-main thread until setResult, quitLooper or the timeout ends the loop;
     * the result may stay null on timeout.
     */
    public T awaitResult(long timeout) {

        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Not allowed in main thread");

        // A quit looper cannot loop again, so a thread that already has one waits on a new thread.
        if (Looper.myLooper() != null) {
            Thread waiter = new Thread(() -> awaitResult(timeout));
            waiter.start();
            try {
                waiter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result;
        }

        Looper.prepare();

        looper = Looper.myLooper();

        Runnable killer = this::quitLooper;

        Handler handler = new Handler();
        handler.postDelayed(killer, timeout);

        // If shouldBlock is false the loop is skipped and the current result returns at once.
        if (shouldBlock())
            Looper.loop();

        // Removes the pending timeout so it cannot fire later on a reused looper.
        handler.removeCallbacks(killer);

        onFinished();

        return result;
    }

    protected void quitLooper() {
        if (looper != null) {
            // quitSafely lets messages already due run before the loop stops.
            looper.quitSafely();
        }
        this.looper = null;
    }


    protected void setResult(T result) {
        this.result = result;
        quitLooper();
    }

    protected abstract boolean shouldBlock();

    protected abstract void onFinished();
}
