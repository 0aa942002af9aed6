/*
 * Pairs each screenshot size with a file-name suffix and a wide variant. The one-argument
 * constructor reuses the plain suffix, so S1's wideSuffix is "_s1".
 */
package com.brivirel.weatherlive.config;

public enum ScreenshotSuffix {
    S1("_s1"), S2("_s2"), S3("_s3", "_s3_wide"), S4("_s4", "_s4_wide"), S41("_s41"), S5("_s5", "_s5_wide"), S6("_s6", "_s6_wide");

    public String suffix;
    public String wideSuffix;

    ScreenshotSuffix(String suffix) {
        this.suffix = suffix;
        this.wideSuffix = suffix;
    }

    ScreenshotSuffix(String suffix, String wideSuffix) {
        this.suffix = suffix;
        this.wideSuffix = wideSuffix;
    }
}
