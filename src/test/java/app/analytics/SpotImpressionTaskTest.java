/*
 * Runs a promo impression task twice against one tracker inside a Robolectric app, then reads the
 * stored show record back through ShowDao to check both of its counters. The tracker takes its
 * credentials from an overridden Session.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.tracking.TaskQueues;
import com.brivirel.am3.model.AdEvent;
import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.PromoType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import show.db.ShowDao;

@RunWith(RobolectricTestRunner.class)
public class SpotImpressionTaskTest {

    /** Two shows of a promo in one app version (7) leave both its show count and its shows in the version at 2. */
    @Test
    public void twoShowsCountTwiceInBothCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's version code is set before AmContext.init and before either task runs, so
        // both impressions happen under version 7.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        AmContext.init(app, new AmConfig.Builder().build());
        // Only getCredentials is overridden; its target "key" is the same key that loadShow later
        // reads with.
        SpotTracker tracker = new SpotTracker(new Session() {
            @Override
            public SpotTarget getCredentials() {
                return new SpotTarget.Builder().setTarget("key").build();
            }
        });
        Promo promo = new Promo();
        promo.setTitle("promo");
        promo.setType(PromoType.CROSS_PROMO);

        // call() runs each task directly on the test thread rather than through the queue, each
        // with a fresh ticket and a different last argument.
        new SpotImpressionTask(tracker, TaskQueues.queue.createTicket(), promo, 1L).call();
        new SpotImpressionTask(tracker, TaskQueues.queue.createTicket(), promo, 2L).call();

        AdEvent shows = ShowDao.loadShow("key", "promo");
        assertEquals(2, shows.getSessionCount());
        assertEquals(2, shows.getDailyCount());
    }
}
