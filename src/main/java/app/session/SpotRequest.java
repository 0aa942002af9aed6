/*
 * Describes a request to show a spot by type and name. ofSpot also attaches a Spot and a Promo
 * callback and sets withSpot.
 */
package app.session;

import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotType;

public class SpotRequest {

    private SpotType type;
    private String name;
    private boolean withSpot;
    private Spot spot;
    private Promo callback;

    private SpotRequest(SpotType type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Leaves withSpot false, and spot and callback null.
     */
    public static SpotRequest of(SpotType type, String name) {
        return new SpotRequest(type, name);
    }

    public static SpotRequest ofSpot(SpotType type, String name, Spot spot, Promo callback) {
        SpotRequest request = new SpotRequest(type, name);
        request.withSpot = true;
        request.spot = spot;
        request.callback = callback;
        return request;
    }
}
