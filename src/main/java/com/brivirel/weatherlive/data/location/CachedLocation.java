/*
 * Holds one cached row and measures great-circle distance in whole kilometres, with a 10 km cutoff
 * that the nearest-entry lookup relies on.
 */
package com.brivirel.weatherlive.data.location;

public class CachedLocation {
    public final int id;
    /**
     * Seconds since the epoch, as written by LocationCacheTable.insert; rows a day old or older
     * are purged before each full read.
     */
    public final long time;
    public final double tempMinF;
    public final double tempMaxF;
    public final String weatherCode;

    public CachedLocation(int id, long time, double tempMinF, double tempMaxF, String weatherCode) {
        this.id = id;
        this.time = time;
        this.tempMinF = tempMinF;
        this.tempMaxF = tempMaxF;
        this.weatherCode = weatherCode;
    }

    public int distanceTo(double latitude, double longitude) {
        return haversineKm(tempMinF, tempMaxF, latitude, longitude);
    }
    
    // Returns -1 when the point is farther than 10 km
    public int distanceIfNear(double latitude, double longitude) {
        int distance = distanceTo(latitude, longitude);
        // Distances are truncated to whole km before this test, so 10.9 km reads as 10 and still
        // counts as near, while 11 km gives -1.
        return distance > 10 ? -1 : distance;
    }

    public static int haversineKm(double lat1, double lng1, double lat2, double lng2) {
        // Mean Earth radius in kilometres, which puts the result in km.
        double r = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);

        // The int cast truncates toward zero; e.g. (0,0) to (0,1) gives dLng 0.01745 rad, a about
        // 7.6e-5 and roughly 111.19 km, returned as 111.
        return (int)(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
