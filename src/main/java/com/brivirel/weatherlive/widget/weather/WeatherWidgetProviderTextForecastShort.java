/*
 * Renders the short text forecast widget as a single bitmap. updateWithOptions draws the current
 * temperature and weather text, two rows of parameters and an hourly strip onto a canvas sized
 * from dimension resources. It then saves the bitmap as an image file named from a prefix and the
 * widget id, and points the content view at that image. updateSimple only shows the preloader.
 * Each drawing step saves and restores the canvas, so each starts from the untranslated origin.
 * onDeleted removes the saved images.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.PressureParam;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.widget.weather.view.AlertTemperatureView;
import com.brivirel.weatherlive.widget.weather.view.FitTextLayout;
import com.brivirel.weatherlive.widget.weather.view.FourLineTextView;
import com.brivirel.weatherlive.widget.weather.view.HourlyForecastView;
import com.brivirel.weatherlive.widget.weather.view.ThreeLineTextView;
import com.brivirel.weatherlive.widget.weather.view.TwoLineTextView;

import java.util.List;

/**
 * Short text forecast widget
 */
public class WeatherWidgetProviderTextForecastShort extends BaseWidgetProvider
{
    /**
     * The same prefix names saved images in updateWithOptions and deleted ones in onDeleted, so
     * the file names match.
     */
    private static String prefix = "WidgetTextForecastShort_";

    @Override
    public WidgetType getWidgetType()
    {
        return WidgetType.WEATHER_WIDGET_TEXT_FORECAST_SHORT;
    }

    @Override
    protected String getImagePrefix()
    {
        return prefix;
    }

    @Override
    public void updateSimple( Context context, WidgetConfig widgetConfig, RemoteViews remoteViews )
    {
        // This shows the preloader, hides the content and applies the background alpha; no bitmap
        // is drawn.
        setPlaceholder( true, remoteViews );
        updateLayout( widgetConfig, remoteViews );
    }

    @Override
    public void updateWithOptions( Context context, WidgetConfig widgetConfig, RemoteViews remoteViews, Bundle newOptions )
    {
        Resources res = context.getResources();
        final int width = res.getDimensionPixelSize( R.dimen.ws_tfs_width );
        final int height = res.getDimensionPixelSize( R.dimen.ws_tfs_height );

        // A new ARGB_8888 bitmap starts fully transparent, so areas that are not drawn let the
        // background show through.
        Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );

        WeatherUtils weatherData = widgetConfig.getWeatherData();
        CurrentWeather current = weatherData.getCurrentWeather();

        // Each draw step returns the canvas to its incoming state, so the steps do not shift one
        // another's positions.
        drawCurrentWeather( canvas, context, current, widgetConfig );
        drawParams( canvas, context, current, widgetConfig );
        drawHourlyForecast( canvas, context, widgetConfig );

        setPlaceholder( false, remoteViews );
        updateLayout( widgetConfig, remoteViews );
        // The bitmap is written to a file named from the prefix and widget id, and the returned
        // Uri is what the content view shows.
        Uri imgPath = saveWidgetImage( context, bitmap, buildImageFileName( prefix, widgetConfig.getWidgetId() ) );
        setImageWithFallback( imgPath, remoteViews, R.id.widgetContent );
        // The bitmap is recycled only after saving, because the file write still needs its pixels.
        bitmap.recycle();

        setOnClickIntent(context, remoteViews, widgetConfig.getWidgetId(), R.id.widgetContent);
    }

    @Override
    protected void setPlaceholder( boolean isLoading, RemoteViews remoteViews )
    {
        // While loading, content is INVISIBLE, so it keeps its space, and the preloader is
        // visible; once loaded, the preloader is GONE.
        remoteViews.setViewVisibility( R.id.widgetContent, isLoading ? View.INVISIBLE : View.VISIBLE );
        remoteViews.setViewVisibility( R.id.widgetPreloader, isLoading ? View.VISIBLE : View.GONE );
    }

    @Override
    public void updateLayout( WidgetConfig widgetConfig, RemoteViews remoteViews )
    {
        // Only the background view gets the alpha, so the drawn image keeps full opacity.
        remoteViews.setInt( R.id.widgetBackground, "setAlpha", widgetConfig.getAlphaValue() );
    }

    protected void drawCurrentWeather( Canvas canvas, Context context, CurrentWeather current, WidgetConfig widgetConfig )
    {
        Resources res = context.getResources();

        float margin = res.getDimensionPixelSize( R.dimen.ws_tfs_margin );

        WeatherUnit tempUnit = UserSettings.getInstance().getTemperatureUnit();

        // Taking the save count before save lets restoreToCount at the end undo both the save and
        // the translate.
        int cc = canvas.getSaveCount();

        canvas.save();

        // The temperature and weather text are offset by one margin from the top-left corner.
        canvas.translate( margin, margin );

        final AlertTemperatureView tempView = new AlertTemperatureView( widgetConfig.getWeatherData(), tempUnit, context, res.getDimension( R.dimen.ws_tfs_tempTextSize ) );
        tempView.draw( canvas );

        boolean day;
        // With day data, daytime is computed at the server-corrected current time; otherwise the
        // stored isDaytime flag decides. The result selects the weather text variant.
        if ( current.hasDayData() )
            day = current.isDaytimeAt( ServerTimeClock.getCorrectedTimeMillis() );
        else
            day = current.isDaytime();

        Typeface color = AppComponent.getInstance().light;
        int weatherSize = res.getDimensionPixelSize( R.dimen.ws_tfs_weatherTextSize );
        // The text must fit between equal margins: for example, a 400 px canvas with a 16 px
        // margin leaves 368 px.
        int fitWidth = (int) ( canvas.getWidth() - 2 * margin );
        FitTextLayout descriptionLayout = new FitTextLayout( current.getWeatherText( day ), weatherSize, color, fitWidth );
        descriptionLayout.drawAt( canvas, 0, res.getDimensionPixelSize( R.dimen.ws_tfs_weatherTextMarginTop ) );

        canvas.restoreToCount( cc );
    }

    /**
     * Draws two rows. The first holds feels-like temperature at the left margin, then the first
     * two temperatures in the user's order starting at mid-width. The second holds the first two
     * layout params, at the left margin and at mid-width. One TwoLineTextView is reused for the
     * whole first row by swapping its texts between draws.
     */
    protected void drawParams( Canvas canvas, Context context, CurrentWeather current, WidgetConfig widgetConfig )
    {
        UserSettings us = UserSettings.getInstance();
        Resources res = context.getResources();
        AppComponent s = AppComponent.getInstance();

        float margin = res.getDimensionPixelSize( R.dimen.ws_tfs_margin );

        // At least two entries are required, because get(0) and get(1) are read below.
        List<WeatherParam> params = us.getLayoutParams();

        WeatherLocation summary = widgetConfig.getWeatherSummary();
        WeatherParam param = WeatherParam.FEELS_LIKE_TEMP;
        TwoLineTextView tempFeel = new TwoLineTextView(
                res.getDimension( R.dimen.ws_tfs_paramsTitleTextSize ),
                s.light,
                context.getString( param.nameRes ) + ":",
                res.getDimension( R.dimen.ws_tfs_paramsValueTextSize ),
                s.medium,
                param.formatValue( us, current ) + "°" );

        int cc = canvas.getSaveCount();
        canvas.save();

        canvas.translate( 0, res.getDimension( R.dimen.ws_tfs_paramsFirstLineMarginTop ) );
        tempFeel.draw( canvas, margin, 0 );

        // At least two entries are required; the first two fill the rest of the first row.
        TemperatureParam[] orderedTemp = us.getTemperatureOrder();

        tempFeel.setTexts( context.getString( orderedTemp[0].nameRes ) + ":", orderedTemp[0].formatValue( us, current ) + "°" );

        // Half the canvas width, for example 200 px on a 400 px canvas, starts the second column,
        // and draw without offsets places the view there.
        canvas.translate( canvas.getWidth() / 2, 0 );
        tempFeel.draw( canvas );

        // The width is read while the view still holds the first temperature, so the next value
        // starts after that text plus a fixed gap.
        canvas.translate( tempFeel.getWidth() + res.getDimension( R.dimen.ws_tfs_tempParamMargin ), 0 );
        tempFeel.setTexts( context.getString( orderedTemp[1].nameRes ) + ":", orderedTemp[1].formatValue( us, current ) + "°" );
        tempFeel.draw( canvas );

        // This drops every first-row translation, so the second row is positioned from the top of
        // the canvas.
        canvas.restoreToCount( cc );

        TwoLineTextView firstLvlParam = createForecastView( context, current, widgetConfig, params.get( 0 ) );

        canvas.save();
        canvas.translate( 0, res.getDimension( R.dimen.ws_tfs_paramsSecondLineMarginTop ) );
        firstLvlParam.draw( canvas, margin, 0 );

        TwoLineTextView secondLvlParam = createForecastView( context, current, widgetConfig, params.get( 1 ) );
        // The second param starts at mid-width, in line with the first row's second column.
        secondLvlParam.draw( canvas, canvas.getWidth() / 2, 0 );
        canvas.restore();

    }

    /**
     * Places the hourly strip flush with the bottom edge. For example, a 300 px tall canvas with
     * 80 px hours starts the strip at y 220. The strip is one margin narrower than the canvas and
     * is shifted right by half a margin, which centres it.
     */
    protected void drawHourlyForecast( Canvas canvas, Context context, WidgetConfig widgetConfig )
    {
        Resources res = context.getResources();

        float maxWidth = canvas.getWidth();
        float maxHeight = canvas.getHeight();
        float margin = res.getDimensionPixelSize( R.dimen.ws_tfs_margin );
        float hourHeight = res.getDimension( R.dimen.ws_tfs_hourHeight );

        HourlyForecastView hourlyForecast = new HourlyForecastView( context, widgetConfig, maxWidth - margin, hourHeight );
        canvas.save();
        canvas.translate( margin / 2, maxHeight - hourHeight );
        hourlyForecast.draw( canvas );
        canvas.restore();
    }

    private TwoLineTextView createForecastView( Context context, CurrentWeather current, WidgetConfig widgetConfig, WeatherParam param )
    {
        TwoLineTextView forecast;
        UserSettings us = UserSettings.getInstance();
        // Pressure params that are supported get the four-line view. Any other param, or an
        // unsupported pressure param, gets the three-line view. Both are TwoLineTextView subtypes,
        // so callers draw them the same way.
        if ( param instanceof PressureParam && param.isSupported( us, current ) )
        {
            forecast = createShortParam( context, current, widgetConfig, param );
        } else
        {
            forecast = createParam( context, current, widgetConfig, param );
        }

        return forecast;
    }

    private FourLineTextView createShortParam( Context context, CurrentWeather current, WidgetConfig widgetConfig, WeatherParam param )
    {
        UserSettings us = UserSettings.getInstance();
        Resources res = context.getResources();
        WeatherLocation summary = widgetConfig.getWeatherSummary();
        // A null unit gives an empty symbol string below instead of a call on null.
        WeatherUnit unit = param.resolveValue( us );
        FourLineTextView sp = new FourLineTextView(
                res.getDimension( R.dimen.ws_tfs_paramsTitleTextSize ),
                AppComponent.getInstance().light,
                context.getString( param.shorterNameRes ) + ":",
                res.getDimension( R.dimen.ws_tfs_paramsValueTextSize ),
                AppComponent.getInstance().medium,
                "1",
                res.getDimension( R.dimen.ws_tfs_paramsValueTextSize ),
                AppComponent.getInstance().medium,
                param.describe( us, summary, current ),
                unit == null ? "" : unit.getSymbol( res ) );

        return sp;
    }

    private ThreeLineTextView createParam( Context context, CurrentWeather current, WidgetConfig widgetConfig, WeatherParam param )
    {
        UserSettings us = UserSettings.getInstance();
        Resources res = context.getResources();
        WeatherLocation summary = widgetConfig.getWeatherSummary();
        // As in createShortParam, the title uses shorterNameRes and a null unit yields an empty
        // symbol.
        WeatherUnit unit = param.resolveValue( us );
        ThreeLineTextView sp = new ThreeLineTextView(
                res.getDimension( R.dimen.ws_tfs_paramsTitleTextSize ),
                AppComponent.getInstance().light,
                context.getString( param.shorterNameRes ) + ":",
                res.getDimension( R.dimen.ws_tfs_paramsValueTextSize ),
                AppComponent.getInstance().medium,
                param.describe( us, summary, current ),
                unit == null ? "" : unit.getSymbol( res ) );

        return sp;
    }

    @Override
    public void onDeleted( Context context, int[] appWidgetIds )
    {
        // Images are deleted for each id before the parent handles the deletion; an empty array
        // deletes nothing.
        for ( int widgetId : appWidgetIds )
        {
            deleteWidgetImage( context, buildImageFileName( prefix, widgetId ) );
        }
        super.onDeleted( context, appWidgetIds );
    }
}
