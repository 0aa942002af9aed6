package app.tracking;

import java.util.Locale;

public class LocaleUtils {

	/**
	 * Key of the creatives for a locale: its lower-case language code, e.g. "en" or "de".
	 */
	public static String toLanguageKey(Locale locale) {
		// Locale.US keeps lower-casing independent of the device's default locale.
		return locale.getLanguage().toLowerCase(Locale.US);
	}
}
