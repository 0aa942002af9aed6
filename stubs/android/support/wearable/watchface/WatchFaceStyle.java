// Stand-in for android.support.wearable.watchface.WatchFaceStyle (Wear support library, not served by
// Maven Central): only the builder members the watch face calls; the style is not applied anywhere.
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static class Builder {
        public Builder(Service service) {
        }

        public Builder setBackgroundVisibility(int visibility) {
            return this;
        }

        public Builder setCardPeekMode(int mode) {
            return this;
        }

        public Builder setShowSystemUiTime(boolean show) {
            return this;
        }

        public Builder setShowUnreadCountIndicator(boolean show) {
            return this;
        }

        public Builder setHotwordIndicatorGravity(int gravity) {
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle();
        }
    }
}
