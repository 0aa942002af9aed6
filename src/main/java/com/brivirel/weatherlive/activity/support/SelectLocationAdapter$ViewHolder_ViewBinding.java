/*
 * Binds and releases the views of one location row's holder. The constructor looks up each of the
 * six child views by id in the inflated row and stores them in the holder's fields, and unbind
 * sets them back to null. Utils.findRequiredViewAsType fails when a view is missing or has another
 * type, and names the field in its message.
 */
package com.brivirel.weatherlive.activity.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class SelectLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectLocationAdapter.ViewHolder target;

  public SelectLocationAdapter$ViewHolder_ViewBinding(SelectLocationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.BtnDelete = Utils.findRequiredViewAsType(source, R.id.dragsort_remove_point, "field 'BtnDelete'", ImageView.class);
    target.BtnDrag = Utils.findRequiredViewAsType(source, R.id.imgDragIcon, "field 'BtnDrag'", ImageView.class);
    target.TxtCity = Utils.findRequiredViewAsType(source, R.id.txtCityName, "field 'TxtCity'", TextView.class);
    target.TxtTemp = Utils.findRequiredViewAsType(source, R.id.txtTemp, "field 'TxtTemp'", TextView.class);
    target.WeatherIcon = Utils.findRequiredViewAsType(source, R.id.ivWeatherIcon, "field 'WeatherIcon'", ImageView.class);
    target.AutoLocation = Utils.findRequiredViewAsType(source, R.id.ivAutoLocation, "field 'AutoLocation'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectLocationAdapter.ViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BtnDelete = null;
    target.BtnDrag = null;
    target.TxtCity = null;
    target.TxtTemp = null;
    target.WeatherIcon = null;
    target.AutoLocation = null;
  }
}
