/*
 * Singleton that supplies, per SearchType, an ordered list of entries, each pairing a
 * ForecastProvider with a URL template. The constructor builds the default lists. saveProviders
 * writes a list as JSON into private SharedPreferences under "locationprovider.<TYPE>".
 * getProviders prefers the stored list and falls back to the default when nothing, a blank string
 * or an empty list is stored. findProvider searches whatever getProviders returns.
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Location provider.
 */
public class LocationProvider {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LocationProvider instance;

    /**
     * Holds the built-in defaults. The ID list is empty, so with nothing saved
     * getProviders(SearchType.ID) returns an empty list and findProvider returns null for that
     * type.
     */
    private Map<SearchType, List<ProviderEntry>> listsByType = new HashMap<>();
    private SharedPreferences prefs;

    /**
     * Stores the provider as its int code, so Gson writes a number; getProvider maps it back
     * through ForecastProvider.fromCode.
     */
    public static class ProviderEntry {
        // Field names are the keys of the JSON stored in preferences.
        private int a;
        private String b;

        public ProviderEntry(ForecastProvider provider, String url) {
            this.a = provider.code;
            this.b = url;
        }

        public String getUrl() {
            return b;
        }

        public ForecastProvider getProvider() {
            return ForecastProvider.fromCode(a);
        }
    }

    private LocationProvider(Context context) {
        prefs = context.getSharedPreferences("com.brivirel.kfweather.locationprovider", Context.MODE_PRIVATE);
        // Shared by the DIRECT and AUTOCOMPLETE defaults.
        String locationUrl = "https://api.forecastapp.example/api/location?q=%query%&lang=%lang%";
        List<ProviderEntry> directLocationsList = new ArrayList<>();
        directLocationsList.add(new ProviderEntry(ForecastProvider.WEATHER_LIVE, locationUrl));
        directLocationsList.add(new ProviderEntry(ForecastProvider.FORECA, "http://feed.foreca.com/FEED_ID/search.php?q=%query%&lang=%lang%"));
        listsByType.put(SearchType.DIRECT, directLocationsList);

        List<ProviderEntry> reverseList = new ArrayList<>();
        reverseList.add(new ProviderEntry(ForecastProvider.WEATHER_LIVE, "https://api.forecastapp.example/api/location?ltd=%ltd%&lng=%lng%&lang=%lang%"));
        listsByType.put(SearchType.REVERSE, reverseList);

        ArrayList<ProviderEntry> idList = new ArrayList<>();
        listsByType.put(SearchType.ID, idList);

        List<ProviderEntry> autosearchLocationsList = new ArrayList<>();
        autosearchLocationsList.add(new ProviderEntry(ForecastProvider.WEATHER_LIVE, locationUrl));
        listsByType.put(SearchType.AUTOCOMPLETE, autosearchLocationsList);
    }

    /**
     * Copies instance into a local and checks it again inside the lock, so a thread that waited on
     * the lock returns the instance the first thread built instead of building another.
     */
    public static LocationProvider getInstance() {
        LocationProvider locationProvider = instance;
        if (locationProvider == null) {
            synchronized (LocationProvider.class) {
                locationProvider = instance;
                if (locationProvider == null) {
                    // The application object serves as the Context for the preferences, so the
                    // singleton does not hold on to an activity.
                    instance = locationProvider = new LocationProvider(WeatherApplication.getInstance());
                }
            }
        }

        return locationProvider;
    }

    private String prefKey(SearchType type) {
        return "locationprovider." + type.name();
    }

    /**
     * Saving an empty list stores "[]", which getProviders treats like no saved value and answers
     * with the default.
     */
    public void saveProviders(SearchType type, List<ProviderEntry> list) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey(type), toJson(list));
        editor.apply();
    }


    public List<ProviderEntry> getProviders(SearchType type) {
        List<ProviderEntry> providerEntryList = fromJson(prefs.getString(prefKey(type), null));
        // Example: a stored "[]" or a missing key gives an empty list, so the default list is
        // returned. That default is the shared object in listsByType, so a caller that changes it
        // changes the default.
        if (providerEntryList.isEmpty()) {
            return listsByType.get(type);
        } else {
            return providerEntryList;
        }
    }


    /**
     * see {@link LocationProvider#getProviders(SearchType)}
     */
    public ProviderEntry findProvider(SearchType type, ForecastProvider provider) {
        // Returns the first entry with a matching provider, in list order.
        List<ProviderEntry> providers = getProviders(type);
        for (ProviderEntry e : providers) {
            if (e.getProvider() == provider) {
                return e;
            }
        }
        return null;
    }

    private String toJson(List<ProviderEntry> list) {
        Type srcType = new SaveLocationsType(this).getType();
        return new Gson().toJson(list, srcType);
    }

    private List<ProviderEntry> fromJson(String source) {
        if (source != null && !source.trim().isEmpty()) {
            Type typeOfSrc = new LoadLocationsType(this).getType();
            return new Gson().fromJson(source, typeOfSrc);
        } else {
            return Collections.emptyList();
        }
    }

}
