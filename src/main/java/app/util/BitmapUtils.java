/*
 * Builds bitmaps from drawable resources and composes round shortcut icons. resourceToBitmap and
 * loadBitmap rasterise drawables through drawToBitmap. createShortcutIconFromResource and
 * createShortcutText render an image or a text into a square, then pass it through
 * createShortcutIcon, which centres it on a filled circle sized from a dimension resource.
 * tintBitmap separately recolours a bitmap while keeping each pixel's alpha.
 */
package app.util;

import android.support.v4.content.res.ResourcesCompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION_CODES;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.text.TextLayout;
import com.brivirel.weatherlive.scale.AppComponent;

public class BitmapUtils {

    public static Bitmap tintBitmap(Bitmap bitmap, int tint) throws OutOfMemoryError {
        // Only the RGB part of the tint is kept, so the tint's own alpha never affects the result.
        tint &= 0x00ffffff;
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap
                .getHeight());
        for (int i = 0; i < bitmap.getHeight() * bitmap.getWidth(); i++) {
            // Pixels equal to zero stay unchanged; any other pixel keeps its alpha byte and takes
            // the tint's RGB, e.g. 0x80123456 with tint 0xFFFF0000 becomes 0x80FF0000.
            if (pixels[i] != 0) {
                pixels[i] &= 0xff000000;
                pixels[i] |= tint;
            }
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(),
                                   Config.ARGB_8888);
    }

    public static Bitmap loadBitmap(Context context, @DrawableRes int resourceId){
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable returns its own underlying bitmap, so the caller shares it with
            // the drawable.
            return ((BitmapDrawable)drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size; a drawable with no intrinsic size
        // reports -1, which Bitmap.createBitmap rejects.
        return drawToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, context.getTheme());
    }

    public static Bitmap resourceToBitmap(Context context, @DrawableRes int drawableId, int width, int height) {
        return drawToBitmap(getDrawable(context, drawableId), width, height);
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height){
        Bitmap b = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // The bounds cover the whole bitmap, so the drawable is stretched to the requested width
        // and height.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return b;
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public static Bitmap createShortcutIconFromResource(Context context, int id) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.shortcut_icon_size);
        Bitmap bitmap = resourceToBitmap(context, id, size, size);
        return createShortcutIcon(context, bitmap);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public static Bitmap createShortcutText(Context context, String text) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.shortcut_live_area);

        // The text size is two thirds of the icon dimension, e.g. a 48 px icon size gives 32 px
        // text.
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.shortcut_icon_size) / 1.5f;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTypeface(AppComponent.getInstance().regular);
        paint.setTextAlign(Paint.Align.CENTER);
        TextLayout textLayout = new TextLayout(paint);
        float textHeight = textLayout.getHeight();
        // With centre alignment, an x of half the size centres the text horizontally in the live
        // area.
        textLayout.drawText(canvas, text, size / 2f, (size - textHeight) / 2f);
        return createShortcutIcon(context, bitmap);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public static Bitmap createShortcutIcon(Context context, Bitmap icon) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.shortcut_live_area);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Config.ARGB_4444);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.shortcut_background));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f, paint);
        // Padding is computed per axis with integer division, e.g. a 108 px area and a 71 px icon
        // give 18, so the destination is 72 px wide and the icon is scaled by one pixel. An icon
        // larger than the area gives negative padding.
        int padding = (size - icon.getWidth()) / 2;
        int paddingVertical = (size - icon.getHeight()) / 2;
        paint = new Paint();
        // Bitmap filtering smooths the scaling that happens whenever the icon size differs from
        // the destination rectangle.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                          new RectF(padding, paddingVertical, canvas.getWidth() - padding, canvas.getHeight() - paddingVertical),
                          paint);
        return bitmap;
    }
}
