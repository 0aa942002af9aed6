/*
 * Maps a section key to the subclass that parses that section's JSON object. The base constructor
 * reads nothing from the JSON.
 */
package app.campaign;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigSection {
	public static ConfigSection create(JSONObject json, String key) throws JSONException {
		switch (key) {
			case "stingyUsers":
				return new StingyUsersSection(json);
			case "serverData":
				return new ServerDataSection(json);
		}
		// Any key other than the two handled returns null, so callers must check the result.
		return null;
	}

	public ConfigSection(JSONObject json) throws JSONException {
	}
}
