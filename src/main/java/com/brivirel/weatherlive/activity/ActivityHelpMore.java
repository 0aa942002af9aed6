/*
 * An activity that shows the app's help and "more" pages in a WebView, restyled for a black theme,
 * on top of a shared help base activity. onCreateLayout installs a HelpDecorator subclass that
 * rebuilds the header, middle and bottom areas, and registers one locale handler per supported
 * language. The locale handlers then fill the header icon and button labels. openHelp and openMore
 * pick a downloaded local page when one exists and otherwise fall back to a bundled asset. Links
 * the page opens go through mWebViewClient, which sends phone, store, web and mail links to
 * outside apps.
 */
package com.brivirel.weatherlive.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.brivirel.help.BaseActivityHelp;
import com.brivirel.help.HelpDecorator;
import com.brivirel.help.HelpManager;
import com.brivirel.help.LocalizationHandler;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.advert.AppMessages;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.DeviceConfig.Manufacturer;
import com.brivirel.weatherlive.config.DeviceConfig.ScreenResolution;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ActivityHelpMore extends BaseActivityHelp 
{
	/**
	 * Log tag, used when the app's own package info cannot be read while building a mail intent.
	 */
	private static String TAG = ActivityHelpMore.class.getSimpleName();
	/**
	 * Assigned only inside stylizeHeaderLayout, so the locale handlers below depend on the header
	 * having been styled before they run.
	 */
	private ImageView mHeaderIcon;

    /**
     * Returning true from shouldOverrideUrlLoading means the link was handed to another app.
     * Returning false lets the WebView load the URL itself.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        
    	@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) 
        {
            boolean res = false;

            // Phone, app-store and web links all become a plain ACTION_VIEW intent, so the system
            // picks the dialer, store or browser.
            if (s.startsWith("tel:") || s.startsWith("amzn:") || s.startsWith("market:") || s.startsWith("samsungapps::")
                    || s.startsWith("http:") || s.startsWith("https:")) 
            {
                //launch dialer or market app to show tel no or app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                startActivity(intent);
                // Marks the URL as consumed so the WebView does not also navigate to it.
                res = true;
            } 
            else if (s.startsWith("mailto:") && isEmailAppAvailable()) 
            {
            		// Stays empty if the package lookup below fails, so the mail footer then has a
            		// blank version line.
            		String version ="";
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (NameNotFoundException e) {
                		ALog.e(TAG, e.toString());
                }
                MailTo mt = MailTo.parse(s);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{mt.getTo()});
                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                i.putExtra(Intent.EXTRA_CC, mt.getCc());
                i.putExtra(Intent.EXTRA_TEXT, "\n\n\n--------\n"+version +"\n"+ EnvironmentHandler.single().getDeviceConfig().getDeviceInfo());
                // Wrapping the intent in a chooser makes the user pick among all installed mail
                // apps.
                startActivity(Intent.createChooser(i, "Send mail..."));
                res = true;
            	}

            // A mailto link on a device with no mail app reaches this line still false, so the
            // WebView handles it.
            return res;
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		DeviceConfig cfg = WeatherApplication.getConfig();
        // Portrait is forced on screens below the S3 resolution class and on exactly 720x1280
        // screens. The SENSOR_PORTRAIT constant needs API level 9.
        if(cfg.getResolution().ordinal()<ScreenResolution.S3.ordinal() || (cfg.getScreenWidth()==720 && cfg.getScreenHeight()==1280)){
        	if(android.os.Build.VERSION.SDK_INT >= 9 ){
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        	}
        }
		// The orientation request is made before the base class builds its layout.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// AppMessages is told about resume after the base class resumes.
		AppMessages.onActivityResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		// AppMessages is notified before the base class pauses, and before it is destroyed in
		// onDestroy.
		AppMessages.onActivityPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		AppMessages.onActivityDestroy(this);
		super.onDestroy();
	}
	
	@Override
	protected String getManufacturer() 
	{
		// Amazon devices get "hide" and every other manufacturer gets "show". The base class reads
		// this value.
		return DeviceConfig.getConfig().getManufacturer()==Manufacturer.AMAZON ? "hide" : "show";
	}
	
	@Override
	public void onCreateLayout() 
	{
		int header_height, underline_height;
		final int button_height, back_height;
		Resources rs = getResources();
		
		// The header and the bottom button bar share this full action-bar height. The back button
		// uses the smaller action_bar_height for both sides.
		header_height = rs.getDimensionPixelSize(R.dimen.action_bar_full_height);
		underline_height = rs.getDimensionPixelSize(R.dimen.action_bar_underline_height);
		back_height = (int) getResources().getDimension(R.dimen.action_bar_height);
		button_height = header_height;
				
		mHelpDecorator = new HelpDecorator(this)
		{
			@Override
			public void stylizeHeaderLayout(View header)
			{
				super.stylizeHeaderLayout(header);
				
				RelativeLayout hlayout = (RelativeLayout) header;
				LayoutParams params = (LayoutParams) header.getLayoutParams();
				params.height = header_height;
				
				// Views added by the base decorator are cleared, so only the icon, underline and
				// back button built here remain.
				hlayout.removeAllViews();
				
				ImageView image = new ImageView(ActivityHelpMore.this);
				LayoutParams lp  = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				image.setLayoutParams(lp);
				hlayout.addView(image);
				
				// The icon starts empty; its image is set by the locale handlers.
				mHeaderIcon = image;
				
				View underLine = new View(ActivityHelpMore.this);
				RelativeLayout.LayoutParams lp_underline = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, underline_height);
				// The underline sits on the header's bottom edge and is underline_height pixels
				// tall.
				lp_underline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				underLine.setBackgroundColor(rs.getColor(R.color.holo_blue));
				underLine.setLayoutParams(lp_underline);
				hlayout.addView(underLine);
				
				ImageButton button = new ImageButton(ActivityHelpMore.this, null, R.style.SettingActionBarButton);
				button.setImageResource(R.drawable.ic_back);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackgroundResource(R.drawable.btn_setting_back);
				button.setOnClickListener(new View.OnClickListener() 
				{	
					@Override
					public void onClick(View v)
					{
						onBackPressed();
					}
				});
				// The back button is a square, back_height pixels on each side.
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(back_height,back_height);
				hlayout.addView(button, lparams);
				
				hlayout.setBackgroundColor(Color.BLACK);
			}
			
			@Override
			public void stylizeMiddleLayout(View middleLayout)
			{
				super.stylizeMiddleLayout(middleLayout);
				
				// Looks up the view with id 50 in the middle area and treats it as the WebView.
				WebView wv = (WebView) middleLayout.findViewById(50);
				wv.setBackgroundColor(Color.parseColor("#000000"));
				middleLayout.setBackgroundColor(Color.parseColor("#000000"));
				
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					// From Honeycomb on, the WebView draws in software.
					wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				// Routes the page's link clicks through the custom client above.
				wv.setWebViewClient(mWebViewClient);
			}
			
			@Override
			public void stylizeBottom(View bottomLayout)
			{
				super.stylizeBottom(bottomLayout);
				
				RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
				lpBottom.height = button_height;
				bottomLayout.setBackgroundColor(0xff515151);
				
				// The help and more buttons are found by the ids 10 and 30.
				Button btnHelp = (Button) bottomLayout.findViewById(10); 
				Button btnMore = (Button) bottomLayout.findViewById(30);
				
				btnHelp.setBackgroundColor(Color.TRANSPARENT);
				btnMore.setBackgroundColor(Color.TRANSPARENT);
				
				RelativeLayout.LayoutParams lpHelp = (RelativeLayout.LayoutParams) btnHelp.getLayoutParams();
				lpHelp.height = button_height;
				lpHelp.width = LayoutParams.WRAP_CONTENT;
				
				RelativeLayout.LayoutParams lpMore = (RelativeLayout.LayoutParams) btnMore.getLayoutParams();
				lpMore.height = button_height;
				lpMore.width = LayoutParams.WRAP_CONTENT;
				
				// The first state that matches is used. Pressed, selected and enabled buttons show
				// white text. A disabled button shows holo blue, which falls through the first
				// three rows.
				ColorStateList colorStateList = new ColorStateList(
						new int[][] {
								new int[] { android.R.attr.state_pressed },
								new int[] { android.R.attr.state_selected },
								new int[] { android.R.attr.state_enabled },
								new int[] { -android.R.attr.state_enabled } },
								new int[] { Color.WHITE, Color.WHITE, Color.WHITE, rs.getColor(R.color.holo_blue) }
				);
				btnHelp.setTypeface(null, Typeface.BOLD);
				btnMore.setTypeface(null, Typeface.BOLD);
				btnHelp.setTextColor(colorStateList);
				btnMore.setTextColor(colorStateList);
				
				TypedValue typedValue = new TypedValue(); 
				// Resolves the theme's medium text appearance to its style resource, then reads
				// that style's textSize in pixels.
				getTheme().resolveAttribute(android.R.attr.textAppearanceMedium , typedValue, true); 
				int[] attribute = new int[] { android.R.attr.textSize }; 
				TypedArray arrayLarge = obtainStyledAttributes(typedValue.resourceId, attribute);
				// If the style defines no textSize, this gives -1.
				int textSizeLarge = arrayLarge.getDimensionPixelSize(0, -1); 
				arrayLarge.recycle(); 
				btnHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
				btnMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
				
			}
		};
		
		// The six handlers (en, ru, de, es, it, ja) all do the same work. Each sets the logo and
		// relabels the inherited help and more buttons in the chosen language.
		addLocalization("en", new LocalizationHandler() 
		{
			@Override
			public void onLocaleChanged(String language, View mainLayout)
			{
				mHeaderIcon.setImageResource(R.drawable.weather_live_holo_logo);
				
				mBtnHelp.setText(HelpDecorator.getHelpLabel(language));
				mBtnMore.setText(HelpDecorator.getMoreLabel(language));
			}
		});
		
		addLocalization("ru", new LocalizationHandler() 
		{
			@Override
			public void onLocaleChanged(String language, View mainLayout) 
			{
				mHeaderIcon.setImageResource(R.drawable.weather_live_holo_logo);
				
				mBtnHelp.setText(HelpDecorator.getHelpLabel(language));
				mBtnMore.setText(HelpDecorator.getMoreLabel(language));
			}
		});
		
		addLocalization("de", new LocalizationHandler() 
		{
			@Override
			public void onLocaleChanged(String language, View mainLayout)
			{
				mHeaderIcon.setImageResource(R.drawable.weather_live_holo_logo);
				
				mBtnHelp.setText(HelpDecorator.getHelpLabel(language));
				mBtnMore.setText(HelpDecorator.getMoreLabel(language));
			}
		});
		
		addLocalization("es", new LocalizationHandler() 
		{
			@Override
			public void onLocaleChanged(String language, View mainLayout)
			{
				mHeaderIcon.setImageResource(R.drawable.weather_live_holo_logo);
				
				mBtnHelp.setText(HelpDecorator.getHelpLabel(language));
				mBtnMore.setText(HelpDecorator.getMoreLabel(language));
			}
		});
		
		addLocalization("it", new LocalizationHandler() 
		{
			@Override
			public void onLocaleChanged(String language, View mainLayout)
			{
				mHeaderIcon.setImageResource(R.drawable.weather_live_holo_logo);
				
				mBtnHelp.setText(HelpDecorator.getHelpLabel(language));
				mBtnMore.setText(HelpDecorator.getMoreLabel(language));
			}
		});
		
		addLocalization("ja", new LocalizationHandler() 
		{
			@Override
			public void onLocaleChanged(String language, View mainLayout)
			{
				mHeaderIcon.setImageResource(R.drawable.weather_live_holo_logo);
				
				mBtnHelp.setText(HelpDecorator.getHelpLabel(language));
				mBtnMore.setText(HelpDecorator.getMoreLabel(language));
			}
		});
		
		// Lets the base class call the matching handler when the locale changes.
		setAutoHandleLocaleChange(true);
	}
	
	@Override
    protected void openMore() {
		// Only the language code of the default locale is used, for example "de".
		Locale locale = Locale.getDefault();
	      String lang = locale.getLanguage();
		try {
			File aboutFile = new File(HelpManager.getMoreLocalPath(lang));
			// A downloaded page for the current language wins. Otherwise the English asset is
			// loaded, whatever the current language.
			if (aboutFile.exists()) {
				// The same JavaScript bridge name, "AndroidFunction", is registered on both
				// branches, so the page script reaches mJSHandlerMore either way.
				mWebView.addJavascriptInterface(mJSHandlerMore, "AndroidFunction");
				mWebView.loadUrl("file:///" + HelpManager.getMoreLocalPath(lang));
			} else {
				mWebView.addJavascriptInterface(mJSHandlerMore, "AndroidFunction");
				mWebView.loadUrl("file:///android_asset/" + HelpManager.getMoreAssetPath("en"));
			}
			mWebView.setBackgroundColor(Color.parseColor("#000000"));
			mWebView.setBackgroundResource(Color.BLACK);
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) 
		{
		}
    }
    
	@Override
    protected void openHelp() {
		Locale locale = Locale.getDefault();
	      String lang = locale.getLanguage();
		try {
			File aboutFile = new File(HelpManager.getHelpLocalPath(lang));
			// Unlike openMore, the asset fallback here uses the current language's help asset
			// rather than English.
			if (aboutFile.exists()) {
				// The help page gets mJSHandlerHelp under the same bridge name that openMore uses.
				mWebView.addJavascriptInterface(mJSHandlerHelp, "AndroidFunction");
				mWebView.loadUrl("file:///" + HelpManager.getHelpLocalPath(lang));
			} else {
				mWebView.addJavascriptInterface(mJSHandlerHelp, "AndroidFunction");
				mWebView.loadUrl("file:///android_asset/" + HelpManager.getHelpAssetPath(lang));
			}
			mWebView.setBackgroundColor(Color.parseColor("#000000"));
			mWebView.setBackgroundResource(Color.BLACK);
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) 
		{
		}
    }
	
	/**
	 * Reports whether at least one activity accepts ACTION_SEND with the message/rfc822 type in
	 * the default category. shouldOverrideUrlLoading uses it to decide whether to take over mailto
	 * links.
	 */
	private boolean isEmailAppAvailable() {
        final PackageManager packageManager = getPackageManager();
        final Intent testIntent = new Intent(Intent.ACTION_SEND);
        testIntent.setType("message/rfc822");
        final List<?> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
