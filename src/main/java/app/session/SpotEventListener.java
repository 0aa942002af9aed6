/*
 * Callback set for a spot's lifecycle, keyed by spot type and name. canShow returns a boolean
 * answer, while the other methods only notify.
 */
package app.session;

import com.brivirel.am3.model.SpotType;

public interface SpotEventListener {

    boolean canShow(SpotType spotType, String spotName);

    void onShown(SpotType spotType, String spotName);

    void onClicked(SpotType spotType, String spotName);

    void onClosed(SpotType spotType, String spotName);

    void onFailed(SpotType spotType, String spotName);
}
