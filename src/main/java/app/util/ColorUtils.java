package app.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Blend the two given colors with their given weights.
     *
     * @param from   The first color.
     * @param to     The second color.
     * @param weight The weight of the second color to the first color.  Values
     *               should be between 0.0 and 1.0 inclusive.  The first color
     *               will be weighted (1.0 - weight).
     * @return The combination of the two colors.
     */
    public static int blendColors(int from, int to, float weight) {
        // Each ARGB channel is blended separately, e.g. weight 0.5 from 0 to 255 gives 127.
        return Color.argb(
                lerp(Color.alpha(from), Color.alpha(to), weight),
                lerp(Color.red(from), Color.red(to), weight),
                lerp(Color.green(from), Color.green(to), weight),
                lerp(Color.blue(from), Color.blue(to), weight));
    }

    /**
     * Calculate final int value for the interpolation of the two numbers with the weight.
     *
     * @param a      Starting value.
     * @param b      Ending value.
     * @param weight Weight of the ending value. [0, 1].
     */
    private static int lerp(float a, float b, float weight) {
        // The cast truncates toward zero rather than rounding.
        return (int) (a + weight * (b - a));
    }

    public static boolean isDark(int color) {
        // Weighted luma; pure white gives 0, pure black gives 1, and alpha is ignored.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return darkness > 0.5;
    }

    public static int parseColorOrDefault(String colorStr, int color) {
        try {
            // Null or malformed strings fall back to the given default.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return color;
        }
    }

    public static int withAlpha(String metricsTextColor, double alpha, int defaultColor) {
        int color = parseColorOrDefault(metricsTextColor, defaultColor);
        // alpha is a fraction, so 0.5 gives 127; the parsed color's own alpha is replaced.
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color),
                          Color.blue(color));
    }
}
