/*
 * Builds an in-memory index of slides from category JSON, where each weather condition name maps
 * to a list of slides with an id, a source URL and a checksum. parse runs Gson with the two custom
 * deserializers, then flattens the result into per-condition id arrays, an id-to-slide lookup and
 * the first id of each non-empty category. getIdsFor turns a weather code and night flag into one
 * of those arrays. It returns the bundled id set instead when the code is 0 or -1, or when the
 * code maps to a condition the index lacks.
 */
package com.brivirel.weatherlive.slide;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.weather.WeatherIconMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryIndex {
    /**
     * First slide id of each category that has slides, in the order parse visits the categories.
     */
    private int[] firstIds;
    private Map<WeatherCondition2, int[]> idsByWeather;
    private SparseArray<SlideInfo> slidesById;
    /**
     * Fallback ids returned for codes 0 and -1 and for conditions with no entry; filled by
     * buildAvailableIds.
     */
    private int[] allIds;

    private CategoryIndex(Map<WeatherCondition2,int[]> idsByWeather, SparseArray<SlideInfo> slidesById, int[] firstIds){
        this.idsByWeather = idsByWeather;
        this.slidesById = slidesById;
        this.firstIds = firstIds;

        // Runs last in construction, so allIds is ready before any getIdsFor call can reach it.
        buildAvailableIds();
    }

    /**
     * Shared by every parse call; built once in the static block below with both deserializers
     * registered.
     */
    private static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(WeatherCondition2.class, new WeatherTypeDeserializer());
        builder.registerTypeAdapter(SlideInfo.class, new SlideUrlDeserializer());
        gson = builder.create();
    }

    private static class WeatherTypeDeserializer implements JsonDeserializer<WeatherCondition2> {
        /**
         * Maps the condition names used as JSON keys to enum values; day and night variants have
         * separate names.
         */
        public static HashMap<String,WeatherCondition2> byName = new HashMap<>(WeatherCondition2.values().length);
        static {
            byName.put("sunny", WeatherCondition2.SUNNY);
            byName.put("cloudy", WeatherCondition2.CLOUDY);
            byName.put("partly-cloudy", WeatherCondition2.PARTLY_CLOUDY);
            byName.put("overcast", WeatherCondition2.OVERCAST);
            byName.put("freezing-rain", WeatherCondition2.FREEZING_RAIN);
            byName.put("rain", WeatherCondition2.RAIN);
            byName.put("light-rain", WeatherCondition2.LIGHT_RAIN);
            byName.put("heavy-rain", WeatherCondition2.HEAVY_RAIN);
            byName.put("ice-pellets", WeatherCondition2.ICE_PELLETS);
            byName.put("blowing-snow", WeatherCondition2.BLOWING_SNOW);
            byName.put("snow", WeatherCondition2.SNOW);
            byName.put("heavy-snow", WeatherCondition2.HEAVY_SNOW);
            byName.put("light-snow", WeatherCondition2.LIGHT_SNOW);
            byName.put("fog", WeatherCondition2.FOG);
            byName.put("thunderstorm", WeatherCondition2.THUNDERSTORM);

            byName.put("clear-night", WeatherCondition2.CLEAR_NIGHT);
            byName.put("night-clouds", WeatherCondition2.NIGHT_CLOUDS);
            byName.put("night-partly-cloudy", WeatherCondition2.NIGHT_PARTLY_CLOUDY);
            byName.put("night-rain", WeatherCondition2.NIGHT_RAIN);
            byName.put("night-blizzard", WeatherCondition2.NIGHT_BLIZZARD);
            byName.put("night-snow", WeatherCondition2.NIGHT_SNOW);
            byName.put("night-light-snow", WeatherCondition2.NIGHT_LIGHT_SNOW);
            byName.put("night-fog", WeatherCondition2.NIGHT_FOG);
            byName.put("night-thunderstorm", WeatherCondition2.NIGHT_THUNDERSTORM);
        }


        @Override
        public WeatherCondition2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A name missing from byName yields null rather than an error.
            return byName.get(json.getAsString());
        }
    }

    private static class SlideUrlDeserializer implements JsonDeserializer<SlideInfo>{
        @Override
        public SlideInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            // Reads id, source and crc; if a field is absent, obj.get returns null and the call
            // fails with a NullPointerException.
            return new SlideInfo(obj.get("id").getAsInt(), obj.get("source").getAsString(), obj.get("crc").getAsLong());
        }
    }


    public static CategoryIndex parse(String json)
    {

        Type type = new CategoryTypeToken().getType();

        // The token's type makes Gson send map keys through WeatherTypeDeserializer and list items
        // through SlideUrlDeserializer.
        Map<WeatherCondition2, List<SlideInfo>> dict = gson.fromJson(json, type);

        Map<WeatherCondition2, int[]> ids = new HashMap<WeatherCondition2, int[]>();
        SparseArray<SlideInfo> slides = new SparseArray<SlideInfo>();
        // Sized for every category, but firstCnt advances only for categories that have slides.
        int[] firstIds = new int[dict.size()];
        int firstCnt = 0;

        for (Iterator i = dict.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry pair = (Map.Entry)i.next();
            List<SlideInfo> l = (List<SlideInfo>)pair.getValue();
            int[] slideIds = new int[l.size()];
            for (int idx=0;idx<slideIds.length;idx++)
            {
                SlideInfo slide = l.get(idx);
                slideIds[idx] = slide.getId();

                // A slide id listed under several conditions is stored once; a later entry with
                // the same id replaces the earlier SlideInfo.
                slides.put(slideIds[idx], slide);
            }

            ids.put((WeatherCondition2)pair.getKey(), slideIds);
            // Example: {sunny:[7,3], rain:[]} gives sunny→{7,3} and rain→{}, and records 7 as a
            // first id while rain adds none.
            if (slideIds.length != 0)
                firstIds[firstCnt++] = slideIds[0];
        }
        return new CategoryIndex(ids,slides, firstIds);

    }

    /**
     * allIds is filled from the keys of app.getBundledSlideIds(), not from the parsed slides. So the
     * fallback set is whatever ids that array holds, in its key order.
     */
    private void buildAvailableIds()
    {
        WeatherApplication app = WeatherApplication.getInstance();
        SparseBooleanArray array = app.getBundledSlideIds();
        allIds = new int[array.size()];

        int idx = 0;
        for (int i=0; i<array.size(); i++)
        {
            int id = array.keyAt(i);
            allIds[idx++] = id;
        }
    }


    /**
     * Lists slides in ascending id order, since SparseArray keeps its keys sorted; used for
     * logging.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder("");
        for (int i=0; i<slidesById.size(); i++)
        {
            SlideInfo slide = slidesById.valueAt(i);
            sb.append("id:").append(slide.getId())
                    .append(", crc:").append(slide.getCrc())
                    .append(", url:").append(slide.getUrl())
                    .append("\n");
        }
        return sb.toString();
    }


    public int[] getIdsFor(int weatherCode, boolean night)
    {

        // Codes 0 and -1 skip the condition mapping and return the full fallback set.
        if (weatherCode == 0 || weatherCode == -1)
            return allIds;
        WeatherCondition2 type = WeatherIconMapper.getSlideType(weatherCode, night);
        // A condition with no entry in the index falls back to allIds as well.
        if (idsByWeather.containsKey(type))
            return idsByWeather.get(type);
        else
            return allIds;

    }

    public int[] getFirstSlideIds()
    {
        return firstIds;
    }

    public SlideInfo getSlide(int id)
    {
        // Returns null for an unknown id, or when no slide map is set.
        if (slidesById != null)
        {
            SlideInfo info = slidesById.get(id);
            return info;
        }
        else
            return null;
    }
}
