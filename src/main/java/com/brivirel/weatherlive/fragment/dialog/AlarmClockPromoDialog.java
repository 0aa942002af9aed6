/*
 * Shows a promo dialog with a banner, a background image, a cancel button and a download button,
 * each tied to a listener the caller passes to show. show stores the listeners on a new instance
 * before the fragment is shown. build later inflates one of two layouts, wires the listeners and,
 * except on S1 screens, scales the views to the display height. onConfigurationChanged rescales by
 * the same rule, and dismissDialog removes the dialog by the tag show used.
 */
package com.brivirel.weatherlive.fragment.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;
import com.brivirel.weatherlive.config.DeviceConfig;

public class AlarmClockPromoDialog extends SimpleDialogFragment
{
	/**
	 * Shared by show and dismissDialog, so the lookup finds the fragment that show added.
	 */
	private static String TAG = "AlarmClockPromoDialog";

	private ImageView mPromo;
	private Button done, download;
	/**
	 * Pixel sizes at a scale of 1; bannerHeight is the display height below which every scaled
	 * view shrinks.
	 */
	private int bannerHeight = 765, btnWidth = 188, btnHeight = 40, imgWidth = 440, imgHeight = 765, imgBGWidth = 480, imgBGHeight = 800;
	private View.OnClickListener cancelListener, advertListener, downloadListener;
	private ImageView imgBGHref;
	/**
	 * -1 means no scale has been applied yet; a computed factor is never negative, so the first
	 * adjustSize call always resizes.
	 */
	private float scaleFactor = -1;
	private Display display;

	public static void show(final FragmentActivity activity, final View.OnClickListener cancelListener, final View.OnClickListener advertListener, final View.OnClickListener download)
	{
		final AlarmClockPromoDialog dialog = new AlarmClockPromoDialog();

		// Assigned before show because build, which runs later when the dialog is created, reads
		// these fields.
		dialog.cancelListener = cancelListener;
		dialog.advertListener = advertListener;
		dialog.downloadListener = download;


		// build() takes the display itself, so a dialog restored by the system without show() has
		// one too.
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	@Override
	public Builder build(final Builder builder)
	{
		final LayoutInflater inflat = (LayoutInflater) builder.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout ;

		if(WeatherApplication.getConfig().getResolution() == DeviceConfig.ScreenResolution.S1)
		{
			layout = inflat.inflate(R.layout.dialog_alarm_clock_s1, null);
		}
		else
		{
			layout = inflat.inflate(R.layout.dialog_alarm_clock, null);
		}

		imgBGHref = (ImageView) layout.findViewById(R.id.imgBGHref);

		mPromo = (ImageView) layout.findViewById(R.id.promo_banner);


		final View advert = layout.findViewById(R.id.ltAdvertising);
		done = (Button) layout.findViewById(R.id.btnCancel);
		download = (Button) layout.findViewById(R.id.btnDownload);

		done.setOnClickListener(cancelListener);
		advert.setOnClickListener(advertListener);
		download.setOnClickListener(downloadListener);

		// S1 uses its own layout unscaled and never sets display; onConfigurationChanged checks
		// the same condition, so adjustSize never runs while display is null.
		if(WeatherApplication.getConfig().getResolution() != DeviceConfig.ScreenResolution.S1)
		{
			display = ((WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			adjustSize();
		}


		builder.setView(layout);

		return builder;
	}

	private void adjustSize()
	{
		float mNewScaleFactor;
		// Example: a 600 px tall display gives 600/765 ≈ 0.784, turning a 188x40 button into
		// 147x31.
		if(display.getHeight() < bannerHeight)
		{
			mNewScaleFactor = display.getHeight() / (float) (this.bannerHeight);
		}
		else
		{
			mNewScaleFactor = 1;
		}

		// Resizing is skipped when the factor is unchanged, e.g. when both the old and the new
		// display heights are at least 765.
		if(this.scaleFactor != mNewScaleFactor)
		{
			this.scaleFactor = mNewScaleFactor;
			applyScale(done, btnHeight, btnWidth, scaleFactor);
			applyScale(download, btnHeight, btnWidth, scaleFactor);
			applyScale(mPromo, imgHeight, imgWidth, scaleFactor);
			applyScale(imgBGHref, imgBGHeight, imgBGWidth, scaleFactor);
		}
	}

	private void applyScale(final View view, final int height, final int width, final float scaleFactor)
	{
		// Edits the view's existing params in place and truncates toward zero, so the view must
		// already have layout params, as children of the inflated layout do.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = (int) (height * scaleFactor);
		layoutParams.width = (int) (width * scaleFactor);
	}

	public static void dismissDialog(final ActivityAsyncHolder activity)
	{
		final FragmentManager fm = activity.getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		final Fragment prev = fm.findFragmentByTag(TAG);
		// Nothing is committed when no fragment has the tag, so calling this with no dialog
		// showing does nothing.
		if(prev != null)
		{
			ft.remove(prev);
			ft.commit();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		if(WeatherApplication.getConfig().getResolution() != DeviceConfig.ScreenResolution.S1)
		{
			adjustSize();
		}
		super.onConfigurationChanged(newConfig);
	}
}
