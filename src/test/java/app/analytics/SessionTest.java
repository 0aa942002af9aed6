package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.session.SessionStatus;
import app.session.SpotRequest;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.SpotState;
import com.brivirel.am3.model.SpotType;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** A creative with no resumed activity to show on is not shown, and the state does not move to ON_SCREEN. */
    @Test
    public void noResumedActivityLeavesTheStateAsItWas() {
        Session session = new Session();
        SpotState spot = new SpotState();
        spot.setSpotHolder(new SpotHolder(null, SpotType.AUTO, null));

        assertFalse(session.showNestedMessage(spot));
        assertEquals(SessionStatus.EMPTY, session.getState());
    }

    /** Two eCPM requests made before the main looper runs each hand their own handler their own result. */
    @Test
    public void eachEcpmHandlerGetsItsOwnResult() {
        Session session = new Session();
        Map<String, SpotRequest> results = new HashMap<>();
        SpotEventHandler handler = new SpotEventHandler() {
            @Override
            public void onSpotEvent(SpotType type, String name, SpotRequest show) {
                results.put(name, show);
            }
        };

        session.obtainEcpm(SpotType.CUSTOM, "first", handler);
        session.obtainEcpm(SpotType.CUSTOM, "second", handler);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(results.get("first"), results.get("second"));
    }
}
