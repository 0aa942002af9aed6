// Stand-in for the Samsung framework class android.hardware.scontext.SContextManager (not served):
// no context service exists, so registration always fails.
package android.hardware.scontext;

import android.os.Looper;

public class SContextManager {
    public SContextManager(Looper looper) {
    }

    public boolean registerListener(SContextListener listener, int type) {
        return false;
    }

    public void unregisterListener(SContextListener listener) {
    }

    public void unregisterListener(SContextListener listener, int type) {
    }
}
