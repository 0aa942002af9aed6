/*
 * One pager page of up to eight precipitation cells. The caller sets how many cells the page uses
 * and then binds a slice of the options. Each bound cell carries its Precipitation as a view tag,
 * which a tap reads, highlights and posts on the EventBus.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.Precipitation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PanelReportPrecipitationContainer extends LinearLayout {
    /**
     * Matches the eight ids bound below.
     */
    public static int DEFAULT_ITEM_COUNT = 8;
    /**
     * Number of cells in use. It stays 0 until setContainerSize runs, and until then bindItems
     * binds nothing.
     */
    protected int containerSize;
    @BindViews({R.id.state1, R.id.state2, R.id.state3, R.id.state4, R.id.state5, R.id.state6, R.id.state7, R.id.state8})
    List<PanelReportItem> reportItems;

    public PanelReportPrecipitationContainer(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_report_precipitation_container, this);

        ButterKnife.bind(this, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @OnClick({R.id.state1, R.id.state2, R.id.state3, R.id.state4, R.id.state5, R.id.state6, R.id.state7, R.id.state8})
    public void onClick(View v) {
        for (PanelReportItem item : reportItems) {
            item.setSelected(v == item);
        }

        // Relies on the tag set in bindItems.
        Precipitation precipitation = (Precipitation)v.getTag();
        EventBus.getDefault().post(precipitation);
    }

    public void setContainerSize(int containerSize) {
        for (int i = 0; i < reportItems.size(); i++) {
            // Cells past the size are GONE and take no space.
            reportItems.get(i).setVisibility(i < containerSize ? VISIBLE : GONE);
        }

        this.containerSize = containerSize;
    }

    /**
     * Fills cells 0 to containerSize-1 from items[start] up to items[end-1]. Slots past the array
     * or past end turn INVISIBLE, keeping their space so the page layout does not shift. Example:
     * 10 items, start 8, end 12 and size 4 give cells with items 8 and 9, followed by two
     * invisible cells.
     */
    public void bindItems(Precipitation[] items, int start, int end, Precipitation selectedState) {

        int j = start;
        for (int i = 0; i < containerSize; i++) {
            if (j >= items.length || j >= end) {
                reportItems.get(i).setVisibility(INVISIBLE);
            } else {
                final Precipitation precipitation = items[j];

                reportItems.get(i).setVisibility(VISIBLE);
                reportItems.get(i).setTag(precipitation);
                reportItems.get(i).setIconResId(precipitation.iconRes);
                reportItems.get(i).setDescriptionResId(precipitation.textRes);
                reportItems.get(i).setSelected(precipitation == selectedState);
            }
            j++;
        }
    }
}
