/*
 * Draws a horizontal row of precipitation samples, each as a column of stacked parts: an icon
 * chosen by the chance value, the chance as a percent label, a vertical bar whose height scales
 * with that chance, an optional amount label, and a part-of-day label at the bottom. Both setItems
 * and onMeasure call layoutItems. It fills per-item rectangles in item-local coordinates and
 * builds one path of curves joining the percent labels. onDraw then shifts each column by its
 * index and draws the shared path on top. The item dimensions come from onMeasure, so layout
 * results match the view only after it has been measured.
 */
package com.brivirel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.View;

import app.util.BitmapUtils;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.text.TextLayout;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.PrecipitationSample;
import com.brivirel.weatherlive.scale.AppComponent;

import java.util.Collections;
import java.util.List;

public class PrecipitationChartView extends View {

    /**
     * The item dimensions below are read from resources in onMeasure and stay 0 until the first
     * measure pass. digitWidth is the width of four '#' glyphs in the percent label's paint.
     */
    private int itemWidth;
    private int itemSpacing;
    private int itemTopMargin;
    private int itemBottomMargin;
    private int iconSize;
    private float digitWidth;

    /**
     * Holds one ChartItem per sample and is reused across layouts. The array may be longer than
     * the current list, and only the first items.size() entries hold current values.
     */
    private ChartItem[] itemRects;

    private final Paint linePaint = new Paint();
    private final Paint iconPaint = new Paint();
    private final Path curvePath = new Path();

    /**
     * Maps a drawable id to a bitmap. getHumidityIcon fills it lazily at iconSize pixels, and
     * later draws reuse the stored bitmap.
     */
    private SparseArrayCompat<Bitmap> iconCache = new SparseArrayCompat<>();

    private TextLayout partOfDayLabel;
    private TextLayout precipLabel;
    private TextLayout humidityLabel;

    private UserSettings settings;

    private List<PrecipitationSample> items = Collections.emptyList();

    /**
     * Ten icons indexed by chance / 10 in humidityIconResId. Values of 0 or less and 100 or more
     * are handled before indexing.
     */
    private static final int[] humidityIcons = {
            R.drawable.ic_humidity_10,
            R.drawable.ic_humidity_20,
            R.drawable.ic_humidity_30,
            R.drawable.ic_humidity_40,
            R.drawable.ic_humidity_50,
            R.drawable.ic_humidity_60,
            R.drawable.ic_humidity_70,
            R.drawable.ic_humidity_80,
            R.drawable.ic_humidity_90,
            R.drawable.ic_humidity_100
    };

    public PrecipitationChartView(Context context) {
        super(context);
        initPaints();
    }

    public PrecipitationChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PrecipitationChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        settings = UserSettings.getInstance();

        Resources res = getResources();

        // The percent and amount paints copy this one. They share its anti-aliasing, center
        // alignment and typeface, and differ only in size and, for the amount label, color. Center
        // alignment is why drawItem passes the column center as x.
        Paint labelsPaint = new Paint();
        labelsPaint.setAntiAlias(true);
        labelsPaint.setTextAlign(Paint.Align.CENTER);

        labelsPaint.setTextSize(res.getDimensionPixelSize(R.dimen.text_precipitation_part_of_day));
        labelsPaint.setColor(Color.WHITE);
        labelsPaint.setTypeface(AppComponent.getInstance().regular);
        partOfDayLabel = new TextLayout(labelsPaint);

        Paint paint = new Paint();
        paint.set(labelsPaint);
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.text_precipitation_humidity));
        humidityLabel = new TextLayout(paint);

        paint = new Paint();
        paint.set(labelsPaint);
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.text_precipitation));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white_50));
        precipLabel = new TextLayout(paint);

        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.precipitation_chart_line_width));
        linePaint.setStyle(Paint.Style.STROKE);

        iconPaint.setFilterBitmap(true);
        iconPaint.setAntiAlias(true);
    }

    private void layoutItems() {
        if (items.isEmpty()) {
            itemSpacing = 0;
            return;
        }

        // Spreads the leftover width evenly between columns, so the first column sits at the left
        // edge and the last at the right. For example, width 1000 with five items of 120 gives
        // (1000 − 600) / 4 = 100. A single item gets no spacing.
        itemSpacing = items.size() < 2 ? 0 : (getMeasuredWidth() - items.size() * itemWidth) / (items.size() - 1);

        // Grows the array only when it is too small, so a shorter list reuses the existing
        // rectangles.
        if (itemRects == null || itemRects.length < items.size()) {
            itemRects = new ChartItem[items.size()];
            for (int i = 0; i < items.size(); i++) {
                itemRects[i] = new ChartItem();
            }

        }

        // Adds the height of every part except the bar, plus the top margin. A chance of 100
        // therefore makes the bar fill exactly the remaining height.
        final float bottomSpace =
                itemTopMargin + iconSize + humidityLabel.getHeight() +
                        (itemBottomMargin + precipLabel.getHeight() + partOfDayLabel.getHeight());

        final float maxBarHeight = getMeasuredHeight() - bottomSpace;

        for (int i = 0; i < items.size(); i++) {
            PrecipitationSample item = items.get(i);
            ChartItem itemInfo = itemRects[i];

            // Rectangles stack upward from the bottom margin, each one's bottom at the previous
            // one's top, and all span 0 to itemWidth. The column's x offset is added at draw time.
            float bottom = getMeasuredHeight() - itemBottomMargin;
            itemInfo.baseBounds.set(0, (int) (bottom - partOfDayLabel.getHeight()), itemWidth, (int) bottom);
            itemInfo.precipBounds.set(0, (int) (itemInfo.baseBounds.top - precipLabel.getHeight()), itemWidth, itemInfo.baseBounds.top);

            double humidity = item.getChance();

            // Bar height is proportional to chance. With height 400 and bottomSpace 150,
            // maxBarHeight is 250, and a chance of 40 gives 100 pixels.
            itemInfo.barBounds.set(0, (int) (itemInfo.precipBounds.top - (float) (maxBarHeight * humidity / 100)), itemWidth, itemInfo.precipBounds.top);
            itemInfo.humidityBounds.set(0, (int) (itemInfo.barBounds.top - humidityLabel.getHeight()), itemWidth, itemInfo.barBounds.top);
            itemInfo.iconBounds.set(0, itemInfo.humidityBounds.top - iconSize, itemWidth, itemInfo.humidityBounds.top);

            // drawItem shows the amount label only when both values are non-zero. When it is not
            // drawn, the bar extends down through the empty label slot to the top of the
            // part-of-day label.
            if (item.getPrecipitation() == 0 || humidity == 0) {
                itemInfo.barBounds.bottom = itemInfo.precipBounds.bottom;
            }
        }

        curvePath.reset();

        // Moves the curve endpoints in from the column edges to the edges of a four-digit-wide box
        // centered in the column. With itemWidth 120 and digitWidth 60 this gives 30, so with
        // spacing 100 the first segment runs from x 90 to x 250.
        int curveOffset = (int) ((itemWidth - digitWidth) / 2f);
        // Stops one short of the last item because each segment joins item i to item i+1. Each
        // segment starts with its own moveTo, so the path breaks across each percent label.
        for (int i = 0; i < items.size() - 1; i++) {
            int x1 = itemWidth * i + itemSpacing * i + itemRects[i].humidityBounds.right - curveOffset;
            int y1 = centerY(itemRects[i].humidityBounds);

            int x2 = itemWidth * (i + 1) + itemSpacing * (i + 1) + itemRects[i + 1].humidityBounds.left + curveOffset;
            int y2 = centerY(itemRects[i + 1].humidityBounds);

            curvePath.moveTo(x1, y1);
            // Both control points sit at the horizontal midpoint, one at each endpoint's height.
            // This gives an S-shaped step that leaves and enters horizontally.
            curvePath.cubicTo(x1 + (x2 - x1) / 2f, y1, x1 + (x2 - x1) / 2f, y2, x2, y2);
        }
    }

    /**
     * Item-local slots of one column, listed top to bottom in field order.
     */
    private static class ChartItem {
        final Rect iconBounds = new Rect();
        final Rect humidityBounds = new Rect();
        final Rect barBounds = new Rect();
        final Rect precipBounds = new Rect();
        final Rect baseBounds = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < items.size(); i++) {
            // Column i starts at i × (itemWidth + itemSpacing), the same x used for the curve in
            // layoutItems.
            int itemOffset = (itemWidth + itemSpacing) * i;
            drawItem(canvas, i, itemOffset);
        }

        // Drawn after the columns, so the line lies over them.
        canvas.drawPath(curvePath, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Resources res = getResources();
        itemWidth = res.getDimensionPixelSize(R.dimen.precipitation_chart_item_width);
        itemTopMargin = res.getDimensionPixelSize(R.dimen.precipitation_chart_item_top_margin);
        itemBottomMargin = res.getDimensionPixelSize(R.dimen.precipitation_chart_item_bottom_margin);
        iconSize = res.getDimensionPixelSize(R.dimen.precipitation_chart_icon_size);

        // Both the dimensions and digitWidth feed layoutItems, so they must be set before it runs
        // here.
        digitWidth = humidityLabel.getPaint().measureText("####");
        layoutItems();
    }

    /**
     * Stores the list itself and lays out at once. Before the first measure, this layout uses zero
     * dimensions, and onMeasure lays out again.
     */
    public void setItems(List<PrecipitationSample> items) {
        this.items = items;

        layoutItems();

        invalidate();
    }

    private int centerY(Rect rect) {
        return rect.top + (rect.bottom - rect.top) / 2;
    }

    private void drawItem(Canvas canvas, int itemIndex, int offset) {
        PrecipitationSample item = items.get(itemIndex);
        ChartItem itemInfo = itemRects[itemIndex];

        // Samples marked as now show the 'now' string instead of their part-of-day name.
        String partOfDay = item.isNow() ? getResources().getString(R.string.now) : getResources().getString(item.getPartOfDay().getNameRes());

        int itemCenter = offset + itemWidth / 2;
        partOfDayLabel.drawText(canvas, partOfDay, itemCenter, itemInfo.baseBounds.top);

        double humidity = item.getChance();
        double precipitation = item.getPrecipitation();

        // Uses the same condition as the bar extension in layoutItems. The amount is formatted in
        // the user's chosen precipitation unit.
        if (precipitation != 0 && humidity != 0) {
            WeatherUnit tempUnit = settings.getPrecipitationUnit();
            String text = tempUnit.format(precipitation) + " " + tempUnit.getSymbol(getResources());
            precipLabel.drawText(canvas, text, itemCenter, itemInfo.precipBounds.top);
        }

        WeatherUnit percentUnit = WeatherUnit.PERCENT;
        String humidityText = percentUnit.format(humidity) + percentUnit.getSymbol(getResources());
        humidityLabel.drawText(canvas, humidityText, itemCenter, itemInfo.humidityBounds.top);

        // The bar is a stroke along the column center, from barBounds top to bottom.
        canvas.drawLine(itemCenter, itemInfo.barBounds.top, itemCenter, itemInfo.barBounds.bottom, linePaint);

        // Horizontal inset that centers the iconSize-wide bitmap in the column.
        int iconLeft = (itemWidth - iconSize) / 2;

        canvas.drawBitmap(getHumidityIcon(humidity), offset + iconLeft, itemInfo.iconBounds.top, iconPaint);
    }

    /**
     * Values of 0 or less and 100 or more use fixed icons. Otherwise chance / 10, truncated, picks
     * the table entry: 45 gives index 4 (ic_humidity_50) and 5 gives index 0 (ic_humidity_10).
     */
    private int humidityIconResId(double humidity) {
        if (humidity <= 0) {
            return R.drawable.ic_humidity_0;
        } else if (humidity >= 100) {
            return R.drawable.ic_humidity_100;
        }

        return humidityIcons[(int) (humidity / 10)];
    }

    private Bitmap getHumidityIcon(double humidity) {
        int iconResId = humidityIconResId(humidity);
        // Each drawable is decoded once as an iconSize square, then served from the cache.
        if (iconCache.get(iconResId) == null) {
            iconCache.put(iconResId, BitmapUtils.resourceToBitmap(getContext(), iconResId, iconSize, iconSize));
        }

        return iconCache.get(iconResId);
    }
}
