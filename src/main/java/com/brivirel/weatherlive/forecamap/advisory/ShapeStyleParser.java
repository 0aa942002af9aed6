package com.brivirel.weatherlive.forecamap.advisory;

import app.util.c_2;

import com.brivirel.weatherlive.scale.AppConfig;

import org.json.JSONObject;

class ShapeStyleParser {
	/**
	 * RGB only. The alpha is supplied separately from the opacity value.
	 */
	private static final int DEF_COLOR = 0xFF9900;
	private static final int DEF_FILL_COLOR = 0xFFFFFF;

	/**
	 * Stroke defaults to orange at 0.4 opacity with weight 1, scaled for the display. Fill is
	 * applied only when "fill" is 1 (the default), at 0.2 opacity white by default. Otherwise the
	 * fill colour stays 0.
	 */
	ShapeStyle parseStyle(JSONObject style) {
		ShapeStyle.ShapeStyleBuilder builder = new ShapeStyle.ShapeStyleBuilder();
		double opacity = style.optDouble("opacity", 0.4);
		String colorStr = style.optString("color", "#FF9900");
		builder.setColor(c_2.a(colorStr, opacity, DEF_COLOR));
		builder.setWeight(AppConfig.getInstance().scale((float) style.optDouble("weight", 1)));
		if (style.optInt("fill", 1) == 1) {
			opacity = style.optDouble("fillOpacity", 0.2);
			colorStr = style.optString("fillColor", "#FFFFFF");
			builder.setFillColor(c_2.a(colorStr, opacity, DEF_FILL_COLOR));
		}
		return builder.build();
	}
}
