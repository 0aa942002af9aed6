package com.brivirel.weatherlive.data.weather;

/**
 * The largest precipitation and precipitation chance seen in one part of the day.
 */
public class PrecipitationSample {

    private final PartOfDay partOfDay;
    private final boolean now;
    /**
     * Both values are stored as passed in; this class neither checks nor scales them.
     */
    private final double precipitation;
    private final double chance;

    public PrecipitationSample(PartOfDay partOfDay, boolean now, double precipitation, double chance) {
        this.partOfDay = partOfDay;
        // Only one sample of a day is expected to have now set.
        this.now = now;
        this.precipitation = precipitation;
        this.chance = chance;
    }

    public PartOfDay getPartOfDay() {
        return partOfDay;
    }

    /**
     * True for the part of day that is under way.
     */
    public boolean isNow() {
        return now;
    }

    public double getPrecipitation() {
        return precipitation;
    }

    public double getChance() {
        return chance;
    }
}
