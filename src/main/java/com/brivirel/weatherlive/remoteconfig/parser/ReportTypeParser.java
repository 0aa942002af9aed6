/*
 * Maps the trimmed "Report_Weather" remote value to a scroll mode: "None" to NONE, "Link 3
 * Elements" to SCREEN, and "Scroll 2 Rows" or any other text to SCROLL, so the result is never
 * null.
 */
package com.brivirel.weatherlive.remoteconfig.parser;

import com.brivirel.weatherlive.scroll.ScrollMode;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ReportTypeParser implements ConfigParser<ScrollMode> {

    @Override
    public ScrollMode parse(FirebaseRemoteConfig config) {
        String reportType = config.getValue("Report_Weather").asString().trim();
        // The match is exact and case-sensitive after trimming; for example " None " gives NONE
        // but "none" gives SCROLL.
        switch(reportType) {
            case "None":
                return ScrollMode.NONE;
            case "Scroll 2 Rows":
                return getDefaultReportType();
            case "Link 3 Elements":
                return ScrollMode.SCREEN;
        }
        return getDefaultReportType();
    }

    public ScrollMode getDefaultReportType() {
        return ScrollMode.SCROLL;
    }
}
