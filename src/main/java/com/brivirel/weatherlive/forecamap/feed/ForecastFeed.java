/*
 * Holds one map layer's frame timestamps, read from a JSON object by parseJson and then trimmed
 * and checked by trimAndValidate, whose failure makes parseJson throw IOException. Each timestamp
 * is a long whose digits read as a GMT yyyyMMddHHmmss time, converted by the static
 * parseTimestamp. The frame limit maxFrames is fixed when the class loads, and getFrames returns a
 * copy cut to it.
 */
package com.brivirel.weatherlive.forecamap.feed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.time.ServerTimeClock;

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

public class ForecastFeed {

    /**
     * 8 frames unless the store is GOOGLE and not an OEM store; there the shouldUseGpFullLc
     * preference chooses 8 or 3.
     */
    private static int maxFrames;

    /**
     * One formatter shared by every parseTimestamp call, reading times in GMT.
     */
    private static final DateFormat timestampFormat;

    static {
        if ((AppConfig.getInstance().getStoreType() != AppStore.GOOGLE)
                || (AppConfig.getInstance().isOemStore())) {
            maxFrames = 8;
        } else {
            int count = AppPreferences.getInstance().shouldUseGpFullLc() ? 8 : 3;
            maxFrames = count;
        }

        timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.ENGLISH);
        timestampFormat.setTimeZone(TimeZone
                .getTimeZone("GMT"));
    }

    private String placeName;
    private List<Long> timestamps = new ArrayList<Long>();
    private MapLayerType layerType;
    private long updateTime;

    public ForecastFeed(MapLayerType type) {
        this.layerType = type;
    }

    /**
     * Two timestamps are the floor before trimming; after it at least maxFrames must remain, so 2
     * frames still fail when maxFrames is 3.
     */
    private boolean trimAndValidate() {
        if (timestamps.size() < 2) {
            // we require at least two frames for display
            return false;
        }

        // 1,020,000 ms is 17 minutes; with the 600,000 ms (10 minutes) below, frames earlier than
        // corrected now plus 7 minutes are dropped.
        final long lastForecastTime = ServerTimeClock.getCorrectedTimeMillis() +
                1020000L;

        switch (layerType) {
            case RADAR:
            case OT_SAT:
                // frames are played in chronological order
                Collections.sort(timestamps);
                break;
            case CLOUD:
            case RAIN:
                // Stops at the first kept frame, so this relies on the list already being in time
                // order; unparseable entries are skipped and stay.
                Iterator<Long> iter = timestamps.iterator();
                while (iter.hasNext()) {
                    long time = iter.next();
                    Date date = parseTimestamp(time);
                    if(date == null) {
                        continue;
                    }
                    // Example: a frame 5 minutes ahead gives 17 - 5 - 10 = 2 > 0 and goes; one 8
                    // minutes ahead gives -1 and stays.
                    if ((lastForecastTime - date.getTime()
                            - 600000L) > 0) {
                        // drop frames that lie in the past
                        iter.remove();
                    } else {
                        // once we get up-to-date, we don't have to repeat that check again
                        break;
                    }
                }
                break;
            default:
                break;
        }

        return timestamps.size() >= ForecastFeed.maxFrames;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }

    public MapLayerType getLayerType() {
        return layerType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 10 timestamps with maxFrames 8 give a new list of the first 8; a list below the limit is
     * copied whole.
     */
    public ArrayList<Long> getFrames() {
        return new ArrayList<>(timestamps.subList(0, Math.min(timestamps.size(),
                ForecastFeed.maxFrames)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ");
        builder.append(layerType);
        builder.append(", ");
        builder.append("name: ");
        builder.append(placeName);
        builder.append("\n");
        builder.append("UTC list:");
        for(Long item: timestamps){
            builder.append(item);
            builder.append(", ");
        }
        return builder.toString();
    }

    /**
     * Returns null for 0 and for digits the format rejects.
     */
    public static Date parseTimestamp(long timestamp) {
        Date date = null;
        if (timestamp == 0) {
            return null;
        }
        try {
            date = timestampFormat
                    .parse(String.valueOf(timestamp));
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * Returns without reading or validating anything unless the first token opens an object; every
     * field name but pname is matched ignoring case.
     */
    public void parseJson(JsonParser parser) throws IOException {
        JsonToken token = parser.nextToken();
        if (token == JsonToken.START_OBJECT) {
            String fieldName;
            while (token != JsonToken.END_OBJECT) {
                token = parser.nextToken();
                if (token == JsonToken.FIELD_NAME) {
                    fieldName = parser.getCurrentName();

                    parser.nextToken();
                    if (fieldName.compareTo("pname") == 0) {
                        placeName = parser.getText();
                    } else if (fieldName.compareToIgnoreCase("UTC") == 0) {
                        // A new UTC array replaces earlier values; ArrayList.add always returns
                        // true, so only END_ARRAY ends this loop.
                        timestamps.clear();
                        do
                            if (parser.nextToken() == JsonToken.END_ARRAY) {
                                break;
                            }
                        while (timestamps.add(parser.getLongValue()));
                    } else if (fieldName.compareToIgnoreCase("Local") == 0) {
                        parser.skipChildren();
                    } else if (fieldName.compareToIgnoreCase("updatetimeUTC") == 0) {
                        // A value with no string form falls back to "0".
                        updateTime = Long.parseLong(parser.getValueAsString("0"));
                    }
                }
            }

            if (!trimAndValidate()) {
                throw new IOException("Invalid Feed ");
            }
        }
    }
}
