package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.AppComponent;

public class PaintFactory {

    /**
     * Creates a paint from the given style.
     *
     * @param context The context.
     * @param style   A resource identifier of a text appearance style, or -1 for a plain paint.
     */
    public static Paint createTextPaint(Context context, int style) {
        Paint paint = new Paint();

        // -1 yields a default paint with no style applied.
        if (style == -1)
            return paint;

        // Set text style like font color, font size, etc. through TextView.
        // We could use TextPaint class directly, but it has no such method
        // like setTextAppearance(), but TextView has a public getPaint()
        // to retrieve TextPaint instance, so we use TextView here.
        TextView textView = new TextView(context);
        textView.setTextAppearance(context, style);
        // Copies size, flags and typeface from the styled TextView; color is set separately from
        // its color list.
        paint.set(textView.getPaint());
        paint.setColor(textView.getTextColors().getDefaultColor());

        // Set font path as TypeFace to the paint. TextView doesn't support such
        // setting, so we have to do it by our self.
        TypedArray typedArray = context.obtainStyledAttributes(style, new int[]{R.attr.fontPath});
        // Styles without the font path attribute keep the TextView's typeface.
        String path = typedArray.getString(0);
        if (path != null) {
            paint.setTypeface(AppComponent.getInstance().getTypeface(path));
        }
        // The typed array must be recycled after reading.
        typedArray.recycle();
        return paint;
    }
}
