// Stand-in for the Samsung framework interface android.hardware.scontext.SContextListener (not served).
package android.hardware.scontext;

public interface SContextListener {
    void onSContextChanged(SContextEvent event);
}
