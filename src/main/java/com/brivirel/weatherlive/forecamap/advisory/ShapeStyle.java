/*
 * Holds a stroke color, a stroke weight and a fill color for a map shape. It is built once through
 * ShapeStyleBuilder and read by package code.
 */
package com.brivirel.weatherlive.forecamap.advisory;

public class ShapeStyle {

	final int color;
	final float weight;
	final int fillColor;


	private ShapeStyle(ShapeStyleBuilder builder) {
		this.color = builder.color;
		this.weight = builder.weight;
		this.fillColor = builder.fillColor;
	}

	/**
	 * Fields left unset stay 0, so a style built without setFillColor has a fill color of 0.
	 */
	public static final class ShapeStyleBuilder {
		private int color;
		private int fillColor;
		private float weight;

		public ShapeStyleBuilder setColor(int color) {
			this.color = color;
			return this;
		}

		public ShapeStyleBuilder setFillColor(int fillColor) {
			this.fillColor = fillColor;
			return this;
		}

		public ShapeStyleBuilder setWeight(float weight) {
			this.weight = weight;
			return this;
		}

		public ShapeStyle build() {
			return new ShapeStyle(this);
		}
	}
}
