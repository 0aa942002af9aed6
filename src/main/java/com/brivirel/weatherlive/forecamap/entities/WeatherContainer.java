/*
 * Holds the result of one info request: the access token and expiry read from the header object,
 * one WeatherStats per overlay type, and the TileSquare the request was made for.
 * ConnectionManager.requestWeatherMap fills it by calling parse for the "pid" object and addStats
 * for each overlay object it recognises. ForecaStatsAsyncFetcher then attaches the TileSquare
 * before handing the container to its caller.
 */
package com.brivirel.weatherlive.forecamap.entities;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class WeatherContainer {

    private String token;
    private int expTime;
    /**
     * Keyed by overlay type, so adding a second stats object of the same type replaces the first.
     */
    private HashMap<OverlayType, WeatherStats> map;
    private TileSquare mTileSquare;

    public WeatherContainer() {
        map = new HashMap<OverlayType, WeatherStats>();
    }

    public String getToken() {
        return token;
    }

    /*
     * @return expired time in milliseconds
     */
    public long getExpTime() {
        // expTime is in seconds, and 300 seconds are taken off before scaling: exp 1000 gives
        // (1000 - 300) * 1000 = 700000 ms.
        return (expTime - 300) * 1000L; //subtract 5 minutes
    }

    public void addStats(WeatherStats stats) {
        map.put(stats.getType(), stats);
    }

    public WeatherStats getStats(OverlayType type) {
        return map.get(type);
    }

    public Set<OverlayType> getAvailableOverlays(){
        // The key set is a live view of the map, so stats added later show up in it.
        return map.keySet();
    }

    public void setTileSquare(TileSquare tileSquare) {
        mTileSquare = tileSquare;
    }

    public TileSquare getTileSquare() {
        return mTileSquare;
    }

    public void parse(JsonParser parser) throws JsonParseException, IOException {
        // Reads the opening token itself, so the parser must sit just before the object, on its
        // field name; if that token is not START_OBJECT nothing is read. The loop stops at the
        // first END_OBJECT it meets.
        JsonToken current = parser.nextToken();
        if (current == JsonToken.START_OBJECT) {
            while (current != JsonToken.END_OBJECT) {
                current = parser.nextToken();
                if (current == JsonToken.FIELD_NAME) {
                    String currentName = parser.getCurrentName();
                    parser.nextToken();
                    if (currentName.compareTo("c") == 0) {
                        token = parser.getText();
                    } else if (currentName.compareTo("exp") == 0) {
                        expTime = parser.getIntValue();
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Token: ").append(token).append(", ").append("expTime: ").append(expTime).append(".");
        return sb.toString();
    }

}
