/*
 * Maps a speed to a whole Beaufort force from 0 to 12 and prints it without decimals. Its code "b"
 * is what SpeedUnit.fromCode matches.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class BeaufortUnit extends SpeedUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    BeaufortUnit(int unitId) {
        super(unitId, "b", R.string.beaufort_symbol, R.string.beaufort_title);
    }

    @Override
    public double convert(double value) {
        // Bounds are tested in rising order, so the first one the value is below picks the force:
        // 15 gives 3, and 118 or more gives 12. NaN fails every test, which is why format checks
        // for NaN first.
        if (value < 1.1) return 0;
        if (value < 5.6) return 1;
        if (value < 12) return 2;
        if (value < 20) return 3;
        if (value < 29) return 4;
        if (value < 39) return 5;
        if (value < 50) return 6;
        if (value < 62) return 7;
        if (value < 75) return 8;
        if (value < 89) return 9;
        if (value < 103) return 10;
        if (value < 118) return 11;
        return 12;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
