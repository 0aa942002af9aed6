/*
 * Draws storm overlays on a Google map while attached. It registers with the StormTrackManager
 * singleton and redraws everything each time tracks load. Every marker, polygon and polyline it
 * adds is kept, so clearMap can remove them on the next load or on detach. It also holds at most
 * one pending request for the marker at a given position, and answers it as soon as a loaded
 * marker matches that position.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryMapLayer extends MapOverlay implements StormTrackManager.TrackListener {

	private List<Marker> markers = new ArrayList<>();
	private List<Polygon> polygons = new ArrayList<>();
	private List<Polyline> polylines = new ArrayList<>();

	private LatLng pendingPosition;
	private MarkerListener listener;

	/**
	 * Sets each overlay's MarkerOptions icon from its style, so the overlay's options object is
	 * changed. The drawn marker is tagged with that MarkerStyle, and null parts are skipped.
	 */
	private void addToMap(List<StormOverlay> toMap) {
		GoogleMap map = getMap();
		for (StormOverlay old : toMap) {
			if (old.getMarker() != null) {
				MarkerOptions options = old.getMarker();
				options.icon(BitmapDescriptorFactory.fromResource(old.getIcon().iconResId));
				Marker hMarker = map.addMarker(options);
				hMarker.setTag(old.getIcon());
				markers.add(hMarker);
			}
			if (old.getPolygon() != null) {
				polygons.add(map.addPolygon(old.getPolygon()));
			}
			if (old.getPolyline() != null) {
				polylines.add(map.addPolyline(old.getPolyline()));
			}
		}
	}

	private void clearMap() {
		for (Marker marker :  markers) {
			marker.remove();
		}
		markers.clear();
		for (Polygon polygon : polygons) {
			polygon.remove();
		}
		polygons.clear();
		for (Polyline polyline : polylines) {
			polyline.remove();
		}
		polylines.clear();
		listener = null;
		pendingPosition = null;
	}

	@Override
	public void onTracksLoaded(List<StormOverlay> tracks) {
		// keep the pending request, clearMap() resets it
		LatLng position = pendingPosition;
		MarkerListener markerListener = listener;
		clearMap();
		addToMap(tracks);
		// Retries a request made before this load against the new markers. If none matches, the
		// request is stored as pending again.
		if (position != null) {
			awaitMarker(position, markerListener);
		}
	}

	@Override
	protected void onAttach() {
		StormTrackManager.getInstance().addListener(this);
	}

	@Override
	protected void onDetach() {
		StormTrackManager.getInstance().removeListener(this);
		clearMap();
	}

	/**
	 * Matches by exact LatLng equality, and the first matching marker wins. A new unmatched call
	 * replaces any earlier pending request, so only the latest listener is answered.
	 */
	public void awaitMarker(LatLng position, MarkerListener listener) {
		Marker active = null;
		for (Marker marker : markers) {
			if (marker.getPosition().equals(position)) {
				active = marker;
				break;
			}
		}
		if (active != null) {
			listener.onMarkerReady(active);
			pendingPosition = null;
			this.listener = null;
		} else {
			pendingPosition = position;
			this.listener = listener;
		}
	}

	@Override
	public void onError(Throwable e) {
		pendingPosition = null;
		listener = null;
	}

	public interface MarkerListener {

		void onMarkerReady(Marker marker);
	}
}
