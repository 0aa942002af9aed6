/*
 * Holds native ad unit keys for phone and tablet in regular and small formats, plus an enabled
 * flag that defaults to true. A nested Builder writes directly into one instance and returns it
 * from build, which matches the way the deserializer fills it step by step. The interface getters
 * shown here return fixed values: null for both keys and 0 for the refresh interval.
 */
package com.ads.config.nativ;

class NativeConfigImpl implements NativeConfig {

    private boolean enabled = true;

    private String phoneAdunit;

    private String tabletAdunit;

    private String phoneAdunitSmall; // small format

    private String tabletAdunitSmall;

    /**
     * Private, so instances come from the Builder.
     */
    private NativeConfigImpl() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || NativeConfigImpl.class != o.getClass()) return false;

        NativeConfigImpl that = (NativeConfigImpl) o;

        // Equality and hashing cover all five fields, so two configs that differ only in a
        // small-format unit are unequal.
        if (enabled != that.enabled) return false;
        if (phoneAdunit != null ? !phoneAdunit.equals(that.phoneAdunit) : that.phoneAdunit != null)
            return false;
        if (tabletAdunit != null ? !tabletAdunit.equals(that.tabletAdunit) : that.tabletAdunit != null)
            return false;
        if (phoneAdunitSmall != null ? !phoneAdunitSmall.equals(that.phoneAdunitSmall) : that.phoneAdunitSmall != null)
            return false;
        return tabletAdunitSmall != null ? tabletAdunitSmall.equals(that.tabletAdunitSmall) : that.tabletAdunitSmall == null;

    }

    @Override
    public int hashCode() {
        int result = (enabled ? 1 : 0);
        result = 31 * result + (phoneAdunit != null ? phoneAdunit.hashCode() : 0);
        result = 31 * result + (tabletAdunit != null ? tabletAdunit.hashCode() : 0);
        result = 31 * result + (phoneAdunitSmall != null ? phoneAdunitSmall.hashCode() : 0);
        result = 31 * result + (tabletAdunitSmall != null ? tabletAdunitSmall.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints enabled and the two regular units under the labels phoneKey and tabletKey; the
        // small-format units are not included.
        return "NativeConfigImpl{" +
                "enabled=" + enabled +
                ", phoneKey='" + phoneAdunit + '\'' +
                ", tabletKey='" + tabletAdunit + '\'' +
                '}';
    }

    @Override
    public String getTabletAdunit() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public long getRefreshInterval() {
        return 0;
    }

    /**
     * build returns the same instance that the setters filled, so a setter called afterwards
     * alters a config already returned.
     */
    static class Builder {
        private NativeConfigImpl config;

        Builder() {
            config = new NativeConfigImpl();
        }

        /**
         * Each setter assigns one field and returns this builder for chaining.
         */
        Builder setEnabled(boolean enabled) {
            this.config.enabled = enabled;
            return this;
        }

        Builder setPhoneAdunitSmall(String phoneAdunitSmall) {
            this.config.phoneAdunitSmall = phoneAdunitSmall;
            return this;
        }

        Builder setTabletAdunit(String tabletAdunit) {
            this.config.tabletAdunit = tabletAdunit;
            return this;
        }

        Builder setTabletAdunitSmall(String tabletAdunitSmall) {
            this.config.tabletAdunitSmall = tabletAdunitSmall;
            return this;
        }

        Builder setPhoneAdunit(String phoneAdunit) {
            this.config.phoneAdunit = phoneAdunit;
            return this;
        }

        public NativeConfigImpl build() {
            return config;
        }
    }
}
