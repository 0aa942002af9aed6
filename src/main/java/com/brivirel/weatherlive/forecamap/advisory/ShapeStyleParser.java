/*
 * Turns a JSON style object into a ShapeStyle. It reads the stroke color and opacity, reads a
 * weight in dp and converts it to pixels, and reads the fill settings.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import app.util.ColorUtils;

import com.brivirel.weatherlive.scale.DeviceConfig;

import org.json.JSONObject;

class ShapeStyleParser {
	private static final int DEF_COLOR = 0xFF9900;
	private static final int DEF_FILL_COLOR = 0xFFFFFF;

	ShapeStyle parseStyle(JSONObject style) {
		ShapeStyle.ShapeStyleBuilder builder = new ShapeStyle.ShapeStyleBuilder();
		double opacity = style.optDouble("opacity", 0.4);
		String colorStr = style.optString("color", "#FF9900");
		builder.setColor(ColorUtils.withAlpha(colorStr, opacity, DEF_COLOR));
		builder.setWeight(DeviceConfig.getInstance().dpToPx((float) style.optDouble("weight", 1)));
		// Fill is read only when "fill" is absent or 1. Any other value leaves the fill color at
		// 0.
		if (style.optInt("fill", 1) == 1) {
			opacity = style.optDouble("fillOpacity", 0.2);
			colorStr = style.optString("fillColor", "#FFFFFF");
			builder.setFillColor(ColorUtils.withAlpha(colorStr, opacity, DEF_FILL_COLOR));
		}
		return builder.build();
	}
}
