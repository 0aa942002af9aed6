/*
 * Describes one weather feed for update work. It holds the database row id, provider location id
 * and coordinates, whether the feed serves a widget or the first in-app location, and the last
 * stored feed and warning update results. Those values are fixed at construction. The current
 * warning update time and status are the only mutable state, set through
 * setForecaWarningUpdateStatus, and two instances compare equal on provider id and coordinates
 * alone.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.data.Types;

public class LocationWeatherFeedInfo {
    // These fields are final and will not change
	public final long locationId;
    /**
     * Row id in location_feed, or -1 for a feed not yet stored.
     */
    public final long databaseId;
    public final Double latitude;
    public final Double longitude;
    public final boolean IsWidget;
    public final boolean IsFirstLocation;

    public final long lastFeedUpdateTime;
    public final Types.UpdateStatus lastFeedUpdateStatus;
    public final long lastForecaUpdateTime;
    public final Types.ForecaStatus lastForecaUpdateStatus;

    /**
     * Stay -1 and UNKNOWN until setForecaWarningUpdateStatus is called, since they are not loaded
     * from the database.
     */
    private long currentForecaUpdateTime = -1;
    private Types.ForecaStatus currentForecaUpdateStatus = Types.ForecaStatus.UNKNOWN;

    /**
     * Represents a known row, with flags false, times 0 and statuses UNKNOWN, as for a feed that
     * has never been updated.
     */
    public LocationWeatherFeedInfo(long databaseId, long locationId, Double latitude, Double longitude) {
    	this.databaseId = databaseId;
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        IsWidget = false;
        IsFirstLocation = false;
        lastFeedUpdateTime = 0;
        lastFeedUpdateStatus = Types.UpdateStatus.UNKNOWN;
        lastForecaUpdateTime = 0;
        lastForecaUpdateStatus = Types.ForecaStatus.UNKNOWN;
    }

    // Feed not yet stored in the database
    public LocationWeatherFeedInfo(long locationId, Double latitude, Double longitude) {
        this.databaseId = -1;
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        IsWidget = false;
        IsFirstLocation = false;
        lastFeedUpdateTime = 0;
        lastFeedUpdateStatus = Types.UpdateStatus.UNKNOWN;
        lastForecaUpdateTime = 0;
        lastForecaUpdateStatus = Types.ForecaStatus.UNKNOWN;
    }
    
    /**
     * LocationFeedSql calls this with values read from a joined row, and the argument order puts
     * databaseId before locationId.
     */
    public LocationWeatherFeedInfo(long databaseId, long locationId, Double latitude, Double longitude, boolean isWidget, boolean isFirstLoc, long LastUpdateTime,  Types.UpdateStatus lastUpdateStatus, long lastForecaUpdateTime, Types.ForecaStatus lastForecaUpdateStatus) {
    	this.databaseId = databaseId;
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.IsWidget = isWidget;
        this.IsFirstLocation = isFirstLoc;
        this.lastFeedUpdateTime =  LastUpdateTime; 
        this.lastFeedUpdateStatus = lastUpdateStatus;
        this.lastForecaUpdateTime = lastForecaUpdateTime;
        this.lastForecaUpdateStatus = lastForecaUpdateStatus;
    }    
    

    public long getCurrentForecaWarningUpdateTime() {
        return currentForecaUpdateTime;
    }

    public Types.ForecaStatus getCurrentForecaWarningUpdateStatus() {
        return currentForecaUpdateStatus;
    }
    
    public void setForecaWarningUpdateStatus(long currentForecaUpdateTime, Types.ForecaStatus currentForecaUpdateStatus) {
    	this.currentForecaUpdateTime = currentForecaUpdateTime;
    	this.currentForecaUpdateStatus = currentForecaUpdateStatus;
    }
    
    // Equal when provider location id and coordinates match
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        // The databaseId, the flags and the update fields play no part in equality. Coordinates
        // are compared with Double.equals, so null equals only null.
        if (object == null || object instanceof LocationWeatherFeedInfo == false) {
            result = false;
        } else {
        	LocationWeatherFeedInfo locationFeed = (LocationWeatherFeedInfo) object;
            if (locationFeed.locationId == this.locationId &&
     			(locationFeed.latitude == null ? this.latitude == null : locationFeed.latitude.equals(this.latitude)) &&
     			(locationFeed.longitude == null ? this.longitude == null : locationFeed.longitude.equals(this.longitude))) {
                result = true;
            }
        }
        return result;
    }

	@Override
	public String toString() {
		return "Feed id[" + databaseId + "], Database id[" + databaseId + "] Latitude [" + latitude + "], Longitude id[" + longitude + "] isWidget [" + IsWidget + "], isFirstLocation id[" + IsFirstLocation
				+ "]\n";
	}    
}
