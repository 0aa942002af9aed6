package com.brivirel.weatherlive.forecamap.entities;

/**
 * Global enum for overlay types.
 * 
 * Has one attribute - type. But server returns types as string. So we have
 * toString metod and one of (fromString) methods to work with server API.
 * Another (fromInteger) method is the chance only to work with that enum (not
 * with server stuff)
 */
public enum OverlayType {
    /**
     * These numbers are the values sent and received as strings; the enum order does not match
     * them.
     */
    OT_RAIN(
            1), OT_CLOUD(
            4), OT_RADAR(
            3), OT_UNKNOWN(-1);

    private final int type;

    OverlayType(int type) {
        this.type = type;
    }

    /**
     * Converts from random integer to OverlayType. As random I mean string
     * value which received from server.
     * 
     * @param type
     *            formated overlay type
     * @return overlay type
     * @see #toInteger()
     */
    public static OverlayType fromString(String type) {
        // parsing
        final int tp = Integer.parseInt(type);
        for (OverlayType t : OverlayType.values()) {
            if (t.type == tp) {
                return t;
            }
        }
        return OT_UNKNOWN;
    }

    /**
     * Converts from enum to integer.
     * 
     * @return just integer number without returned strings rules
     * @see #fromInteger(int)
     * @see #toString()
     */
    public int toInteger() {
        return this.type;
    }

    /**
     * Converts from any int number to OverlayType. Nothing about server
     * protocol. Just integers.
     * 
     * @param type
     *            number representation of enum
     * @return overlay type
     * @see #fromString(String)
     * @see #toInteger()
     */
    public static OverlayType fromInteger(int type) {
        for (OverlayType t : OverlayType.values()) {
            if (t.type == type) {
                return t;
            }
        }
        return OT_UNKNOWN;
    }

    /**
     * Formating string as server wants.
     * 
     * @return string value which server understands
     * @see #fromInteger(int)
     * @see #fromString(String)
     */
    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
