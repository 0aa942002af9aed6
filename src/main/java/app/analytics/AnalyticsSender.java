/*
 * Reports app, device, session, custom-event and ad-spot analytics to a server as JSON payloads.
 * Each public method builds a JSONObject, often filling some fields on the calling thread, then
 * finishes and sends it on a background thread: a Bolts task on the worker executor, or an RxJava
 * Completable on the io scheduler for custom events. Spot reports first load a stored SessionState
 * through LoadSessionTask so they can include an impression count. Every payload goes through
 * send, which adds two counters, posts it with the session credentials and turns the reply into an
 * integer code.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import bolts.Task;

import app.campaign.StingyUsersSection;

import app.tracking.DeviceInfo;
import app.tracking.Logger2;
import app.tracking.StingyChecker;
import app.tracking.TaskQueues;

import com.brivirel.am3.model.AmConfig;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotEvent;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.SessionState;
import com.brivirel.am3.model.SpotType;
import com.brivirel.am3.model.attributes.MetricValue;
import com.brivirel.android.event.AppEvent;
import com.brivirel.android.prefs.AnalyticsPrefs;
import com.brivirel.android.resources.BoolResources;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsSender {
    public static boolean enabled;
    /**
     * Supplies server config, session data and credentials. Some methods read it on the calling
     * thread and others inside the background task, so the two reads can happen at different
     * times.
     */
    Session dataSource;

    public AnalyticsSender(Session session) {
        this.dataSource = session;
    }

    private Executor getExecutor() {
        return AmContext.getWorkerExecutor();
    }

    public void sendAppStart() {
        Task.call(() -> {
            AnalyticsSender.this.send(new JSONObject(), "appStart");
            return null;
        }, getExecutor());
    }

    /**
     * The first-show time is read before the task starts, while every other field is gathered on
     * the worker. The stingyUsers rule is also looked up and cast on the calling thread. Times are
     * divided by 1000 to turn milliseconds into whole seconds, so 5250 ms is sent as 5.
     */
    public void sendDeviceInfo() {
        JSONObject object = new JSONObject();
        final Context context = AmContext.getApplication();
        final StingyUsersSection stingyUsers = (StingyUsersSection) dataSource.getServerConfig().getRule("stingyUsers");
        try {
            object.put("_f173141a637d6919cf9765d9ac5f0a63", dataSource.getSessionData().getFirstShowTime() / 1000L);
        } catch (JSONException e2) {
            Logger2.logException(e2);
        }
        Task.call(() -> {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            PackageInfo packageInfo = deviceInfo.getPackageInfo2();
            object.put("_3ed68f987cde2c1df7309bd72e663ac9", StingyChecker.isEligible(context, stingyUsers, deviceInfo));
            object.put("_b491a8a0c268139dc1953af662c23768", packageInfo.firstInstallTime / 1000L);
            object.put("_24a1263be71db664e3d07de0ee034b2c", packageInfo.lastUpdateTime / 1000L);
            // True only when the installed version code equals the version stored with the show
            // data.
            object.put("_d0a85fdb42458739c3be2339226fe10c", deviceInfo.getVersionCode() == dataSource.getSessionData().getShowsInVersion());
            object.put("_cd4995b14b29ffaaddab987d85f488fb", dataSource.getSessionData().getPreviousShowTime() / 1000L);
            object.put("_4d33c0ae3fad1c7eaeb8b3d626b43249", deviceInfo.getDeviceModel());
            object.put("_bed9c2ea99a50f4249584df4f6dc3431", Build.ID);
            object.put("_5487956db0c086192bc9d8bb4cee8895", Build.MANUFACTURER);
            object.put("_602b033512dc04fda08a94302ce75795", Build.BRAND);
            object.put("_7d7a9522f1b6d89cbc2a75c350b897dc", getScreenSize(context));
            send(object, "deviceInfo");
            return null;
        }, getExecutor());
    }

    /**
     * Tracking is switched on before the request and switched back off unless the reply code is 0.
     * Because a reply without am_error parses to -1, such a reply also turns tracking off, as does
     * any exception during the send.
     */
    public void sendDownload() {
        Task.call(() -> {
            dataSource.getSessionData().setTrackingEnabled(true);
            try {
                if (send(new JSONObject(), "download") != 0) {
                    dataSource.getSessionData().setTrackingEnabled(false);
                }
            } catch (Exception e) {
                Logger2.logException(e);
                dataSource.getSessionData().setTrackingEnabled(false);
            }
            return null;
        }, getExecutor());
    }

    /**
     * Both fields are read when the method is called, not when the task runs, so they reflect the
     * session at call time.
     */
    public void sendSessionStart() {
        JSONObject object = new JSONObject();
        try {
            object.put("_e8770c2d6136d928ba6c5ffd47d33754", dataSource.getSessionData().getTotalShows());
            object.put("_50c980ce7595711dffff3df547e44605", dataSource.getSessionData().getSessionStartTime() / 1000L);
        } catch (JSONException e2) {
            Logger2.logException(e2);
        }
        Task.call(() -> {
            AnalyticsSender.this.send(object, "sessionStart");
            return null;
        }, getExecutor());
    }

    public void sendMissed(final String key, final SpotType type, final boolean skip) {
        sendSpot(key, type, "missed", null, skip);
    }

    /**
     * Called from send, so every payload carries both counter values as they stand at send time.
     */
    private void addCounters(JSONObject object) throws JSONException {
        AnalyticsPrefs prefs = AnalyticsPrefs.getInstance(AmContext.getApplication());
        object.put("_902b1f5a245a2f6d80d899061c393fbd", prefs.getErrorCounter().get());
        object.put("_4f36d19698f378efab1ff14428c97dae", prefs.getPacketCounter().get());
    }

    /**
     * The ticket is taken from TaskQueues.queue when this is called, before the task runs. The
     * resulting SessionState may be null, and every caller handles that case.
     */
    private Task<SessionState> loadSpot(String key) {
        return Task.call(new LoadSessionTask(this, TaskQueues.queue.createTicket(), key), getExecutor());
    }

    /**
     * An event is sent only when a server config is present and it allows the event's name;
     * otherwise it is just logged as filtered. onErrorComplete swallows any failure while building
     * or sending, so callers never see an error.
     */
    public void processEvent(AppEvent appEvent) {
        Logger2.verbose("process event: %s", appEvent.getUniqueName());
        AmConfig config = dataSource.getServerConfig();
        if (config != null && config.isAllowed(appEvent.getUniqueName())) {
            io.reactivex.Completable.create(emitter -> {
                JSONObject object = new JSONObject();
                try {
                    object.put("_e8770c2d6136d928ba6c5ffd47d33754", dataSource.getSessionData().getTotalShows());
                } catch (JSONException ex) {
                    Logger2.logException(ex);
                }
                JSONObject eventObject = new JSONObject();
                eventObject.put("_aaac148c45d105494b536ded9b7b0c4b", appEvent.getUniqueName());
                if (appEvent.hasData()) {
                    JSONObject bundle = new JSONObject();
                    Bundle extras = appEvent.getData();
                    // Values are read with getString, so an extra stored under a non-String type
                    // yields null, and JSONObject.put with a null value leaves that key out.
                    for (String key : extras.keySet()) {
                        bundle.put(key, extras.getString(key));
                    }
                    eventObject.put("_cc63fd45f975f687405df78066f00cf4", bundle);
                }
                object.put("_ea4c4178a9fc563ef0df35642b8d3c59", eventObject);
                send(object, "event");
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete().subscribe();
            return;
        }
        Logger2.info("event is filtered: %s", appEvent.getUniqueName());
    }

    public void processSpotEvent(SpotEvent eventHolder) {
        Logger2.verbose("process event: %s", eventHolder.getUniqueName());
        // Spot events with no type are dropped; all others are reported through sendEmpty as an
        // "empty" action.
        if (eventHolder.getSpotType() == null) {
            Logger2.info("event is filtered: %s", eventHolder.getUniqueName());
        } else {
            sendEmpty(eventHolder.getKey(), eventHolder.getSpotType(), eventHolder.shouldSkip());
        }
    }

    public void sendStatistics(SpotHolder spotHolder, String action) {
        sendStatisticsWithData(spotHolder, action, null);
    }

    /**
     * The session is looked up by the spot's own key, without the ad wildcard used in sendSpot.
     * spotData must be JSON object text; if it fails to parse, the onSuccess callback throws and
     * nothing is sent.
     */
    public void sendStatisticsWithData(final SpotHolder spotHolder, final String action, final String spotData) {
        final JSONObject object = new JSONObject();
        try {
            object.put("_e8770c2d6136d928ba6c5ffd47d33754", dataSource.getSessionData().getTotalShows());
        } catch (JSONException e2) {
            Logger2.logException(e2);
        }
        loadSpot(spotHolder.getSpot().getKey()).onSuccess(task -> {
            SessionState session = task.getResult();
            object.put("_8038afedb5daa222b23f6be0b6f00b95", spotHolder.getType().getLabel());
            object.put("_a4fea73c3bf1e267ebe8cbbba0944582", spotHolder.getName());
            // The action name is stored as a plain string field, as event names are.
            JSONObject inner = new JSONObject();
            inner.put("_aaac148c45d105494b536ded9b7b0c4b", action);
            if (spotData != null) {
                inner.put("_cc63fd45f975f687405df78066f00cf4", new JSONObject(spotData));
            }
            object.put("_ea4c4178a9fc563ef0df35642b8d3c59", inner);
            // With no stored session this falls back to 1, whereas sendSpot falls back to 0 and
            // then usually adds one.
            object.put("_fd9f91a7de2831ea452e1bc5d55f6178", session != null ? session.getImpressions() : 1);
            AnalyticsSender.this.send(object, "statistics");
            return null;
        }, getExecutor());
    }

    /**
     * Sends only when the mapping is non-empty and contains the name. For a mapping of "click" to
     * "tap", name "click" sends action "tap", while an unknown name or an empty mapping sends
     * nothing.
     */
    public void sendMappedStatistics(SpotHolder spotHolder, MetricValue metricValue, String name) {
        Map<String, String> map = metricValue.getMapping();
        if (map != null && !map.isEmpty()) {
            String mappedName = map.get(name);
            if (mappedName == null) {
                return;
            }
            sendStatistics(spotHolder, mappedName);
        }
    }

    public void sendEmpty(String key, SpotType type, boolean skip) {
        sendSpot(key, type, "empty", null, skip);
    }

    /**
     * noCountImpression controls whether the current impression is added to the stored count. With
     * 3 stored impressions it sends 4 when false and 3 when true; with no stored session it sends
     * 1 or 0.
     */
    private void sendSpot(final String key, final SpotType spotType, final String action, final PayloadWriter writer, final boolean noCountImpression) {
        // All ad spots share a single stored key
        final String loadKey;
        if (spotType == SpotType.AD) {
            loadKey = "*";
        } else {
            loadKey = key;
        }
        final JSONObject object = new JSONObject();
        try {
            object.put("_e8770c2d6136d928ba6c5ffd47d33754", dataSource.getSessionData().getTotalShows());
        } catch (JSONException e2) {
            Logger2.logException(e2);
        }
        // For ad spots the lookup uses "*", so all ad spots share one stored count, while the
        // payload still carries the real key.
        loadSpot(Spot.buildKey(spotType, loadKey)).onSuccess(task -> {
            int count;
            SessionState session = task.getResult();
            object.put("_a4fea73c3bf1e267ebe8cbbba0944582", key);
            object.put("_8038afedb5daa222b23f6be0b6f00b95", spotType.getLabel());
            if (session != null) {
                count = session.getImpressions();
            } else {
                count = 0;
            }
            object.put("_fd9f91a7de2831ea452e1bc5d55f6178", !noCountImpression ? count + 1 : count);
            // A writer failure is logged and the payload is still sent without the writer's
            // fields.
            if (writer != null) {
                try {
                    writer.write(object);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            AnalyticsSender.this.send(object, action);
            return null;
        }, getExecutor());
    }

    /**
     * Exceptions from the request propagate to the caller, so inside a task they make that task
     * fail, and sendDownload catches them to reset tracking.
     */
    private int send(JSONObject object, String event) throws Exception {
        addCounters(object);
        int responseCode = parseErrorCode(AmContext.getCache().fetchBody(event, dataSource.getCredentials(), object));
        Logger2.verbose("[%d] {%s} is sent", responseCode, event);
        return responseCode;
    }

    /**
     * Returns -1 both when the reply is not JSON and when it has no am_error field; for example
     * {"am_error":0} gives 0 and {} gives -1.
     */
    private int parseErrorCode(String response) {
        try {
            return new JSONObject(response).optInt("am_error", -1);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    /**
     * On API 17 and later the real metrics are used; on older versions the raw size is read
     * through reflection. If that lookup fails, or there is no window manager, both sides stay 0
     * and the result is "0x0".
     */
    private String getScreenSize(Context context) {
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService("window");
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);
                screenWidth = realMetrics.widthPixels;
                screenHeight = realMetrics.heightPixels;
            } else {
                try {
                    Method getRawW = Display.class.getMethod("getRawWidth", new Class[0]);
                    Method getRawH = Display.class.getMethod("getRawHeight", new Class[0]);
                    screenWidth = ((Integer) getRawW.invoke(display, new Object[0])).intValue();
                    screenHeight = ((Integer) getRawH.invoke(display, new Object[0])).intValue();
                } catch (Exception e2) {
                    Logger2.logException(e2);
                }
            }
        }
        boolean isTablet = context.getResources().getBoolean(BoolResources.am3g_is_tablet);
        // Sorting the sides makes the result independent of orientation: 1920 by 1080 and 1080 by
        // 1920 both give "1080x1920" on a phone and "1920x1080" on a tablet.
        int width = Math.min(screenWidth, screenHeight);
        int height = Math.max(screenWidth, screenHeight);
        // On tablets the larger side is reported first
        if (isTablet) {
            return height + "x" + width;
        }
        return width + "x" + height;
    }

    /**
     * Lets sendSpot callers add their own fields to the spot payload just before it is sent; it
     * may throw JSONException.
     */
    private interface PayloadWriter {
        void write(JSONObject object) throws JSONException;
    }
}
