/*
 * Turns the global settings JSON object into a GlobalConfigImpl through a GlobalConfigBuilder.
 * Each key is optional: an absent key keeps the constructor default, and each flag is read as an
 * integer that means true only when it equals 1.
 */
package com.ads.config.global;

import com.ads.config.global.GlobalConfigImpl.GlobalConfigBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Десериализация настроек
 *
 */
@SuppressWarnings("unused")
class GlobalConfigDeserializer implements JsonDeserializer<GlobalConfigImpl> {

    @Override
    public GlobalConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final GlobalConfigBuilder builder = new GlobalConfigBuilder();

        // Gson throws if the root element is not a JSON object.
        final JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("location")) {
            builder.setLocation(jsonObject.getAsJsonPrimitive("location").getAsInt() == 1);
        }
        if (jsonObject.has("viewability")) {
            builder.setViewability(jsonObject.getAsJsonPrimitive("viewability").getAsInt() == 1);
        }
        if (jsonObject.has("bidding")) {
            builder.setBidding(jsonObject.getAsJsonPrimitive("bidding").getAsInt() == 1);
        }
        if (jsonObject.has("prevent_auto_redirect")) {
            builder.setPreventAutoRedirect(jsonObject.getAsJsonPrimitive("prevent_auto_redirect").getAsInt() == 1);
        }
        if (jsonObject.has("prevent_auto_redirect_delay")) {
            // The delay arrives in seconds and is stored in milliseconds, so 15 becomes 15000. The
            // product is computed as an int and then widened to long.
            builder.setPreventAutoRedirectDelay(jsonObject.getAsJsonPrimitive("prevent_auto_redirect_delay").getAsInt() * 1000);
        }
        if (jsonObject.has("auto_redirect_webview_data")) {
            builder.setAutoRedirectWebViewData(jsonObject.getAsJsonPrimitive("auto_redirect_webview_data").getAsInt() == 1);
        }
        if(jsonObject.has("should_show_consent")){
            // This flag is the value that isGdpr later returns.
            builder.setShouldShowConsent(jsonObject.getAsJsonPrimitive("should_show_consent").getAsInt() == 1);
        }

        return builder.build();
    }
}
