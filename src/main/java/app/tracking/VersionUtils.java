/*
 * Helpers for version strings of up to three dotted numbers with an optional "-" suffix: packing
 * them into one int, checking their form and removing the suffix.
 */
package app.tracking;

import java.util.regex.Pattern;

public class VersionUtils {

    /**
     * Any failure, such as null, a non-numeric part or a part of 1000 or more, is logged and gives
     * 0. For example, "2.10.3-rc1" gives 2010003 and "1.2" gives 1002000. Parts after the third
     * are never parsed.
     */
    public static int parseVersionNumber(String versionString) {

        try {
            // Only the part before '-' counts; up to three dot-separated parts,
            // each below 1000, are packed as major * 10^6 + minor * 10^3 + patch.
            int i = versionString.indexOf('-');
            String base = i == -1 ? versionString : versionString.substring(0, i);

            String[] versionParts = base.split("\\.");
            // Splitting a string made only of dots, such as "..", yields no parts; an empty string
            // yields one empty part, which then fails in parseInt.
            if (versionParts.length <= 0)
                return 0;

            double version = 0.0;
            for (i = 0; i < Math.min(3, versionParts.length); i++) {
                int n = Integer.parseInt(versionParts[i]);
                if (n >= 1000)
                    throw new IllegalArgumentException();
                // The largest possible sum, 999999999, still fits in an int when cast.
                version += n * Math.pow(1000.0, 3 - i - 1);
            }
            return (int) version;
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        return 0;
    }

    public static boolean isValidVersion(String versionString) {
        return Pattern.matches("^(\\d{1,3})(\\.\\d{1,3})?(\\.\\d{1,3})?(-\\w+)?", versionString);
    }

    public static String stripBuild(String versionName) {
        int i = versionName.indexOf('-');
        // Cuts at the first '-'; for example, "1.2.3-beta" gives "1.2.3".
        return i != -1 ? versionName.substring(0, i) : versionName;
    }
}
