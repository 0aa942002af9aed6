/*
 * Bundles one StormAdvisory with the map options for its marker, area and track line, plus the
 * MarkerStyle for the marker icon. It is built once through StormOverlayBuilder. Any of the three
 * option objects may be null, and AdvisoryMapLayer adds only the ones present. The option objects
 * are returned as stored, so setting the marker icon in the map layer also changes this overlay's
 * MarkerOptions.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.forecamap.overlay.animation.MarkerStyle;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class StormOverlay {

	private final StormAdvisory advisory;
	private final MarkerOptions marker;
	/**
	 * Supplies the icon resource for the marker and becomes the drawn marker's tag.
	 */
	private final MarkerStyle icon;
	private final PolygonOptions polygon;
	private final PolylineOptions polyline;

	public MarkerStyle getIcon() {
		return icon;
	}

	public MarkerOptions getMarker() {
		return marker;
	}

	public PolygonOptions getPolygon() {
		return polygon;
	}

	public PolylineOptions getPolyline() {
		return polyline;
	}

	public StormAdvisory getAdvisory() {
		return advisory;
	}

	private StormOverlay(StormOverlayBuilder builder) {
		this.advisory = builder.advisory;
		this.marker = builder.marker;
		this.icon = builder.icon;
		this.polyline = builder.polyline;
		this.polygon = builder.polygon;
	}

	/**
	 * Parts that are not set stay null.
	 */
	public static final class StormOverlayBuilder {
		private StormAdvisory advisory;
		private MarkerOptions marker;
		private MarkerStyle icon;
		private PolygonOptions polygon;
		private PolylineOptions polyline;

		public StormOverlayBuilder setAdvisory(StormAdvisory advisory) {
			this.advisory = advisory;
			return this;
		}

		public StormOverlayBuilder setMarker(MarkerOptions marker) {
			this.marker = marker;
			return this;
		}

		public StormOverlayBuilder setIcon(MarkerStyle icon) {
			this.icon = icon;
			return this;
		}

		public StormOverlayBuilder setPolyline(PolylineOptions polyline) {
			this.polyline = polyline;
			return this;
		}

		public StormOverlayBuilder setPolygon(PolygonOptions polygon) {
			this.polygon = polygon;
			return this;
		}

		public StormOverlay build(){
			return new StormOverlay(this);
		}
	}
}
