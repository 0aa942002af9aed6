/*
 * Maps a Locale to a CountrySettings subclass through its three-letter ISO country code, falling
 * back to DefaultSettings for a null locale, a country without a three-letter code, or a code with
 * no matching branch. Canada is the only country split by language. Every call, including the
 * fallback, returns a new instance.
 */
package com.brivirel.weatherlive.country;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Provides country settings by locale
 */
public final class CountrySettingsProvider {

	/**
	 * Get country settings by locale
	 * @param locale {@link Locale} user's locale
	 * @return {@link CountrySettings}
	 */
	public static CountrySettings forLocale(Locale locale) {
		CountrySettings result;

		// A null locale goes straight to the defaults; the toString check guards the later
		// startsWith call used for Canada.
		if (locale == null || locale.toString() == null) {
			result = defaultSettings();
		} else {
			String cc = null;
			try {
				// getISO3Country throws MissingResourceException when the locale's country has no
				// three-letter code, so such locales return the defaults right away instead of
				// reaching the code comparison.
				cc = locale.getISO3Country();
			} catch (MissingResourceException ignore) {
				// The country was not found in the list of 3 letter ISO 3166 codes
				return defaultSettings();
			}

			if ("ARG".equals(cc)) {
				result = new ArgentinaSettings();
			} else if ("AUS".equals(cc)) {
				result = new AustraliaSettings();
			} else if ("AUT".equals(cc)) {
				result = new AustriaSettings();
			} else if ("BEL".equals(cc)) {
				result = new BelgiumSettings();
			} else if ("BRA".equals(cc)) {
				result = new BrazilSettings();
			} else if ("CAN".equals(cc)) {
                // Language decides the Canadian variant by prefix: en_CA gives the English
                // settings, while fr_CA or any other non-"en" language falls to the French
                // settings.
                if( locale.toString().startsWith("en") )
				    result = new CanadaEnglishSettings();
                else
                    result = new CanadaFrenchSettings();
			} else if ("CHN".equals(cc)) {
				result = new ChinaSettings();
			} else if ("DNK".equals(cc)) {
				result = new DenmarkSettings();
			} else if ("DEU".equals(cc)) {
				result = new GermanySettings();
			} else if ("FRA".equals(cc)) {
				result = new FranceSettings();
			} else if ("ITA".equals(cc)) {
				result = new ItalySettings();
			} else if ("JPN".equals(cc)) {
				result = new JapanSettings();
			} else if ("MEX".equals(cc)) {
				result = new MexicoSettings();
			} else if ("NLD".equals(cc)) {
				result = new NetherlandsSettings();
			} else if ("NOR".equals(cc)) {
				result = new NorwaySettings();
			} else if ("PRT".equals(cc)) {
				result = new PortugalSettings();
			} else if ("RUS".equals(cc)) {
				result = new RussiaSettings();
			} else if ("KOR".equals(cc)) {
				result = new KoreaSettings();
			} else if ("ESP".equals(cc)) {
				result = new SpainSettings();
			} else if ("SWE".equals(cc)) {
				result = new SwedenSettings();
			} else if ("CHE".equals(cc)) {
				result = new SwitzerlandSettings();
			} else if ("THA".equals(cc)) {
				result = new ThailandSettings();
			} else if ("TUR".equals(cc)) {
				result = new TurkeySettings();
			} else if ("GBR".equals(cc)) {
				result = new UkSettings();
			} else if ("USA".equals(cc)) {
				result = new UsaSettings();
			} else {
				// Any code not listed above, for example one for a country with no subclass, gets
				// the defaults.
				result = defaultSettings();
			}
		}

		return result;
	}

	/**
	 * @return default country settings
	 */
	public static CountrySettings defaultSettings() {
		// A new object each call, so callers never share an instance.
		return new DefaultSettings();
	}
}
