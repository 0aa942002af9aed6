/*
 * Binds the map fragment's views from its inflated layout and clears them again. The constructor
 * looks each view up by id in the source view, casts it to the field's type and stores it on the
 * fragment. Unbind later nulls the same fields so the fragment stops holding the views. Each
 * binding object can unbind only once, and the fragment's view fields are set only between
 * construction and unbind.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.forecamap.TouchableWrapper;
import com.brivirel.weatherlive.layout.PanelAdvisory;
import com.google.android.gms.maps.MapView;

public class ForecaGoogleMapFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private ForecaGoogleMapFragment target;

  public ForecaGoogleMapFragment_ViewBinding(ForecaGoogleMapFragment target, View source) {
    this.target = target;

    // The required-view lookups throw if an id is absent from the source view, so the layout must
    // define every id used below.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mUpsellContainerView = Utils.findRequiredView(source, R.id.upsell_fragment, "field 'mUpsellContainerView'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTouchableWrapper = Utils.findRequiredViewAsType(source, R.id.touchable_wrapper, "field 'mTouchableWrapper'", TouchableWrapper.class);
    target.mFrameTextView = Utils.findRequiredViewAsType(source, R.id.txt_frame, "field 'mFrameTextView'", TextView.class);
    target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.btn_play_pause, "field 'mPlayPauseBtn'", ImageButton.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mDebugInfoTextView = Utils.findRequiredViewAsType(source, R.id.txtDebugInfo, "field 'mDebugInfoTextView'", TextView.class);
    target.mOverlayLegendImage = Utils.findRequiredViewAsType(source, R.id.overlay_legend_image, "field 'mOverlayLegendImage'", ImageView.class);
    target.mLegendContainer = Utils.findRequiredView(source, R.id.ltLegendContainer, "field 'mLegendContainer'");
    target.mAdvisoryPanel = Utils.findRequiredViewAsType(source, R.id.ltAdvisory, "field 'mAdvisoryPanel'", PanelAdvisory.class);
    // The legend list holds three views in the order light label, image, heavy label; the middle
    // entry is the same view already stored in mOverlayLegendImage.
    target.mOverlayLegend = Utils.listOf(
        Utils.findRequiredView(source, R.id.legend_label_light, "field 'mOverlayLegend'"), 
        Utils.findRequiredView(source, R.id.overlay_legend_image, "field 'mOverlayLegend'"), 
        Utils.findRequiredView(source, R.id.legend_label_heavy, "field 'mOverlayLegend'"));
  }

  @Override
  public void unbind() {
    ForecaGoogleMapFragment target = this.target;
    // A second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mUpsellContainerView = null;
    target.mMapView = null;
    target.mTouchableWrapper = null;
    target.mFrameTextView = null;
    target.mPlayPauseBtn = null;
    target.mSeekBar = null;
    target.mDebugInfoTextView = null;
    target.mOverlayLegendImage = null;
    target.mLegendContainer = null;
    target.mAdvisoryPanel = null;
    target.mOverlayLegend = null;
  }
}
