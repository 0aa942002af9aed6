package com.brivirel.weatherlive;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Used for extracting the list from json
 */
class UserLocationsTypeToken extends TypeToken<List<DebugPreferences.SavedLocation>> {
}
