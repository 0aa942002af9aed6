/*
 * Builds the help screen's view tree in code: a root RelativeLayout holding a header bar, a
 * ScrollView wrapping a JavaScript-enabled WebView, and a bottom bar with Help and More buttons.
 * Each part is made by a create method, then sized and colored by a matching stylize method. Each
 * stylize method finds children through the fixed id constants and casts layout params to
 * RelativeLayout ones, so it only works on a view from its own create method. createMainLayout
 * ties the parts together, and the static label methods give button text per language code.
 */
package com.brivirel.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpDecorator
{
	/**
	 * Fixed view ids; they must stay distinct because the activity and the stylize methods look
	 * children up by them, and the middle section is positioned by the header and bottom ids.
	 */
	public static final int	ID_LAYOUT_ROOT		= 90;

	public static final int	ID_HEADER_LAYOUT	= 80;
	public static final int	ID_HEADER_TITLE		= 70;

	public static final int	ID_SCROLL_LAYOUT	= 60;

	public static final int	ID_WEBVIEW			= 50;

	public static final int	ID_BOTTOM_LAYOUT	= 40;
	public static final int	ID_BUTTON_HELP		= 10;
	public static final int	ID_BUTTON_SPACER	= 20;
	public static final int	ID_BUTTON_MORE		= 30;

	Context					mContext;
	private int				mWidth;

	public HelpDecorator(Context context)
	{
		mContext = context;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * The title is an empty TextView here; its text and size are set in stylizeHeaderLayout.
	 */
	public View createHeaderLayout()
	{

		RelativeLayout ret = new RelativeLayout(mContext);
		ret.setId(ID_HEADER_LAYOUT);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		ret.setGravity(Gravity.CENTER);
		ret.setLayoutParams(params);

		TextView header_title = new TextView(mContext);
		header_title.setId(ID_HEADER_TITLE);
		ret.addView(header_title);

		return ret;
	}

	/**
	 * Sizes are raw pixels, not density-scaled, so the 80 px bar and 35 px title look smaller on
	 * denser screens.
	 */
	public void stylizeHeaderLayout(View header)
	{

		header.setBackgroundColor(0xFF888888);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.getLayoutParams();
		params.height = 80;
		TextView headerTitle = (TextView) header.findViewById(ID_HEADER_TITLE);
		headerTitle.setText("default title");
		headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);

	}

	@SuppressLint(
	{ "NewApi", "SetJavaScriptEnabled" })
	public View createMiddleLayout()
	{

		// On any configuration change, such as rotation, the scroll view returns to the top. Each
		// scroll call sits in its own try so that one failing does not skip the others, and the
		// redraw calls run after all three.
		ScrollView ret = new ScrollView(mContext)
		{
			@Override
			public void onConfigurationChanged(Configuration newConfig)
			{
				super.onConfigurationChanged(newConfig);
				try
				{
					scrollTo(0, 0);
				} catch (Exception e)
				{
				}

				try
				{
					pageScroll(ScrollView.FOCUS_UP);
				} catch (Exception e)
				{
				}
				try
				{
					fullScroll(ScrollView.FOCUS_UP);
				} catch (Exception e)
				{
				}
				invalidate();
				refreshDrawableState();
			}
		};
		ret.setId(ID_SCROLL_LAYOUT);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		ret.setLayoutParams(params);

		WebView web = new WebView(mContext);
		web.setId(ID_WEBVIEW);

		ret.addView(web);

		// JavaScript is on because the loaded pages call back into the activity through the
		// AndroidFunction bridge; saved passwords, form data and zoom are turned off.
		WebSettings webSettings = web.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		return ret;
	}

	@SuppressLint("NewApi")
	public void stylizeMiddleLayout(View middleLayout)
	{
		ScrollView scroll = (ScrollView) middleLayout;
		scroll.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
		// 0x000000 has a zero alpha byte, so this and the WebView color below make both
		// backgrounds transparent rather than black.
		scroll.setBackgroundColor(0x000000);

		// Samsung devices get the scrollbar drawn outside the padding instead of over the content.
		if (android.os.Build.MANUFACTURER.toLowerCase().equals("samsung"))
		{
			scroll.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		}

		// Over-scroll mode exists from API 9, so it is only set there; the version string is
		// parsed as an integer.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9)
		{
			scroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		}
		scroll.setAnimationCacheEnabled(false);
		scroll.setFadingEdgeLength(0);

		WebView webview = (WebView) scroll.findViewById(ID_WEBVIEW);
		webview.setBackgroundColor(0x000000);
	}

	public View createBottomLayout()
	{
		RelativeLayout ret = new RelativeLayout(mContext);

		ret.setId(ID_BOTTOM_LAYOUT);

		RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, pinning the bar to the parent's bottom; the More button below
		// uses it to align to the right.
		lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		ret.setLayoutParams(lpBottom);

		Button btnHelp = new Button(mContext);
		btnHelp.setId(ID_BUTTON_HELP);

		RelativeLayout.LayoutParams lpHelpButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		btnHelp.setGravity(Gravity.CENTER);
		btnHelp.setText("Help");
		btnHelp.setLayoutParams(lpHelpButton);

		Button btnMore = new Button(mContext);
		btnMore.setId(ID_BUTTON_MORE);
		RelativeLayout.LayoutParams paramsMoreButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramsMoreButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		btnMore.setLayoutParams(paramsMoreButton);
		btnMore.setText("More");
		btnMore.setGravity(Gravity.CENTER);

		RelativeLayout space = new RelativeLayout(mContext);
		space.setId(ID_BUTTON_SPACER);

		ret.addView(btnHelp);
		ret.addView(space);
		ret.addView(btnMore);

		return ret;
	}

	/**
	 * Heights and widths are raw pixels, while text size 20 uses the default scaled-pixel unit.
	 */
	public void stylizeBottom(View bottomLayout)
	{

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		params.height = 80;

		// Android picks the first state set a view matches, so pressed, selected and enabled
		// buttons get the first color and only a disabled one gets the second. Because the
		// activity disables the button of the page on screen, that button shows the second color.
		int focused = -8223872;
		int selected_gray = -4645100;

		int n2[][] = new int[][]
		{
				new int[]
				{ android.R.attr.state_pressed },
				new int[]
				{ android.R.attr.state_selected },
				new int[]
				{ android.R.attr.state_enabled },
				new int[]
				{ -android.R.attr.state_enabled } };
		int n3[] = new int[]
		{ focused, focused, focused, selected_gray };
		ColorStateList colorStateList = new ColorStateList(n2, n3);

		Button btnHelp = (Button) bottomLayout.findViewById(ID_BUTTON_HELP);
		RelativeLayout.LayoutParams lpHelp = (RelativeLayout.LayoutParams) btnHelp.getLayoutParams();
		lpHelp.height = 80;
		lpHelp.width = 150;
		btnHelp.setTextSize(20);
		btnHelp.setTextColor(colorStateList);

		Button btnMore = (Button) bottomLayout.findViewById(ID_BUTTON_MORE);
		RelativeLayout.LayoutParams lpMore = (RelativeLayout.LayoutParams) btnMore.getLayoutParams();
		lpMore.height = 80;
		lpMore.width = 150;
		btnMore.setTextSize(20);
		btnMore.setTextColor(colorStateList);

	}

	/**
	 * The middle view is placed below the header and above the bottom bar by id, so the ids set in
	 * the create methods must already be in place; styling happens before the views are attached.
	 */
	public RelativeLayout createMainLayout()
	{
		RelativeLayout ret = new RelativeLayout(mContext);
		ret.setId(ID_LAYOUT_ROOT);

		View header = createHeaderLayout();
		View middle = createMiddleLayout();
		View bottom = createBottomLayout();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middle.getLayoutParams();
		lp.addRule(RelativeLayout.BELOW, header.getId());
		lp.addRule(RelativeLayout.ABOVE, bottom.getId());

		stylizeHeaderLayout(header);
		stylizeMiddleLayout(middle);
		stylizeBottom(bottom);

		ret.addView(header);
		ret.addView(middle);
		ret.addView(bottom);

		return ret;
	}

	/**
	 * Returns the Help button text for a two-letter language code; any code not listed, including
	 * null, gets English.
	 */
	public static String getHelpLabel(String lang)
	{
		return "en".equals(lang) ? "Help"
				: "fr".equals(lang) ? "Aide"
						: "de".equals(lang) ? "Hilfe"
								: "it".equals(lang) ? "Aiuto"
										: "ja".equals(lang) ? "\u30D8\u30EB\u30D7" // japan
												: "ko".equals(lang) ? "\uB3C4\uC6C0\uC774\uB429\uB2C8\uB2E4." // korean
														: "zh".equals(lang) ? "\u5E2E\u52A9\u3002" // chinese
																: "ru".equals(lang) ? "\u0421\u043F\u0440\u0430\u0432\u043A\u0430"
																		: "tr".equals(lang) ? "Yard\u0131m"
																				: "uk".equals(lang) ? "\u0414\u043E\u0432\u0456\u0434\u043A\u0430"
																						: "es".equals(lang) ? "Ayuda" : "Help";
	}

	/**
	 * Same lookup for the More button, with the same English fallback.
	 */
	public static String getMoreLabel(String lang)
	{
		return "en".equals(lang) ? "More"
				: "fr".equals(lang) ? "Plus"
						: "de".equals(lang) ? "Mehr"
								: "it".equals(lang) ? "Pi\u00F9 info"
										: "ja".equals(lang) ? "\u305D\u306E\u4ED6"// japan
												: "ko".equals(lang) ? "\uB354." // korean
														: "zh".equals(lang) ? "\u66F4\u591A\u3002"// chinese
																: "ru".equals(lang) ? "\u0414\u0440\u0443\u0433\u043E\u0435"
																		: "tr".equals(lang) ? "Daha fazla"
																				: "uk".equals(lang) ? "\u0414\u0435\u0442\u0430\u043B\u044C\u043D\u0456\u0448\u0435"
																						: "es".equals(lang) ? "M\u00E1s" : "More";
	}

}
