package com.brivirel.weatherlive.activity.skin;

import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.layout.support.WidgetType;

import java.util.TimerTask;

/**
 * Reports the main screen layout in use once the user has stayed on it for a while.
 */
public class SkinUsageTask extends TimerTask {
    private final WidgetType layout;

    public SkinUsageTask(WidgetType layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread; a task cancelled before it fires logs nothing.
        AnalyticsFacade.logEventWithParam("Layout Used", "Layout", layout.title);
    }
}
