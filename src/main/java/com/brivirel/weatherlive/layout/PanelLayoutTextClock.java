/*
 * Shows a clock together with the day of month, month name and weekday name for a given astro
 * time. bindTime turns AstroTimes into a Calendar using the 24-hour preference, passes it to the
 * inner PanelLayoutClock, then fills the date labels. applyScale sizes the date labels, shrinking
 * them in landscape text-only mode, and then scales the clock.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.ui.ConstraintSet;
import com.brivirel.weatherlive.ui.DisplayScale;
import com.brivirel.weatherlive.ui.LayoutScaler;
import com.brivirel.weatherlive.ui.Typefaces;
import com.brivirel.weatherlive.ui.UiSettings;
import com.brivirel.weatherlive.ui.screen.Orientation;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * ELEMENT: Clock and current date
 */
public class PanelLayoutTextClock extends RelativeLayout {

    private DisplayScale scaler;
    private Resources resources;
    private UiSettings uiSettings;
    private LayoutScaler layoutBuilder;
    private com.brivirel.weatherlive.AppSettings prefs;

    private PanelLayoutClock clock;
    private TextView dayOfMonthView;
    private TextView monthView;
    private TextView dayOfWeekView;
  
    public PanelLayoutTextClock(Context context) {
        super(context);
        init();
    }

    public PanelLayoutTextClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PanelLayoutTextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.panel_text_clock, this);
        scaler = DisplayScale.getInstance();
        resources = getResources();
        uiSettings = UiSettings.getInstance();
        layoutBuilder = new LayoutScaler(resources, scaler);
        prefs = com.brivirel.weatherlive.AppSettings.getInstance();

        dayOfMonthView = (TextView)findViewById(R.id.txtDayOfMonth);
        monthView = (TextView)findViewById(R.id.txtMonth);
        dayOfWeekView = (TextView)findViewById(R.id.txtDayOfWeek);
        clock = (PanelLayoutClock)findViewById(R.id.widgetClock);

        applyTypefaces();
        fitTexts();
    }
    
    private void applyTypefaces(){
        Typefaces tf = Typefaces.getInstance();
        dayOfMonthView.setTypeface(tf.display);
        monthView.setTypeface(tf.secondary);
        dayOfWeekView.setTypeface(tf.secondary);
    }

    private void fitTexts(){
        ScreenLayoutText.applyShadow(dayOfMonthView);
        ScreenLayoutText.applyShadow(monthView);
        ScreenLayoutText.applyShadow(dayOfWeekView);
    }
    
    /**
     * Change sizes depending on scale value, user preferences
     * @param scale  new scale value
     */
    public void applyScale(float scale){

        // Text-only landscape mode shrinks by a tenth everything set through layoutBuilder here.
        // For example, a scale of 1.2 becomes 1.08.
        boolean textMode = 
        		uiSettings.getOrientation() == Orientation.LANDSCAPE && 
        		prefs.getElementMode() == LayoutType.TEXT_ONLY;

		if (textMode){
			layoutBuilder.setScale(scale * 0.9f);
        } else {
			layoutBuilder.setScale(scale);
        }

    	ConstraintSet con = layoutBuilder.forView(dayOfMonthView);

    	dayOfMonthView.append("\u200b"); // NB! there is one zero-width space char

    	con.setTextSize(1170);
    	con.setTopMargin(1179);

    	con.setRightMargin(1180);

		con.select(monthView);
    	monthView.append("\u200b"); // NB! there is one zero-width space char

    	con.setTextSize(1181);

		con.select(dayOfWeekView);
    	dayOfWeekView.append("\u200b"); // NB! there is one zero-width space char

    	con.setTextSize(1182);

        con.select(clock);
        con.setTopMargin(1132);
        // The inner clock receives the unreduced scale, so the 0.9 factor affects only what is set
        // through layoutBuilder here, including the clock's top margin.
        clock.applyScale(scale);
    }

    /**
     * Update time
     * @param astro  time settings
     */
    public void bindTime(AstroTimes astro){
        boolean paramH24 = prefs.is24HourFormat();
        // The same calendar drives the clock and the date labels, so the two always show the same
        // moment.
        Calendar cal = AstroTimes.toCalendar(astro, paramH24);
        clock.bindTime(cal);

        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, which matches the index of getMonths, so January is
        // index 0.
        int month = cal.get(Calendar.MONTH);
        // DAY_OF_WEEK values run from 1 for Sunday to 7 for Saturday, the same indices that
        // getWeekdays uses.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Month and weekday names come from the default locale.
        DateFormatSymbols dfs = new DateFormatSymbols();
        String monthString  = dfs.getMonths()[month];
        String dayOfWeekString  = dfs.getWeekdays()[dayOfWeek];
        
        // The day of month is 1-based and is shown as a plain number without padding.
        dayOfMonthView.setText(String.valueOf(dayOfMonth));
        monthView.setText(monthString);
        dayOfWeekView.setText(dayOfWeekString);
    }
}
