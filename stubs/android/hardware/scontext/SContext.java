// Stand-in for the Samsung framework class android.hardware.scontext.SContext (not served).
package android.hardware.scontext;

public class SContext {
    public int getType() {
        return 0;
    }
}
