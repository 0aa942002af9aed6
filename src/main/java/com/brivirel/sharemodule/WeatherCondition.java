/*
 * Carries one weather snapshot for sharing and builds a link to a share page on one of two
 * servers. The isFreeApp flag is set by either constructor and drives initConst, which picks the
 * server base URL, the Open Graph action path and the object type name. Both constructors call
 * initConst last, because getURL reads SERVER_URL. The object crosses component boundaries as a
 * Parcelable, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order. The getURL overloads build a query string from the stored fields, and one of them also
 * adds image and redirect-image links.
 */
package com.brivirel.sharemodule;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class WeatherCondition implements Parcelable {
	    private static final String SERVER_FACEBOOK_PATH = "facebook.php";
	    private static final String PARAM_TITLE = "title";
	    private static final String PARAM_LAT = "latitude";
	    private static final String PARAM_LON = "longitude";
	    private static final String PARAM_WHEN = "when";
	    private static final String PARAM_WEATHER_DSC = "weather_description";
	    private static final String PARAM_WEATHER_TEMP = "temperature";
	    private static final String PARAM_REDIRECT_IMAGE = "redirect_image";
	    private static final String PARAM_IMAGE = "image";
	    
	    public final String locationTitle;
	    public final Double locationLat;
	    public final Double locationLon;
	    public final long weatherWhen;
	    public final String weatherDescription;
	    public final String weatherTemp;
	    public final String weatherTempFull;
	    public final boolean isFreeApp;

	    /**
	     * These defaults match the free variant. initConst overwrites them and also sets
	     * SERVER_URL, which has no default.
	     */
	    private String ACTION_TYPE_POST = "me/weather_live_:share";
	    private String OPEN_GRAPH_OBJECT_NAME = "weather_state";
	    private String SERVER_URL;

	    
	 
	    /**
	     * isFree is unboxed when it is assigned, so it must not be null.
	     */
	    public WeatherCondition (Boolean isFree, String description, String temp, String tempFull, long when, String locationTitle, Double lat, Double lon) {
	    	this.isFreeApp = isFree;
	    	this.weatherDescription = description;
	    	this.weatherTemp = temp;
	    	this.weatherTempFull = tempFull;
	    	this.weatherWhen = when ;
	    	// Stores a composed title. For example, tempFull "21°C", description "Sunny" and
	    	// locationTitle "Oslo" give "21°C, Sunny, Oslo".
	    	this.locationTitle = tempFull + ", " + description + ", " + locationTitle;
	    	this.locationLat = lat;
	    	this.locationLon = lon;
	    	// This call must come after isFreeApp is assigned, because initConst branches on it.
	    	this.initConst();
	    }

	    public WeatherCondition (Parcel source) {
	    	// The read order matches writeToParcel exactly: flag byte, description, temp,
	    	// tempFull, when, title, lat, lon.
	    	this.isFreeApp = source.readByte() != 0;
	        this.weatherDescription = source.readString();
	        this.weatherTemp = source.readString();
	        this.weatherTempFull = source.readString();
	    	this.weatherWhen = source.readLong();
	    	// The parcel already holds the composed title, so it is stored as is and not prefixed
	    	// a second time.
	    	this.locationTitle = source.readString();
	    	// Read as boxed values, so a null lat or lon stays null after a round trip.
	    	this.locationLat = (Double) source.readValue(Double.class.getClassLoader());
	    	this.locationLon = (Double) source.readValue(Double.class.getClassLoader());
	    	// Only the flag is parceled, so the server URL, action path and object name are worked
	    	// out again here.
	    	this.initConst();
	    }
	    
        /**
         * The Parcelable framework uses this creator to rebuild instances and arrays from a
         * Parcel.
         */
        public static final Parcelable.Creator<WeatherCondition> CREATOR = new Parcelable.Creator<WeatherCondition>() {
	        public WeatherCondition createFromParcel(Parcel source) {
	            return new WeatherCondition(source);
	        }

	        public WeatherCondition[] newArray(int size) {
	            return new WeatherCondition[size];
	        }
	    };
	    
	    /**
	     * Every constructor calls this, so the three values always agree with isFreeApp.
	     */
	    private final void initConst() {
	    	if (isFreeApp) {
		        ACTION_TYPE_POST = "me/weather_live_:share";
		        SERVER_URL = "http://lite-share.example/";    		
		        OPEN_GRAPH_OBJECT_NAME = "weather_state";
	    	} else {
		        ACTION_TYPE_POST = "me/weather_live:share";
		        SERVER_URL = "http://full-share.example/";
		        OPEN_GRAPH_OBJECT_NAME = "weather_conditions";
	    	
	    	}
	    	
	    }
	    
	    
	    @Override
	    public int describeContents() {
	        // No file descriptors are written, so no special content flags are reported.
	        return 0;
	    }
	

	    public String getActionType() {
	    	return ACTION_TYPE_POST;
	    }

	    public String getGraphObjectName() {
	    	return OPEN_GRAPH_OBJECT_NAME;
	    }
	    
	    public String getURL() {

	        Uri.Builder uriBuilder = Uri.parse(SERVER_URL).buildUpon();
	        uriBuilder.path(SERVER_FACEBOOK_PATH);

	        // appendQueryParameter percent-encodes each value, so the commas and spaces in the
	        // composed title are encoded.
	        uriBuilder.appendQueryParameter(PARAM_TITLE, this.locationTitle);

	        // Coordinates are added only as a pair. If either one is null, both are left out.
	        if (this.locationLat != null && this.locationLon != null) {
	            uriBuilder.appendQueryParameter(PARAM_LAT, String.valueOf(this.locationLat));
	            uriBuilder.appendQueryParameter(PARAM_LON, String.valueOf(this.locationLon));
	        }

	        uriBuilder.appendQueryParameter(PARAM_WHEN, String.valueOf(this.weatherWhen));
	        uriBuilder.appendQueryParameter(PARAM_WEATHER_DSC, this.weatherDescription);
	        // String.valueOf turns a null weatherTemp into the text "null" rather than leaving the
	        // parameter out.
	        uriBuilder.appendQueryParameter(PARAM_WEATHER_TEMP, String.valueOf(this.weatherTemp));

	        return uriBuilder.build().toString();
	    }
	    
	    
	    /**
	     * Builds the same query as getURL(), but inserts image and redirect_image after title, so
	     * the parameter order differs from the no-argument form.
	     */
	    public String getURL(String imageURL, String redirectImageURL) {

	        Uri.Builder uriBuilder = Uri.parse(SERVER_URL).buildUpon();
	        uriBuilder.path(SERVER_FACEBOOK_PATH);

	        uriBuilder.appendQueryParameter(PARAM_TITLE, this.locationTitle);

	        uriBuilder.appendQueryParameter(PARAM_IMAGE, imageURL);

	        uriBuilder.appendQueryParameter(PARAM_REDIRECT_IMAGE, redirectImageURL);

	        if (this.locationLat != null && this.locationLon != null) {
	            uriBuilder.appendQueryParameter(PARAM_LAT, String.valueOf(this.locationLat));
	            uriBuilder.appendQueryParameter(PARAM_LON, String.valueOf(this.locationLon));
	        }

	        uriBuilder.appendQueryParameter(PARAM_WHEN, String.valueOf(this.weatherWhen));
	        uriBuilder.appendQueryParameter(PARAM_WEATHER_DSC, this.weatherDescription);
	        uriBuilder.appendQueryParameter(PARAM_WEATHER_TEMP, String.valueOf(this.weatherTemp));

	        return uriBuilder.build().toString();
	    }	
	    
	    
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	// The boolean is written as one byte, 1 or 0, which the Parcel constructor tests
	    	// against 0.
	    	dest.writeByte((byte) (isFreeApp ? 1 : 0));
	    	dest.writeString(this.weatherDescription);
	    	dest.writeString(this.weatherTemp);
	    	dest.writeString(this.weatherTempFull);	    	
	    	dest.writeLong(this.weatherWhen);
	    	dest.writeString(this.locationTitle);
	    	// Written as boxed values, so a null coordinate is kept.
	    	dest.writeValue(this.locationLat);
	    	dest.writeValue(this.locationLon);
	    }

}
