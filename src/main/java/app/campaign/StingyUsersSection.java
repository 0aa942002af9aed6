/*
 * Parses a section into a boolean flag, an integer limit and a list of string lists taken from a
 * nested object. Every field is optional. Missing values leave the defaults: false, 0 and a null
 * list.
 */
package app.campaign;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StingyUsersSection extends ConfigSection {
	private int limit;
	private boolean stingy;
	private List<List<String>> users;

	public StingyUsersSection(JSONObject json) throws JSONException {
		super(json);
		stingy = json.optBoolean("_86e15f49a7ebec49af4c23d8f40e25a8");
		JSONObject debug = json.optJSONObject("_ea86eb841fcc1a3633c2273695409560");
		// Without the nested object, limit stays 0 and users stays null.
		if (debug != null) {
			limit = debug.optInt("_22259ccfd9e92b6d303e74ac71d6d164");
			JSONArray data = debug.optJSONArray("_fcfdba9fdfcf6bf6c8d5831590b5f9fe");
			// users stays null, not an empty list, when the array is missing or has no elements.
			if (data != null && data.length() > 0) {
				users = new LinkedList<>();
				for (int i = 0; i < data.length(); i++) {
					// Unlike the opt calls above, getJSONArray throws JSONException when an
					// element is not an array, and that aborts construction of the whole section.
					JSONArray innerArray = data.getJSONArray(i);
					List<String> list = new LinkedList<>();
					users.add(list);
					for (int j = 0; j < innerArray.length(); j++) {
						String item = innerArray.getString(j);
						list.add(item);
					}
				}
			}
		}
	}

	public int getLimit() {
		return limit;
	}

	public List<List<String>> getUsers() {
		return users;
	}

	public boolean getStingy() {
		return stingy;
	}
}
