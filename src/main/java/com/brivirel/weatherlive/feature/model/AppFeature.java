package com.brivirel.weatherlive.feature.model;

/**
 * A feature of the app as the feature introduction presents it.
 */
public class AppFeature {

    private final Info info;

    public AppFeature(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Texts and icon (a URL or a drawable id) that describe the feature.
     */
    public static class Info {
        private final String title;
        private final String description;
        /**
         * Object so it can hold a URL string or a drawable id.
         */
        private final Object icon;

        public Info(String title, String description, Object icon) {
            this.title = title;
            this.description = description;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Callers must test the type, String or Integer, before using it.
         */
        public Object getIcon() {
            return icon;
        }
    }
}
