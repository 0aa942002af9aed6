/*
 * Holds three immutable values and flattens them to a Parcel in a fixed order: icon code, then
 * value, then symbol.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One current-condition parameter sent to the watch: the parameter's icon code, its formatted value
 * and its unit symbol.
 */
public class ConditionParam implements Parcelable {

    /**
     * Android reads these objects back through this field, which must keep this exact public
     * static name.
     */
    public static final Creator<ConditionParam> CREATOR = new ConditionParamCreator();

    private final int iconCode;
    private final String value;
    private final String symbol;

    public ConditionParam(int iconCode, String value, String symbol) {
        this.iconCode = iconCode;
        this.value = value;
        this.symbol = symbol;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other swaps
     * value and symbol on the receiving side.
     */
    public ConditionParam(Parcel in) {
        iconCode = in.readInt();
        value = in.readString();
        symbol = in.readString();
    }

    public int iconCode() {
        return iconCode;
    }

    public String value() {
        return value;
    }

    public String symbol() {
        return symbol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(iconCode);
        out.writeString(value);
        out.writeString(symbol);
    }
}
