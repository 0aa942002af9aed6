/*
 * Base RecyclerView adapter for one forecast list that keeps its own copy of the rows, the
 * highlighted position and the temperature unit last shown. setForecast has the subclass pull rows
 * out of a forecast, builds a DiffUtil callback from the old and new rows, selections and units,
 * and dispatches the computed changes. onBindViewHolder then passes each holder the forecast, its
 * row, its index and whether it is selected, and a tap reports that row to the shared listener.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ForecastAdapter<T, H extends ForecastAdapter.ForecastViewHolder<T>>
    extends RecyclerView.Adapter<H> {

  private List<T> items = new ArrayList<>();
  private WeatherUnit units;

  /**
   * RecyclerView.NO_POSITION (-1) means no row is highlighted, and it never equals a real index.
   */
  private int selectedPosition = RecyclerView.NO_POSITION;

  private WeatherUtils forecast;

  private OnItemClickListener<T> itemListener;

  public ForecastAdapter(OnItemClickListener<T> listener) {
    this.itemListener = listener;
  }

  @Override
  public void onBindViewHolder(H holder, int position) {
    holder.bind(forecast, items.get(position), position, selectedPosition == position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void setForecast(WeatherUtils forecast, int selectedPosition) {
    this.forecast = forecast;
    final List<T> newItems = extractItems(forecast);

    // The diff must be computed before selectedPosition, units and items are overwritten, because
    // the callback reads the old values; it holds the live items list, which works only because
    // calculateDiff has finished before the clear below.
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(
        createDiffCallback(items, newItems, this.selectedPosition, selectedPosition, units, UserSettings.getInstance().getTemperatureUnit()));

    this.selectedPosition = selectedPosition;
    units = UserSettings.getInstance().getTemperatureUnit();

    // The rows are copied into the adapter's own list, and dispatchUpdatesTo has to follow the
    // refill so RecyclerView sees counts that match the new contents.
    items.clear();
    items.addAll(newItems);
    result.dispatchUpdatesTo(this);
  }

  @Override
  public H onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder(parent, viewType, itemListener);
  }

  protected abstract H createViewHolder(ViewGroup parent, int viewType, OnItemClickListener<T> listener);

  protected abstract DiffUtil.Callback createDiffCallback(
      List<T> oldItems, List<T> newItems,
      int oldSelectedPosition, int newSelectedPosition,
      WeatherUnit oldUnits, WeatherUnit newUnits);

  protected abstract List<T> extractItems(WeatherUtils forecast);

  static abstract class ForecastViewHolder<T>
      extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected OnItemClickListener<T> listener;
    protected T item;
    protected int mPosition;

    public ForecastViewHolder(View itemView, OnItemClickListener<T> listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
      this.listener = listener;
    }

    public void bind(WeatherUtils forecast,
                     T item, int position, boolean selected) {
      this.item = item;
      mPosition = position;
    }

    @Override
    public void onClick(View v) {
      // Taps do nothing when no listener was given; the item and position reported are the ones
      // from the last bind.
      if (listener != null) {
        listener.onItemClick(item, mPosition);
      }
    }
  }

  public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
  }

  static class DiffCallback<T extends WeatherItem> extends DiffUtil.Callback {

    private final List<T> oldItems;
    private final List<T> newItems;
    private final int oldSelected;
    private final int newSelected;
    private final WeatherUnit oldUnits;
    private final WeatherUnit newUnits;

    public DiffCallback(List<T> oldItems, List<T> newItems,
        int oldSelected, int newSelected,
        WeatherUnit oldUnits, WeatherUnit newUnits) {
      this.oldItems = oldItems;
      this.newItems = newItems;
      this.oldSelected = oldSelected;
      this.newSelected = newSelected;
      this.oldUnits = oldUnits;
      this.newUnits = newUnits;
    }

    @Override
    public int getOldListSize() {
      return oldItems.size();
    }

    @Override
    public int getNewListSize() {
      return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      // Every old and new pair counts as the same item, so rows are matched by position and a
      // difference in size becomes insertions or removals.
      return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      boolean itemsEquals = oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
      // A row at the old or new selection, in either list, is always reported as changed so its
      // highlight is redrawn. For example, when the selection moves from 2 to 4, rows 2 and 4
      // rebind even if their data is equal; a NO_POSITION (-1) side forces no row.
      boolean notRefreshElement =
          oldItemPosition != oldSelected
              && oldItemPosition != newSelected
              && newItemPosition != oldSelected
              && newItemPosition != newSelected;
      boolean selectionEquals = notRefreshElement;
      // newUnits must not be null; a change of unit marks every row as changed so all temperatures
      // are rebound.
      boolean unitsEquals = newUnits.equals(oldUnits);
      return itemsEquals && selectionEquals && unitsEquals;
    }
  }
}
