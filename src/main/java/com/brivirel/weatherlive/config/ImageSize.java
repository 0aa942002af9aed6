/*
 * Fixed image resolutions, each with a label, pixel width and height, and two step values. The
 * constants are declared in ascending height, and smallestFitting relies on that order to return
 * the smallest match.
 */
package com.brivirel.weatherlive.config;

public enum ImageSize {
    S1("s1", 720, 480, 16, 8),
    S2("s2", 1282, 854, 16, 8),
    S21("s21", 1440, 960, 16, 8),
    S3("s3", 1536, 1024, 16, 8),
    S4("s4", 1920, 1280, 16, 8),
    S5("s5", 2880, 1920, 16, 8),
    S6("s6", 3840, 2560, 16, 8);

    public final int width;
    public final int height;
    public final int stepX;
    public final int stepY;
    public final String label;

    ImageSize(String label, int width, int height, int stepX, int stepY) {
        this.width = width;
        this.height = height;
        this.stepX = stepX;
        this.stepY = stepY;
        this.label = label;
    }

    // First size whose height covers the larger dimension, otherwise the largest size
    public static ImageSize smallestFitting(int width, int height) {
        // Only heights are compared: a 1000x1300 request gives max 1300, S4's 1280 falls short, so
        // S5 (1920) is returned; anything above 2560 gets S6.
        int max = Math.max(width, height);

        ImageSize[] values = values();
        for (ImageSize value : values) {
            if (value.height >= max) {
                return value;
            }
        }

        return values[values.length - 1];
    }
}
