/*
 * Shows an AdMob banner sized to the screen width and runs a rotation of in-app image banners. The
 * constructor picks the unit id and size from the device config, adds the ad view to its holder
 * and loads a request. Rotation is a loop: rotateThreadedDelayed schedules a task 30 seconds out
 * on a one-thread executor, that task posts MSG_ROTATE_ADV to handler, rotateAd picks a banner,
 * and showInternalAd schedules the next round. onDestroy sets mIsFinishing, which stops new rounds
 * from being scheduled, and destroys the ad view.
 */
package com.brivirel.weatherlive.activity.support;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.device.ads.AdRegistration;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.revmob.RevMob;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdvertisingManager{

	private static final String TAG = AdvertisingManager.class.getSimpleName();	 
	
	/**
	 * Message codes read by handler; within this class only MSG_ROTATE_ADV is ever sent.
	 */
	public static final int MSG_ROTATE_ADV = 0;
	public static final int MSG_SHOW_INTERNAL_ADV = 1;
	public static final int MSG_SHOW_AMAZON_ADV = 2;
	/**
	 * Banner ids for showInternalAd; any id other than BANNER_ALARM or BANNER_CALC falls through
	 * to the weather banner.
	 */
	public static final int BANNER_ALARM = 1;
	public static final int BANNER_WEATHER = 2;
	public static final int BANNER_CALC = 3;
	
	private ActivityMain mContext;
	private AdView mAdMobView;
	private ViewGroup mAdvHolderAdmob;
	private ViewGroup mAdvHolderRevmob;
	/**
	 * Package of the internal banner shown last, read by onBannerClickListener to build the link
	 * it opens.
	 */
	private String mCurrentInternalAdvPackage;
	private ImageView mImgBanner;
	
	private RevMob mRevmob;
	/**
	 * Set by onDestroy; once it is true, rotateThreadedDelayed schedules nothing more.
	 */
	private boolean mIsFinishing;
	private String mAdvMedId;
	
	
	public AdvertisingManager(ActivityMain ctx) {
		super();	
		
		DeviceConfig cfg = EnvironmentHandler.single().getDeviceConfig();
		// Ad registration runs only when the device config reports the AMAZON manufacturer, and
		// any exception it throws is logged so the rest of construction still completes.
		if( cfg.getManufacturer() == DeviceConfig.Manufacturer.AMAZON )
		{
			try {
			    AdRegistration.setAppUniqueId(ctx.getApplicationContext(), "YOUR_AMAZON_APP_KEY");
				AdRegistration.enableLogging(ctx, false);
				AdRegistration.enableTesting(ctx, false);
			} catch (Exception e) {
				Log.e(TAG,"Exception thrown: " + e.toString());
			}		
		}
		
		mAdvHolderAdmob = (ViewGroup)ctx.findViewById(R.id.ltAdvertisingAdmob);
		mAdvHolderRevmob= (ViewGroup)ctx.findViewById(R.id.ltAdvertisingRevmob);
		
		mContext = ctx;
		
		String rev_place_id = getRevmobPlacementId();
		getRevmobAppId();
		 
		String adSenseId = getAdmobUnitId();   
		mAdvMedId = adSenseId;
		AdSize adsize = getAdSize();
		
		Log.v(TAG,mAdvMedId);
		Log.v(TAG,rev_place_id);
        //Create the AdMob view and add it to its holder
        mAdMobView = new AdView(ctx, adsize, mAdvMedId);
		
		// The emulator and the listed devices get test ads instead of live ones.
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID_1");
		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID_2");
		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID_2");
		mAdvHolderAdmob.addView(mAdMobView);
		mAdMobView.loadAd(adRequest);
	}
	
	public void onResume()
	{
	}
	
	public void onPause()
	{
	}
	
	/**
	 * The flag is set first, so a rotation task still pending reaches rotateThreadedDelayed and
	 * stops there. The activity reference is then dropped and the ad view released.
	 */
	public void onDestroy()
	{
		mIsFinishing = true;
		mContext = null;
		if (mAdMobView != null) {
			mAdMobView.destroy();
		}
	}
	
	public String getRevmobAppId()
	{
		DeviceConfig cfg = EnvironmentHandler.single().getDeviceConfig();
		return cfg.getManufacturer() == DeviceConfig.Manufacturer.AMAZON ? 
				"YOUR_AMAZON_REVMOB_APP_ID" : "YOUR_REVMOB_APP_ID"; 
	}
	
	
	public String getRevmobPlacementId()
	{
		DeviceConfig cfg = EnvironmentHandler.single().getDeviceConfig();
		return cfg.getManufacturer() == DeviceConfig.Manufacturer.AMAZON ? 
				"YOUR_AMAZON_REVMOB_PLACEMENT_ID" : "YOUR_REVMOB_PLACEMENT_ID"; 
	}
	
	
	/**
	 * There are three width tiers in dp: above 728, above 468, and the rest, using the same
	 * thresholds as getAdSize so the id and the size match. For example, 600 dp takes the medium
	 * id, or on AMAZON devices the id that the medium and small tiers share.
	 */
	public String getAdmobUnitId()
	{
		DeviceConfig cfg = EnvironmentHandler.single().getDeviceConfig();
		cfg.getResolution();
		Log.v(TAG,"Width dpi:"+cfg.getScreenWidthDpi()); 
		return cfg.getScreenWidthDpi() > 728 ? (cfg.getManufacturer() == DeviceConfig.Manufacturer.AMAZON ? "YOUR_AMAZON_ADMOB_UNIT_ID_LARGE" : "YOUR_ADMOB_UNIT_ID_LARGE") : cfg.getScreenWidthDpi() > 468 ?
			(cfg.getManufacturer() == DeviceConfig.Manufacturer.AMAZON ? "YOUR_AMAZON_ADMOB_UNIT_ID" : "YOUR_ADMOB_UNIT_ID_MEDIUM") : 		
			(cfg.getManufacturer() == DeviceConfig.Manufacturer.AMAZON ? "YOUR_AMAZON_ADMOB_UNIT_ID" : "YOUR_ADMOB_UNIT_ID_SMALL");
	}
	
	public AdSize getAdSize()
	{
		DeviceConfig cfg = EnvironmentHandler.single().getDeviceConfig();
		cfg.getResolution();
		
		// Above 728 dp gives the 728x90 leaderboard, above 468 the 468x60 banner, and anything
		// else the 320x50 banner; for example, 480 dp gets IAB_BANNER.
		return cfg.getScreenWidthDpi() > 728 ? AdSize.IAB_LEADERBOARD : cfg.getScreenWidthDpi() > 468 ? 
			AdSize.IAB_BANNER : AdSize.BANNER;
	}
	
	
	/**
	 * Draws 0..14: 0 shows the clock banner, 1 the calculator banner, and 2 to 4 the weather
	 * banner, 5 chances in 15 in all. A draw of 5..14 checks the network and draws again while it
	 * is down, so the loop ends on an internal banner or, once a network exists, falls through to
	 * showAmazonAd.
	 */
	private void rotateAd()
	{
		int rnd;
		Random randomGenerator = new Random();
		
		do
		{
			rnd = randomGenerator.nextInt(15);
			if( rnd == 0 )
			{
				showInternalAd(BANNER_ALARM);
				return;
			}
			else
			if( rnd == 1 )
			{
				showInternalAd(BANNER_CALC);
				return;
			}
			else
			if( rnd > 1 && rnd < 5 )
			{
				showInternalAd(BANNER_WEATHER);
				return;
			}
		}while(!isNetworkAvailable());
		
		showAmazonAd();
	}		
	
	/**
	 * nextInt(5) yields 0..4: 1 maps to BANNER_ALARM, 3 to BANNER_CALC, and 0, 2 and 4 all reach
	 * the weather default.
	 */
	private void showRandomInternalAd()
	{
		Random randomGenerator = new Random();
		int rnd = randomGenerator.nextInt(5);
		showInternalAd(rnd);
	}		
	
	/**
	 * The next rotation is scheduled even when mImgBanner is null, so the cycle keeps going
	 * without a banner view.
	 */
	private void showInternalAd(int bannerId)
	{
		if( mImgBanner != null )
		{
			mImgBanner.setVisibility(View.VISIBLE);
			switch( bannerId )
			{
				case BANNER_ALARM:
					mImgBanner.setImageResource(R.drawable.banner_600x90_clock);
					mCurrentInternalAdvPackage = "com.brivirel.myclock";
					break;
				case BANNER_CALC:
					mImgBanner.setImageResource(R.drawable.banner_600x90_calc);
					mCurrentInternalAdvPackage = "com.brivirel.calculator";
					break;
				default:
					mImgBanner.setImageResource(R.drawable.banner_600x90_weather);
					mCurrentInternalAdvPackage = "com.brivirel.weatherlive";
					break;
			}		
		}
		rotateThreadedDelayed();
	}		
	
	private void showAmazonAd()
	{
	}		
	
	/**
	 * Each call queues one more RotateAdRunnable 30 seconds out. A second call made before the
	 * first task runs adds another task rather than replacing it.
	 */
	public void rotateThreadedDelayed()
	{
		if( !mIsFinishing )
		{
			scheduler.schedule(new RotateAdRunnable(mContext), 30,
					TimeUnit.SECONDS);
		}
	}
	
	/**
	 * Counts the network as available whenever an active network exists, without checking whether
	 * it is connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) WeatherApplication.single().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}	
	
	/**
	 * Has one worker thread, so queued rotation tasks run one at a time, apart from the thread
	 * that owns handler.
	 */
	final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	/**
	 * Holds the activity weakly so a queued task does not keep it alive; if the activity has been
	 * collected, the run does nothing. Work goes back through handler instead of touching views
	 * from the executor thread.
	 */
	private static class RotateAdRunnable implements Runnable {
		private WeakReference<ActivityMain> contextReference;

		public RotateAdRunnable(ActivityMain context) {
			this.contextReference = new WeakReference<ActivityMain>(context);
		}

		@Override
		public void run() {
			ActivityMain activity = contextReference.get();
			if (activity != null) {
				activity.getAdvManager().handler.sendEmptyMessage(MSG_ROTATE_ADV);
			}
		}
	}
	
	
	/**
	 * Created with no Looper argument, so messages run on the looper of the thread that constructs
	 * this manager; rotateAd and all view changes happen there.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch( msg.what )
			{
				case MSG_ROTATE_ADV:
					rotateAd();
					break;
				case MSG_SHOW_INTERNAL_ADV:
					showRandomInternalAd();
					break;
				case MSG_SHOW_AMAZON_ADV:
					mImgBanner.setVisibility(View.INVISIBLE);
					break;
			}
		}
	};		
	
	
	/**
	 * Opens a view intent for the package of the last internal banner, through mContext, which
	 * onDestroy sets to null.
	 */
	public View.OnClickListener onBannerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("amzn://apps/android?p=" + mCurrentInternalAdvPackage));
			mContext.startActivity(i);

		}
	};	
}
