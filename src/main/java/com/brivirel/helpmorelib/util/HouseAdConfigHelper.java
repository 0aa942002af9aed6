/*
 * Fetches a house-ad config in the background and turns a config string into a list of ads to
 * show. updateHouseAdsConfig does a conditional GET with the saved ETag on a new thread and writes
 * the body and its ETag to MainSettings, the state shared with callers. parseConfig reads a JSON
 * array string, such as that stored body, into HouseAdItemConfig items through parseItem, dropping
 * any whose package is installed on the device or listed as hidden.
 */
package com.brivirel.helpmorelib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivirel.helpmorelib.HelpMoreManger;
import com.brivirel.helpmorelib.settings.MainSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseAdConfigHelper {

    /**
     * Does nothing unless the banner wall is enabled and a config URL is set; otherwise it returns
     * at once and the download finishes later on its own thread, so callers cannot count on the
     * new config being stored when this returns.
     */
    public static void updateHouseAdsConfig(final Context context) {
        Logger.d("# updateHouseAdsConfig");
        final MainSettings settings = MainSettings.getInstance();
        boolean downloadNew = HelpMoreManger.getHelpConfig().isBannerWallEnabled();
        if ((downloadNew) && (HelpMoreManger.getHelpConfig().getHouseAdConfigUrl() != null)) {
            // With no stored body the old ETag is dropped, so the server cannot answer 304 and
            // leave the app with nothing cached.
            if (TextUtils.isEmpty(settings.getRawHouseAdConfig())) {
                settings.saveHouseAdConfigETag("");  // clear ETag if no data for config
            }
            final String etag = settings.getHouseAdConfigETag();
            Thread readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("# start new thread. Checking ETag. Old: " + etag);
                    String houseAdConfigResult = null;
                    HttpURLConnection urlConnection = null;
                    try {
                        urlConnection = NetUtil.openGetConnection(HelpMoreManger.getHelpConfig().getHouseAdConfigUrl(), etag);
                        if (urlConnection != null) {
                            int httpUrlResponseCode = urlConnection.getResponseCode();
                            // On 304 the result stays null, so the stored config and ETag are left
                            // as they were.
                            if (httpUrlResponseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                                Logger.d("# 304 NOT_MODIFIED");
                            } else if (httpUrlResponseCode == HttpURLConnection.HTTP_OK) {
                                String newEtag = urlConnection.getHeaderField("ETag");
                                houseAdConfigResult = NetUtil.readStringFromConnection(urlConnection);
                                // save ETag if we got new value, only with the body it belongs to
                                if (houseAdConfigResult != null) {
                                    // newEtag is null when the response has no ETag header, and it
                                    // is stored as is.
                                    settings.saveHouseAdConfigETag(newEtag);
                                }
                                Logger.d("#ETag: " + newEtag);
                            }
                        }
                    } catch (IOException | SecurityException e) {
                        e.printStackTrace();
                        Logger.e("# " + "readFromInputStream -> IOException:  " + Arrays.toString(e.getStackTrace()));
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                    // A 200 whose body could not be read leaves both the stored body and the ETag
                    // untouched.
                    if (houseAdConfigResult != null) {
                        settings.saveRawHouseAdConfig(houseAdConfigResult);
                        Logger.e("# Saving HouseAdItemConfig-result to prefs: " + houseAdConfigResult);
                    }
                }
            });
            readThread.start();
        }
    }

    /**
     * Returns an empty string for a null or empty list. Each item is followed by ", ", then the
     * delete removes only the last comma, so two items give "[{..}, {..} ]" with a space before
     * the closing bracket.
     */
    private static String composeJsonArrayString(ArrayList<HouseAdItemConfig> houseAdItemConfigArrayList) {
        if ((houseAdItemConfigArrayList == null) || (houseAdItemConfigArrayList.isEmpty()))
            return "";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (HouseAdItemConfig houseAdItemConfig : houseAdItemConfigArrayList) {
            stringBuilder.append(HouseAdItemConfig.toJsonString(houseAdItemConfig) + ", ");
        }
        stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length() - 1);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null for an empty string, for text that is not a JSON array, or when any element
     * lacks a required key, so one bad entry discards the whole list; otherwise the list may be
     * empty when every ad was filtered out.
     */
    public static ArrayList<HouseAdItemConfig> parseConfig(Context context, String result) {
        if (!TextUtils.isEmpty(result)) {
            List<String> skipPackageCollection = HelpMoreManger.getHelpConfig().getHiddenPackagesList();
            ArrayList<HouseAdItemConfig> configsCollection = new ArrayList<HouseAdItemConfig>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    HouseAdItemConfig adItem = HouseAdConfigHelper.parseItem(json);
                    // An item is skipped when its app is already installed or its package name is
                    // on the hidden list; a null or empty hidden list hides nothing.
                    if (isPackageExistOnDevice(context, adItem.mPackageName) || ((skipPackageCollection != null) && (!skipPackageCollection.isEmpty()) && skipPackageCollection.contains(adItem.mPackageName))) {
                        Logger.e("# application package exist or hidden: " + adItem.mPackageName);
                    } else {
                        configsCollection.add(adItem);
                    }
                }
            } catch (JSONException e) {
                Logger.e("#JSONException " + e.getLocalizedMessage());
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                Logger.e("#bannerwall parseConfig() - failed ");
                e.printStackTrace();
                return null;
            }
            return configsCollection;
        } else {
            return null;
        }
    }

    /**
     * All three keys are required: a missing key or a non-numeric position throws JSONException,
     * which parseConfig turns into a null result.
     */
    public static HouseAdItemConfig parseItem(JSONObject json) throws JSONException {
        return new HouseAdItemConfig()
                .withAdNetworkKey(json.getString("adnetworkkey"))
                .withPackageName(json.getString("packagename"))
                .withPosition(json.getInt("position"));
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException when the package is not installed,
     * which maps to false; otherwise the result is true.
     */
    private static boolean isPackageExistOnDevice(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            Logger.e("#package:" + packageName + " - EXIST");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("#package:" + packageName + " - NOT EXIST");
            return false;
        }
        return true;
    }
}
