/*
 * Immutable value identified by six numbers and a text key built from them; equality checks each
 * number and the key, while the hash uses only the key, which stays consistent because the key is
 * derived from the same numbers.
 */
package com.brivirel.weatherlive.forecamap.feed;

import java.util.Locale;

public final class ForecastFrame {
    public final int x;
    public final int y;
    public final int t;
    public final int z;
    public final long frame;
    public final long updateTime;
    public final String key;

    public ForecastFrame(int x, int y, int z, int t, long frame, long time) {
        // E.g. arguments 3, 5, 4, 1, 7, 100 give the key x3_y5_z4_t1_f7_ut100; note that z is
        // taken before t.
        this.key = String.format(Locale.US, "x%d_y%d_z%d_t%d_f%d_ut%d", x, y, z, t, frame, time);
        this.x = x;
        this.y = y;
        this.z = z;
        this.frame = frame;
        this.t = t;
        this.updateTime = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        ForecastFrame that = (ForecastFrame) o;

        if (x != that.x)
            return false;

        if (y != that.y)
            return false;

        if (z != that.z)
            return false;

        if (t != that.t)
            return false;

        if (frame != that.frame)
            return false;

        if (updateTime != that.updateTime)
            return false;

        return !(key != null ? !key.equals(that.key) : that.key != null);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
