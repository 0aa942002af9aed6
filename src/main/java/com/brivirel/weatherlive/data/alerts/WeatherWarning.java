/*
 * Holds one weather warning for a location: two coded fields each with a display text, a severity
 * level kept as a WeatherWarningFS0, a validity window, free text and optional per-locale texts.
 * Each constructor fills at most one of locale or location id and leaves the rest to setters;
 * toString prints neither id, location, attr nor the text list.
 */
package com.brivirel.weatherlive.data.alerts;

import com.brivirel.weatherlive.config.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class WeatherWarning {
    private static String TAG = "WeatherWarningEntity";
    private long id;
    private String f0;
    private String f0Text;
    /**
     * Set only through the two setFs0 overloads, which map a letter code or a numeric id to the
     * enum; stays null until one of them is called.
     */
    private WeatherWarningFS0 fs0;
    private int f1;
    private String f1Text;
    private String attr;
    /**
     * Start and end of the warning window; both stay 0 unless set, and toString labels them
     * active_time and expires_time.
     */
    private long dtfromu = 0;
    private long dtuntilu = 0;
    private DeviceConfig.AppLocale applocale;
    private long location_id;
    private String text;

    private List<WeatherWarningText> mWarningTexts;

    public WeatherWarning() {
    }

    public WeatherWarning(long locationID) {
        this.location_id = locationID;
    }

    public WeatherWarning(DeviceConfig.AppLocale locale) {
        this.applocale = locale;
    }

    public long getId() {
        return this.id;

    }

    public void setId(long value) {

        this.id = value;

    }

    public String getF0() {
        return this.f0;
    }

    public void setF0(String f0) {
        this.f0 = f0;
    }

    public String getF0Text() {
        return this.f0Text;
    }

    public void setF0Text(String f0_text) {
        this.f0Text = f0_text;
    }

    public WeatherWarningFS0 getFs0() {
        return fs0;
    }

    /**
     * Requires setFs0 to have run first, since it reads the id straight from the field.
     */
    public int getFs0ID(){
        return fs0.id;
    }

    /**
     * Maps "R", "O" or "Y" to the matching level and any other string to FS0_UNKNOWN; the string
     * must not be null.
     */
    public void setFs0(String fs0) {
        this.fs0 = WeatherWarningFS0.fromString(fs0);
    }

    public void setFs0(int fs0ID) {
        this.fs0 = WeatherWarningFS0.fromID(fs0ID);
    }

    public int getF1() {
        return f1;
    }

    public void setF1(int f1) {
        this.f1 = f1;
    }

    public String getF1Text() {
        return f1Text;
    }

    public void setF1Text(String f1_text) {
        this.f1Text = f1_text;
    }

    public void setAttrText(String value) {
        this.attr = value;
    }

    public String getAttrText() {
        return attr;
    }

    public long getLocationId() {
        return location_id;
    }

    public void setLocationId(long value) {
        location_id = value;
    }

    public long getDtfromu() {
        return dtfromu;
    }

    public void setDtfromu(long value) {
        this.dtfromu = value;
    }

    public long getDtuntilu() {
        return dtuntilu;
    }

    public void setDtuntilu(long value) {
        this.dtuntilu = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String stringValue) {
        this.text = stringValue;
    }

    public void addText(WeatherWarningText Text) {
        // The list is created on the first call even when Text is null, so after any addText
        // getTexts returns a list, possibly empty; null entries are never stored.
        if (mWarningTexts == null)
            mWarningTexts = new ArrayList<WeatherWarningText>();
        if (Text != null) {
            mWarningTexts.add(Text);
        }
    }

    /**
     * Returns null if addText was never called, otherwise the internal list itself.
     */
    public List<WeatherWarningText> getTexts() {
        return mWarningTexts;
    }

    @Override
    public String toString() {
        StringBuilder valueBuilder = new StringBuilder();
        valueBuilder.append("Locale:").append(applocale);
        valueBuilder.append(", f0:").append(f0);
        valueBuilder.append(", f0_text:").append(f0Text);
        valueBuilder.append(", fs0:").append(fs0);
        valueBuilder.append(", f1:").append(f1);
        valueBuilder.append(", f1_text:").append(f1Text);
        valueBuilder.append(", active_time:").append(dtfromu);
        valueBuilder.append(", expires_time:").append(dtuntilu);
        valueBuilder.append(", text:").append(text);

        valueBuilder.append(".");

        return valueBuilder.toString();
    }
}
