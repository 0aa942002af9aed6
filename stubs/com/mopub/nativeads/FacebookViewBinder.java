// Stand-in for FacebookViewBinder of MoPub's Facebook Audience Network adapter (not served); the
// adapter's renderer is looked up by name and is absent, so the binder is only built.
package com.mopub.nativeads;

public class FacebookViewBinder {

    public static class Builder {
        /**
         * The layout and view ids are dropped here, unlike the adapter's binder, which keeps them
         * for its renderer.
         */
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder mediaViewId(int id) {
            return this;
        }

        public Builder adIconViewId(int id) {
            return this;
        }

        public Builder adChoicesRelativeLayoutId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public FacebookViewBinder build() {
            return new FacebookViewBinder();
        }
    }
}
