/*
 * Runs one messaging session as a state machine. start validates the credentials, opens the stats
 * and senders, then initialize loads the server config on a worker executor and moves the session
 * to AUTO_SPOT_PROCESSING, DEACTIVATED or NO_DATA on the UI thread. showSpot and obtainEcpm first
 * check the current state on the caller's thread, then look up the spot, campaign and creative off
 * the UI thread and finish on the UI thread, either opening a MessageActivity or handing a result
 * to the caller. Every transition goes through setState, which clears the current message when
 * leaving ON_SCREEN, reports to the StateListener, and either replays or answers the queued calls.
 * finish cancels the shared CancellationTokenSource, so chains that check its token stop early.
 */
package app.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;

import app.config.json.ConfigClient;
import app.config.json.NetworkChecker;
import app.session.SessionStatus;
import app.session.SpotEventListener;
import app.session.StateListener;
import app.stats.AppStats;
import app.tracking.ActivityHelper;
import app.tracking.AppPrefs;
import app.tracking.DeviceInfo;
import app.tracking.Logger2;
import app.tracking.SummaryLogger;
import app.tracking.VersionUtils;
import show.db.ItemDao;

import com.brivirel.am3.model.AmConfig;
import com.brivirel.am3.model.FrequencyCap;
import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.SpotState;
import com.brivirel.am3.model.SpotType;
import com.brivirel.am3.model.segment.GraphicSegment;
import com.brivirel.am3.model.segment.Segment;
import com.brivirel.am3.model.segment.SegmentType;
import com.brivirel.am3.ui.MessageActivity;
import com.brivirel.android.sessiontracker.SessionTracker;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Session {

    /**
     * Created by initialize. Its token is shared by the config load and by every later showSpot
     * and obtainEcpm chain, so cancelling it in finish reaches all of them.
     */
    private CancellationTokenSource initTask;


    /**
     * Carries calls queued before a Session exists. The Session(PendingTasks) constructor copies
     * getCalls into pendingCalls.
     */
    public static class PendingTasks {

        public List<PendingCall> getCalls() {
            List<PendingCall> lst = new LinkedList<>();

            return lst;
        }
    }

    /**
     * A deferred showSpot. runPendingTasks replays it with these three fields, and
     * cancelPendingTasks reports it to callback.
     */
    public static class PendingCall {
        public SpotType type;
        public String name;
        public SpotEventListener callback;
    }

    /**
     * A deferred obtainEcpm. It is replayed through obtainEcpm, or answered with an empty
     * SpotRequest.of result when the session finishes.
     */
    public static class SpotRequest {
        public SpotType type;
        public String name;
        public SpotEventHandler handler;
    }

    /**
     * When false, showSpot rejects every non-AUTO spot, both before and after the background
     * lookup. The copy constructor carries it into a restarted session.
     */
    private boolean messagesEnabled;

    private SpotTarget credentials;
    private AmConfig serverConfig;

    private AppStats sessionData;
    private SpotTracker spotManager;
    private AnalyticsSender messageLoader;

    private StateListener stateListener;
    /**
     * Background tasks read this through the synchronized getState, and transitions write it
     * through the synchronized setState.
     */
    private SessionStatus state = SessionStatus.EMPTY;
    private Handler handler = new Handler();
    /**
     * Both queues are drained on the UI handler by runPendingTasks, or answered synchronously by
     * cancelPendingTasks on FINISHED.
     */
    private Queue<PendingCall> pendingCalls = new LinkedList<>();
    private Queue<SpotRequest> pendingRequests = new LinkedList<>();
    private NetworkChecker connectionChecker;
    private SpotEventListener currentCallback;
    /**
     * displayMessage sets this together with currentCallback, and setState nulls both on any move
     * away from ON_SCREEN.
     */
    private SpotState currentMessage;
    /**
     * Holds the last obtainEcpm answer. obtainEcpm clears it on entry and finish nulls it.
     */
    private app.session.SpotRequest lastResult;
    private boolean adOnScreen;

    /**
     * The session starts in EMPTY, so showSpot and obtainEcpm give no result until start has run
     * and the config has loaded.
     */
    public Session() {
        messagesEnabled = true;
        connectionChecker = new NetworkChecker(AmContext.getApplication());
        sessionData = new AppStats();
        handler = new Handler();
    }

    /**
     * SessionProvider.createSession uses this to carry over calls queued before the session
     * existed. A null pendingTasks leaves the queue empty.
     */
    Session(PendingTasks pendingTasks) {
        this();
        if (pendingTasks != null) {
            pendingCalls.addAll(pendingTasks.getCalls());
        }
    }

    /**
     * Used on restart. Only the messagesEnabled choice is carried over; config, stats, queues and
     * state start fresh.
     */
    Session(Session session) {
        this();
        messagesEnabled = session.messagesEnabled;
    }

    /**
     * setState runs this on entering FINISHED so queued callers are answered rather than left
     * waiting. Each showSpot listener gets onClicked and each obtainEcpm handler gets an empty
     * result, synchronously, before both queues are cleared.
     */
    private void cancelPendingTasks() {
        Logger2.debug("Cancel pending tasks");

        for (PendingCall call : pendingCalls) {
            if (call.callback != null) {
                call.callback.onClicked(call.type, call.name);
            }
        }
        pendingCalls.clear();

        for (SpotRequest request : pendingRequests) {
            request.handler.onSpotEvent(request.type, request.name, app.session.SpotRequest.of(request.type, request.name));
        }
        pendingRequests.clear();
    }

    /**
     * Called from start once the state has been checked as EMPTY. The worker returns null on an
     * invalid version name, a cancelled token or a missing config. The UI continuation maps null
     * to NO_DATA, and a config to AUTO_SPOT_PROCESSING or DEACTIVATED.
     */
    private void initialize() {
        if (getState() != SessionStatus.EMPTY) {
            Logger2.error("Attempt to init in wrong state");
        }

        // While the state is INITIALIZATION, showSpot and obtainEcpm treat the session as not
        // initialized until the config result arrives.
        setState(SessionStatus.INITIALIZATION);

        initTask = new CancellationTokenSource();
        final CancellationToken token = initTask.getToken();

        Task.call(() -> {
            if (!VersionUtils.isValidVersion(DeviceInfo.getInstance().getVersionName())) {
                Logger2.error("Invalid version name format!\nExample : 1.2.3, 1.2-dev\nRegexp: %s", "^(\\d{1,3})(\\.\\d{1,3})?(\\.\\d{1,3})?(-\\w+)?");
                return null;
            }

            ConfigClient cache = AmContext.getCache();
            AmConfig serverConfig = cache.loadConfig(credentials);
            // This runs before the cancellation and null checks, so applyServerData also receives
            // a null config.
            cache.applyServerData(credentials, serverConfig, sessionData);

            // The UI continuation is registered with the same token, so after cancellation its
            // body does not run.
            if (token.isCancellationRequested()) return null;

            if (serverConfig == null) {
                Logger2.error("Failed to download config from server");
                return null;
            }

            // Stores the config's updatedAt as the retry delay. SessionProvider reads this back
            // for the tracker timeout when it creates a session.
            AppPrefs.setRetryDelay(serverConfig.getUpdatedAt());
            SpotHelper.resetSpots(serverConfig, credentials.getTarget());
            Logger2.debug("Server config is downloaded");
            return serverConfig;
        }, AmContext.getWorkerExecutor(), token).continueWith(task -> {
            if (token.isCancellationRequested()) return null;

            // serverConfig is assigned on the UI thread after the worker ends. Spot lookups on the
            // single executor read it from then on.
            serverConfig = task.getResult();
            if (serverConfig != null) {
                if (serverConfig.isEnabled()) {
                    setState(SessionStatus.AUTO_SPOT_PROCESSING);
                    // The automatic spot runs before any queued call. When it ends, notifyCallback
                    // or the showSpot continuation moves AUTO_SPOT_PROCESSING to READY, and
                    // setState replays the queue on that transition.
                    showSpot(SpotType.AUTO, null, null);
                } else {
                    setState(SessionStatus.DEACTIVATED);
                }
                // The device info event is sent only when a config was received, whether it is
                // enabled or not.
                messageLoader.sendDeviceInfo();
            } else {
                // NO_DATA still counts as not initialized in showSpot. The INITIALIZATION to
                // NO_DATA transition replays the queue, so queued spot calls end in the
                // not-initialized branch of showSpot.
                setState(SessionStatus.NO_DATA);
                loadSpot(null, SpotType.AUTO, false);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR, token);
    }

    private void logSession() {
        if (Logger2.isEnabled()) {
            Logger2.info("Session: %d", sessionData.getTotalShows());
            Logger2.debug("API KEY : %s", credentials.getTarget());
        }
    }

    /**
     * The replay is posted rather than run inline because setState is still in progress. When the
     * runnable runs, the new state is in place for each replayed showSpot and obtainEcpm.
     */
    private void runPendingTasks() {
        Logger2.debug("Run pending tasks");
        handler.post(() -> {
            for (PendingCall call : pendingCalls) {
                showSpot(call.type, call.name, call.callback);
            }
            pendingCalls.clear();

            for (SpotRequest request : pendingRequests) {
                obtainEcpm(request.type, request.name, request.handler);
            }
            pendingRequests.clear();
        });
    }

    /**
     * A download event goes out when the stats report that tracking is not yet enabled.
     */
    private void checkSession() {
        if (!sessionData.isTrackingEnabled()) {
            messageLoader.sendDownload();
        }
    }

    /**
     * The listener is stored before the checks. Then the state must be EMPTY and both placement
     * and target must be non-empty, otherwise it throws IllegalArgumentException. credentials must
     * be non-null, since getPlacement is called on it. After that it replaces the stats, creates
     * the tracker and the sender, sends the start events, and calls initialize last.
     */
    public void start(SpotTarget credentials, StateListener listener) {
        Logger2.info("Session is beginning");

        this.stateListener = listener;

        if (getState() != SessionStatus.EMPTY) {
            throw new IllegalArgumentException("Session is already started");
        }

        if (TextUtils.isEmpty(credentials.getPlacement())) {
            throw new IllegalArgumentException("You forgot to set secret key!");
        }

        if (TextUtils.isEmpty(credentials.getTarget())) {
            throw new IllegalArgumentException("You forgot to set api key!");
        }

        this.credentials = credentials;

        // This replaces the instance made by the constructor, so the stats are opened for this
        // target.
        sessionData = new AppStats();

        sessionData.open(this.credentials.getTarget());

        // The tracker and the sender receive this session and are created before any event is sent
        // through messageLoader.
        spotManager = new SpotTracker(this);
        messageLoader = new AnalyticsSender(this);

        // AnalyticsSender.enabled is static. The app-start event goes out once, until
        // SessionProvider.restartSession resets the flag to false.
        if (!AnalyticsSender.enabled) {
            AnalyticsSender.enabled = true;
            messageLoader.sendAppStart();
        }

        sessionData.recordShow(this);

        logSession();

        checkSession();

        messageLoader.sendSessionStart();

        // initialize runs last because it uses credentials, sessionData and messageLoader, which
        // are all set above.
        initialize();
    }

    public SpotState getCurrentMessage() {
        return currentMessage;
    }

    public SpotTarget getCredentials() {
        return credentials;
    }

    public AppStats getSessionData() {
        return sessionData;
    }

    public SpotTracker getSpotManager() {
        return spotManager;
    }

    public AmConfig getServerConfig() {
        return serverConfig;
    }

    public AnalyticsSender getMessageLoader() {
        return messageLoader;
    }

    synchronized public SessionStatus getState() {
        return state;
    }

    /**
     * Ignored unless ON_SCREEN. Otherwise it reports onFailed to the current listener and moves to
     * READY. That clears the current message, and if the message was AUTO, setState replays the
     * queue.
     */
    public void onMessageClosed() {
        if (getState() == SessionStatus.ON_SCREEN) {
            if (currentCallback != null) {
                SpotHolder holder = currentMessage.getSpotHolder();
                currentCallback.onFailed(holder.getType(), holder.getName());
            }
            setState(SessionStatus.READY);
        }
    }

    /**
     * SessionProvider calls this on an activity event. If the session is ON_SCREEN, a message is
     * held, and the resumed activity is not a MessageActivity, it opens the same SpotState again
     * with the same listener.
     */
    void restoreMessage() {
        SessionTracker tracker = SessionTracker.getInstance();
        Activity resumedActivity = tracker.getResumedActivity();
        if (getState() == SessionStatus.ON_SCREEN && resumedActivity != null && !(resumedActivity instanceof MessageActivity) && currentMessage != null) {
            Logger2.debug("Restore message on screen");
            showMessage(currentMessage, currentCallback);
        }
    }

    /**
     * Defers notifyCallback to the handler, so early rejections answer the listener
     * asynchronously, like calls that went through the background lookup.
     */
    private void postCallback(final SpotEventListener callback, final SpotType spotType, final String spotName) {
        handler.post(() -> notifyCallback(callback, spotType, spotName));
    }

    /**
     * Sets lastResult before posting; the posted code hands the handler this request's own empty
     * result, even if another request has replaced lastResult in the meantime.
     */
    private void postEcpmCallback(final SpotType type, final String name, final SpotEventHandler handler) {
        lastResult = app.session.SpotRequest.of(type, name);
        final app.session.SpotRequest result = lastResult;
        this.handler.post(() -> {
            handler.onSpotEvent(type, name, result);
        });
    }

    /**
     * initTask is cancelled first so background lookups stop at their next token check. The
     * listener is detached before setState, so the FINISHED transition is not reported to it. If a
     * message is showing, this closes the MessageActivity or reports onClicked. Any Exception or
     * Error there is logged, so the session still reaches FINISHED, and that transition answers
     * the queued calls.
     */
    public void finish() {
        if (initTask != null) {
            initTask.cancel();
            initTask = null;
        }

        stateListener = null;

        if (state == SessionStatus.ON_SCREEN) {
            try {
                Activity activity = SessionTracker.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MessageActivity) {
                    ((MessageActivity) activity).closeMessage();
                } else if (currentMessage != null && currentCallback != null) {
                    SpotHolder holder = currentMessage.getSpotHolder();
                    currentCallback.onClicked(holder.getType(), holder.getName());
                }
            } catch (Exception | Error e) {
                Logger2.logException(e);
            }
        }

        setState(SessionStatus.FINISHED);

        serverConfig = null;
        lastResult = null;

        Logger2.info("Session is finished");
    }

    /**
     * Ends a spot call that showed nothing. For an AUTO call, AUTO_SPOT_PROCESSING becomes READY,
     * which replays the queue, before the listener gets onClosed.
     */
    private void notifyCallback(SpotEventListener callback, SpotType spotType, String spotName) {
        if (spotType == SpotType.AUTO && getState() == SessionStatus.AUTO_SPOT_PROCESSING) {
            setState(SessionStatus.READY);
        }

        if (callback != null) {
            callback.onClosed(spotType, spotName);
        }
    }

    /**
     * Sends a missed-spot event. spotFound is passed to the sender unchanged.
     */
    private void loadSpot(String spotName, SpotType spotType, boolean spotFound) {
        messageLoader.sendMissed(spotName, spotType, spotFound);
    }

    /**
     * Runs in two phases. First, checks on the caller's thread answer through postCallback. Then a
     * lookup on the single executor builds a SpotState, and a UI continuation rechecks anything
     * that may have changed before displaying it. Most paths that display nothing end in
     * notifyCallback. A canShow veto or a failed display instead only moves AUTO_SPOT_PROCESSING
     * to READY.
     */
    public void showSpot(SpotType type, String name, SpotEventListener spotEventListener) {
        Logger2.debug("\n#########################################################################");
        Logger2.debug("Spot is called [%s]", name);
        long startTime = 0L;

        // startTime is measured only when logging is on. Otherwise it stays 0, and the final
        // timing log is skipped anyway.
        if (Logger2.isEnabled()) {
            startTime = System.currentTimeMillis();
        }

        CancellationToken token;
        SessionStatus currentState = getState();

        // AUTO spots ignore the user's messagesEnabled switch.
        if (!messagesEnabled && type != SpotType.AUTO) {
            Logger2.debug("Messages are disabled by user.");
            postCallback(spotEventListener, type, name);
            return;
        }

        if (currentState == SessionStatus.DEACTIVATED) {
            Logger2.warn("AppMessages is deactivated on server");
            postCallback(spotEventListener, type, name);
            return;
        }

        if (currentState == SessionStatus.ON_SCREEN) {
            Logger2.debug("Creative is on screen");
            postCallback(spotEventListener, type, name);
            return;
        }

        // The frequency cap applies only to AD spots. It is checked again in the worker and in the
        // UI continuation, because an ad may be displayed between the phases.
        if (type == SpotType.AD && sessionData.isFrequencyCapped()) {
            Logger2.debug("Ad spot was shown in this session");
            postCallback(spotEventListener, type, name);
            return;
        }

        if (!connectionChecker.isOnline()) {
            Logger2.debug("No internet connection");
            postCallback(spotEventListener, type, name);
            return;
        }

        if (currentState == SessionStatus.FINISHED) {
            Logger2.warn("Session is finished");
            postCallback(spotEventListener, type, name);
            return;
        }

        // Calls made before the config is ready are answered immediately with a missed-spot event,
        // not queued.
        if (currentState == SessionStatus.EMPTY || currentState == SessionStatus.INITIALIZATION || currentState == SessionStatus.NO_DATA) {
            Logger2.warn("Session is not initialized");
            loadSpot(name, type, false);
            postCallback(spotEventListener, type, name);
            return;
        }

        final long startTimeCopy = startTime;
        // initialize set initTask before the state left EMPTY. finish, which nulls it, also sets
        // FINISHED, and that state returned above.
        token = initTask.getToken();


        // Runs on the single executor with initTask's token. The token is rechecked between slow
        // steps because finish can cancel it at any time. Each early return yields null, and the
        // continuation turns null into notifyCallback.
        Task.call(() -> {
            if (token.isCancellationRequested()) return null;

            if (getState() == SessionStatus.ON_SCREEN) {
                return null;
            }

            if (type == SpotType.AD && sessionData.isFrequencyCapped()) {
                return null;
            }

            Spot spot;
            // spot is disabled for this app version
            if (SpotHelper.containsAdSpot(serverConfig, type, name)) {
                Logger2.debug("Spot is disabled for this app version");
                return null;
            }

            spot = SpotHelper.findSpot(serverConfig, type, name);

            if (token.isCancellationRequested()) return null;

            if (spot == null) {
                Logger2.debug("Spot \"%s\" is not found", Spot.buildKey(type, name));
                return null;
            }


            // The holder is built before the remaining checks because createGraphic and the
            // SpotState both need it.
            final SpotHolder holder = new SpotHolder(name, type, spot);

            if (AmContext.getConfig().isEnabled()) {
                if (Logger2.isEnabled()) {
                    SummaryLogger.logSpotSummary(ItemDao.getItem(spot.getKey(), credentials.getTarget()));
                }
            }

            if (!spot.isEnabled()) {
                Logger2.debug("Spot \"%s\" is disabled", spot.getQualifiedKey());
                return null;
            }

            // Inventory rules are evaluated against the whole session, so the stats and config in
            // effect now decide availability.
            final boolean available = SpotHelper.isSpotAvailable(spot, Session.this);

            if (!available) {
                Logger2.debug("Spot call [%s] does not match inventory rules", spot.getQualifiedKey());
                return null;
            }

            // The show is recorded once the spot passes its rules, before a campaign is chosen. A
            // call that then finds no campaign or creative is still tracked.
            spotManager.trackShow(spot.getName(), type);

            if (token.isCancellationRequested()) return null;

            // The selector receives true here and false in obtainEcpm; this is the only difference
            // in how the two paths pick a campaign.
            Promo promo = CampaignSelector.selectCampaign(spot, Session.this, true);

            if (promo == null) {
                // A missing campaign sends an empty-spot event with spotFound true.
                requestSpot(name, type, true);
                Logger2.debug("Campaign is not found");
                return null;
            }

            if (token.isCancellationRequested()) return null;

            Segment segment = CreativeSelector.selectCreative(spot, promo, Session.this);

            if (segment == null) {
                return null;
            }

            if (token.isCancellationRequested()) return null;

            // A graphic creative needs its image for the current screen orientation. A null
            // FrequencyCap from createGraphic drops the call.
            if (segment.getSegmentType() == SegmentType.Graphic) {
                int orientation = AmContext.getApplication().getResources().getConfiguration().orientation;
                FrequencyCap frequencyCap = createGraphic(holder, (GraphicSegment) segment, orientation);
                if (frequencyCap == null) {
                    Logger2.debug("Image downloading failed or image is not found");
                    return null;
                }
            }

            SpotState state = new SpotState();
            state.setSpotHolder(holder);
            state.setPromo(promo);
            state.setSegment(segment);

            return state;
        }, AmContext.getSingleExecutor(), token).continueWith(task -> {
            // getResult is null whenever the worker returned early.
            SpotState spotState = task.getResult();

            if (spotState == null || token.isCancellationRequested()) {
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            // These rechecks cover what can change while the worker ran: the user switch, another
            // message reaching the screen, finish, and the ad cap.
            if (!messagesEnabled && type != SpotType.AUTO) {
                Logger2.debug("Messages is disabled by user.");
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            if (getState() == SessionStatus.ON_SCREEN) {
                Logger2.debug("Creative is on screen");
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            SessionStatus state = getState();
            if (state == SessionStatus.FINISHED) {
                Logger2.debug("Session is finished");
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            if (type == SpotType.AD && sessionData.isFrequencyCapped()) {
                Logger2.debug("Ad spot was shown in this session");
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            if (spotState.getSegment() == null) {
                Logger2.debug("Creative is not found");
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            // SessionTracker must report the app as started before the message activity is
            // launched.
            if (!SessionTracker.getInstance().isAppStarted()) {
                Logger2.debug("App is not on screen");
                notifyCallback(spotEventListener, type, name);
                return null;
            }

            boolean messageShown;

            // A listener can veto the display through canShow. A null listener allows it.
            if (spotEventListener != null && !spotEventListener.canShow(type, name)) {
                Logger2.debug("Message is rejected by user");
                messageShown = false;
            } else {
                messageShown = showMessage(spotState, spotEventListener);
            }

            // This path does not call notifyCallback, so AUTO_SPOT_PROCESSING is released here to
            // let the queued calls run.
            if (!messageShown && getState() == SessionStatus.AUTO_SPOT_PROCESSING) {
                setState(SessionStatus.READY);
            }

            return null;
        }, Task.UI_THREAD_EXECUTOR, token).continueWith(task -> {
            // Registered without the token so it runs after cancellation too. A cancelled chain
            // skips the continuation above, so this is where AUTO_SPOT_PROCESSING gets released in
            // that case.
            if (task.isCancelled() && getState() == SessionStatus.AUTO_SPOT_PROCESSING) {
                setState(SessionStatus.READY);
            }
            if (Logger2.isEnabled()) {
                long callTime = System.currentTimeMillis() - startTimeCopy;
                Logger2.debug("Spot call time : %dms", callTime);
                Logger2.debug("#########################################################################\n");
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Looks up the spot and campaign without displaying anything. The handler receives
     * SpotRequest.ofSpot with the spot and a possibly null promo, or the empty SpotRequest.of
     * result when any check fails. Unlike showSpot, it does not check messagesEnabled, ON_SCREEN
     * or connectivity, and it records no show.
     */
    public void obtainEcpm(SpotType type, String name, SpotEventHandler handler) {
        Logger2.debug("\n/////////////////////////////////////////////////////////////////////////");
        Logger2.debug("obtainEcpm() is called [%s]", name);
        long startTime = 0L;
        // Cleared so lastResult does not keep an earlier call's answer while this one is pending.
        lastResult = null;
        if (Logger2.isEnabled()) {
            startTime = System.currentTimeMillis();
        }

        SessionStatus state = getState();

        if (state == SessionStatus.DEACTIVATED) {
            Logger2.warn("AppMessages is deactivated on server");
            postEcpmCallback(type, name, handler);
            return;
        }

        if (type == SpotType.AD && sessionData.isFrequencyCapped()) {
            Logger2.debug("Ad spot was shown in this session");
            postEcpmCallback(type, name, handler);
            return;
        }

        // Initialized states go through the lookup. EMPTY, INITIALIZATION and NO_DATA fall through
        // to the not-initialized answer at the end.
        if (!(state == SessionStatus.EMPTY || state == SessionStatus.INITIALIZATION || state == SessionStatus.NO_DATA)) {
            if (state == SessionStatus.FINISHED) {
                Logger2.warn("Session is finished");
                postEcpmCallback(type, name, handler);
                return;
            }

            final CancellationToken token = initTask.getToken();
            final long startTimeCopy = startTime;


            // The first task gets no token but checks it inside. The continuation swaps a
            // cancelled or failed result for an empty one, so a non-null handler is still answered
            // after finish.
            Task.call(() -> {
                if (token.isCancellationRequested()) return null;

                if (type == SpotType.AD && sessionData.isFrequencyCapped()) {
                    return null;
                }

                Spot spot;
                // spot is disabled for this app version
                if (SpotHelper.containsAdSpot(serverConfig, type, name)) {
                    Logger2.debug("Spot is disabled for this app version");
                    return null;
                }

                spot = SpotHelper.findSpot(serverConfig, type, name);

                if (token.isCancellationRequested()) return null;

                if (spot == null) {
                    Logger2.debug("Spot \"%s\" is not found", Spot.buildKey(type, name));
                    return null;
                }

                if (AmContext.getConfig().isEnabled()) {
                    if (Logger2.isEnabled()) {
                        SummaryLogger.logSpotSummary(ItemDao.getItem(spot.getKey(), credentials.getTarget()));
                    }
                }

                if (!spot.isEnabled()) {
                    Logger2.debug("Spot \"%s\" is disabled", spot.getQualifiedKey());
                    return null;
                }

                final boolean available = SpotHelper.isSpotAvailable(spot, Session.this);

                if (!available) {
                    Logger2.debug("Spot call [%s] does not match inventory rules", spot.getQualifiedKey());
                    return null;
                }

                if (token.isCancellationRequested()) return null;

                Promo promo = CampaignSelector.selectCampaign(spot, Session.this, false);

                // A missing campaign does not stop the lookup; the result carries the spot with a
                // null promo.
                if (promo == null) {
                    Logger2.debug("Campaign is not found");
                }

                return app.session.SpotRequest.ofSpot(type, name, spot, promo);
            }, AmContext.getSingleExecutor()).continueWith(task -> {
                app.session.SpotRequest result = task.getResult();

                // The ad cap is rechecked on the UI thread because an ad may have been displayed
                // while the lookup ran.
                if (result == null || (type == SpotType.AD && sessionData.isFrequencyCapped()) || token.isCancellationRequested()) {
                    result = app.session.SpotRequest.of(type, name);
                }

                lastResult = result;

                if (handler != null) {
                    handler.onSpotEvent(type, name, result);
                }

                return null;
            }, Task.UI_THREAD_EXECUTOR).continueWith(task -> {
                if (Logger2.isEnabled()) {
                    long callTime = System.currentTimeMillis() - startTimeCopy;
                    Logger2.debug("ecpm time : %dms", callTime);
                    Logger2.debug("/////////////////////////////////////////////////////////////////////////\n");
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);

            return;
        }

        Logger2.warn("Session is not initialized");

        postEcpmCallback(type, name, handler);
    }

    /**
     * Returns null when the loader itself returns null, or when it throws. In the second case the
     * exception is logged and a mapped statistics event with a fixed key is sent. Callers treat
     * null as a failed image.
     */
    private FrequencyCap createGraphic(SpotHolder holder, GraphicSegment segment, int orientation) {
        FrequencyCap spot = null;
        try {
            spot = SpotImageLoader.getSpotForOrientation(segment, orientation);
        } catch (Exception e) {
            Logger2.logException(e);
            messageLoader.sendMappedStatistics(holder, segment, "_6a89b49370502a383da08acc248340e3");
        }

        return spot;
    }

    /**
     * Does nothing when the state is unchanged, so listeners and queue handling fire only on real
     * transitions. isCurrentAuto is computed before currentMessage is cleared, because leaving
     * ON_SCREEN nulls it. Example: an AUTO message closing moves ON_SCREEN to READY with an AUTO
     * holder, so the queue is replayed. A non-AUTO message closing the same way matches no
     * condition and leaves the queue untouched.
     */
    synchronized private void setState(SessionStatus newState) {
        if (state == newState) {
            return;
        }

        Logger2.info("[move to state %s]", newState.toString());

        SessionStatus oldState = state;
        state = newState;
        boolean isCurrentAuto = oldState == SessionStatus.ON_SCREEN && currentMessage != null && currentMessage.getSpotHolder().getType() == SpotType.AUTO;

        if (state != SessionStatus.ON_SCREEN) {
            currentMessage = null;
            currentCallback = null;
        }

        if (state != oldState) {
            onStateChanged(state, oldState);
        }

        // queued calls run once the session leaves its initial or busy state
        if (isCurrentAuto || (oldState == SessionStatus.AUTO_SPOT_PROCESSING && state == SessionStatus.READY) ||
                (oldState == SessionStatus.INITIALIZATION && state == SessionStatus.DEACTIVATED)
                || (oldState == SessionStatus.INITIALIZATION && state == SessionStatus.NO_DATA)) {
            runPendingTasks();
        } else if (state == SessionStatus.FINISHED) {
            cancelPendingTasks();
        }
    }

    /**
     * A top-level display reports to the caller's own listener.
     */
    private boolean showMessage(SpotState spotState, SpotEventListener spotEventListener) {
        return displayMessage(spotState, false, spotEventListener);
    }

    /**
     * A nested display reuses the listener of the message already on screen, and marks the intent
     * with the is_nested_creative extra.
     */
    public boolean showNestedMessage(SpotState spotState) {
        return displayMessage(spotState, true, currentCallback);
    }

    /**
     * Checks the activity before setting ON_SCREEN. If no activity is resumed, the method returns
     * false with the state unchanged.
     */
    private boolean displayMessage(SpotState spotState, boolean nested, SpotEventListener spotEventListener) {
        SpotHolder holder = spotState.getSpotHolder();
        Activity activity = SessionTracker.getInstance().getResumedActivity();

        if (activity == null) {
            return false;
        }

        currentMessage = spotState;
        currentCallback = spotEventListener;
        // ON_SCREEN is set before the activity starts, so showSpot calls arriving meanwhile are
        // rejected as already on screen.
        setState(SessionStatus.ON_SCREEN);

        if (currentMessage.getSpotHolder().getSpot().getType() == SpotType.AD) {
            adOnScreen = true;
        }

        ActivityHelper.prepareActivity(activity);
        Intent intent = new Intent(activity, MessageActivity.class);
        if (nested) {
            intent.putExtra("is_nested_creative", true);
        }
        activity.startActivity(intent);
        // For AD spots, a session mark is saved in the stats after the activity has been started.
        if(holder.getSpot().getType() == SpotType.AD){
            sessionData.saveSessionMark();
        }
        // The flag lives on the SpotState, so this statistic goes out once per state.
        // restoreMessage reopening the same state does not send it again.
        if (!currentMessage.isClicked()) {
            messageLoader.sendMappedStatistics(holder, spotState.getSegment(), "_db0ab7c959c027987ac120a6f8ddf73e");
            currentMessage.setClicked(true);
        }

        if (spotEventListener != null) {
            spotEventListener.onShown(holder.getType(), holder.getName());
        }

        return true;
    }

    /**
     * Sends an empty-spot event. spotFound is passed to the sender unchanged.
     */
    private void requestSpot(String spotName, SpotType spotType, boolean spotFound) {
        messageLoader.sendEmpty(spotName, spotType, spotFound);
    }

    /**
     * finish nulls stateListener, so transitions after that are not reported.
     */
    private void onStateChanged(SessionStatus newState, SessionStatus prevState) {
        if (stateListener != null) {
            stateListener.onStateChanged(newState, prevState);
        }
    }
}
