/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

class SettingsPlaceholder {
}
