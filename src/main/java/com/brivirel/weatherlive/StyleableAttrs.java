package com.brivirel.weatherlive;

/**
 * Attribute sets of the app's custom views (res/values/attrs.xml). The index a view reads is the
 * attribute's place in its declare-styleable, in name order.
 */
public final class StyleableAttrs {
    public static final int[] AnimatedDigitalClockView = R.styleable.AnimatedDigitalClockView;
    public static final int[] PanelBlockBigWeatherParamElem = R.styleable.PanelBlockBigWeatherParamElem;
    public static final int[] PanelReportItem = R.styleable.PanelReportItem;
    public static final int[] RestrictedSizeLayout = R.styleable.RestrictedSizeLayout;
    public static final int[] RotatedTextView = R.styleable.RotatedTextView;
    public static final int[] TemperatureParamTextView = R.styleable.TemperatureParamTextView;
    public static final int[] WeatherParamTextView = R.styleable.WeatherParamTextView;
    public static final int[] Widget = R.styleable.Widget;

    private StyleableAttrs() {
    }
}
