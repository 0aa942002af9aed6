/*
 * Location-permission callback that, when update runs, queues a location load for the
 * configuration activity on the given task manager.
 */
package com.brivirel.weatherlive.widget.weather;

import com.brivirel.weatherlive.search.TaskManager;
import com.brivirel.weatherlive.search.LocationLoadTask;
import com.brivirel.weatherlive.support.LocationPermissions.LocationPermissionAdapter;

class ConfigurationTaskAction extends LocationPermissionAdapter
{
    final ActivityWeatherWidgetConfiguration configuration;
    final TaskManager task;

    ConfigurationTaskAction( ActivityWeatherWidgetConfiguration configuration, TaskManager task )
    {
        this.configuration = configuration;
        this.task = task;
    }

    @Override
    public void update()
    {
        // The activity is passed both for its locale and location manager and as a task argument
        // itself; 5 * 1000L is 5000 milliseconds as a long.
        task.enqueue( new LocationLoadTask( configuration.locale, configuration,
                configuration.locationManager, 5 * 1000L ) );

    }

}
