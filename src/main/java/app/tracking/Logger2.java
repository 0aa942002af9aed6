/*
 * Static logger writing under one tag. It is off by default and is switched on, with a minimum
 * level, by configure. Each level method goes through logAt, which drops the message when logging
 * is off or the level is below the threshold. logException prints a stack trace only while logging
 * is enabled.
 */
package app.tracking;

import android.util.Log;

import bolts.Task;

public class Logger2 {

	private static boolean enabled;
	private static int logLevel = Log.INFO;

	private static final String TAG_INNER = "AppMessages3G";

	public static void configure(boolean enabled, int logLevel) {
		Logger2.enabled = enabled;
		Logger2.logLevel = logLevel;
		// The Bolts handler is installed only when enabling. A later configure(false) leaves it in
		// place, but logException then does nothing.
		if(enabled) Task.setUnobservedExceptionHandler((task, error) -> logException(error));
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void verbose(String msg, Object... args) {
		logAt(Log.VERBOSE, msg, args);
	}

	public static void debug(String msg, Object... args) {
		logAt(Log.DEBUG, msg, args);
	}

	public static void info(String msg, Object... args) {
		logAt(Log.INFO, msg, args);
	}

	public static void warn(String msg, Object... args) {
		logAt(Log.WARN, msg, args);
	}

	public static void error(String msg, Object... args) {
		logAt(Log.ERROR, msg, args);
	}

	public static void logException(Throwable ex) {
		if(!enabled)
			return;

		if(ex != null)
			ex.printStackTrace();
	}

	private static void logAt(int level, String msg, Object... args) {
		// Android's level constants rise from VERBOSE to ASSERT, so with the default INFO
		// threshold, verbose and debug messages are dropped.
		if(!enabled || level < logLevel)
			return;

		if(msg == null)
			msg = "null";
		else if(args != null && args.length > 0)
			msg = String.format(msg, args);

		if(level == Log.ASSERT) {
			Log.wtf(TAG_INNER, msg);
		}
		else {
			Log.println(level, TAG_INNER, msg);
		}
	}
}
