/*
 * Maps the trimmed "Layout" remote value to a widget type: "Text" to TEXT_ONLY, "Hybrid" to
 * WIDGET_CURRENT_STATE, and "Circle" or any other value to CIRCLE.
 */
package com.brivirel.weatherlive.remoteconfig.parser;

import com.brivirel.weatherlive.layout.support.WidgetType;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LayoutConfigParser implements ConfigParser<WidgetType> {

    @Override
    public WidgetType parse(FirebaseRemoteConfig config) {
        String layoutType = config.getValue("Layout").asString().trim();
        // Matching is case-sensitive; for example "text" falls through to the circle default.
        switch (layoutType) {
            case "Circle":
                return getDefaultLayout();
            case "Text":
                return WidgetType.TEXT_ONLY;
            case "Hybrid":
                return WidgetType.WIDGET_CURRENT_STATE;
        }

        return getDefaultLayout();
    }

    public WidgetType getDefaultLayout() {
        return WidgetType.CIRCLE;
    }
}
