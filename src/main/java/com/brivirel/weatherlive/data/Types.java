/*
 * Status enums stored as integers; each fromInt method turns a stored ordinal back into its
 * constant using a values() array cached once.
 */
package com.brivirel.weatherlive.data;

public abstract class Types {
    private static final GpsTrackStatus S_GPS_TRACK_STATUS[] = GpsTrackStatus
            .values();
    private static final UpdateStatus S_UPDATE_STATUS[] = UpdateStatus.values();
    private static final ForecaStatus S_FORECA_STATUS[] = ForecaStatus.values();

    public enum WeatherProviderType {
        ACCUWEATHER;

    }

    public enum GpsTrackStatus {
        UNKNOWN, SUCESS, FAILURE;
    }

    /**
     * Expects an ordinal: 1 gives SUCESS, and a negative value or one above 2 throws
     * ArrayIndexOutOfBoundsException; the other two converters behave the same way.
     */
    public static GpsTrackStatus gpsStatusFromInt(int id) {
        return S_GPS_TRACK_STATUS[id];
    }

    public enum UpdateStatus {
        UNKNOWN, SUCCESS, NETWORK_ERROR;
    }

    public static UpdateStatus updateStatusFromInt(int id) {
        return S_UPDATE_STATUS[id];
    }

    public enum ForecaStatus {
        UNKNOWN, SUCESS, FAILURE
    }

    public static ForecaStatus forecaStatusFromInt(int id) {
        return S_FORECA_STATUS[id];
    }

}
