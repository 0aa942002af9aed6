/*
 * Feeds a RecyclerView of weather sections. items holds the rows, each a layout id and a payload,
 * built by CompositeItemBuilder for the selected LocationWeather; weatherList holds all locations,
 * and selectedIndex points at the selected one. The item_weather_pager row wraps one ViewPager
 * over an InfinitePagerAdapter of layoutPool screens. Paging moves selectedIndex, refills the
 * neighbouring screens and rebuilds the rows through refreshItems, which applies a DiffUtil diff.
 * EventBus events, storm-track callbacks and delayed Bolts tasks start full or partial rebuilds.
 * Reads and writes of weatherList and selectedIndex synchronize on weatherList itself.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;

import com.brivirel.view.InfinitePagerAdapter;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.MapViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.ViewPagerViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.ItemDiffCallback;
import com.brivirel.weatherlive.activity.fragment.adapter.ItemPositions;
import com.brivirel.weatherlive.activity.fragment.adapter.item.CompositeItemBuilder;
import com.brivirel.weatherlive.activity.fragment.cell.CellFactory;
import com.brivirel.weatherlive.activity.fragment.cell.DefaultCellList;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.support.ScreenPagerAdapter;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.Orientation;
import com.brivirel.weatherlive.data.moonphase.MoonPhaseManager;
import com.brivirel.weatherlive.data.pressure.PressureManager;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.feed.ForecastFeed;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.forecamap.advisory.StormOverlay;
import com.brivirel.weatherlive.forecamap.advisory.StormTrackManager;
import com.brivirel.weatherlive.layout.PanelMap;
import com.brivirel.weatherlive.layout.ScreenLayoutCircle;
import com.brivirel.weatherlive.layout.ScreenLayoutDashboard;
import com.brivirel.weatherlive.layout.ScreenLayoutListener;
import com.brivirel.weatherlive.layout.ScreenLayoutText;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.location.CompositeLocationProvider;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base adapter that provides data for the weather pages
 */

@SuppressWarnings(
        {
                "PMD.GodClass",
                "PMD.TooManyMethods"
        }
)
public class WeatherPagerAdapter extends RecyclerView.Adapter<AbstractViewHolder<? extends SectionItem>>
        implements StormTrackManager.TrackListener
{

    // Also serves as the lock for selectedIndex, so code that reads or moves the selection holds
    // this list's monitor.
    @NonNull
    protected final List<LocationWeather> weatherList = new ArrayList<>();

    // Holds the pending three-minute astronomy refresh; each reschedule replaces it, and release
    // cancels it.
    protected CancellationTokenSource astronomyRefreshTask;
    // Holds the pending delayed map refresh; it is cancelled and replaced on each reschedule.
    protected CancellationTokenSource mapRefreshTask;
    // When set, it receives every location passed to setWeatherList, in list order.
    protected PressureManager dataListener;

    // Set only while the adapter is attached; dispatchDiff reads it to avoid notifying during
    // layout.
    protected RecyclerView recyclerView;

    protected ListUpdateCallback updateCallback;

    @NonNull
    protected android.arch.lifecycle.LifecycleOwner lifecycleOwner;

    protected ScreenPagerAdapter layoutPool;

    protected InfinitePagerAdapter pagerAdapter;

    protected CompositeLocationProvider locationTracker;
    protected DefaultCellList viewHolderFactory;

    // -1 means nothing is selected. getCurrentWeather turns -1 into 0 as soon as the list is
    // non-empty.
    protected int selectedIndex = -1;

    // The rows now shown; dispatchDiff replaces the contents after each diff, and the view type of
    // a row is its layout id.
    protected List<WeatherItem> items = new ArrayList<>();
    // View types whose next bind re-dispatches the current configuration to the row's view; each
    // entry is removed after one use.
    protected Set<Integer> invalidatedTypes = new HashSet<>();

    protected ScreenLayoutListener.LayoutTheme layoutTheme = ScreenLayoutListener.LayoutTheme.defaultTheme();

    protected WeatherCallback dataCallback;

    protected UserSettings settings;

    // Only one pager holder exists: onCreateViewHolder returns this instance every time after the
    // first.
    protected ViewPagerViewHolder weatherPager;

    // The pager page seen last; onPageSelected compares against it to tell a forward page from a
    // backward one.
    protected int currentPosition;

    // Set when a page selection moves the location, and cleared when the pager next goes idle.
    protected boolean pageChanged;

    // A single map holder reused for every map row; it can be created before binding by
    // initMapHolder.
    protected MapViewHolder mapHolder;

    public WeatherPagerAdapter(
            final Context context,
            final @NonNull android.arch.lifecycle.LifecycleOwner lifecycleOwner,
            final WeatherCallback dataCallback
    )
    {
        // The screen style comes from the user's layout setting. The infinite pager adapter wraps
        // the same pool, so pager positions map onto layoutPool screens.
        this.dataCallback = dataCallback;
        this.lifecycleOwner = lifecycleOwner;

        settings = UserSettings.getInstance();

        layoutPool = new ScreenPagerAdapter();
        layoutPool.setStyle(context, settings.getLayout());

        pagerAdapter = new InfinitePagerAdapter(layoutPool);

        locationTracker = new CompositeLocationProvider(WeatherApplication.getInstance());

        viewHolderFactory = new DefaultCellList();
    }

    private void refreshAstronomy()
    {
        // Rebinds the astronomy row and the row just before it. With astronomy at position 7, rows
        // 6 and 7 are notified.
        if (hasType(R.layout.item_astronomy))
        {
            int position = findItemPosition(R.layout.item_astronomy);
            notifyItemRangeChanged(position - 1, 2);
        }
    }

    public void refresh()
    {
        refreshCurrent(true);
    }

    protected void applyLayoutTheme()
    {
        // Requires weatherPager to exist. With one location or none there are no neighbour screens
        // to theme.
        if (getWeatherCount() <= 1)
        {
            return;
        }

        layoutPool.getScreen(weatherPager.pager.getPrevLayoutPosition()).setLayoutTheme(layoutTheme);
        layoutPool.getScreen(weatherPager.pager.getNextLayoutPosition()).setLayoutTheme(layoutTheme);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractViewHolder<? extends SectionItem> holder,
                                 final int position
    )
    {
        WeatherItem item = items.get(position);
        final int type = item.type;

        switch (type)
        {
            // Each astronomy bind restarts the three-minute timer, so the row refreshes three
            // minutes after its most recent bind.
            case R.layout.item_astronomy:
                holder.bind(item.payload);
                startUpdateTask();
                break;

            case R.layout.item_weather_pager:
                bindWeatherPager((ViewPagerViewHolder) holder);
                break;

            // Each map bind reschedules the map refresh from the timestamp of the last map frame.
            case R.layout.item_map:
                holder.bind(item.payload);
                scheduleMapRefresh();
                break;

            default:
                holder.bind(item.payload);
                break;
        }

        // Runs after binding so that a pending configuration change reaches the freshly bound
        // views.
        applyPendingConfig(holder, item.type);
    }

    protected ViewPager.OnPageChangeListener createPageChangeListener()
    {
        return new PageChangeListener();
    }

    public ScreenLayoutListener getCurrentLayout()
    {
        if (weatherPager != null && weatherPager.pager != null)
        {
            final int screenPosition = weatherPager.pager.getCurentLayoutPosition();
            return layoutPool.getScreen(screenPosition);
        }
        return null;
    }

    public LocationWeather getCurrentWeather()
    {
        // Has a side effect: with nothing selected and a non-empty list, the first location
        // becomes selected.
        synchronized (weatherList)
        {
            if (weatherList.isEmpty())
            {
                return null;
            }
            if (selectedIndex == -1)
            {
                selectedIndex = 0;
            }

            return weatherList.get(selectedIndex);
        }
    }

    @Nullable
    protected LocationWeather getNextWeather()
    {
        synchronized (weatherList)
        {
            if (weatherList.isEmpty())
            {
                return null;
            }

            // Wraps around: with three locations and index 2, the next one is index 0. With index
            // -1 it yields index 0.
            int position = selectedIndex;
            position++;

            if (weatherList.size() - 1 < position)
            {
                position = 0;
            }

            return weatherList.get(position);
        }
    }

    @Nullable
    protected LocationWeather getPrevWeather()
    {
        synchronized (weatherList)
        {
            if (weatherList.isEmpty())
            {
                return null;
            }

            // Wraps backwards: index 0 gives the last location, and index -1 (becoming -2) also
            // gives the last.
            int position = selectedIndex;
            position--;

            if (position < 0)
            {
                position = weatherList.size() - 1;
            }

            return weatherList.get(position);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).type;
    }

    protected int getWeatherCount()
    {
        synchronized (weatherList)
        {
            return weatherList.size();
        }
    }

    public void notifyItemsChanged()
    {
        // Rebinding every row gives applyPendingConfig a chance to clear each invalidated type.
        notifyItemRangeChanged(0, items.size());
    }

    public void release()
    {
        EventBus.getDefault().unregister(this);

        // Cancelling both tokens stops the timers before or after their delay, so no refresh runs
        // after release.
        cancelTask(astronomyRefreshTask);
        cancelTask(mapRefreshTask);
    }

    public void clearWeather()
    {
        synchronized (weatherList)
        {
            weatherList.clear();
            // Clearing the selection with the list keeps selectedIndex from pointing past the end
            // of the empty list.
            selectedIndex = -1;
        }
    }

    public void initLayouts()
    {
        // Uses the real count, not the infinite page count, so each distinct screen refreshes
        // once.
        final int count = pagerAdapter.getRealCount();
        for (int i = 0; i < count; i++)
        {
            layoutPool.getScreen(i).refresh();
        }

        invalidatedTypes.add(R.layout.item_report);
        invalidatedTypes.add(R.layout.item_short_report);
        invalidatedTypes.add(R.layout.item_rate_and_share);
        invalidatedTypes.add(R.layout.item_app_info);
        invalidatedTypes.add(R.layout.item_wind);

        notifyItemsChanged();
    }

    public void showExtraItems()
    {
        invalidatedTypes.add(R.layout.item_astronomy);
        invalidatedTypes.add(R.layout.item_wind);
        invalidatedTypes.add(R.layout.item_precipitation);

        notifyItemsChanged();
    }

    public void stopLocation()
    {
        locationTracker.stop();
    }

    public void startLocation()
    {
        locationTracker.start();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

        // The check avoids registering twice, because EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);

        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        this.recyclerView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoonPhaseManager.MoonPhaseEvent event)
    {
        // Delivered on the main thread, so refreshAstronomy can notify the adapter directly.
        if (event == MoonPhaseManager.MoonPhaseEvent.DATA_WAS_UPDATED)
        {
            refreshAstronomy();
        }
    }

    public void addMapListener()
    {
        StormTrackManager.getInstance().addListener(this);
    }

    public void removeMapListener()
    {
        StormTrackManager.getInstance().removeListener(this);
    }

    public void reset()
    {
        resetWeatherPager();
    }

    protected void startUpdateTask()
    {
        cancelTask(astronomyRefreshTask);

        astronomyRefreshTask = new CancellationTokenSource();
        CancellationToken token = astronomyRefreshTask.getToken();
        // The token goes both to the delay and to the continuation, so cancelling at any point
        // skips the refresh. The refresh itself runs on the UI thread.
        Task.delay(3L * InvalidateAlarm.MINUTE_MILLIS, token)
                .continueWith(arg -> {
                             refreshAstronomy();
                             return null;
                         },
                         Task.UI_THREAD_EXECUTOR, token);
    }

    protected void scheduleMapRefresh()
    {
        cancelTask(mapRefreshTask);

        // A missing or unparsable frame time leaves timestamp at 0, which makes the delay hugely
        // negative, so the one-minute floor applies.
        Date date = ForecastFeed.parseTimestamp(UserSettings.getInstance().getLastMapFrame());
        long timestamp = 0;
        if (date != null)
        {
            timestamp = date.getTime();
        }

        // Aims ten minutes after the last map frame. A frame 4 minutes old gives 600000 - 240000 =
        // 360000 ms; a frame 12 minutes old gives a negative value, raised to 60000.
        long delay = 600000L + timestamp - ServerTimeClock.getCorrectedTimeMillis();
        delay = Math.max(60000L, delay); // At least in 1 minute

        mapRefreshTask = new CancellationTokenSource();
        final CancellationToken token = mapRefreshTask.getToken();

        Task.delay(delay, token).continueWith(arg -> {
                                     refreshItems();
                                     return null;
                                 },
                                 Task.UI_THREAD_EXECUTOR, token);
    }

    public void openFeedback()
    {
        EventBus.getDefault().postSticky(BaseWeatherFragment.LoadPolicy.FEEDBACK);
    }

    public void openFirstAvailable()
    {
        EventBus.getDefault().postSticky(BaseWeatherFragment.LoadPolicy.FIRST_AVAILABLE);
    }

    protected void selectNext()
    {
        synchronized (weatherList)
        {
            // With nothing selected there is no position to move from, so the call does nothing.
            if (selectedIndex == -1)
            {
                return;
            }

            // Wraps the last location back to the first. With three locations, index 2 becomes 0.
            if (selectedIndex == weatherList.size() - 1)
            {
                selectedIndex = 0;
            }
            else
            {
                selectedIndex++;
            }
        }
    }

    protected void selectPrevious()
    {
        synchronized (weatherList)
        {
            if (selectedIndex == -1)
            {
                return;
            }

            // Wraps the first location to the last. With three locations, index 0 becomes 2.
            if (selectedIndex == 0)
            {
                selectedIndex = weatherList.size() - 1;
            }
            else
            {
                selectedIndex--;
            }
        }
    }

    public void scrollToNext()
    {
        // Needs the pager holder to exist. It scrolls smoothly, and the page listener then moves
        // the selection and rebuilds the rows.
        weatherPager.pager.scrollNext(true);
    }

    public void scrollToPrevious()
    {
        weatherPager.pager.scrollPrevious(true);
    }

    public void setDataListener(final PressureManager dataListener)
    {
        this.dataListener = dataListener;
    }

    // Replaces the list atomically; the last entry reporting isActive wins, and with none
    // selected the index stays -1.
    public void setWeatherList(List<LocationWeather> weatherList)
    {
        // The lock is held through refreshItems; Java monitors are reentrant, so the nested
        // getCurrentWeather calls on this thread do not block.
        synchronized (this.weatherList)
        {
            this.weatherList.clear();
            selectedIndex = -1;

            this.weatherList.addAll(weatherList);

            for (int i = 0; i < this.weatherList.size(); i++)
            {
                final LocationWeather weather = this.weatherList.get(i);

                if (dataListener != null)
                {
                    // Every location is reported, whether or not it ends up selected.
                    dataListener.onWeatherLoaded(weather);
                }

                if (weather.isActive())
                {
                    selectedIndex = i;
                }
            }

            refreshItems();
            // Rows 0 to 2 are rebound even when the diff found no change in them.
            notifyItemRangeChanged(0, 3);
        }
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        // An unregistered view type has no factory and fails fast with an exception instead of
        // returning a null holder.
        CellFactory factory = viewHolderFactory.getCell(viewType);

        if (factory == null)
        {
            throw new IllegalStateException("Type " + viewType + " not registered");
        }

        if (viewType == R.layout.item_weather_pager)
        {
            // The pager row is a singleton, so a second request for this type gets the existing
            // holder back.
            if (weatherPager != null) return weatherPager;

            weatherPager = (ViewPagerViewHolder) factory.createViewHolder(parent.getContext(), parent);
            // Setting the adapter and the scroll factor once here means later binds only update
            // content.
            weatherPager.pager.setScrollDurationFactor(2.0D);
            weatherPager.pager.setAdapter(pagerAdapter);

            weatherPager.pager.setExtraHeight(getExtraHeight(parent.getContext()));

            // Seeds the page comparison so the first onPageSelected can tell direction against the
            // pager's starting page.
            currentPosition = weatherPager.pager.getCurrentItem();

            weatherPager.pager.addOnPageChangeListener(createPageChangeListener());

            // Applies any theme stored before the pager existed.
            setLayoutTheme(layoutTheme);

            return weatherPager;
        }
        else
        {
            if(viewType == R.layout.item_map)
            {
                // Reuses a holder that already exists, including one made early by initMapHolder,
                // so the map keeps its lifecycle binding.
                if(mapHolder != null) return mapHolder;

                mapHolder = (MapViewHolder) factory.createViewHolder(parent.getContext(), parent);
                mapHolder.map.bindLifecycle(lifecycleOwner);
                return mapHolder;
            }
            return factory.createViewHolder(parent.getContext(), parent);
        }
    }

    public void setUpdateCallback(final ListUpdateCallback updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NetworkClient.NetworkState event)
    {
        switch (event)
        {
            // A reconnect rebuilds the rows. Losing the connection only reschedules the map
            // refresh, with the one-minute floor.
            case NT_CONNECTED:
                refreshItems();
                break;
            case NT_CONNECTION_LOST:
                scheduleMapRefresh();
                break;
            default:
                // Do nothing on the rest
                break;
        }
    }

    @SuppressLint("InflateParams")
    public void initMapHolder(final @NonNull Context context, @Nullable Bundle savedInstanceState)
    {
        // Without radar support, or with no map factory registered, no holder is made and the map
        // row gets one later from onCreateViewHolder.
        if (!PanelMap.isRadarAvailable(WeatherApplication.getInstance()))
        {
            return;
        }

        final CellFactory factory = viewHolderFactory.getCell(R.layout.item_map);
        if (factory == null)
        {
            return;
        }

        // Built with no parent before the list binds, so the map follows the lifecycle owner from
        // the start.
        mapHolder = (MapViewHolder) factory.createViewHolder(context, null);
        mapHolder.map.bindLifecycle(lifecycleOwner);
    }

    protected void applyPendingConfig(final AbstractViewHolder<? extends SectionItem> holder, final int type)
    {
        // Types not marked invalid bind without a configuration dispatch.
        if (!invalidatedTypes.contains(type))
        {
            return;
        }

        holder.itemView.dispatchConfigurationChanged(holder.itemView.getResources().getConfiguration());
        // Removed after the first holder of this type handles it, so other holders of the same
        // type bound later do not get it.
        invalidatedTypes.remove(type);
    }

    protected void resetWeatherPager()
    {
        final LocationWeather weather = getCurrentWeather();

        // Does nothing unless the selected location has loaded weather, so the clear calls below
        // never see an unloaded location.
        if (!WeatherUtils.isLoaded(weather)) return;

        //noinspection ConstantConditions
        weather.getHours().clear();
        weather.setCurrentWeather(null);

        if (hasType(R.layout.item_weather_pager))
        {
            final int position = findItemPosition(R.layout.item_weather_pager);
            // Notifies the pager row and the four rows after it, five rows in all.
            notifyItemRangeChanged(position, 5);
        }
    }

    protected void bindWeatherPager(final ViewPagerViewHolder holder)
    {
        final int weatherCount = getWeatherCount();

        // Swiping is enabled only with more than one location; a single location keeps the pager
        // fixed.
        holder.pager.setSwipeEnabled(weatherCount > 1);
        holder.pager.setExtraHeight(getExtraHeight(holder.pager.getContext()));

        final LocationWeather weather = getCurrentWeather();
        final ScreenLayoutListener screen = layoutPool.getScreen(holder.pager.getCurentLayoutPosition());

        // Without a screen at the current position the bind stops, and the neighbours are not
        // updated either.
        if(screen == null)
        {
            return;
        }

        screen.updateWeather(weather);

        if (weatherCount > 1)
        {
            // With several locations the previous and next screens are preloaded, so a swipe shows
            // the right place at once.
            layoutPool.getScreen(holder.pager.getPrevLayoutPosition()).updateWeather(getPrevWeather());
            layoutPool.getScreen(holder.pager.getNextLayoutPosition()).updateWeather(getNextWeather());
        }
    }

    protected DiffUtil.Callback createDiffCallback(List<WeatherItem> newItems)
    {
        return new ItemDiffCallback(items, newItems);
    }

    public int findItemPosition(@LayoutRes int type)
    {
        return ItemPositions.indexOfLayout(items, type);
    }

    public void zoomToLocation(@Nullable StormAdvisory advisory)
    {
        zoomToLocation(advisory, 6);
    }

    // With no advisory it centres on the selected location, and posts nothing if that location is
    // unknown. Otherwise it uses the advisory's position.
    public void zoomToLocation(@Nullable StormAdvisory advisory, float zoomLevel)
    {
        final LatLng position;

        final LocationWeather weather = getCurrentWeather();
        final WeatherLocation location = WeatherUtils.locationOf(weather);

        if(advisory == null)
        {
            // Zoom to current location
            if(location == null) return;
            position = new LatLng(location.getLatitude(), location.getLongitude());
        }
        else
        {
            position = advisory.getPosition();
        }

        EventBus.getDefault().post(new BaseMainActivity.LocationEvent(position.latitude, position.longitude, zoomLevel, "Hurricane Block"));
    }

    private int getExtraHeight(final Context context)
    {
        // The side panel counts only in landscape, when the device has the panel and the layout is
        // WIDGET_FULL_INFO.
        boolean panelPresent = DeviceConfig.getInstance().getOrientation() == Orientation.LANDSCAPE
                && DeviceConfig.getInstance().isPanelAvailable()
                && settings.getLayout() == WidgetType.WIDGET_FULL_INFO;

        switch (settings.getLayout())
        {
            case CIRCLE:
                return ScreenLayoutCircle.getForecastPanelOffset(context.getResources());
            case WIDGET_CURRENT_STATE:
                return ScreenLayoutDashboard.getForecastPanelOffset(context.getResources());
            case TEXT_ONLY:
                return ScreenLayoutText.getSelectorOffset(context.getResources());
            default:
                // For other layouts the offset is 0 when the panel is shown or the selector is
                // hidden, and otherwise it is the text selector offset.
                return panelPresent || DeviceConfig.getInstance().isSelectorHidden() ? 0 : ScreenLayoutText.getSelectorOffset(context.getResources());
        }
    }

    private void cancelTask(final CancellationTokenSource task)
    {
        if (task != null) task.cancel();
    }

    protected void refreshItems()
    {
        // The rows are built from whatever location is selected right now, so move the selection
        // before calling this.
        final LocationWeather weather = getCurrentWeather();
        final boolean hasWeather = WeatherUtils.isLoaded(weather);

        final List<WeatherItem> newItems = new ArrayList<>();
        collectItems(weather, hasWeather, newItems);

        DiffUtil.Callback diffCallback = createDiffCallback(newItems);
        dispatchDiff(diffCallback, newItems);

        // The callback hears onWeatherLoaded first and then onWeatherChanged, both for the
        // selected location.
        dataCallback.onWeatherLoaded(getCurrentWeather());
        dataCallback.onWeatherChanged(weather);
    }

    protected void dispatchDiff(final DiffUtil.Callback diffCallback, final List<WeatherItem> newItems)
    {
        // Notifying while RecyclerView computes layout throws, so in that case the whole update is
        // dropped and the old rows stay.
        if (recyclerView != null && recyclerView.isComputingLayout())
        {
            return;
        }

        // The diff runs before items is cleared, because both callback constructors here receive
        // items itself as the old list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);

        items.clear();
        items.addAll(newItems);

        // Sends the insert, remove, move and change notifications to this adapter once items
        // already holds the new rows.
        result.dispatchUpdatesTo(new AdapterUpdateCallback(this));
    }

    protected void collectItems(final LocationWeather weather, final boolean hasWeather, final List<WeatherItem> newItems)
    {
        new CompositeItemBuilder(this, locationTracker.getLocation()).addItems(weather, newItems);
    }

    public int findPositionOf(@NonNull final UserSettings.DataBlockType type)
    {
        return ItemPositions.indexOfType(items, type);
    }

    public boolean hasType(@NonNull final int type)
    {
        return ItemPositions.containsLayout(items, type);
    }

    @Override
    public void onTracksLoaded(List<StormOverlay> tracks)
    {

        // Rebuilds the rows with the hurricane layouts given to the diff callback, so those rows
        // refresh for the new tracks.
        refreshTypes(ItemDiffCallback.hurricaneLayouts);
    }

    @Override
    public void onError(Throwable error)
    {
    }

    // Works like refreshItems, but passes a set of invalidated types to the diff callback and
    // skips the data callback.
    private void refreshTypes(Set<Integer> invalidated)
    {
        final LocationWeather weather = getCurrentWeather();
        final boolean hasWeather = weather != null && WeatherUtils.isLoaded(weather);

        List<WeatherItem> newItems = new ArrayList<>();
        collectItems(weather, hasWeather, newItems);

        DiffUtil.Callback callback = new ItemDiffCallback(invalidated, items, newItems);

        dispatchDiff(callback, newItems);
    }

    private void refreshCurrent(boolean updateList)
    {
        // Does nothing until the pager holder exists. After that the data callback always hears
        // about the selected weather.
        if (weatherPager == null)
        {
            return;
        }

        final LocationWeather weather = getCurrentWeather();

        dataCallback.onWeatherLoaded(weather);

        final ScreenLayoutListener screen = layoutPool.getScreen(weatherPager.pager.getCurentLayoutPosition());
        // refresh passes true to also refill the visible screen and rebuild the rows; the pager
        // going idle passes false.
        if (updateList)
        {
            screen.updateWeather(weather);
            refreshItems();
        }
    }

    public void setLayoutTheme(final ScreenLayoutListener.LayoutTheme layoutTheme)
    {
        // The theme is stored before the early returns, so a pager created later picks it up in
        // onCreateViewHolder.
        this.layoutTheme = layoutTheme;

        if (weatherPager == null || weatherPager.pager == null)
        {
            return;
        }

        final int screenPosition = weatherPager.pager.getCurentLayoutPosition();

        if (layoutPool == null)
        {
            return;
        }

        final ScreenLayoutListener screen = layoutPool.getScreen(screenPosition);
        if (screen == null)
        {
            return;
        }

        screen.setLayoutTheme(layoutTheme);

        applyLayoutTheme();
    }


    // type is a layout resource id and doubles as the RecyclerView view type; payload is what the
    // holder binds.
    public static class WeatherItem
    {

        public final int type;
        public final SectionItem payload;

        public WeatherItem(final int viewType, final SectionItem payload)
        {
            this.type = viewType;
            this.payload = payload;
        }
    }

    interface WeatherCallback
    {

        void onRefresh();

        void onWeatherLoaded(final LocationWeather weather);

        void onWeatherChanged(final LocationWeather weather);
    }

    // Tells direction by comparing the new page with the last one seen, since the infinite
    // adapter's page numbers keep growing or shrinking.
    class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(final int position, final float offset, final int offsetPixels)
        {

        }

        @Override
        public void onPageSelected(final int position)
        {
            // From page 500 to 499 the selection moves back one, and the screen now before the
            // current one loads the location before it.
            if (position < currentPosition)
            {
                selectPrevious();

                layoutPool.getScreen(weatherPager.pager.getPrevLayoutPosition()).updateWeather(getPrevWeather());
                pageChanged = true;
            }
            else if (position > currentPosition)
            {
                selectNext();

                layoutPool.getScreen(weatherPager.pager.getNextLayoutPosition()).updateWeather(getNextWeather());
                pageChanged = true;
            }

            // The paged place becomes the active one, so the next refresh from the store keeps it.
            final LocationWeather selected = getCurrentWeather();
            if (pageChanged && selected != null)
            {
                WeatherDbManager.getInstance().setActiveLocation(selected.locationId);
            }

            // Updated even when the page did not move, so the next comparison starts from this
            // page.
            currentPosition = position;

            // Every page selection rebuilds the rows, with or without a change of location.
            refreshItems();
        }

        @Override
        public void onPageScrollStateChanged(final int state)
        {
            if (state == ViewPager.SCROLL_STATE_IDLE)
            {
                // Once the swipe settles after a location change, the data callback gets the new
                // weather without another row rebuild, and then onRefresh.
                if (pageChanged)
                {
                    refreshCurrent(false);

                    dataCallback.onRefresh();
                }

                // Cleared on every idle, so a later selection that returns to the same page does
                // not count as a change.
                pageChanged = false;
            }
        }
    }
}
