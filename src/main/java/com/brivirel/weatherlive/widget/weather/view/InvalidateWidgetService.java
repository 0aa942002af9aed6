/*
 * A RemoteViewsService whose factory supplies an empty collection: no items, no loading view and
 * no item views. Its real effect is in onConfigurationChanged, which logs the change and asks the
 * WidgetManager singleton to update every widget, with this service as the context.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;

import java.util.Random;

public class InvalidateWidgetService extends RemoteViewsService {
    /**
     * Every callback is a no-op or returns an empty answer, so a collection bound to this service
     * shows no rows.
     */
    public static class EmptyWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return new Random().nextInt(); // a fresh random id on every call
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        timber.log.Timber.d("onConfigurationChanged", new Object[0]);
        // This runs after the superclass handling, so widgets are redrawn for the new
        // configuration, such as a locale or orientation change.
        WidgetManager.getInstance().updateAllWidgets(this);
    }

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each bind request gets a new empty factory, and the intent is not read.
        return new EmptyWidgetFactory();
    }
}
