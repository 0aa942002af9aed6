/*
 * Gson deserializer that builds a RewardedConfigImpl by copying the optional enabled, phone_adunit
 * and tablet_adunit fields into a Builder; a key that is absent leaves the Builder's default in
 * place.
 */
package com.ads.config.rewarded;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class RewardedConfigDeserializer implements JsonDeserializer<RewardedConfigImpl> {

    @Override
    public RewardedConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RewardedConfigImpl.Builder builder = new RewardedConfigImpl.Builder();
        final JsonObject jsonObject = json.getAsJsonObject();
        // Only the integer 1 enables, so 0 or 2 disable, and a missing key keeps the default true.
        // Example: {"enabled":0,"phone_adunit":"p"} gives enabled false, phoneKey p, tabletKey
        // null.
        if (jsonObject.has("enabled")) {
            builder.setEnabled(jsonObject.getAsJsonPrimitive("enabled").getAsInt() == 1);
        }
        if (jsonObject.has("phone_adunit")) {
            builder.setPhoneKey(jsonObject.getAsJsonPrimitive("phone_adunit").getAsString());
        }
        if (jsonObject.has("tablet_adunit")) {
            builder.setTabletKey(jsonObject.getAsJsonPrimitive("tablet_adunit").getAsString());
        }

        return builder.build();
    }
}
