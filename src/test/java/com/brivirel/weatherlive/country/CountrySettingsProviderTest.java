/*
 * Checks CountrySettingsProvider.forLocale: a Russian locale's settings, applied to the shared
 * UserSettings, set mm of mercury, metres per second and Celsius; a Canadian locale picks its
 * settings class by language; and an unknown country gets the same class as a null locale, which
 * differs from the English Canadian one.
 */
package com.brivirel.weatherlive.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Default units of a first start come from the user's country. */
@RunWith(RobolectricTestRunner.class)
public class CountrySettingsProviderTest {

    @Test
    public void countryUnitsReachTheUserSettings() {
        UserSettings settings = UserSettings.getInstance();
        // applyTo writes into the UserSettings singleton, so the getters below read back what it
        // set.
        CountrySettingsProvider.forLocale(new Locale("ru", "RU")).applyTo(settings);
        assertEquals(WeatherUnit.MM_OF_MERCURY, settings.getPressureUnit());
        assertEquals(WeatherUnit.METERS_PER_SECOND, settings.getSpeedUnit());
        assertEquals(WeatherUnit.CELSIUS, settings.getTemperatureUnit());
    }

    @Test
    public void canadaFollowsTheLanguageAndUnknownCountriesTheDefaults() {
        CountrySettings english = CountrySettingsProvider.forLocale(new Locale("en", "CA"));
        CountrySettings french = CountrySettingsProvider.forLocale(new Locale("fr", "CA"));
        assertEquals(CanadaEnglishSettings.class, english.getClass());
        assertEquals(CanadaFrenchSettings.class, french.getClass());
        // Only classes are compared: a made-up xx/ZZ locale and a null locale must fall back to
        // the same settings type.
        assertEquals(CountrySettingsProvider.forLocale(null).getClass(),
                CountrySettingsProvider.forLocale(new Locale("xx", "ZZ")).getClass());
        assertNotEquals(english.getClass(), CountrySettingsProvider.forLocale(null).getClass());
    }
}
