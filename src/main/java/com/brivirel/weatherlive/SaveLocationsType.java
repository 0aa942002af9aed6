/*
 * Gson type token for List<LocationProvider.ProviderEntry>, used by LocationProvider.toJson to
 * write a generic list.
 */
package com.brivirel.weatherlive;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SaveLocationsType extends TypeToken<List<LocationProvider.ProviderEntry>> {
    final LocationProvider provider;

    SaveLocationsType(LocationProvider provider) {
        super();
        this.provider = provider;
    }
}
