/*
 * Carries the category-to-slide-list map type that Gson needs for parsing.
 */
package com.brivirel.weatherlive.slide;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class CategoryTypeToken extends TypeToken<Map<WeatherCondition2, List<SlideInfo>>>
{
}
