/*
 * A short-term pager placed beside a wind widget, with its own layout, its own page size and a
 * right-side hourly adapter. Before each measure pass it widens the wind widget's right margin and
 * shifts the page indicator, so the hourly area lines up with the width a day pager of the normal
 * item count would take. The widget field is assigned during the base constructor's bind step, and
 * onMeasure relies on that step having run.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.layout.PanelWidgetWindView;
import com.brivirel.weatherlive.layout.support.ForecastPagerAdapter;
import com.brivirel.weatherlive.layout.support.RightHourPagerAdapter;

public class PanelLayoutForecastHourWindPager extends PanelLayoutForecastHourPager {

    @BindView(R.id.windWidget)
    PanelWidgetWindView mWidgetWindView;

    public PanelLayoutForecastHourWindPager(Context context) {
        super(context);
    }

    public PanelLayoutForecastHourWindPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutForecastHourWindPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_forecast_pager_wind;
    }

    private int getDayPagerPageSize() {
        // The item count of the normal pager, used only to work out the space a day pager would
        // occupy.
        return getResources().getInteger(R.integer.forecast_panel_items_count);
    }

    @Override
    protected int getPageSize() {
        return getResources().getInteger(R.integer.forecast_panel_wind_items_count);
    }

    @Override
    protected ForecastPagerAdapter<? extends PanelLayoutForecastPage, ? extends WeatherItem> createAdapter() {
        return new RightHourPagerAdapter(getContext(), getPageSize());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Resources res = getResources();

        //Calculate wind indent and accommodate wind pager to day pager width.
        int margin = res.getDimensionPixelSize(R.dimen.forecast_panel_horizontal_margin);
        // Each day cell counts as its width plus one margin on each side, the same margins the
        // page applies to its cells.
        int itemDayWidth = res.getDimensionPixelSize(R.dimen.forecast_panel_item_width) + margin * 2;
        // Half of the width left over after the day cells becomes the free space. For example, a
        // width of 1080, a cell of 100, a margin of 8 and 5 cells give 116 per cell, 580 in all,
        // and (1080 - 580) / 2 = 250. The value is negative when the day cells would not fit.
        int widgetSpace = (MeasureSpec.getSize(widthMeasureSpec) - itemDayWidth * getDayPagerPageSize()) / 2;

        FrameLayout.LayoutParams windLayoutParams = (FrameLayout.LayoutParams) mWidgetWindView.getLayoutParams();
        windLayoutParams.leftMargin = margin;
        // The widget keeps the ordinary margin on its left and takes up the free space on its
        // right.
        windLayoutParams.rightMargin = margin + widgetSpace;

        //Place indicator under day pager.
        RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) this.mPageIndicator.getLayoutParams();
        // The indicator is moved right by the same free space so that it sits under the
        // day-pager-sized area.
        indicatorLayoutParams.leftMargin = widgetSpace;

        // The margins are changed before super.onMeasure, so this same pass measures with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
