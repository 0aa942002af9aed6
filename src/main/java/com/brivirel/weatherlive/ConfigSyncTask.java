/*
 * Fetches remote settings JSON on a background thread, parses it with Gson into RemoteSettings,
 * and passes the same object to each handler in list order. Handlers write into the
 * AppPreferences, UserSettings and LocationProvider singletons. Any exception or error during the
 * fetch, the parse or a handler is logged and ends the run, skipping later handlers. The callback
 * fires only after all handlers complete.
 */
package com.brivirel.weatherlive;

import bolts.Task;

import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.data.settings.RemoteSettings;
import com.brivirel.weatherlive.net.NetworkClient;
import com.google.gson.Gson;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ConfigSyncTask {

    static class UserInfoHandler implements ResponseHandler {

        @Override
        public void apply(RemoteSettings settings) {
            RemoteSettings.FeedConfig feed = settings.feed;
            // This handler does not check settings itself for null: SettingsHandler's guard only
            // ends SettingsHandler, so a null settings throws here and syncSettings logs it.
            if (feed == null) {
                return;
            }
            // Each field is copied only when present, so a partial feed block leaves the other
            // stored values as they were.
            AppPreferences pref = AppPreferences.getInstance();
            if (feed.searchUrl != null)
                pref.setSearchByLatLngBaseUrl(feed.searchUrl);
            if (feed.forecastUrl != null)
                pref.setForecastByIdBaseUrl(feed.forecastUrl);
            if (feed.apiKey != null)
                pref.setFeedbackKey(feed.apiKey);
            if (feed.language != null)
                pref.setFeedbackLanguages(feed.language);
        }

    }

    static class SettingsHandler implements ResponseHandler {


        @Override
        public void apply(RemoteSettings settings) {
            if (settings == null)
                return;
            UserSettings us = UserSettings.getInstance();
            // The remote autolaunch acts only as a default: it applies only when the user has no
            // stored autolaunch value.
            if (!us.containsKey("autolaunch") && settings.autolaunch != null)
                us.setAutolaunch(settings.autolaunch);
            AppPreferences pref = AppPreferences.getInstance();

            if (settings.maxDays != null)
                pref.setMaxForecastDays(settings.maxDays);
            // The interval arrives in seconds and is stored in milliseconds, e.g. 300 becomes
            // 300000. The cast to long happens before the multiply, so large values do not
            // overflow int.
            if (settings.latlonCheckInterval != null)
                pref.setLatLonCheckInterval((long) settings.latlonCheckInterval * 1000);
            if (settings.latlonReportDist != null)
                pref.setLatLonReportDist(settings.latlonReportDist);
            // The remote forecast step is not applied once isFinePermPrompt returns true.
            if (settings.forecastStep != null && !pref.isFinePermPrompt())
                us.setForecastStep(UserSettings.ForecastStep.fromId(settings.forecastStep));
        }


    }

    static class SearchIndexHandler implements ResponseHandler {

        @Override
        public void apply(RemoteSettings settings) {
            addEntries(SearchType.DIRECT, settings.directLocation);
            addEntries(SearchType.REVERSE, settings.reverseLocation);
            addEntries(SearchType.AUTOCOMPLETE, settings.locationByAutocomplete);
            addEntries(SearchType.ID, settings.locationById);
        }

        private void addEntries(SearchType searchType, Map<String, String> providers) {
            if (providers == null)
                return;

            List<LocationProvider.ProviderEntry> list = new ArrayList<>();

            for (Map.Entry<String, String> entry : providers.entrySet()) {
                ForecastProvider store = ForecastProvider.fromShortName(entry.getKey());
                // Short names that map to UNKNOWN are dropped. Each kept entry pairs the provider
                // with its map value.
                if (store == ForecastProvider.UNKNOWN) {
                    continue;
                }
                list.add(new LocationProvider.ProviderEntry(store, entry.getValue()));
            }

            // The list is saved even when empty, e.g. a map holding only unknown names saves an
            // empty list for that search type. A null map leaves the stored providers untouched.
            LocationProvider.getInstance().saveProviders(searchType, list);
        }
    }

    interface ResponseHandler {
        void apply(RemoteSettings settings);
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    List<ResponseHandler> handlers = new ArrayList<>();


    /**
     * This order is the run order. With null settings, SettingsHandler returns quietly, then
     * UserInfoHandler throws, so SearchIndexHandler never runs.
     */
    ConfigSyncTask() {
        handlers.add(new SettingsHandler());
        handlers.add(new UserInfoHandler());
        handlers.add(new SearchIndexHandler());
    }

    /**
     * Returns immediately and the returned Task is discarded, so failures surface only in the log.
     * The callback runs on the background thread, not the caller's.
     */
    public void syncSettings(final SuccessCallback callback) throws Exception {
        Task.callInBackground(() -> {
            try {
                String response = NetworkClient.getInstance().get(AppConfig.getInstance().getConfig().getSettingsUrl());
                // Gson returns null for a null or empty response, which leads to the null-settings
                // path described in UserInfoHandler.
                RemoteSettings settings = new Gson().fromJson(response, RemoteSettings.class);

                for (ResponseHandler handler : handlers) {
                    handler.apply(settings);
                }
                if (callback != null)
                    callback.onSuccess();
            } catch (Error | Exception e) {
                Timber.e(e);
            }
            return null;
        });
    }
}
