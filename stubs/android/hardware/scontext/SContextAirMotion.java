// Stand-in for the Samsung framework class android.hardware.scontext.SContextAirMotion (not served).
package android.hardware.scontext;

public class SContextAirMotion {
    public int getAngle() {
        return 0;
    }

    public int getSpeed() {
        return 0;
    }
}
