/*
 * Routes an accepted deep link to one activity callback chosen by the URI host. A host with no
 * matching case does nothing, and the hurricane, support and location hosts also read query
 * parameters or the path.
 */
package com.brivirel.weatherlive.activity.support.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeepLinkHandler extends BaseDeepLinkHandler {

    @Inject
    public DeepLinkHandler() {}

    @Override
    protected void handleUri(BrokenAppActivityCallbacks activity, Uri uri, Intent intent) {
        // The host is non-empty here because the base class checks it before calling handleUri.
        switch (uri.getHost().toLowerCase()) {
            case "weatherreport" :
                activity.onShowReport();
                break;
            case "sunmoon" :
                activity.onShowAstronomy();
                break;
            case "map" :
                activity.onShowRadar();
                break;
            case "mapinscroll" :
                activity.onShowMap();
                break;
            case "precipitation" :
                activity.onShowPrecipitation();
                break;
            case "wind" :
                activity.onShowWind();
                break;
            case "uv" :
                activity.onShowUv();
                break;
            case "hurricane":
                String latitude = uri.getQueryParameter("lat");
                String longitude = uri.getQueryParameter("lng");
                String zoom = uri.getQueryParameter("zoom");
                // All three parameters are needed for onDeeplink. For example,
                // hurricane?lat=25.5&lng=-80.2&zoom=6 gives onDeeplink(25.5, -80.2, 6.0f), while a
                // missing parameter falls back to onShowHurricane. A non-numeric value makes the
                // parse calls throw NumberFormatException.
                if(latitude != null && longitude != null && zoom != null) {
                    double lat = Double.parseDouble(latitude);
                    double lng = Double.parseDouble(longitude);
                    float zoomF = Float.parseFloat(zoom);
                    activity.onDeeplink(lat, lng, zoomF);
                } else {
                    activity.onShowHurricane();
                }
                break;
            case "sea" :
                activity.onShowSea();
                break;
            case "photography" :
                activity.onShowPhotography();
                break;
            case "support" :
                String path = uri.getPath();
                // Only the exact path /helpcenter opens the help center; because the base class
                // lowercases the link, /HelpCenter matches too.
                if ("/helpcenter".equals(path)) {
                    activity.openHelpCenter();
                }
                break;
            case "location":
                String param = uri.getLastPathSegment();
                // location/autolocation shows the current place; any other last segment, such as
                // 42 in location/42, must parse as a long id.
                if ("autolocation".equals(param)) {
                    activity.onShowCurrent();
                } else {
                    activity.onShowLocation(Long.parseLong(param));
                }
                break;
        }
    }
}
