/*
 * Concrete subclass that makes the abstract layout chooser instantiable, unchanged.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

public class LayoutSettingsScreen extends LayoutSettingsFragment {
}
