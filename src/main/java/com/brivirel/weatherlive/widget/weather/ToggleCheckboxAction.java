/*
 * Location-permission callback whose update flips the activity's location-tracking checkbox, so
 * checked becomes unchecked and the reverse.
 */
package com.brivirel.weatherlive.widget.weather;

import com.brivirel.weatherlive.support.LocationPermissions.LocationPermissionAdapter;

class ToggleCheckboxAction extends LocationPermissionAdapter
{
    final ActivityWeatherWidgetConfiguration configuration;

    ToggleCheckboxAction( ActivityWeatherWidgetConfiguration configuration )
    {
        this.configuration = configuration;
    }

    @Override
    public void update()
    {
        configuration.trackLocationCheckBox.setChecked( !configuration.trackLocationCheckBox.isChecked() );
    }
}
