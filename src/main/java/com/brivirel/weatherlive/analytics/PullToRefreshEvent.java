/*
 * Builds the analytics tap event sent when the main screen is pulled down to refresh. It tags the
 * event with its source and with the feed data's age, reduced to one of ten fixed labels.
 */
package com.brivirel.weatherlive.analytics;

import com.brivirel.android.event.action.ButtonTapEvent;

import java.util.concurrent.TimeUnit;

public class PullToRefreshEvent extends ButtonTapEvent {

    public PullToRefreshEvent(boolean feedDataExists, long lastFeedUpdateMillis) {
        super("Pull Down To Refresh");
        mData.putString("Source", "Main Screen");
        mData.putString("Last Feed Update", describeLastFeedUpdate(feedDataExists, lastFeedUpdateMillis));
    }

    /**
     * The age is compared as elapsed milliseconds, and the first threshold it stays under wins;
     * having no feed data beats any age. Example: 20 minutes is 1,200,000 ms, not under 900,000
     * but under 1,800,000, so "Less 30 min"; exactly one hour is not under 60 min and gives "Less
     * 2 h".
     */
    private static String describeLastFeedUpdate(boolean feedDataExists, long lastFeedUpdateMillis) {
        if (!feedDataExists) {
            return "No Data";
        }
        if (lastFeedUpdateMillis < TimeUnit.MINUTES.toMillis(1)) {
            return "Less 1 min";
        }
        if (lastFeedUpdateMillis < TimeUnit.MINUTES.toMillis(15)) {
            return "Less 15 min";
        }
        if (lastFeedUpdateMillis < TimeUnit.MINUTES.toMillis(30)) {
            return "Less 30 min";
        }
        if (lastFeedUpdateMillis < TimeUnit.MINUTES.toMillis(45)) {
            return "Less 45 min";
        }
        if (lastFeedUpdateMillis < TimeUnit.MINUTES.toMillis(60)) {
            return "Less 60 min";
        }
        if (lastFeedUpdateMillis < TimeUnit.HOURS.toMillis(2)) {
            return "Less 2 h";
        }
        if (lastFeedUpdateMillis < TimeUnit.HOURS.toMillis(3)) {
            return "Less 3 h";
        }
        if (lastFeedUpdateMillis < TimeUnit.HOURS.toMillis(6)) {
            return "Less 6 h";
        }
        if (lastFeedUpdateMillis < TimeUnit.HOURS.toMillis(24)) {
            return "Less 24 h";
        }
        return "More 24 h";
    }
}
