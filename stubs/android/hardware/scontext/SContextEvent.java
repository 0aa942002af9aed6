// Stand-in for the Samsung framework class android.hardware.scontext.SContextEvent (not served).
package android.hardware.scontext;

public class SContextEvent {
    public SContext scontext;

    public SContextAirMotion getAirMotionContext() {
        return null;
    }
}
