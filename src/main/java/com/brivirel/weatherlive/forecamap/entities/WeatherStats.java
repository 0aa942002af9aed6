/*
 * Parses one overlay object from the info response into a display name and a list of frame
 * timestamps, then trims that list. Each timestamp is a long whose digits spell yyyyMMddHHmmss in
 * GMT and are decoded with the shared dateFormat. After parsing, validateFrames measures the gap
 * between the first two frames. It then sorts radar frames, or drops leading cloud and rain frames
 * that lie too far before ConnectionManager's current time. getUtcTime hands out up to eight of
 * the frames that remain.
 */
package com.brivirel.weatherlive.forecamap.entities;

import com.brivirel.weatherlive.forecamap.utils.ConnectionManager;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherStats {
    /**
     * Reads a 14-digit timestamp in GMT whatever the device's zone is. WeatherStats and any other
     * class may use it.
     */
    public static final DateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Added to the current time before frames are compared, which moves the cut-off for old frames
     * 17 minutes later.
     */
    private static final long frameIntervalCorrection = 17*60*1000; //17 min
    private OverlayType mOverlayType;
    private String name;
    private List<Long> utcList;
    /**
     * Absolute gap between the first two frames as received; it stays 0 if either of them fails to
     * parse.
     */
    private long frameInterval;  // milliseconds

    public WeatherStats(OverlayType overlayType) {
        mOverlayType = overlayType;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, with no eight-frame limit.
     */
    public List<Long> getAllUtcTime() {
        return utcList;
    }

    /**
     * Needs a parsed "UTC" field. The result is a new list, so callers may change it without
     * touching utcList.
     */
    public ArrayList<Long> getUtcTime() {
        // Returns at most eight frames; fewer if validateFrames trimmed the list below eight.
        return new ArrayList<Long>(utcList.subList(0, Math.min(8, utcList.size())));
    }

    public OverlayType getType() {

        return mOverlayType;
    }

    private void validateFrames() {
        // With fewer than two frames no interval can be measured, so the list is kept as received.
        if (utcList.size() >= 2) {
            Long past1 = utcList.get(0);
            Long past2 = utcList.get(1);
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            long currentTime = connectionManager.getCurrentTime() + frameIntervalCorrection;
            try {
                Date d1 = dateFormat.parse(String.valueOf(past1));
                Date d2 = dateFormat.parse(String.valueOf(past2));
                frameInterval = Math.abs(d1.getTime() - d2.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only radar frames are sorted. Cloud and rain frames are trimmed from the front,
            // which assumes they already arrive oldest first. Any other type is left as is.
            switch (mOverlayType) {
                case OT_RADAR:
                    Collections.sort(utcList);
                    break;
                case OT_CLOUD:
                case OT_RAIN:
                    Iterator<Long> iterator = utcList.iterator();
                    while (iterator.hasNext()) {        // Remove leading frames older than one frame interval before the corrected current time.
                        Long next = iterator.next();
                        try {
                            Date d = dateFormat.parse(String.valueOf(next));
                            // A frame is dropped while it is older than corrected-now minus the
                            // interval. With an interval of 60 minutes, a frame 77 minutes before
                            // corrected-now gives 77 - 60 > 0 and is removed. A frame 47 minutes
                            // before gives 47 - 60 < 0, so it is kept and the loop stops. A frame
                            // that fails to parse is neither removed nor ends the loop.
                            if (currentTime - d.getTime() - frameInterval > 0) {
                                iterator.remove();
                            } else {
                                break;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    public void parse(JsonParser parser) throws JsonParseException, IOException {
        // Expects the parser on the overlay's field name. "pname" is matched exactly, while "UTC"
        // and "Local" ignore case. The UTC array is read value by value up to END_ARRAY, and a
        // second UTC field replaces the first list. validateFrames runs only when an object was
        // read.
        JsonToken current = parser.nextToken();
        if (current == JsonToken.START_OBJECT) {
            while (current != JsonToken.END_OBJECT) {
                current = parser.nextToken();
                if (current == JsonToken.FIELD_NAME) {
                    String currentName = parser.getCurrentName();
                    parser.nextToken();
                    if (currentName.compareTo("pname") == 0) {
                        name = parser.getText();
                    } else if (currentName.compareToIgnoreCase("UTC") == 0) {
                        utcList = new ArrayList<Long>();
                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                            utcList.add(parser.getLongValue());
                        }
                    } else if (currentName.compareToIgnoreCase("Local") == 0) {
                        // Steps past the whole Local value, so its inner tokens cannot end the
                        // loop.
                        parser.skipChildren();
                    }
                }
            }
            validateFrames();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Requires utcList to be set, as getUtcTime does.
        sb.append("type: ").append(mOverlayType.toInteger()).append(", ").append("name: ").append(name).append("\n");
        sb.append("UTC list:");
        for(long utc : utcList) {
            sb.append(utc).append(", ");
        }
        return sb.toString();
    }
}
