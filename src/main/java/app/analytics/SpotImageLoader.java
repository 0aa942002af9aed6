package app.analytics;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import app.tracking.PathKeyModel;

import com.brivirel.am3.model.FrequencyCap;
import com.brivirel.am3.model.segment.GraphicSegment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Utility class to pick and load images of a {@link SpotImageSet}.<br>
 * It's expected to have images for portrait and for landscape.
 */
public class SpotImageLoader {

    /**
     * Loads image and waits for it, should be called on background thread
     *
     * @param imageSet {@link SpotImageSet} to which image belongs
     * @param orientation one of {@link Configuration#ORIENTATION_LANDSCAPE}, or {@link Configuration#ORIENTATION_PORTRAIT} values
     */
    public static FrequencyCap getSpotForOrientation(GraphicSegment imageSet, int orientation) throws ExecutionException, InterruptedException {
        // screen size
        Point screenSize = getScreenSize(orientation);

        // pick spot
        int smallestScreenWidth = Math.min(screenSize.x, screenSize.y);
        // Spots are matched by the smaller screen side, so the choice is the same whichever side
        // is longer.
        FrequencyCap spot = pickSpot(imageSet, orientation, smallestScreenWidth);
        if (spot == null) {
            return null;
        }

        // load image
        Point imageSize = computeImageSize(spot, screenSize);
        String path = spot.getKey();
        Glide.with(AmContext.getApplication()).downloadOnly().load(new PathKeyModel(path)).submit(imageSize.x, imageSize.y).get();

        return spot;
    }

    /**
     * Picks best spot for specified orientation, sets layout size to image size then loads image and sets it into {@code imageView}
     *
     * @param imageView {@link ImageView} image will be loaded into
     * @param imageSet {@link SpotImageSet} image belongs to
     * @param orientation one of {@link Configuration#ORIENTATION_LANDSCAPE}, or {@link Configuration#ORIENTATION_PORTRAIT} values
     */
    public static void loadSpotImage(ImageView imageView, GraphicSegment imageSet, int orientation, RequestListener<Drawable> listener) {
        // screen size
        Point screenSize = getScreenSize(orientation);

        // pick spot
        int smallestScreenWidth = Math.min(screenSize.x, screenSize.y);
        FrequencyCap spot = pickSpot(imageSet, orientation, smallestScreenWidth);
        if (spot == null) {
            // An empty spot list is reported as a load failure with all-null arguments.
            listener.onLoadFailed(null, null, null, false);
            return;
        }

        // update views params
        Point imageSize = computeImageSize(spot, screenSize);
        // The view is given the computed size before loading, so the layout does not change when
        // the image arrives.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imageSize.x;
        params.height = imageSize.y;
        imageView.setLayoutParams(params);

        // load image
        RequestOptions options =
                new RequestOptions()
                        .dontAnimate()
                        .override(imageSize.x, imageSize.y)
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
        String path = spot.getKey();
        Glide.with(AmContext.getApplication())
                .load(new PathKeyModel(path))
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Scales image so that its target width matches the smaller screen side,
     * then shrinks it if its height exceeds screen height
     */
    private static Point computeImageSize(FrequencyCap spot, Point screenSize) {
        // Example: screen 1080x1800 and a spot designed for width 720 at 720x1600. The ratio is
        // 1.5, giving 1080x2400, which is then scaled by 0.75 to 810x1800.
        double ratio = (double) Math.min(screenSize.x, screenSize.y) / spot.getScreenWidth();
        Point imageSize = new Point();
        imageSize.x = (int) (ratio * spot.getLimit());
        imageSize.y = (int) (ratio * spot.getWindowSeconds());
        // scale image if its height exceeds screen height
        if (imageSize.y > screenSize.y) {
            double scale = ((double) screenSize.y) / imageSize.y;
            imageSize.y = screenSize.y;
            imageSize.x = (int) (scale * imageSize.x);
        }
        return imageSize;
    }

    /**
     * Returns screen size for the orientation, without the status bar
     */
    private static Point getScreenSize(int orientation) {
        DisplayMetrics dm = AmContext.getApplication().getResources().getDisplayMetrics();
        Point screenSize = new Point();

        int width = dm.widthPixels;
        // The status bar is subtracted from height before the orientation swap, even for
        // landscape.
        int height = dm.heightPixels - getStatusBarHeight();
        // For any other orientation value both sides stay 0.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenSize.x = Math.min(width, height);
            screenSize.y = Math.max(width, height);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenSize.x = Math.max(width, height);
            screenSize.y = Math.min(width, height);
        }

        return screenSize;
    }

    /**
     * Picks best spot for specified orientation by smallest screen width.
     */
    public static FrequencyCap pickSpot(GraphicSegment imageSet, int orientation, int screenSmallWidth) {
        List<FrequencyCap> spots;
        // 0 means undefined, so the current configuration orientation is used.
        if (orientation == 0) {
            // use current configuration orientation
            Configuration configuration = AmContext.getApplication().getResources().getConfiguration();
            orientation = configuration.orientation;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spots = imageSet.getPortraitSpots();
        } else {
            spots = imageSet.getLandscapeSpots();
        }
        if (spots == null || spots.isEmpty()) {
            return null;
        }

        // pick closest image
        int bestDiff = -1;
        FrequencyCap pickedSpot = null;
        for (FrequencyCap spot : spots) {
            int diff = Math.abs(spot.getScreenWidth() - screenSmallWidth);
            // On equal differences the first spot in the list is kept.
            if (bestDiff == -1 || diff < bestDiff) {
                pickedSpot = spot;
                bestDiff = diff;
            }
        }
        return pickedSpot;
    }

    public static int getStatusBarHeight() {
        Resources resources = AmContext.getApplication().getResources();
        // Returns 0 when the platform does not define the resource.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
