/*
 * Saves a bitmap as a PNG in a share subfolder of the external cache directory, then opens a share
 * chooser with the image and a text built from the optional caption, optionally the current city
 * and weather, and a fixed hashtag. Write and stream errors propagate to the caller, while a
 * folder that cannot be created ends the call with nothing shared.
 */
package com.brivirel.weatherlive.forecamap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.util.StorageUtils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.time.ServerTimeClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public final class ForecaMapShare {
    public static void share(Context ctx, Bitmap bmp, String caption, boolean shareWithWeather) throws OutOfMemoryError, Exception {
        File dir = StorageUtils.getExternalCacheDir(ctx);
        dir = new File(dir, "share_images");

        if (!dir.exists() && !dir.mkdirs())
            return;

        // The millisecond timestamp gives each share its own file name.
        String filename = String.format(Locale.ENGLISH, "Weather_Live_Map_%d.png", System.currentTimeMillis());
        File png = new File(dir, filename);

        FileOutputStream outStream = new FileOutputStream(png);

        bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);

        outStream.flush();
        outStream.close();

        // The bitmap is recycled here, so the caller must not draw or reuse it after this call.
        bmp.recycle();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // FLAG_ACTIVITY_NEW_TASK on the send intent and again on the chooser lets ctx be a
        // non-activity context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, StorageUtils.getUriForFile(ctx, png));

        StringBuilder sb = new StringBuilder();

        if (caption != null)
            sb.append(caption).append(" ");

        if (shareWithWeather) {
            WeatherUtils weather = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.CURRENT_WEATHER);

            if (WeatherUtils.isLoaded(weather)) {
                CurrentWeather cur = weather.getCurrentWeather();
                // Day or night comes from corrected server time when day data exist, otherwise
                // from the stored flag.
                boolean isDaytime = cur.hasDayData()? cur.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()): cur.isDaytime();

                sb.append(weather.getLocation().getCity());
                sb.append(", ");
                sb.append(cur.getWeatherText(isDaytime));
                sb.append(" ");
            }
        }

        sb.append("#weatherlive");

        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());

        shareIntent = Intent.createChooser(shareIntent, ctx.getText(R.string.share_prompt_share));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(shareIntent);
    }
}
