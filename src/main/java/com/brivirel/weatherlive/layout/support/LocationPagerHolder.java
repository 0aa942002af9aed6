/*
 * Keeps one lazily created shared map from location id to page number. A lookup of an unknown id
 * stores 0 for it and returns 0, and clear empties the map for every location.
 */
package com.brivirel.weatherlive.layout.support;

import java.util.HashMap;

public class LocationPagerHolder {
	private static LocationPagerHolder sInstance = null;
	private HashMap<Long,Integer> mLocationPagerMap = new HashMap<Long,Integer>();
	
	public static LocationPagerHolder single() {
		if (sInstance == null) {
			sInstance = new LocationPagerHolder();
		}
		return sInstance;
	}
	
	public static void clear() {
		single().mLocationPagerMap.clear();
	}
	
	public static void setPagerForLocation(long loc_id, int page_num) {
		single().mLocationPagerMap.put(loc_id, page_num);
	}
	
	public static int getPageForLocation(long loc_id) {
		if (!single().mLocationPagerMap.containsKey(loc_id)) {
			setPagerForLocation(loc_id, 0);
		} 
		return single().mLocationPagerMap.get(loc_id);
	}
}
