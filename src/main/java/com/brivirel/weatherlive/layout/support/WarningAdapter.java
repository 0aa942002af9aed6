/*
 * Shows the weather warnings of one location as pages of a vertical pager, one page per row of a
 * cursor from ModelWeatherWarning. The constructor connects DBManager, opens the cursor for the
 * app locale and caches its column indices. destroy closes the cursor and disconnects, after which
 * getCount reports zero. instantiateItem moves the cursor to the page's row, inflates and styles a
 * fresh view, and fills in the titles, an optional start and end time block and an optional body
 * text. It then adds the view to the container, and that view is also the page object.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.view.VerticalPagerAdapter;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.alerts.ModelWeatherWarning;
import com.brivirel.weatherlive.time.TimeManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class WarningAdapter extends VerticalPagerAdapter {

	private Context mContext;
	private ModelWeatherWarning mModelWeatherWarning;
	private Cursor mCursor;
	private DBManager mDBManager;
	private DeviceConfig.AppLocale mAppLocale;
	private ViewConfigurator vc;

	private int columntWarningID;
	private int columntWarningDTFROM;
	private int columntWarningDTUNTIL;
	private int columntWarningF0Text;
	private int columntWarningF1Text;
	private int columntWarningAttrText;
	private final long mGmtOffset;
	private final boolean isDeviceTime;

	private static final String TIME_FORMAT = "%02d";

	public WarningAdapter(Context context, long location_id, long gmtOffset, boolean isDeviceTime) {
		mContext = context;
		mDBManager = DBManager.getInstance();
		mDBManager.connect();
		mAppLocale = DeviceConfig.single().getAppLocale();
		mGmtOffset = gmtOffset;
		this.isDeviceTime = isDeviceTime;

		mModelWeatherWarning = ModelWeatherWarning.single();
		mCursor = mModelWeatherWarning.getWarningCursor(location_id, mAppLocale);

		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, so a
		// missing column fails here rather than while paging.
		columntWarningID = mCursor.getColumnIndexOrThrow("_id");
		columntWarningDTFROM = mCursor.getColumnIndexOrThrow("dtfromu");
		columntWarningDTUNTIL = mCursor.getColumnIndexOrThrow("dtuntilu");

		columntWarningF0Text = mCursor.getColumnIndexOrThrow("f0_description");
		columntWarningF1Text = mCursor.getColumnIndexOrThrow("f1_description");
		columntWarningAttrText = mCursor.getColumnIndexOrThrow("attr");

		RC r = RC.single();
		Resources rs = context.getResources();
		vc = new ViewConfigurator(rs, r);
	}

	
	/**
	 * Pairs with the connect and the cursor opened in the constructor. Nulling the cursor makes
	 * getCount return 0 afterwards.
	 */
	public void destroy() {
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		mDBManager.disconnect();
	}
	
	@Override
	public int getCount() {
		return (mCursor == null) ? 0 : mCursor.getCount();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the inflated view itself, so an identity comparison matches a
		// page to its view.
		return arg0 == ((View) arg1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every cursor read below depends on this position, including the row id used to fetch the
		// body text.
		mCursor.moveToPosition(position);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating without a parent drops the layout root's own layout params. The params built
		// at the end of this method supply width, height and margins instead.
		View view  = inflater.inflate(R.layout.warning_item_layout, null);

		ViewConfigurator.CView v = vc.view(view);
		
		LinearLayout up_bar_frame = (LinearLayout) view.findViewById(R.id.ll_warning_up_frame);
		v.reuse(up_bar_frame).setBackgroundResourceRc(RC.drawable.warning_down_bar_bg);

		LinearLayout up_bar_subframe = (LinearLayout) view.findViewById(R.id.ll_warning_up_subframe);
		v.reuse(up_bar_subframe).setBackgroundResourceRc(RC.drawable.warning_up_bar_bg);

		ImageView sign = (ImageView) view.findViewById(R.id.iv_sign);
		v.reuse(sign).setImageResource(RC.drawable.warning_alert_sign);
		
		TextView title = (TextView) view.findViewById(R.id.txt_warning_title);
		TextView subtitle = (TextView) view.findViewById(R.id.txt_warning_subtitle);
		
		v.reuse(title).setTextSize(2700);
		v.reuse(subtitle).setTextSize(2800);
		
		title.setText(mCursor.getString(columntWarningF0Text));
		subtitle.setText(mCursor.getString(columntWarningF1Text));
		
		LinearLayout timeFrame = (LinearLayout) view.findViewById(R.id.ll_time_frame);
		
		long dtfromu = mCursor.getLong(columntWarningDTFROM);
		long dtuntil = mCursor.getLong(columntWarningDTUNTIL);
		
		// A zero in either timestamp hides the whole time block, so a warning never shows half a
		// range.
		if (dtfromu == 0 || dtuntil == 0) {
			timeFrame.setVisibility(View.GONE);
		} else {
			timeFrame.setVisibility(View.VISIBLE);
			
			Date date = new Date();
			date.setTime(dtfromu);
			
			TextView start = (TextView) view.findViewById(R.id.txt_start);
			start.setText(mContext.getResources().getString(R.string.warnings_start));
			TextView startDate = (TextView) view.findViewById(R.id.txt_start_date);
			TextView startTime = (TextView) view.findViewById(R.id.txt_start_time);

			TextView end = (TextView) view.findViewById(R.id.txt_end);
			end.setText(mContext.getResources().getString(R.string.warnings_end));
			TextView endDate = (TextView) view.findViewById(R.id.txt_end_date);
			TextView endTime = (TextView) view.findViewById(R.id.txt_end_time);

			v.reuse(view.findViewById(R.id.ll_start_time_frame)).setMarginRc(3300, Integer.MIN_VALUE, 3300, Integer.MIN_VALUE);
			v.reuse(start).setTextSize(2700);
			v.reuse(startDate).setTextSize(2700);
			v.reuse(startTime).setTextSize(2800);

			v.reuse(view.findViewById(R.id.ll_end_time_frame)).setMarginRc(3400, Integer.MIN_VALUE, 3300, Integer.MIN_VALUE);
			v.reuse(end).setTextSize(2700);
			v.reuse(endDate).setTextSize(2700);
			v.reuse(endTime).setTextSize(2800);

			// The calendar uses GMT, so its fields show the millis returned by TimeManager without
			// the device's zone added on top. isDeviceTime chooses between device time and the
			// location's gmt offset, and the same calendar is reused for the end time.
			Calendar mCurrentDateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			if (isDeviceTime) {
				mCurrentDateTime.setTimeInMillis(TimeManager.getDeviceTime(dtfromu));
			}  else {
				mCurrentDateTime.setTimeInMillis(TimeManager.getLocationTime(dtfromu, mGmtOffset));
			}
			
			startDate.setText(buildDate(mCurrentDateTime));
			startTime.setText(buildTime(mCurrentDateTime));
			
			if (isDeviceTime) {
				mCurrentDateTime.setTimeInMillis(TimeManager.getDeviceTime(dtuntil));
			}  else {
				mCurrentDateTime.setTimeInMillis(TimeManager.getLocationTime(dtuntil, mGmtOffset));
			}
			
			endDate.setText(buildDate(mCurrentDateTime));
			endTime.setText(buildTime(mCurrentDateTime));
		}
		
		FrameLayout down_bar_frame =  (FrameLayout) view.findViewById(R.id.fl_warning_down_frame);

		// A null text hides the lower frame entirely. Otherwise the attr column, when present,
		// follows the text on its own line.
		String text = mModelWeatherWarning.getWarningText(mCursor.getLong(columntWarningID), mAppLocale);

		String attr = mCursor.getString(columntWarningAttrText);

		if (text == null) {
			down_bar_frame.setVisibility(View.GONE); 
		} else {
			v.reuse(down_bar_frame).setBackgroundResourceRc(RC.drawable.warning_down_bar_bg);
			
			TextView floodMessage = (TextView) view.findViewById(R.id.txt_warning_dsc);
			
			v.reuse(floodMessage).setTextSize(2900);
			v.setMarginRc(3300, Integer.MIN_VALUE, 3300, Integer.MIN_VALUE);

			StringBuilder sb = new StringBuilder(text);
			if (attr != null) {
				sb.append("\n").append(attr);
			}
			floodMessage.setText(sb.toString());
		}

		// The page takes the full width and the height of its content, with margins from RC, and
		// these params apply when the view is added.
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		v.setMarginRc(lparam, 3000, 3000, 3000, 3000);

		container.addView(view, lparam);

		return view;
	}

	/**
	 * Formats the time as zero-padded 24-hour HH:MM:SS, so hour 9, minute 7 and second 3 give
	 * 09:07:03.
	 */
	private String buildTime(Calendar calendar) {
		StringBuilder sb = new StringBuilder();

		sb.append(String.format(TIME_FORMAT, calendar.get(Calendar.HOUR_OF_DAY))).
		append(":").append(String.format(TIME_FORMAT, calendar.get(Calendar.MINUTE))).
		append(":").append(String.format(TIME_FORMAT, calendar.get(Calendar.SECOND)));

		return sb.toString();

	}

	/**
	 * Formats year-month-day with a zero-padded month and day. Calendar.MONTH counts from 0, so
	 * the +1 turns month field 2 into 03.
	 */
	private String buildDate(Calendar calendar) {
		StringBuilder sb = new StringBuilder();

		sb.append(calendar.get(Calendar.YEAR)).
		append("-").append(String.format(TIME_FORMAT, calendar.get(Calendar.MONTH)+1)).
		append("-").append(String.format(TIME_FORMAT, calendar.get(Calendar.DAY_OF_MONTH)));

		return sb.toString();

	}

	/**
	 * Removes the view that instantiateItem added and leaves the cursor untouched.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
