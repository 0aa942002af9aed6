/*
 * Reads a download key and an enabled flag from one section object. A missing key becomes an empty
 * string and a missing flag becomes false.
 */
package app.campaign;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataSection extends ConfigSection {
	private String key;
	private boolean enabled;

	public ServerDataSection(JSONObject json) throws JSONException {
		super(json);
		key = json.optString("_a4fea73c3bf1e267ebe8cbbba0944582");
		enabled = json.optBoolean("_1ddfcace422e50774c59a3cabba3947a");
	}

	public String getDownloadKey() {
		return key;
	}

	public boolean getEnabled() {
		return enabled;
	}
}
