// Stand-in for android.support.wearable.watchface.CanvasWatchFaceService (Wear support library, not served
// by Maven Central): a wallpaper service whose Engine offers the callbacks the watch face overrides.
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

public abstract class CanvasWatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {
        private boolean ambient;

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void onPeekCardPositionUpdate(Rect rect) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        /**
         * This is empty here, whereas the library's invalidate schedules a redraw, so onDraw is
         * never called through it.
         */
        public void invalidate() {
        }

        public Rect getPeekCardPosition() {
            return new Rect();
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
        }
    }
}
