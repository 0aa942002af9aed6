/*
 * Holds analytics settings with defaults: disabled, four retries, an AppCompat alert-dialog theme,
 * and fixed message and frontend URLs. Builder can set only the enabled flag and the retry count.
 */
package app.analytics;

import android.support.v7.appcompat.R;

public class AmConfig {
    private boolean enabled;
    private int retryCount = 4;
    /**
     * Local theme resource
     */
    private int themeResId = R.style.Theme_AppCompat_Light_Dialog_Alert;
    /**
     * Takes two string arguments, one for each of its two %s slots.
     */
    private String messageUrlPattern = "https://cdn.messaging.example/uploads/messages/live/%s/crypted/%s.data";
    private String frontendUrl = "https://cdn.messaging.example/frontend";

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessageUrlPattern() {
        return messageUrlPattern;
    }

    public String getFrontendUrl() {
        return frontendUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the
         * returned config.
         */
        private AmConfig config = new AmConfig();

        public Builder() {
        }

        public Builder enabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public Builder retryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public AmConfig build() {
            return config;
        }

    }
}
