/*
 * One pager page, laid out as a horizontal, centre-aligned row of forecast cells.
 * setDataItemsCount grows or trims the row to the requested size and re-applies the horizontal
 * margins. bindItems then fills the cells from the subclass's list, starting at a position, and
 * hides any cell without data. Orientation changes reported through a ConfigurationTracker re-read
 * the margin from resources and apply it again.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class PanelLayoutForecastPage<T extends WeatherItem, H extends PanelLayoutForecastItem<T>> extends LinearLayout implements ConfigurationTracker.ChangeListener {

    /**
     * Cells in the order they were added as child views; the removal in setDataItemsCount relies
     * on that order matching.
     */
    private List<H> items = new ArrayList<>();
    /**
     * Created with this page as its listener; it is handed the configuration on attach and on each
     * configuration change.
     */
    private ConfigurationTracker configWatcher;

    public PanelLayoutForecastPage(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        configWatcher = new ConfigurationTracker(getResources().getConfiguration(), this);
    }

    /**
     * Casts each cell's parameters to LinearLayout ones, which holds for cells inflated against
     * this page. Both sides get the same margin, re-read from resources on each call.
     */
    protected void applyMargins(List<? extends View> items) {
        Resources res = getResources();

        int margin = res.getDimensionPixelSize(R.dimen.forecast_panel_horizontal_margin);

        for (View item : items) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        }

        requestLayout();
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        applyMargins(items);
    }

    @Override
    public void onLocaleChanged(Locale previous, Locale current) {

    }

    protected abstract H createItem();

    protected abstract List<T> loadItems(WeatherUtils weatherUtils, int position);


    /**
     * The number of cells currently in the row, not the number bound to data.
     */
    public int getDataViewItemsCount() {
        return items.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        configWatcher.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configWatcher.applyConfiguration(newConfig);
    }

    public void setDataItemsCount(int pageSize) {

        // An unchanged size returns early without touching the margins.
        if (pageSize == items.size()) {
            return;
        }

        if (pageSize > this.items.size()) {

            // For example, growing from 3 to 5 creates 2 cells and adds them at the end.
            int addCount = pageSize - this.items.size();

            for (int i = 0; i < addCount; i++) {

                H newItem = createItem();
                addView(newItem);
                items.add(newItem);

            }

        } else {

            // Shrinking from 5 to 3 removes child views 3 and 4 and keeps the first three cells,
            // which assumes the cells are the page's only children.
            removeViews(pageSize, this.items.size() - pageSize);
            // The list becomes a view of its first pageSize entries.
            items = items.subList(0, pageSize);

        }

        // Runs after both growing and shrinking, so newly created cells get margins too.
        applyMargins(items);
    }

    /**
     * Binds cell i to entry position + i of the loaded list.
     */
    public void bindItems(WeatherUtils weatherUtils, int position) {
        List<T> loadedItems = loadItems(weatherUtils, position);

        // With no data, or a start at or past the end of the list, every cell is hidden and
        // nothing is bound.
        if (loadedItems == null || loadedItems.isEmpty() || loadedItems.size() <= position) {

            for (H item : items) {
                item.setVisibility(INVISIBLE);
            }

            return;
        }

        // Cells past the end of the data stay unbound. For example, 10 items, position 8 and 5
        // cells give min(2, 5) = 2 bound cells and 3 hidden ones.
        int bindItemsCount = Math.min(loadedItems.size() - position, items.size());

        for (int i = 0; i < bindItemsCount; i++) {
            H pageItem = items.get(i);

            pageItem.bind(weatherUtils, loadedItems.get(position + i));
            // Visibility is set after binding, so a cell that was hidden reappears with fresh
            // content.
            pageItem.setVisibility(VISIBLE);
        }

        for (int i = bindItemsCount; i < items.size(); i++) {
            // INVISIBLE rather than GONE keeps the space of hidden cells, so the bound cells do
            // not shift.
            items.get(i).setVisibility(INVISIBLE);
        }
    }


}
