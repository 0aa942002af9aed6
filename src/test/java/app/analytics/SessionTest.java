package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.session.SessionStatus;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.SpotState;
import com.brivirel.am3.model.SpotType;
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
}
