/*
 * Turns an interstitial JSON object into an InterConfigImpl by copying each key that is present
 * onto a Builder, so absent keys keep the defaults set in InterConfigImpl. The optional "events"
 * and "auction" sub-objects go to helper methods that write into the same builder. The auction
 * helper in turn reads two ad arrays into maps ordered by price. Values given in seconds are
 * converted to milliseconds on the way in.
 */
package com.ads.config.inter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class InterConfigDeserializer implements JsonDeserializer<InterConfigImpl> {

    /**
     * Reads the auction sub-object; if "type" is missing, the builder keeps its default code of 5.
     */
    private void parseAuction(InterConfigImpl.Builder builder, JsonObject object) throws JsonParseException {
        if (object.has("type")) {
            String type = object.getAsJsonPrimitive("type").getAsString();
            // auction type codes: parallel=1, descent=2, random=3, highest=4, anything else=5
            switch(type) {
                case "parallel":
                    builder.setAuctionType(1);
                    break;
                case "highest":
                    builder.setAuctionType(4);
                    break;
                case "descent":
                    builder.setAuctionType(2);
                    break;
                case "random":
                    builder.setAuctionType(3);
                    break;
                // Matching is case-sensitive, so "Highest" falls through to here and gets code 5.
                default:
                    builder.setAuctionType(5);
            }
        }
        if (object.has("am3gCoef")) {
            builder.setAuctionAm3Coef(object.getAsJsonPrimitive("am3gCoef").getAsDouble());
        }
        if (object.has("auction_inter_timeout")) {
            // Converts seconds to milliseconds; multiplying by 1000L widens to long first, so 30
            // gives 30000 with no int overflow.
            builder.setAuctionInterTimeout(object.getAsJsonPrimitive("auction_inter_timeout").getAsInt() *1000L);
        }
        Gson gson = new Gson();
        // Both lists are set even when their arrays are absent, which gives empty maps rather than
        // the null that remains when there is no auction object at all.
        builder.setAuctionAds(parseAds(gson, "ads", object));
        builder.setAuctionAds2(parseAds(gson, "ads2", object));
    }

    private void parseEvents(InterConfigImpl.Builder builder, JsonObject object) throws JsonParseException {
        Map<String, Boolean> events = new HashMap<>();
        for (Map.Entry<String, JsonElement> objectEntry : object.entrySet()) {
            // Only the number 1 counts as enabled: {"level_end":1,"start":0} gives level_end true
            // and start false.
            events.put(objectEntry.getKey(), objectEntry.getValue().getAsInt() == 1);
        }
        builder.setEvents(events);
    }

    @Override
    public InterConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        InterConfigImpl.Builder builder = new InterConfigImpl.Builder();
        JsonObject root = json.getAsJsonObject();
        if (root.has("enabled")) {
            builder.setEnabled(root.getAsJsonPrimitive("enabled").getAsInt() == 1);
        }
        if (root.has("phone_adunit")) {
            builder.setPhoneKey(root.getAsJsonPrimitive("phone_adunit").getAsString());
        }
        if (root.has("tablet_adunit")) {
            builder.setTabletKey(root.getAsJsonPrimitive("tablet_adunit").getAsString());
        }
        if (root.has("ads_shows_interval")) {
            builder.setAdsInterval(root.getAsJsonPrimitive("ads_shows_interval").getAsInt() *1000L);
        }
        if (root.has("ads_per_session")) {
            builder.setAdsPerSession(root.getAsJsonPrimitive("ads_per_session").getAsInt());
        }
        if (root.has("events")) {
            parseEvents(builder, root.getAsJsonObject("events"));
        }
        if (root.has("auction")) {
            parseAuction(builder, root.getAsJsonObject("auction"));
        }
        return builder.build();
    }

    /**
     * Builds a map sorted by ascending price. An ad whose price repeats an earlier one replaces
     * it, and an ad without a price makes TreeMap.put throw NullPointerException.
     */
    private TreeMap<Double, AuctionAd> parseAds(Gson gson, String name, JsonObject object) {
        TreeMap<Double, AuctionAd> result = new TreeMap<>();
        if (object.has(name)) {
            JsonArray array = object.getAsJsonArray(name);
            for (int i = 0; i < array.size(); i++) {
                JsonElement element = array.get(i);
                AuctionAd auctionAd = gson.fromJson(element, AuctionAd.class);
                result.put(auctionAd.getPrice(), auctionAd);
            }
        }
        return result;
    }
}
