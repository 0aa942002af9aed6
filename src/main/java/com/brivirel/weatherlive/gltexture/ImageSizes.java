package com.brivirel.weatherlive.gltexture;

import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * Reads the pixel size of an image file without decoding it.
 */
public class ImageSizes {

    public static Point readSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For an unreadable file, outWidth and outHeight are -1, so the point is (-1, -1).
        return new Point(options.outWidth, options.outHeight);
    }
}
