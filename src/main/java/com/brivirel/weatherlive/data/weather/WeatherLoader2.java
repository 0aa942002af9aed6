/*
 * Fetches one location's forecast from the WEATHER_LIVE service and parses it into a WeatherUtils
 * snapshot. load makes a fresh snapshot, and loadInto resolves the provider id when needed,
 * fetches, and hands the decrypted body and server-corrected time to parseWeather. Parsing reads
 * the current conditions, then each day with its hours and tides. It then runs the hour list
 * through thinHours followed by fillGaps, and finally replaces the warnings and sets the report.
 * reportLocation separately sends the resolved place back to the service.
 */
package com.brivirel.weatherlive.data.weather;

import android.text.format.DateUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.net.CryptoUtils;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.support.Base642;
import com.brivirel.weatherlive.time.ServerTimeClock;

/** Loads and parses weather data. */
final class WeatherLoader2 {

    /**
     * Single fetcher, reached through getFetcher for every network call made by loadInto.
     */
    private WeatherFetcher fetcher = new WeatherFetcher();

    /**
     * Compares raw timestamp differences of neighbours against one hour's millisecond count; an
     * empty or one-item list has no pairs and yields false. Example: steps of 3600000 and 7200000
     * give false, a step of 1800000 gives true.
     */
    private boolean hasGaps(ArrayList<HourWeather> items) {
        if (items.isEmpty()) {
            return false;
        }
        long step = TimeUnit.HOURS.toMillis(1);
        for (int i = 1; i < items.size(); i++) {
            HourWeather prev = items.get(i - 1);
            HourWeather now = items.get(i);
            if ((now.timestamp - prev.timestamp)%step != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each neighbour pair, interpolateHours yields the synthetic hours between them followed
     * by the later item. An empty list comes back as the same instance, and a single item gives a
     * new one-item list.
     */
    private ArrayList<HourWeather> fillGaps(ArrayList<HourWeather> items) {
        if (items.isEmpty()) {
            return items;
        }

        ArrayList<HourWeather> filled = new ArrayList<>(items.size());
        for (int i = 1; i < items.size(); i++) {
            HourWeather prev = items.get(i - 1);
            HourWeather now = items.get(i);

            filled.addAll(interpolateHours(prev, now));
        }
        // No pair ends in the first item, so it is inserted at the front afterwards.
        filled.add(0, items.get(0));
        return filled;
    }

    /**
     * Pairs the decrypted response body with the server-corrected time in seconds, read right
     * after the response arrived.
     */
    static class FetchResult {
        private String body;
        private long timestamp;

        public FetchResult(String body, long timestamp) {
            this.body = body;
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getBody() {
            return body;
        }
    }

    /** Fetches weather from network */
    static class WeatherFetcher {
        /**
         * Formats the preference URL template with the location's provider id and supported
         * language code, sends it with the key header through the retrying client, then decodes
         * the body with Base642 and decrypts it with CryptoUtils. Locale.ENGLISH keeps the
         * formatting independent of the device locale.
         */
        public FetchResult fetch(Language language, WeatherUtils snapshot) throws Exception {
            final AppPreferences pref = AppPreferences.getInstance();
            String url = String.format(Locale.ENGLISH, pref.getForecastByIdQueryUrl(),
                    snapshot.getLocation().getProviderId(),
                    pref.getSupportedLanguage(language));

            Headers h = new Headers.Builder()
                    .add("X-Apn-Api-Key", pref.getFeedbackKey())
                    .build();
            Response res = NetworkClient.getInstance().getResponseWithRetry(url, h);

            // The time is read after the response, so the update time marks when the data arrived.
            final long timestamp = ServerTimeClock.getCorrectedTimeSeconds();
            final String body = CryptoUtils.decrypt(Base642.decode(res.body().string()));
            return new FetchResult(body, timestamp);
        }
    }

    protected WeatherFetcher getFetcher() {
        return fetcher;
    }

    /**
     * Any provider other than WEATHER_LIVE throws UnsupportedOperationException before any network
     * call; the new snapshot carries the given location for loadInto to read.
     */
    WeatherUtils load(Language language, ForecastProvider provider, WeatherLocation location) throws Exception {
        if (provider != ForecastProvider.WEATHER_LIVE) {
            throw new UnsupportedOperationException();
        }

        WeatherUtils snapshot = new WeatherUtils();
        snapshot.setLocation(location);

        loadInto(language, snapshot);
        return snapshot;
    }

    void loadInto(Language language, WeatherUtils snapshot) throws Exception {
        // A location of another provider is passed to WeatherLoader.fetchWeatherId before the
        // fetch, which reads the location's provider id.
        if (snapshot.getLocation().getProvider() != ForecastProvider.WEATHER_LIVE) {
            WeatherLoader.fetchWeatherId(snapshot.getLocation());
        }

        FetchResult result = getFetcher().fetch(language, snapshot);
        parseWeather(language, snapshot, result.getBody(), result.getTimestamp());
    }

    /**
     * The root must hold a cur object, a tz number and a frst array whose days each hold hly and
     * tds arrays, or JSONException is thrown; wrng and rpt are optional. Hours, days and tides are
     * appended to what the snapshot already holds.
     */
    private void parseWeather(Language language, WeatherUtils snapshot, String resp, long timestamp) throws JSONException {

        JSONObject jsonWeather  = new JSONObject(resp);
        JSONObject jsonCurrent  = jsonWeather.getJSONObject("cur");
        // This temporary location only turns tz into the millisecond GMT offset that is copied
        // into the snapshot's own location.
        WeatherLocation loc     = new WeatherLocation(language);
        loc.setGmtOffset(jsonWeather.getLong("tz"));

        // Parsing and reading tz happen before this check, so a malformed body throws even for a
        // null snapshot.
        if (snapshot == null) {
            return;
        }

        //Set
        snapshot.setProvider(ForecastProvider.WEATHER_LIVE);
        snapshot.setUpdatedAtSeconds(timestamp);
        snapshot.getLocation().setGmtOffsetMillis(loc.getGmtOffsetMillis());

        //Parse current
        long firstSr = jsonCurrent.optLong("sr", WeatherItem.UNSET_TIME);
        long firstSs = jsonCurrent.optLong("ss", WeatherItem.UNSET_TIME);
        // Daylight when the time lies within sunrise and sunset inclusive, or when both are -2L;
        // missing values fall back to WeatherItem.UNSET_TIME.
        boolean isDayFor = (timestamp >= firstSr && timestamp <= firstSs)
                || (firstSr == -2L && firstSs == -2L);
        HourWeather hourCurrent = HourWeather.fromJson(timestamp, jsonCurrent, isDayFor);
        // The current hour goes in before any forecast hour, so it is the first list item, which
        // thinHours and fillGaps always keep.
        snapshot.addHour(hourCurrent);

        //Parse days
        JSONArray jsonDays = jsonWeather.getJSONArray("frst");
        for (int i = 0; i < jsonDays.length(); i++) {
            JSONObject jsonDay = jsonDays.getJSONObject(i);
            snapshot.addDay(DayWeather.fromJson(jsonDay));

            long sunrise = jsonDay.optLong("sr", WeatherItem.UNSET_TIME);
            long sunset = jsonDay.optLong("ss", WeatherItem.UNSET_TIME);

            //Parse dayHours
            JSONArray jsonHours = jsonDay.getJSONArray("hly");
            for (int k = 0; k < jsonHours.length(); k++) {
                JSONObject jsonHour = jsonHours.getJSONObject(k);
                // A missing u becomes 0 through optInt.
                int hourTs = jsonHour.optInt("u");
                boolean isDay = ((hourTs >= sunrise && hourTs <= sunset)
                        || (sunrise == -2L && sunset == -2L));
                snapshot.addHour(HourWeather.fromJson(hourTs, jsonHour, isDay));
            }

            //Parse sea tides
            JSONArray jsonTides = jsonDay.getJSONArray("tds");
            for (int k = 0; k < jsonTides.length(); k++) {
                JSONObject jsonTide = jsonTides.getJSONObject(k);
                snapshot.addSeaTide(SeaTide.fromJson(jsonTide));
            }
        }

        //Transform hours
        snapshot.hours = fillGaps(thinHours(snapshot.hours));

        //Parse warnings
        snapshot.getWarnings().clear();
        if (jsonWeather.has("wrng")) {
            JSONArray jsonWarnings = jsonWeather.getJSONArray("wrng");
            for (int i = 0; i < jsonWarnings.length(); i++) {
                snapshot.addWarning(WeatherAlert.fromJson(jsonWarnings.getJSONObject(i)));
            }
        }

        //Parse report
        if (jsonWeather.has("rpt")) {
            // Without rpt the earlier report stays, and isUsable needs one to be set.
            snapshot.setReport(WeatherSnapshot.fromJson(jsonWeather.getJSONObject("rpt")));
        }

    }

    //if the hour steps are irregular, keep the first item and the items aligned to a whole hour
    private ArrayList<HourWeather> thinHours(ArrayList<HourWeather> hours) {
        // Fewer than three items, or no gaps, returns the same instance untouched.
        if (hours.size() < 3) {
            //too few hours to thin
            return hours;
        }

        ArrayList<HourWeather> dst = new ArrayList<>(hours.size());

        long counter = TimeUnit.HOURS.toMillis(1);
        if (!hasGaps(hours)) {
            return hours;
        }

        // Index 0 is skipped here and re-added at the front, so the current-hour entry survives
        // even when not aligned. Example: 1000, 3600000, 5400000, 7200000 keep 1000, 3600000 and
        // 7200000.
        for (int i = 1; i < hours.size(); i++) {
            HourWeather hw = hours.get(i);
            if (hw.timestamp % counter == 0) {
                //keep only hour-aligned items
                dst.add(hw);
            }
        }
        dst.add(0, hours.get(0));
        return dst;
    }

    /**
     * Returns the hours between hw0 and hw1, then hw1 itself; a null hw0 gives just hw1. Both
     * times are truncated to whole hours, and when they differ by two hours or more, count minus
     * one hours are made at each whole hour after hw0's. Temperature and feels-like step by the
     * difference over count plus one, and other fields are copied from hw0. Example: 10:20 at 20°F
     * and 13:00 at 40°F give count 3, step 5, and hours 11:00 (25°F) and 12:00 (30°F).
     */
    private ArrayList<HourWeather> interpolateHours(HourWeather hw0, HourWeather hw1) {
        ArrayList<HourWeather> list = new ArrayList<>();
        if (hw0 != null) {
            long begin = new Date(hw0.getTimestampSeconds() * DateUtils.SECOND_IN_MILLIS).getTime();
            begin -= begin % DateUtils.HOUR_IN_MILLIS;
            long end = new Date(hw1.getTimestampSeconds() * DateUtils.SECOND_IN_MILLIS).getTime();
            end -= end % DateUtils.HOUR_IN_MILLIS;
            int timeDiff = (int)((end - begin)/ DateUtils.HOUR_IN_MILLIS);
            int count = Math.round(timeDiff);
            if (count > 1) {
                long time = begin;
                double temp = hw0.temperatureF;
                double tempDiff = - (temp - hw1.temperatureF);
                tempDiff /= count + 1;
                double temp2 = hw0.feelsLikeF;
                double temp2Diff = - (temp2 - hw1.feelsLikeF);
                temp2Diff /= count + 1;
                for (int i = 1; i < count; i++) {
                    time += DateUtils.HOUR_IN_MILLIS;
                    temp += tempDiff;
                    temp2 += temp2Diff;

                    HourWeather.HourWeatherBuilder builder = (HourWeather.HourWeatherBuilder) new HourWeather.HourWeatherBuilder()
                            .setTimestamp(time/ DateUtils.SECOND_IN_MILLIS);
                    builder.setTemperatureF(temp);
                    builder.setFeelsLikeF(temp2);
                    HourWeather.HourWeatherBuilder copy = (HourWeather.HourWeatherBuilder) ((HourWeather.HourWeatherBuilder) builder
                            .setLocationId(hw0.locationId))
                            .setWeatherCode(hw0.weatherCode);
                    copy.setWeatherText(hw0.weatherText);
                    copy.setWeatherNightText(hw0.weatherNightText);
                    copy.setDayLight(hw0.dayLight);
                    copy.setDewPointF(hw0.dewPointF);
                    copy.setWindSpeedKmph(hw0.windSpeedKmph);
                    copy.setWindChillF(hw0.windChillF);
                    copy.setWindDirDegree(hw0.windDirDegree);
                    copy.setPrecipMM(hw0.precipMM);
                    copy.setChanceOfPrecipPercent(hw0.chanceOfPrecipPercent);
                    copy.setVisibilityKM(hw0.visibilityKM);
                    copy.setHumidityPercent(hw0.humidityPercent);
                    copy.setPressureMbar(hw0.pressureMbar);
                    copy.setPressurePrediction(hw0.pressurePrediction);
                    // Synthetic hours are never marked as the current hour.
                    HourWeather newHour = ((HourWeather.HourWeatherBuilder) copy.setNow(false)).build();
                    list.add(newHour);
                }
            }
        }

        list.add(hw1);

        return list;
    }

    /**
     * Sends coordinates, city, region, country and language tag as JSON that is encrypted with
     * CryptoUtils, converted by Base642, URL-encoded as UTF-8 and put in the data query parameter.
     * The request goes through NetworkClient.prefetch, and no response is read here.
     */
    void reportLocation(WeatherLocation location) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("ltd", location.getLatitude());
        obj.put("lng", location.getLongitude());
        obj.put("gps_city", location.getCity());
        obj.put("gps_region", location.getArea());
        obj.put("gps_country", location.getCountry());
        obj.put("language", location.getLocale().languageTag);

        String json = obj.toString();
        String jsonEncrypted = CryptoUtils.encrypt(json);
        //noinspection UnnecessaryLocalVariable
        String dataValue = Base642.convert(jsonEncrypted);
        String uriEncoded = URLEncoder.encode(dataValue, "UTF-8");
        String queryString = "https://api.forecast-service.example/android/api/notIdenticalLocations?data=%s";
        String url = String.format(Locale.ENGLISH, queryString, uriEncoded);
        NetworkClient.getInstance().prefetch(url);
    }
}
