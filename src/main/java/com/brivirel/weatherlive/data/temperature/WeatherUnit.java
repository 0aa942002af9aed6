/*
 * Describes a display unit as a numeric id, an optional text code, and string resource ids for its
 * symbol, title and short title, and holds one shared instance of each concrete unit as a static
 * constant. Subclasses supply convert, which scales a value from the base measure, and format,
 * which turns it into text. The getters resolve the resource ids through Resources or Context.
 * Stored ids go back to instances through fromId, and stored codes through the fromCode methods on
 * the typed subclasses. The static arrays group units for lists, and getSymbols turns such an
 * array into display strings.
 */
package com.brivirel.weatherlive.data.temperature;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

public abstract class WeatherUnit {

    // ordinals serve as unit ids, see fromId()
    public enum UnitType {
        /**
         * Because ids are ordinals, a new type must go at the end; inserting or reordering entries
         * would shift ids already stored and map them to other units.
         */
        UNIT_TEMP_CELSIUS,
        UNIT_TEMP_FAHRENHEIT,

        UNIT_SPEED_MILES_PER_HOUR,
        UNIT_SPEED_KILOMETERS_PER_HOUR,
        UNIT_SPEED_METER_PER_SECOND,

        UNIT_PRESSURE_INCHES,
        UNIT_PRESSURE_MM,
        UNIT_PRESSURE_MBAR,

        UNIT_DISTANCE_KILOMETERS,
        UNIT_DISTANCE_MILES,

        UNIT_PRECIPITATION_MM,
        UNIT_PRECIPITATION_INCHES,

        UNIT_INTEGER_PERCENT,
        UNIT_PRESSURE_KPASCAL,

        UNIT_SPEED_KNOTS,
        UNIT_SPEED_BEAUFORT,

        UNIT_INTEGER_ROUNDED,

        UNIT_DISTANCE_METERS,
        UNIT_DISTANCE_YARDS
    }


    /**
     * Equals a UnitType ordinal for every constant below, and it is the key fromId looks up.
     */
    protected final int unitId;
    /**
     * Matched by the typed fromCode methods. It is null for units built through the shorter
     * constructors.
     */
    protected final String code;
    protected final int symbolResId;
    protected final int titleResId;
    /**
     * Read by getShortTitle, and so by getSymbols, to fill display lists.
     */
    protected final int shortTitleResId;

    public static enum LabelPosition {
        TOP, BOTTOM
    }

    public WeatherUnit(int unitId, int symbolResId, int shortTitleResId) {
        // Reuses the symbol resource as the title, so only the symbol and short-title ids vary.
        this(unitId, symbolResId, symbolResId, shortTitleResId);
    }

    public WeatherUnit(int unitId, int symbolResId, int titleResId, int shortTitleResId) {
        // Leaves the code null, so getCode returns null for units built this way.
        this(unitId, null, symbolResId, titleResId, shortTitleResId);
    }

    public WeatherUnit(int unitId, String code, int symbolResId, int titleResId, int shortTitleResId) {
        this.unitId = unitId;
        this.code = code;
        this.symbolResId = symbolResId;
        this.titleResId = titleResId;
        this.shortTitleResId = shortTitleResId;
    }

    public String getCode() {
        return code;
    }

    /**
     * Conver measure to current unit
     * @param value - measure
     * @return - measure converted for current unit, e.g. C to F
     */
    public abstract double convert(double value);

    /**
     * Format value for current unit e.g. 10C to 50F
     * @param value - measure
     * @return - measure formated to string
     */
    public abstract String format(double value);

    /**
     * Get measure symbol
     * @return symbol C, F, ...
     */
    public String getSymbol(Resources resources) {
        // Resolves the same id as the Context overload below, through Resources instead.
        return resources.getString(symbolResId);
    }

    /**
     * Get resource id of measure symbol
     */
    public int getSymbolResId() {
        return symbolResId;
    }

    public int getShortTitleResId() {
        return shortTitleResId;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * Get measure symbol
     * @return symbol C, F, ...
     */
    public String getSymbol(Context context) {
        return context.getString(symbolResId);
    }

    /**
     * Show label on screen top or bottom.
     * By default it is on bottom.
     *
     * @return label position
     */
    public LabelPosition getLabelPosition(){
        // InchesUnit overrides this to choose the position by device language.
        return LabelPosition.BOTTOM;
    }

    /**
     * Get measure title
     * @return title Celsius, Fahrenheit, ...
     */
    public String getTitle(Resources resources) {
        return resources.getString(titleResId);
    }

    /**
     * Get measure short title
     * @return title C, F, ...
     */
    public String getShortTitle(Context context) {
        return context.getString(shortTitleResId);
    }

//-------------------------------------------------------------------
//
//  Temperature units
//
//-------------------------------------------------------------------

    public static final TemperatureUnit CELSIUS = new CelsiusScale(UnitType.UNIT_TEMP_CELSIUS.ordinal());
    public static final TemperatureUnit FAHRENHEIT = new FahrenheitScale(UnitType.UNIT_TEMP_FAHRENHEIT.ordinal());
    /**
     * getSymbols keeps array order, so an index into this array matches the position of its
     * string.
     */
    public static final WeatherUnit[] TEMPERATURE_UNITS = new WeatherUnit[]{
            CELSIUS,
            FAHRENHEIT
    };

// ------    Speed utils     -----------------------------------------------------------

    public static final SpeedUnit MPH = new MilesPerHourUnit(UnitType.UNIT_SPEED_MILES_PER_HOUR.ordinal());
    public static final SpeedUnit KMPH = new KilometersPerHourUnit(UnitType.UNIT_SPEED_KILOMETERS_PER_HOUR.ordinal());
    public static final SpeedUnit METERS_PER_SECOND = new MetersPerSecondUnit(UnitType.UNIT_SPEED_METER_PER_SECOND.ordinal());
    /**
     * Ids follow UnitType rather than declaration order: KNOTS gets 14 and BEAUFORT 15, while MPH
     * gets 2.
     */
    public static final SpeedUnit KNOTS = new KnotsUnit(UnitType.UNIT_SPEED_KNOTS.ordinal());
    public static final SpeedUnit BEAUFORT = new BeaufortUnit(UnitType.UNIT_SPEED_BEAUFORT.ordinal());

    /**
     * This array, not the declaration order above, sets each speed unit's position in strings
     * built from it, with km/h first.
     */
    public static final WeatherUnit[] SPEED_UNITS = new WeatherUnit[] {
            KMPH, MPH, METERS_PER_SECOND, KNOTS, BEAUFORT
    };

// -------------------------------------------------------------------
//  Pressure utils
// -------------------------------------------------------------------

    public static final PressureUnit INCHES_OF_MERCURY = new InchesOfMercuryUnit(UnitType.UNIT_PRESSURE_INCHES.ordinal());
    public static final PressureUnit MM_OF_MERCURY = new MmOfMercuryUnit(UnitType.UNIT_PRESSURE_MM.ordinal());
    public static final PressureUnit MBAR = new MbarUnit(UnitType.UNIT_PRESSURE_MBAR.ordinal());
    public static final PressureUnit KPASCAL = new KilopascalUnit(UnitType.UNIT_PRESSURE_KPASCAL.ordinal());

    public static final WeatherUnit[] PRESSURE_UNITS = new WeatherUnit[]{
            INCHES_OF_MERCURY,
            MM_OF_MERCURY,
            MBAR,
            KPASCAL
    };

//--------------------------------------------------------------------------------
// distance units
//--------------------------------------------------------------------------------

    public static final WeatherUnit KILOMETERS = new KilometersUnit(UnitType.UNIT_DISTANCE_KILOMETERS.ordinal());
    /**
     * METERS is id 17 and YARDS is id 18.
     */
    public static final WeatherUnit METERS = new MetersUnit(UnitType.UNIT_DISTANCE_METERS.ordinal());
    public static final WeatherUnit MILES = new MilesUnit(UnitType.UNIT_DISTANCE_MILES.ordinal());
    public static final WeatherUnit YARDS = new FeetUnit(UnitType.UNIT_DISTANCE_YARDS.ordinal());

//--------------------------------------------------------------------------------
// precipitation units
//--------------------------------------------------------------------------------

    public static final WeatherUnit PRECIPITATION_MM = new MillimetersUnit(UnitType.UNIT_PRECIPITATION_MM.ordinal());
    public static final WeatherUnit PRECIPITATION_INCHES = new InchesUnit(UnitType.UNIT_PRECIPITATION_INCHES.ordinal());

//--------------------------------------------------------------------------------
//  other
//--------------------------------------------------------------------------------

    public static final WeatherUnit PERCENT = new PercentUnit(UnitType.UNIT_INTEGER_PERCENT.ordinal());
    public static final WeatherUnit ROUNDED_INTEGER = new RoundedIntegerUnit(UnitType.UNIT_INTEGER_ROUNDED.ordinal());

//--------------------------------------------------------------------------------
//  utils
//--------------------------------------------------------------------------------

    private static final SparseArray<WeatherUnit> BY_ID = new SparseArray<>();
    static {
        // This block runs after all the constants above are built, because static initialisers run
        // in text order. Fifteen ids are put here; PERCENT, ROUNDED_INTEGER, METERS and YARDS are
        // left out.
        BY_ID.put(UnitType.UNIT_TEMP_CELSIUS.ordinal(), CELSIUS);
        BY_ID.put(UnitType.UNIT_TEMP_FAHRENHEIT.ordinal(), FAHRENHEIT);
        BY_ID.put(UnitType.UNIT_SPEED_KILOMETERS_PER_HOUR.ordinal(), KMPH);
        BY_ID.put(UnitType.UNIT_SPEED_METER_PER_SECOND.ordinal(), METERS_PER_SECOND);
        BY_ID.put(UnitType.UNIT_SPEED_MILES_PER_HOUR.ordinal(), MPH);
        BY_ID.put(UnitType.UNIT_SPEED_KNOTS.ordinal(), KNOTS);
        BY_ID.put(UnitType.UNIT_SPEED_BEAUFORT.ordinal(), BEAUFORT);
        BY_ID.put(UnitType.UNIT_DISTANCE_KILOMETERS.ordinal(), KILOMETERS);
        BY_ID.put(UnitType.UNIT_DISTANCE_MILES.ordinal(), MILES);
        BY_ID.put(UnitType.UNIT_PRESSURE_INCHES.ordinal(), INCHES_OF_MERCURY);
        BY_ID.put(UnitType.UNIT_PRESSURE_MBAR.ordinal(), MBAR);
        BY_ID.put(UnitType.UNIT_PRESSURE_MM.ordinal(), MM_OF_MERCURY);
        BY_ID.put(UnitType.UNIT_PRESSURE_KPASCAL.ordinal(), KPASCAL);
        BY_ID.put(UnitType.UNIT_PRECIPITATION_INCHES.ordinal(), PRECIPITATION_INCHES);
        BY_ID.put(UnitType.UNIT_PRECIPITATION_MM.ordinal(), PRECIPITATION_MM);
    }

    public static WeatherUnit fromId(int id) {
        // SparseArray.get gives null for an id with no entry, so fromId(12) is null even though 12
        // is PERCENT's id, and any unknown id also gives null.
        return BY_ID.get(id);
    }

    public static String[] getStrings(Context context, int[] ids) {
        // Each id is resolved in turn, so the result has the same length and index order as ids.
        final Resources resources = context.getResources();
        final String[] strings = new String[ids.length];
        for (int i=0; i<ids.length; i++) {
            strings[i] = resources.getString(ids[i]);
        };
        return strings;
    }

    public static String[] getSymbols(Context context, WeatherUnit[] units) {
        final String[] strings = new String[units.length];
        for(int i = 0, unitsLength = units.length; i < unitsLength; i++) {
            final WeatherUnit unit = units[i];
            // Each slot gets the unit's short title rather than its symbol. For a speed unit such
            // as KNOTS, whose constructor moves titleResId into that slot, this is the resolved
            // title string.
            strings[i] = unit.getShortTitle(context);
        }
        return strings;
    }

}
