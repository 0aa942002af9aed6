/*
 * Defines the common shape of a display unit and a registry that holds one shared instance for
 * each unit type. Each constant is built with the ordinal of its Type value as its id. The static
 * block then keys the temperature, speed and pressure constants by that same ordinal, so
 * getUnitById can turn a stored id back into the shared instance. Subclasses set the symbol and
 * title string resources in their constructors and implement the conversion and formatting.
 * getSymbol and getTitle resolve those resources through a Context.
 */
package com.brivirel.weatherlive.unit;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public abstract class MeasureUnit {

    public static final MeasureUnit UNIT_TEMP_CELSUS = new UnitTemperatureCelsus(Type.UNIT_TEMP_CELSUS.ordinal());
    public static final MeasureUnit UNIT_TEMP_FARENHEIT = new UnitTemperatureFarenheit(Type.UNIT_TEMP_FARENHEIT.ordinal());
    public static final MeasureUnit UNIT_SPEED_MILES_PER_HOUR = new UnitSpeedMilesPerHour(Type.UNIT_SPEED_MILES_PER_HOUR.ordinal());
    public static final MeasureUnit UNIT_SPEED_KILOMETERS_PER_HOUR = new UnitSpeedKilometersPerHour(Type.UNIT_SPEED_KILOMETERS_PER_HOUR.ordinal());
    public static final MeasureUnit UNIT_SPEED_METER_PER_SECOND = new UnitSpeedMetersPerSecond(Type.UNIT_SPEED_METER_PER_SECOND.ordinal());
    public static final MeasureUnit UNIT_PRESSURE_INCHES = new UnitPressureInches(Type.UNIT_PRESSURE_INCHES.ordinal());
    public static final MeasureUnit UNIT_PRESSURE_MM = new UnitPressureMm(Type.UNIT_PRESSURE_MM.ordinal());
    public static final MeasureUnit UNIT_PRESSURE_MBAR = new UnitPressureMbar(Type.UNIT_PRESSURE_MBAR.ordinal());
    public static final MeasureUnit UNIT_DISTANCE_KILOMETERS = new UnitDistanceKilometers(Type.UNIT_DISTANCE_KILOMETERS.ordinal());
    public static final MeasureUnit UNIT_DISTANCE_MILES = new UnitDistanceMiles(Type.UNIT_DISTANCE_MILES.ordinal());
    public static final MeasureUnit UNIT_PRECIPITATION_MM = new UnitPrecipitationMm(Type.UNIT_PRECIPITATION_MM.ordinal());
    public static final MeasureUnit UNIT_PRECIPITATION_INCHES = new UnitPrecipitationInches(Type.UNIT_PRECIPITATION_INCHES.ordinal());
    /**
     * Static fields and blocks initialise in textual order, so the constants above already exist
     * when the block below reads them, and no value put into the map is null.
     */
    private static final HashMap<Integer, MeasureUnit> UNIT_MAP = new HashMap<Integer, MeasureUnit>();

    /**
     * Distance and precipitation units are not registered here, so getUnitById gives null for
     * their ids.
     */
    static
    {
	UNIT_MAP.put(Type.UNIT_TEMP_CELSUS.ordinal(), MeasureUnit.UNIT_TEMP_CELSUS);
	UNIT_MAP.put(Type.UNIT_TEMP_FARENHEIT.ordinal(), MeasureUnit.UNIT_TEMP_FARENHEIT);

	UNIT_MAP.put(Type.UNIT_SPEED_KILOMETERS_PER_HOUR.ordinal(), MeasureUnit.UNIT_SPEED_KILOMETERS_PER_HOUR);
	UNIT_MAP.put(Type.UNIT_SPEED_METER_PER_SECOND.ordinal(), MeasureUnit.UNIT_SPEED_METER_PER_SECOND);
	UNIT_MAP.put(Type.UNIT_SPEED_MILES_PER_HOUR.ordinal(), MeasureUnit.UNIT_SPEED_MILES_PER_HOUR);

	UNIT_MAP.put(Type.UNIT_PRESSURE_INCHES.ordinal(), MeasureUnit.UNIT_PRESSURE_INCHES);
	UNIT_MAP.put(Type.UNIT_PRESSURE_MBAR.ordinal(), MeasureUnit.UNIT_PRESSURE_MBAR);
	UNIT_MAP.put(Type.UNIT_PRESSURE_MM.ordinal(), MeasureUnit.UNIT_PRESSURE_MM);
    }

    /**
     * Unit ids are these ordinals, so reordering or inserting a constant shifts the id of every
     * unit after it and changes what an already saved id resolves to.
     */
    public enum Type {
	UNIT_TEMP_CELSUS, UNIT_TEMP_FARENHEIT, UNIT_SPEED_MILES_PER_HOUR, UNIT_SPEED_KILOMETERS_PER_HOUR, UNIT_SPEED_METER_PER_SECOND, UNIT_PRESSURE_INCHES, UNIT_PRESSURE_MM, UNIT_PRESSURE_MBAR, UNIT_DISTANCE_KILOMETERS, UNIT_DISTANCE_MILES, UNIT_PRECIPITATION_MM, UNIT_PRECIPITATION_INCHES
    }

    protected int mId;
    /**
     * mSymbol and mTitle hold Android string resource ids; they stay 0 until a subclass
     * constructor assigns them.
     */
    protected int mSymbol;
    protected int mTitle;

    public MeasureUnit(int id) {
	mId = id;
    }

    public int getUnitId()
    {
	return mId;
    }

    public int getSymbolRes() {
	return mSymbol;
    }

    public int getTitleRes() {
	return mTitle;
    }

    public String getSymbol(Context context) {
	return context.getString(mSymbol);
    }

    public String getTitle(Context context) {
	return context.getString(mTitle);
    }

    /**
     * Each subclass implements asFormatedValue by formatting getValue(rawValue) with its own
     * DecimalFormat pattern, and the Fahrenheit unit adds a shortcut for zero.
     */
    public abstract String asFormatedValue(double rawValue);
    public abstract double getValue(double rawValue);

    /**
     * The int is autoboxed to an Integer key, and HashMap.get gives null for any id that was never
     * put into the map.
     */
    public static MeasureUnit getUnitById(int unitId)
    {
	return UNIT_MAP.get(unitId);
    }

    /**
     * Index i of the result is the string for resArray[i], so the input order is kept; an empty
     * array gives an empty result.
     */
    public static String[] stringsFromResIDs(Context context, int[] resArray)
    {
	Resources resources = context.getResources();
	String[] strings = new String[resArray.length];
	for (int i = 0; i < resArray.length; i++)
	    strings[i] = resources.getString(resArray[i]);
	return strings;
    }
}
