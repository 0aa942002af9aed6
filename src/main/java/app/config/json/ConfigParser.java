/*
 * Turns a JSON configuration body, streamed with Android's JsonReader, into an AmConfig. parse
 * creates a fresh AmConfig in the config field and stores the country string from readCountryCode
 * in it. It then hands the top-level members to readSections and readSpots, whose nested readers
 * set values on config or on Spot, Promo and PromoRule objects they build. Sub-trees that model
 * classes build from org.json types are first turned into JSONObject or JSONArray by
 * readJsonObject and readJsonArray. Most readers skip and log a value of the wrong JSON kind; any
 * exception that escapes reaches parse, which logs it and returns null.
 */
package app.config.json;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import app.campaign.Filter;
import app.campaign.FilterComparator;
import app.campaign.ConfigSection;

import app.tracking.DeviceInfo;
import app.tracking.Logger2;

import com.brivirel.am3.model.AmConfig;
import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.PromoType;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotRules;
import com.brivirel.am3.model.SpotType;
import com.brivirel.am3.model.attributes.AttributeKey;
import com.brivirel.am3.model.attributes.MetricValue;
import com.brivirel.am3.model.rules.PromoRule;
import com.brivirel.am3.model.segment.Segment;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every private reader expects the JsonReader to sit just before the value of the member it
 * handles, and leaves it just after that value, so the caller's loop can go on with nextName.
 */
public class ConfigParser {

    /**
     * Replaced at the start of each parse call and written by the nested readers, so one instance
     * can run only one parse at a time; readCountryValue and readAvailability read it and work
     * only inside parse.
     */
    private AmConfig config;
    /**
     * A JSON null is consumed and gives 0, so a null member and an explicit 0 look the same to
     * callers.
     */
    private double readDouble(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return reader.nextDouble();
        } else {
            reader.skipValue();
        }
        return 0;
    }

    /**
     * JSON null gives 0; a value that is not a whole int, such as 1.5, makes nextInt throw
     * NumberFormatException, which ends the whole parse with null.
     */
    private int readInt(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return reader.nextInt();
        } else {
            reader.skipValue();
        }
        return 0;
    }

    /**
     * Same rule as readInt, widened to long: null gives 0L and a value that does not fit a long
     * throws, ending the parse.
     */
    private long readLong(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return reader.nextLong();
        } else {
            reader.skipValue();
        }
        return 0L;
    }

    /**
     * Returns null rather than an empty set when the value is not an array; repeated strings
     * collapse to one entry, and a JSON null element adds a null entry through readString.
     */
    private Set<String> readStringSet(JsonReader reader) throws IOException {
        Set<String> result = null;
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            result = new HashSet<>();
            reader.beginArray();
            while (reader.hasNext()) {
                result.add(readString(reader));
            }
            reader.endArray();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return result;
    }

    /**
     * Returns null for JSON null; Android's nextString also accepts a number token and returns its
     * text, so 5 becomes "5".
     */
    private String readString(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return reader.nextString();
        } else {
            reader.skipValue();
        }
        return null;
    }

    /**
     * Each member's value must be an object; readJsonObject skips and logs any other kind and
     * yields null, so that member is dropped. The EnumMap is made only when the first value is
     * accepted, so an object with no usable members gives null, not an empty map. A repeated key
     * replaces the earlier value.
     */
    private Map<AttributeKey, MetricValue> readMetricMap(JsonReader reader) throws IOException, JSONException {
        Map<AttributeKey, MetricValue> result = null;
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                JSONObject metricJson = readJsonObject(reader);
                if (metricJson != null) {
                    AttributeKey metricKey = AttributeKey.fromString(key);
                    MetricValue value = MetricValue.create(metricKey, metricJson);
                    if (value != null) {
                        if (result == null) {
                            result = new EnumMap<>(AttributeKey.class);
                        }
                        result.put(metricKey, value);
                    }
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return result;
    }

    /**
     * Reads a single long member into the last-update value and skips every other member; a
     * non-object value leaves the config unchanged.
     */
    private void readTimestamp(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("_caf087c75199f311d7c8e97b1a02cd5e".equals(name)) {
                    config.setLastUpdate(readLong(reader));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * A missing member leaves the config's value as it was, and a JSON null flag becomes false
     * through readBoolean.
     */
    private void readSettings(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            while (reader.hasNext()) {
                String value = reader.nextName();
                switch (value) {
                    case "_7a8c798fc71d99c3854e4ac842af3e9e":
                        config.setFilterEnabled(readBoolean(reader));
                        break;
                    case "_b89f0dd4bc9b73e5b02eeb2db899805f":
                        config.setExcluded(readStringSet(reader));
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * Only two members are used; anything else is skipped, whatever its shape.
     */
    private void readTimeouts(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            while (reader.hasNext()) {
                String id = reader.nextName();
                switch (id) {
                    case "_a8eea4a6ca3029719c9daa2c84ad5276":
                        config.setEnabled(readBoolean(reader));
                        break;
                    case "_c4c4be212b5089582d8dcbd7110ae70a":
                        // The 1000l literal makes the product a long, so 3000000 becomes
                        // 3000000000 instead of wrapping around as an int product would.
                        config.setUpdatedAt(readInt(reader) * 1000l);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * Members may arrive in any order, and an unknown member is skipped whole. Score and priority
     * are reduced to one number for the config's session id by readCountryValue, so parse must set
     * that id before this runs. A non-object value gives null, which readSpotCampaigns leaves out.
     */
    private Promo readCampaign(JsonReader reader) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();

            Promo promo = new Promo();
            while (reader.hasNext()) {
                String id = reader.nextName();
                switch (id) {
                    case "_9b07293293de22e1e1f6e9996188acbf":
                        promo.setImageUrl(readString(reader));
                        break;
                    case "_8038afedb5daa222b23f6be0b6f00b95":
                        promo.setType(PromoType.fromKey(readString(reader)));
                        break;
                    case "_30b3768f62d6f3c6b528734dbacaabaa":
                        promo.setTitle(readString(reader));
                        break;
                    case "_7532090c9121b6a1029caaca1364b805":
                        promo.setSubtitle(readString(reader));
                        break;
                    case "_965a992a35ca6e409f4094562bc61fb6":
                        promo.setUrl(readString(reader));
                        break;
                    case "_f826394a3af6aeba1d305fe450b7ec5f":
                        promo.setScore(readCountryValue(reader));
                        break;
                    case "_b68478de4269c9a9e13c882fef61115f":
                        promo.setPriority(readCountryValue(reader));
                        break;
                    case "_180c0bd50cd753a776e01a94304823b9":
                        promo.setItems(readFilters(reader));
                        break;
                    case "_c72f12dff264d5aae66637b3bf171cca":
                        readCampaignTargeting(reader, promo);
                        break;
                    case "_7c3ed1a4e1832bc31c1447eb3af7bb2c":
                        promo.setAttributes(readMetricMap(reader));
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            return promo;
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return null;
    }

    /**
     * The segments are set only when the rules value is an object; otherwise the PromoRule keeps
     * whatever its constructor gave it, and it is still returned.
     */
    private PromoRule readTargetingGroup(JsonReader reader) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            PromoRule group = new PromoRule();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "_10b04ba054d027fe01ecc238853a758f":
                        group.setRuleName(readString(reader));
                        break;
                    case "_a2fee7ddc664885f256991226cb96ed0":
                        Map<String, List<Segment>> segments = readTargetingRules(reader);
                        if (segments != null) {
                            group.setSegments(segments);
                        }
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            return group;
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return null;
    }

    /**
     * Keys are lower-cased, so "US" and "us" map to the same entry, and the later list replaces
     * the earlier one. Each value must be an array: beginArray throws IllegalStateException on
     * anything else, which aborts the whole parse.
     */
    private Map<String, List<Segment>> readTargetingRules(JsonReader reader) throws IOException, JSONException {
        Map<String, List<Segment>> result = null;
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            result = new HashMap<>();
            while (reader.hasNext()) {
                String key = reader.nextName();
                List<Segment> list = new LinkedList<>();
                // The list goes into the map before it is filled, so the entry holds every segment
                // added below, and an empty array leaves an empty list under that key.
                result.put(key.toLowerCase(), list);

                reader.beginArray();
                while (reader.hasNext()) {
                    // Elements that are not objects are skipped and logged by readJsonObject, and
                    // those Segment.fromJson rejects are left out, so the list can be shorter than
                    // the array.
                    JSONObject object = readJsonObject(reader);
                    if (object != null) {
                        Segment segment = Segment.fromJson(object);
                        if (segment != null) {
                            list.add(segment);
                        }
                    }
                }
                reader.endArray();
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return result;
    }

    /**
     * Reads an object of code-to-number pairs and picks one number for the session id. With id
     * "de" and {"DE":2.0,"WW":1.0} the result is 2.0. With {"ww":1.0} it is 1.0. With neither key,
     * or with a non-object value, it is NaN. A member whose value is JSON null yields 0.0 because
     * readDouble turns null into 0.
     */
    private double readCountryValue(JsonReader reader) throws IOException {
        Map<String, Double> priorities = readDoubleMap(reader);

        if (priorities == null) {
            return Double.NaN;
        }

        String countryCode = config.getSessionId();

        // Tries the country code in both cases, then the worldwide entry
        Double value = priorities.get(countryCode.toUpperCase());
        if (value == null) {
            value = priorities.get(countryCode.toLowerCase());
            if (value == null) {
                value = priorities.get("WW".toUpperCase());
                if (value == null) {
                    value = priorities.get("WW".toLowerCase());
                }
            }
        }
        return (value == null) ? Double.NaN : value;
    }

    /**
     * Elements must be objects. A non-object element is skipped by readJsonObject, and then the
     * JSONException here aborts the whole parse. The list is created on the first object, so an
     * array whose objects Filter.fromJson all rejects gives an empty list, while an empty array
     * gives null. The result is sorted with FilterComparator.
     */
    private List<Filter> readFilters(JsonReader reader) throws IOException, JSONException {
        List<Filter> result = null;
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                JSONObject objects = readJsonObject(reader);
                if (objects != null) {
                    if (result == null) {
                        result = new LinkedList<>();
                    }
                    Filter item = Filter.fromJson(objects);
                    if (item != null) {
                        result.add(item);
                    }
                } else {
                    throw new JSONException("Filter parsing is failed");
                }
            }
            if (result != null) {
                Collections.sort(result, new FilterComparator());
            }
            reader.endArray();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return result;
    }

    /**
     * Each member becomes a ConfigSection keyed by its name. A repeated name replaces the earlier
     * section, and non-object or rejected values are left out. The map is built lazily, so
     * setRulesByKey receives null when no section was accepted; a non-object value leaves the
     * previous rules untouched.
     */
    private void readExtraParameters(JsonReader reader) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            Map<String, ConfigSection> sections = null;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // The map reference is carried through the local variable and written back each
                // turn, so a map made in one iteration is kept for the next.
                Map<String, ConfigSection> list = sections;
                JSONObject object = readJsonObject(reader);
                if (object != null) {
                    final ConfigSection section = ConfigSection.create(object, name);
                    if (section != null) {
                        if (list == null) {
                            list = new HashMap<>();
                        }
                        list.put(name, section);
                    }
                }
                sections = list;
            }
            reader.endObject();
            config.setRulesByKey(sections);
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * Copies a streamed array into a JSONArray, recursing for nested arrays and objects. JSON null
     * elements are dropped, so indices shift: [1,null,2] becomes a two-element array [1,2]. A
     * non-array value is skipped and logged, and null is returned.
     */
    private JSONArray readJsonArray(JsonReader reader) throws IOException, JSONException {
        JSONArray jsonArray = null;
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            jsonArray = new JSONArray();
            reader.beginArray();
            while (reader.hasNext()) {
                JsonToken token = reader.peek();
                switch (token) {
                    case BEGIN_ARRAY:
                        JSONArray arr = readJsonArray(reader);
                        if (arr != null) {
                            jsonArray.put(arr);
                        }
                        break;
                    case END_ARRAY:
                        break;
                    case BEGIN_OBJECT:
                        JSONObject object = readJsonObject(reader);
                        if (object != null) {
                            jsonArray.put(object);
                        }
                        break;
                    case END_OBJECT:
                        break;
                    case NUMBER:
                        // Numbers are read as text so putNumber can choose between int, long and
                        // double.
                        putNumber(null, jsonArray, null, reader.nextString());
                        break;
                    case STRING:
                        jsonArray.put(reader.nextString());
                        break;
                    case BOOLEAN:
                        jsonArray.put(reader.nextBoolean());
                        break;
                    case NULL:
                        reader.skipValue();
                        break;
                    case END_DOCUMENT:
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endArray();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return jsonArray;
    }

    /**
     * Copies a streamed object into a JSONObject, recursing into nested values. Members whose
     * value is JSON null are left out, so optX lookups on the result treat them as absent. A
     * non-object value is skipped and logged, and null is returned. Every caller checks for that
     * null or lets it end the parse.
     */
    private JSONObject readJsonObject(JsonReader reader) throws IOException, JSONException {
        JSONObject jsonObject = null;
        JsonToken firstToken = reader.peek();
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            if (firstToken == JsonToken.BEGIN_OBJECT) {
                jsonObject = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (reader.peek()) {
                        case BEGIN_ARRAY:
                            JSONArray arr = readJsonArray(reader);
                            if (arr != null) {
                                jsonObject.put(key, arr);
                            }
                            break;
                        case END_ARRAY:
                            break;
                        case BEGIN_OBJECT:
                            JSONObject object = readJsonObject(reader);
                            if (object != null) {
                                jsonObject.put(key, object);
                            }
                            break;
                        case END_OBJECT:
                            break;
                        case NUMBER:
                            putNumber(jsonObject, null, key, reader.nextString());
                            break;
                        case STRING:
                            jsonObject.put(key, reader.nextString());
                            break;
                        case BOOLEAN:
                            jsonObject.put(key, reader.nextBoolean());
                            break;
                        case NAME:
                            break;
                        case NULL:
                            reader.skipValue();
                            break;
                        case END_DOCUMENT:
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } else {
                throw new JSONException("No object");
            }
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return jsonObject;
    }

    /**
     * Dispatches each known member of the sections object to its reader; members can come in any
     * order, and each reader writes straight into config.
     */
    private void readSections(JsonReader reader) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            while (reader.hasNext()) {
                String value = reader.nextName();
                switch (value) {
                    case "_49536651f6a04377f1c7b5fd245aa540":
                        readTimeouts(reader);
                        break;
                    case "_dd667cb7231638b8c78779457d1b7fbf":
                        readSegments(reader);
                        break;
                    case "_180c0bd50cd753a776e01a94304823b9":
                        readExtraParameters(reader);
                        break;
                    case "_883845f5e259daac8e92ed9536c6aee3":
                        readTimestamp(reader);
                        break;
                    case "_a70dbb69652bd021528be178f2533672":
                        readSettings(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * An object always yields a Spot, even an empty one. Its promos, rules, flag, name and type
     * are set only for the members present. Rules are built by SpotRules.fromJson from a
     * JSONObject copy of that member.
     */
    private Spot readSpot(JsonReader reader) throws IOException, JSONException {
        Spot spot = null;
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            spot = new Spot();
            reader.beginObject();

            while (reader.hasNext()) {
                final String name = reader.nextName();
                switch (name) {
                    case "_bb332f92d5051947bd89a521c079b580":
                        readSpotCampaigns(reader, spot);
                        break;
                    case "_47616d45a4af9cd594bd0f3ef4ffe8ee":
                        JSONObject object = readJsonObject(reader);
                        if (object != null) {
                            spot.setRules(SpotRules.fromJson(object));
                        }
                        break;
                    case "_7a8c798fc71d99c3854e4ac842af3e9e":
                        spot.setEnabled(readBoolean(reader));
                        break;
                    case "_a4fea73c3bf1e267ebe8cbbba0944582":
                        spot.setName(readString(reader));
                        break;
                    case "_8038afedb5daa222b23f6be0b6f00b95":
                        spot.setType(SpotType.fromId(readString(reader)));
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return spot;
    }

    /**
     * Each time this member appears it replaces the config's spot map with a new one. Spots are
     * keyed by getKey, so a later spot with the same key replaces the earlier one.
     */
    private void readSpots(JsonReader reader) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            config.setSpots(new HashMap<String, Spot>());
            while (reader.hasNext()) {
                final Spot spot = readSpot(reader);
                if (spot != null) {
                    config.getSpots().put(spot.getKey(), spot);
                }
            }
            reader.endArray();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * The whole value is first copied into a JSONObject. The key list is taken from the inner
     * array named by the device's base version; if that array is missing or empty, the config's
     * keys stay as they were. readAvailability then runs on the same object either way.
     */
    private void readSegments(JsonReader reader) throws IOException, JSONException {
        JSONObject object = readJsonObject(reader);
        if (object == null) {
            return;
        }
        JSONObject keysObject = object.optJSONObject("_88c478da17a7ea5969cf2a891b018458");
        if (keysObject != null) {
            JSONArray keys = keysObject.optJSONArray(DeviceInfo.getInstance().getBaseVersion());
            if (keys != null && keys.length() > 0) {
                List<String> list = new LinkedList<>();
                for (int i = 0; i < keys.length(); i++) {
                    String attribute = keys.optString(i);
                    if (attribute != null) {
                        list.add(attribute);
                    }
                }
                config.setKeys(list);
            }
        }
        readAvailability(object);
    }

    /**
     * Returns null for a non-object value. Members with JSON null become 0.0 through readDouble,
     * so a present-but-null entry wins over a fallback lookup in readCountryValue.
     */
    private Map<String, Double> readDoubleMap(JsonReader reader) throws IOException {
        Map<String, Double> result = null;
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            result = new HashMap<>();
            while (reader.hasNext()) {
                result.put(reader.nextName(), readDouble(reader));
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
        return result;
    }

    /**
     * Returns the built config, or null after logging if anything throws: a non-object root, a
     * wrongly shaped nested array, or a bad number. A partly filled config is then dropped.
     * Neither reader is closed here, so the caller owns the stream.
     */
    public AmConfig parse(Response response, Reader reader) {
        readCountryCode(response);
        try {
            JsonReader jsonReader = new JsonReader(reader);
            // Lenient mode lets the reader accept input that strict JSON rejects, such as unquoted
            // names.
            jsonReader.setLenient(true);
            config = new AmConfig();

            // This must come before any member is read, because readCountryValue looks up
            // per-country numbers with this value while campaigns are parsed.
            config.setSessionId(readCountryCode(response));

            // Top-level members are handled in document order, and a member that repeats is read
            // again, replacing what the earlier copy set.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                switch (name) {
                    case "_f7447be0c05d68e1efdd483c8da3b73b":
                        readSections(jsonReader);
                        break;
                    case "_dd667cb7231638b8c78779457d1b7fbf":
                        readSpots(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return config;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    /**
     * Uses the response header when it is present and non-empty; otherwise it falls back to the
     * default locale's country, which can itself be an empty string for a locale without a region.
     */
    private String readCountryCode(Response response) {
        String countryCode = response.header("APP3GIPCOUNTRYCODE");
        return (TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode);
    }

    /**
     * Sets the threshold, which is NaN when the member is missing. Then, for each group object, it
     * adds a list of PromoTypes to segments and records the group's weight for each of those
     * types. A type in several groups keeps the last group's weight. For example, groups {[A,B],
     * 2} and {[B], 5} give segments [[A,B],[B]] and weights A=2, B=5.
     */
    private void readAvailability(JSONObject object) throws JSONException {
        config.setThreshold(object.optDouble("_c0e260f4f1f0389c7a67016fcd5c93b3"));

        JSONArray jsonSegmentArray = object.optJSONArray("_0c07ce6d49a502148fbaae997095dd8d");
        if (jsonSegmentArray != null && jsonSegmentArray.length() > 0) {
            List<List<PromoType>> segments = new LinkedList<>();
            Map<PromoType, Double> types = new EnumMap<>(PromoType.class);

            for (int i = 0; i < jsonSegmentArray.length(); i++) {
                // getJSONObject and getJSONArray throw JSONException when an element is not an
                // object or lacks the array, and that aborts the whole parse.
                JSONObject item = jsonSegmentArray.getJSONObject(i);
                JSONArray availabilityArray = item.getJSONArray("_e9b613892c898a12d578b0686dc052b1");
                double weight = item.optDouble("_c0e260f4f1f0389c7a67016fcd5c93b3");

                List<PromoType> list = new LinkedList<>();
                segments.add(list);
                for (int index = 0; index < availabilityArray.length(); index++) {
                    // Keys for which fromKey returns null are left out, so a group can add an
                    // empty list while still holding its place in segments.
                    PromoType promoType = PromoType.fromKey(availabilityArray.getString(index));
                    if (promoType != null) {
                        list.add(promoType);
                        types.put(promoType, weight);
                    }
                }
            }
            config.setSegments(segments);
            config.setWeights(types);
        }
    }

    /**
     * Gives the spot a new promo list each time this member appears, and adds each campaign that
     * readCampaign returns as non-null, in array order.
     */
    private void readSpotCampaigns(JsonReader reader, Spot spot) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            spot.setPromos(new LinkedList<Promo>());
            while (reader.hasNext()) {
                final Promo promo = readCampaign(reader);
                if (promo != null) {
                    spot.getPromos().add(promo);
                }
            }
            reader.endArray();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * Resets the promo's rules to an empty list, then fills it from the one known array member.
     * That member must be an array, or beginArray throws and the parse ends with null. Groups that
     * are not objects are skipped.
     */
    private void readCampaignTargeting(JsonReader reader, Promo promo) throws IOException, JSONException {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            promo.setRules(new LinkedList<PromoRule>());
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "_107d3e3b6298ce0c7d7a408cdbae2529":
                        reader.beginArray();
                        while (reader.hasNext()) {
                            final PromoRule group = readTargetingGroup(reader);
                            if (group != null) {
                                promo.getRules().add(group);
                            }
                        }
                        reader.endArray();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } else {
            reader.skipValue();
            Logger2.error("Unexpected JSON element");
        }
    }

    /**
     * JSON null is consumed and gives false; a non-boolean token makes nextBoolean throw, ending
     * the parse.
     */
    private boolean readBoolean(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return reader.nextBoolean();
        }
        reader.skipValue();

        return false;
    }

    // Stores a numeric token as int when it fits, as long or double otherwise
    private void putNumber(JSONObject object, JSONArray array, String key, String value) throws JSONException {
        // Only a dot marks a decimal, so a token such as 1e3 reaches Long.parseLong, which throws
        // NumberFormatException and ends the parse with null.
        if (value.indexOf('.') != -1) {
            double dVal = Double.parseDouble(value);
            if (object != null) {
                object.put(key, dVal);
            } else {
                array.put(value);
            }
        } else {
            // Example: "42" is stored as int 42, and "3000000000" exceeds the int range, so it
            // goes into an object as a long. A whole number beyond the long range throws here.
            long lVal = Long.parseLong(value);
            if (lVal <= Integer.MAX_VALUE && lVal >= Integer.MIN_VALUE) {
                if (object != null) {
                    object.put(key, (int) lVal);
                } else {
                    array.put((int) lVal);
                }
            } else {
                if (object != null) {
                    object.put(key, lVal);
                } else {
                    array.put(value);
                }
            }
        }
    }
}
