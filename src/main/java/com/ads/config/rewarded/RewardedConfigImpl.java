/*
 * Holds the rewarded ad config, an enabled flag plus phone and tablet ad unit keys. Because the
 * constructor is private, values are set only through the nested Builder. equals, hashCode and
 * toString all cover the same three fields.
 */
package com.ads.config.rewarded;

class RewardedConfigImpl implements RewardedConfig {

    /**
     * Defaults to true, so a config built without calling setEnabled counts as enabled.
     */
    private boolean enabled = true;
    private String tabletKey;
    private String phoneKey;

    private RewardedConfigImpl() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RewardedConfigImpl that = (RewardedConfigImpl) o;

        if (enabled != that.enabled) {
            return false;
        }
        if (phoneKey != null ? !phoneKey.equals(that.phoneKey) : that.phoneKey != null) {
            return false;
        }
        return tabletKey != null ? tabletKey.equals(that.tabletKey) : that.tabletKey == null;

    }

    @Override
    public int hashCode() {
        // Combines the three fields with the usual multiplier of 31. A null key adds 0, which
        // matches equals treating two null keys as equal.
        int result = enabled ? 1 : 0;
        result = 31 * result + (phoneKey != null ? phoneKey.hashCode() : 0);
        result = 31 * result + (tabletKey != null ? tabletKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RewardedConfigImpl{" +
                "enabled=" + enabled +
                ", phoneKey='" + phoneKey + '\'' +
                ", tabletKey='" + tabletKey + '\'' +
                '}';
    }

    /**
     * build returns the Builder's own instance, so setters called afterwards change that returned
     * config; use a new Builder for each config.
     */
    static class Builder {

        private RewardedConfigImpl config = new RewardedConfigImpl();

        Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        Builder setTabletKey(String key) {
            config.tabletKey = key;
            return this;
        }

        Builder setPhoneKey(String key) {
            config.phoneKey = key;
            return this;
        }

        public RewardedConfigImpl build() {
            return config;
        }
    }
}
