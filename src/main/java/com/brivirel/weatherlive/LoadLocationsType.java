/*
 * Gson type token for List<LocationProvider.ProviderEntry>, used by LocationProvider.fromJson to
 * read a stored generic list.
 */
package com.brivirel.weatherlive;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LoadLocationsType extends TypeToken<List<LocationProvider.ProviderEntry>> {
    final LocationProvider provider;

    LoadLocationsType(LocationProvider provider) {
        super();
        this.provider = provider;
    }
}
