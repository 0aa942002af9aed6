package com.brivirel.am3.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import app.session.SessionStatus;
import app.analytics.DeepLinkRouter;
import app.analytics.Session;
import app.analytics.SessionProvider;
import app.analytics.SpotTarget;
import app.tracking.AdjustTracker;
import app.tracking.Logger2;

import com.brivirel.am3.model.ConfigBlock;
import com.brivirel.am3.model.FrequencyCap;
import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.SpotState;
import com.brivirel.am3.model.attributes.AttributeKey;
import com.brivirel.am3.model.action.EmailAction;
import com.brivirel.am3.model.attributes.MetricValue;
import com.brivirel.am3.model.action.UrlAction;
import com.brivirel.am3.model.segment.ActionSegment;
import com.brivirel.am3.model.segment.Segment;
import com.brivirel.am3.model.segment.SegmentType;

import java.util.List;
import java.util.Map;

/**
 * Shows the message of the current session as a dialog and handles the actions chosen in it.
 */
public class MessageActivity extends FragmentActivity {

    private Session session;
    private SpotState message;

    private SpotTarget messageSource;

    /**
     * Binds all required objects from session.
     * @param session valid non-null session.
     */
    private void bindSession(@NonNull Session session) {
        this.session = session;
        message = session.getCurrentMessage();
    }

    private void openTrackedUrl(UrlAction action) {
        browseUrl(action, true);
    }

    @Override
    public void onBackPressed() {
        //do not close while a message dialog is shown
        if (!isDialogShowing()) {
            closeMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //a session must exist and be in the ON_SCREEN state, otherwise the message is closed

        session = SessionProvider.getInstance().getSession();
        // Any other state means the message was already handled or closed, so the activity must
        // not show it.
        if (session == null || session.getState() != SessionStatus.ON_SCREEN) {
            closeMessage();
            return;
        }

        bindSession(session);

        messageSource = session.getCredentials();

        if (message == null) {
            closeMessage();
            return;
        }

        // After recreation the fragment manager restores the dialog; showing again would stack a
        // second one.
        if (!isDialogShowing()) {
            showDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Session pushSession = SessionProvider.getInstance().getSession();
        if (pushSession == null) {
            closeMessage();
            return;
        }
        bindSession(pushSession);

        // The old dialog is removed before showing the new message so only one "message_dialog"
        // exists.
        if (isDialogShowing())
            dismissDialog();

        // With the new session bound, a missing message ends the activity instead of showing stale
        // content.
        if (message == null) closeMessage();
        else showDialog();
    }

    /**
     * Close message and this activity with all dialog.
     */
    public void closeMessage() {
        // Reads the session again because this may run before the field is set in onCreate.
        Session session = SessionProvider.getInstance().getSession();
        if (session != null) {
            session.onMessageClosed();
        }
        finish();
    }

    /**
     * Dismiss message dialog, if showed. Otherwise do nothing.
     */
    protected void dismissDialog() {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("message_dialog");

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the promo of the current message.
     * @return the promo.
     */
    public Promo getAd() {
        return message.getPromo();
    }

    /**
     * Returns the segment of the current message.
     * @return the current segment.
     */
    public Segment getContent() {
        return message.getSegment();
    }

    /**
     * Returns the spot holder of the current message.
     * @return holder for the current spot.
     */
    public SpotHolder getSpotHolder() {
        return message.getSpotHolder();
    }

    /**
     * @return <code>true</code> if dialog is currently shown.
     */
    protected boolean isDialogShowing() {
        // Shares the "message_dialog" tag with showDialog and dismissDialog; all three must agree.
        return (DialogFragment) getSupportFragmentManager().findFragmentByTag("message_dialog") != null;
    }

    /**
     * Shows appropriate dialog based on {@link SegmentType}.
     */
    protected void showDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Segment content = getContent();
        DialogFragment dialog = null;

        switch (content.getSegmentType()) {
            case Action:
                // Action segments open no dialog; the action runs at once and usually closes the
                // message.
                handleAction(((ActionSegment) content).getAction());
                return;

            case Text:
                dialog = new TextMessageDialog();
                break;

            case Graphic:
                dialog = new GraphicMessageDialog();
                break;

        }

        if (dialog != null)
            dialog.show(fragmentManager, "message_dialog");
    }

    private void trackClickOrImpression(MetricValue metrics) {
        if (metrics == null)
            return;

        List<String> triggers = metrics.getTriggers();

        if (triggers == null)
            return;

        if (triggers.contains("click"))
            session.getSpotManager().trackClick(getAd(), getSpotHolder());

        if (triggers.contains("impression"))
            session.getSpotManager().trackDeepLink(getAd(), getSpotHolder());
    }

    /**
     * Processes the action chosen by the user in the message dialog and closes the message
     * unless the action keeps it open.
     * @param action the chosen action, <code>null</code> just closes the message.
     */
    protected void performAction(@Nullable MetricValue action) {
        // The viewed flag gates every tracking call below, so shown, click, impression and the
        // events are sent at most once per message, even when a creative keeps it open.
        if (!message.isViewed()) {
            if (!message.isDismissed()) {
                // A dismissed message is not counted as shown again; nested creative messages are
                // created dismissed for this reason.
                session.getSpotManager().trackLaunch(getSpotHolder().getSpot().getKey());
            }

            // Action segments have no content of their own to track; only the chosen action is
            // tracked for them.
            if (getContent().getSegmentType() != SegmentType.Action) {
                trackClickOrImpression(getContent());

                trackEvent(getContent(), "_1d6b5aac3ee656f48a18fcaae17b5503");
            }
        }

        // A null action still records the content above before closing, so a plain close counts as
        // a view.
        if (action == null) {
            closeMessage();
            return;
        }

        if (!message.isViewed()) {
            // Creative actions are tracked by the nested message they open, not here.
            if (action.getAttributeKey() != AttributeKey.Creative) {
                trackEvent(action, "_db0ab7c959c027987ac120a6f8ddf73e");
            }
        }

        boolean closeMessage = true;

        // Each cast relies on the attribute key matching the action's class; a mismatch throws
        // ClassCastException.
        switch (action.getAttributeKey()) {
            case Url:
                openTrackedUrl((UrlAction) action);
                break;

            case Email:
                sendEmail((EmailAction) action);
                break;

            case Blocking:
                openUrl((UrlAction) action);
                // Blocking actions open the url but leave the message on screen.
                closeMessage = false;
                break;

            case Creative:
                // The message stays open only if the session accepted the nested creative message.
                closeMessage = !showCreativeMessage((Segment) action);
                break;

        }

        if (!message.isViewed()) {
            if (action.getAttributeKey() != AttributeKey.Creative) {
                trackClickOrImpression(action);

                trackEvent(action, "_1d6b5aac3ee656f48a18fcaae17b5503");
            }
        }

        // Set after tracking so that the checks above still see the first view.
        message.setViewed(true);

        if (closeMessage) {
            closeMessage();
        }
    }

    /**
     * Handles the given action block.
     * @param action action block to handle.
     */
    protected void handleAction(@Nullable ConfigBlock action) {
        if (action == null) {
            closeMessage();
            return;
        }

        performAction(action.getSettings());
    }

    /**
     * Launch intent with action SEND and type of the intent "message/rfc822".
     * The content of the intent is formed using action.
     * @param action the action.
     */
    private void sendEmail(EmailAction action) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{action.getRecipient()});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, action.getSubject());
            sendIntent.putExtra(Intent.EXTRA_TEXT, action.getBody());
            startActivity(sendIntent);

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private boolean showCreativeMessage(Segment creativeContent) {
        // Works on a copy so the current message keeps its own segment and flags.
        SpotState message = new SpotState(this.message);
        message.setSegment(creativeContent);
        // No frequency cap applies to a creative opened from an already shown message.
        message.setFrequency((FrequencyCap) null);
        message.setDismissed(true);
        message.setViewed(false);
        message.setClicked(true);

        return session.showNestedMessage(message);
    }

    private void openUrl(@NonNull UrlAction url) {
        browseUrl(url, false);
    }

    /**
     * Try to open the url of the given action. If it is empty, the url is taken from the promo
     * attributes for the action's attribute key, and if that is empty too, the promo image url is used.<br>
     * If there is still no url, nothing is opened.<br>
     * A url starting with <code>www.</code> is opened with the <code>http://</code> scheme.
     *
     * @param url the url action to open.
     * @param trackAsAdjustDeepLink if <code>true</code>, the url is passed to {@link AdjustTracker} first.
     */
    private void browseUrl(UrlAction url, boolean trackAsAdjustDeepLink) {
        // Fallback order: action url, then the promo attribute for the same key, then the promo
        // image url.
        String urlStr = url.getUrl();

        if (TextUtils.isEmpty(urlStr)) {
            Promo promo = message.getPromo();

            Map<?, ?> urls = promo.getAttributes();

            if (urls != null) {
                UrlAction attributeUrl = (UrlAction) urls.get(url.getAttributeKey());
                if (attributeUrl != null) {
                    urlStr = attributeUrl.getUrl();
                }
            }

            if (TextUtils.isEmpty(urlStr)) {
                urlStr = promo.getImageUrl();
            }
        }

        if (trackAsAdjustDeepLink) {
            // Runs before the empty check, so a null or empty url may reach the tracker.
            AdjustTracker.trackDeepLink(urlStr);
        }

        if (!TextUtils.isEmpty(urlStr)) {
            // A link handled by the router is not also opened in a browser.
            if (DeepLinkRouter.getInstance().handleLink(url, message.getSpotHolder(), urlStr)) {
                return;
            }

            try {
                //we have to append http scheme for url in case of www
                if (urlStr.startsWith("www.")) {
                    urlStr = "http://" + urlStr;
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(urlStr));
                startActivity(browserIntent);

            } catch (Exception e) {
                Logger2.logException(e);
            }

        } else {
            Logger2.debug("No url to open");
        }
    }

    public void trackEvent(MetricValue action, String type) {
        if (action == null)
            return;

        session.getMessageLoader().sendMappedStatistics(message.getSpotHolder(), action, type);
    }
}
