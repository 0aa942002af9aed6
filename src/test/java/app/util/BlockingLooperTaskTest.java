package app.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs two BlockingLooperTask waits one after the other on one pooled thread and checks that each
 * returns its own late-set value.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingLooperTaskTest {

    /** A pooled thread that waited once still waits for the result the second time. */
    @Test
    public void secondWaitOnTheSameThreadWaitsForTheResult() throws Exception {
        // A single-thread executor makes the second wait reuse the thread the first one waited on.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            // 10_000 is the limit passed to awaitResult, well past the helper thread's 300 ms
            // delay.
            assertEquals("first", pool.submit(() -> new LateResult("first").awaitResult(10_000)).get());
            assertEquals("second", pool.submit(() -> new LateResult("second").awaitResult(10_000)).get());
        } finally {
            pool.shutdown();
        }
    }

    /** Sets its result from another thread a little after the wait begins. */
    private static class LateResult extends BlockingLooperTask<String> {
        private final String value;

        LateResult(String value) {
            this.value = value;
        }

        @Override
        protected boolean shouldBlock() {
            // Returning true makes the caller block; the value only arrives about 300 ms later
            // from this thread, and an interrupt during the sleep only shortens that delay.
            new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
                setResult(value);
            }).start();
            return true;
        }

        @Override
        protected void onFinished() {
        }
    }
}
