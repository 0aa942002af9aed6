/*
 * Builds a NativeConfigImpl from a JSON object by copying each of the five known keys onto a
 * Builder, and only when that key is present. Missing keys keep the defaults set in
 * NativeConfigImpl, so an empty object yields an enabled config with all four ad units null.
 */
package com.ads.config.nativ;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class NativeConfigDeserializer implements JsonDeserializer<NativeConfigImpl> {

    @Override
    public NativeConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NativeConfigImpl.Builder builder = new NativeConfigImpl.Builder();
        JsonObject root = json.getAsJsonObject();
        if (root.has("enabled")) {
            // Only the value 1 enables; any other integer, such as 0 or 2, stores false, while an
            // absent key keeps the default of true.
            builder.setEnabled(root.getAsJsonPrimitive("enabled").getAsInt() == 1);
        }
        if (root.has("phone_adunit")) {
            builder.setPhoneAdunit(root.getAsJsonPrimitive("phone_adunit").getAsString());
        }
        if (root.has("tablet_adunit")) {
            builder.setTabletAdunit(root.getAsJsonPrimitive("tablet_adunit").getAsString());
        }
        if (root.has("phone_adunit_small")) {
            builder.setPhoneAdunitSmall(root.getAsJsonPrimitive("phone_adunit_small").getAsString());
        }
        if (root.has("tablet_adunit_small")) {
            builder.setTabletAdunitSmall(root.getAsJsonPrimitive("tablet_adunit_small").getAsString());
        }
        return builder.build();
    }
}
