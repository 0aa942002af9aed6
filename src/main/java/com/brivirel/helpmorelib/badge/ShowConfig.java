package com.brivirel.helpmorelib.badge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Badge rules parsed from a JSON object with lowercase keys.
 */
public class ShowConfig {
	/**
	 * Number of days after install before the badge is first shown
	 */
	private int mDaysAfterInstall;
	/**
	 * Number of days since the last show after which the badge is shown again
	 */
	private int mDaysToShowNext;
	/**
	 * Badge show state.
	 * State 1 enables the badge, any other value disables it
	 */
	private int mState;
	/**
	 * Date in millis. Date from which it is necessary to show the badge
	 */
	private long mStartShowDate;
	/**
	 * Number of config. Compared with the last clicked config version to decide whether
	 * the badge still has to be shown.
	 */
	private int mVersion;

	public ShowConfig(int version, int state, long startShowDate, int daysAfterInstall, int daysToShowNext) {
		mVersion = version;
		mState = state;
		mStartShowDate = startShowDate;
		mDaysAfterInstall = daysAfterInstall;
		mDaysToShowNext = daysToShowNext;
	}

	public static ShowConfig fromJSON(String json) {
		try {
			// Missing keys default to 0, except "state", which defaults to 1 (enabled). Malformed
			// JSON returns null.
			JSONObject jsonObject = new JSONObject(json.toString());
			int version = jsonObject.optInt("version");
			int state = jsonObject.optInt("state", 1);
			long startShowDate = jsonObject.optLong("startshowdate");
			int daysAfterInstall = jsonObject.optInt("daysafterinstall");
			int daysToShowNext = jsonObject.optInt("daystoshownext");
			return new ShowConfig(version, state, startShowDate, daysAfterInstall, daysToShowNext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getDaysAfterInstall() {
		return mDaysAfterInstall;
	}

	public int getDaysToShowNext() {
		return mDaysToShowNext;
	}

	public long getStartShowDate() {
		return mStartShowDate;
	}

	public int getState() {
		return mState;
	}

	public int getVersion() {
		return mVersion;
	}

	/**
	 * Only state 1 enables the badge.
	 */
	public boolean isBadgeShowEnabled() {
		return mState == 1;
	}

	/**
	 * Writes the same keys fromJSON reads, so a round trip keeps every field. Returns null if
	 * writing fails.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("version", mVersion);
			json.put("state", mState);
			json.put("startshowdate", mStartShowDate);
			json.put("daysafterinstall", mDaysAfterInstall);
			json.put("daystoshownext", mDaysToShowNext);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("ShowConfig{");
		stringBuilder.append("mVersion=").append(mVersion);
		stringBuilder.append(", mState=").append(mState);
		stringBuilder.append(", mStartShowDate=").append(mStartShowDate);
		stringBuilder.append(", mDaysAfterInstall=").append(mDaysAfterInstall);
		stringBuilder.append(", mDaysToShowNext=").append(mDaysToShowNext);
		stringBuilder.append('}');
		return stringBuilder.toString();
	}
}
