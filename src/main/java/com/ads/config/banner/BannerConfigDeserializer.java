/*
 * Turns a banner JSON object into a BannerConfigImpl by filling one BannerConfigBuilder.
 * deserialize reads the top-level flag and ad unit keys itself and hands the nested precache and
 * quick_banner objects to helpers that write into the same builder before build is called. Every
 * key is optional, so an absent key keeps the builder's default, and every numeric flag means true
 * only when it equals 1.
 */
package com.ads.config.banner;

import com.ads.config.banner.BannerConfigImpl.BannerConfigBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Десериализация баннеров
 *
 */
@SuppressWarnings("unused")
class BannerConfigDeserializer implements JsonDeserializer<BannerConfigImpl> {

    @Override
    public BannerConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final BannerConfigBuilder builder = new BannerConfigBuilder();
        // Gson throws if the root element is not a JSON object, so the caller must pass the banner
        // section itself.
        final JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("enabled")) {
            // A value of 1 gives true; any other integer, such as 0 or 2, gives false.
            builder.setEnabled(jsonObject.getAsJsonPrimitive("enabled").getAsInt() == 1);
        }
        if (jsonObject.has("phone_adunit")) {
            builder.setPhoneKey(jsonObject.getAsJsonPrimitive("phone_adunit").getAsString());
        }
        if (jsonObject.has("tablet_adunit")) {
            builder.setTabletKey(jsonObject.getAsJsonPrimitive("tablet_adunit").getAsString());
        }
        if (jsonObject.has("custom_refresh_intervals")) {
            // Seconds in the payload become milliseconds in the map, which getRefreshInterval
            // returns as they are.
            builder.setRefreshIntervals(parseIntervalMap(jsonObject.getAsJsonObject("custom_refresh_intervals")));
        }
        if (jsonObject.has("precache")) {
            applyPrecache(builder, jsonObject.getAsJsonObject("precache"));
        }
        if (jsonObject.has("quick_banner")) {
            applyQuickBanner(builder, jsonObject.getAsJsonObject("quick_banner"));
        }

        return builder.build();
    }

    /**
     * Builds a fresh map from every member of the object and converts each value from seconds to
     * milliseconds, so a value of 30 is stored as 30000. The 1000L literal makes the product a
     * long. An empty object gives an empty map rather than null, so lookups miss and fall back to
     * the scalar value.
     */
    private Map<String, Long> parseIntervalMap(JsonObject jsonObject) {
        final Map<String, Long> intervals = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            intervals.put(entry.getKey(), entry.getValue().getAsInt() * 1000L);
        }
        return intervals;
    }

    /**
     * Writes into the caller's builder instead of returning a value, so it must run before build;
     * absent keys keep precache on and the 5000 ms interval.
     */
    private void applyPrecache(BannerConfigBuilder builder, JsonObject jsonObject) throws JsonParseException {
        if (jsonObject.has("enabled")) {
            builder.setPreCache(jsonObject.getAsJsonPrimitive("enabled").getAsInt() == 1);
        }
        if (jsonObject.has("interval")) {
            builder.setPreCacheInterval(jsonObject.getAsJsonPrimitive("interval").getAsInt() * 1000L);
        }
        if (jsonObject.has("interval_by_country")) {
            builder.setPreCacheIntervals(parseIntervalMap(jsonObject.getAsJsonObject("interval_by_country")));
        }
    }

    private void applyQuickBanner(BannerConfigBuilder builder, JsonObject jsonObject) throws JsonParseException {
        if (jsonObject.has("enabled")) {
            builder.setQuickBanner(jsonObject.getAsJsonPrimitive("enabled").getAsInt() == 1);
        }

        if (jsonObject.has("phone_adunit")) {
            builder.setQuickBannerPhoneKey(jsonObject.getAsJsonPrimitive("phone_adunit").getAsString());
        }
        if (jsonObject.has("tablet_adunit")) {
            builder.setQuickBannerTabletKey(jsonObject.getAsJsonPrimitive("tablet_adunit").getAsString());
        }
        if (jsonObject.has("load_time_limit")) {
            // A limit of 3 seconds becomes 3000 here, and getTimeout divides it back to 3.
            builder.setQuickBannerLimit(jsonObject.getAsJsonPrimitive("load_time_limit").getAsInt() * 1000L);
        }
        if (jsonObject.has("load_time_limit_by_country")) {
            builder.setQuickBannerLimits(parseIntervalMap(jsonObject.getAsJsonObject("load_time_limit_by_country")));
        }
    }
}
