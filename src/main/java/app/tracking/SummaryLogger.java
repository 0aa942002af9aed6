/*
 * Writes verbose, multi-line summaries of a SessionState and an AdEvent, along with single-line
 * helpers that include a function name. Each label is printed beside the getter value on its line.
 * Times go through one shared, lazily built formatter.
 */
package app.tracking;

import com.brivirel.am3.model.AdEvent;
import com.brivirel.am3.model.SessionState;

import java.text.DateFormat;
import java.util.Date;

public class SummaryLogger {
	/**
	 * DateFormat is not thread-safe, so it is only used inside the synchronized formatTime.
	 */
	private static DateFormat dateFormat;

	public static void logSpotSummary(SessionState spot) {
		// Only the enabled flag is checked here. When the threshold is above VERBOSE, the text is
		// still built and then dropped in Logger2.
		if(!Logger2.isEnabled())
			return;
		StringBuilder b = new StringBuilder();
		b.append("------ spot summary ---------------------");

		// A null state prints "<empty>" between the rules.
		if(spot == null) {
			b.append("\n<empty>");
		}
		else {
			b.append("\n|    spot key :    ").append(spot.getPlacement());
			b.append("\n|    calls :   ").append(spot.getImpressions());
			b.append("\n|    shows :   ").append(spot.getDailyCount());
			b.append("\n|    calls in version :    ").append(spot.getClicks());
			b.append("\n|    shows in version :    ").append(spot.getWeeklyCount());
			b.append("\n|    app version :    ").append(spot.getState());
			b.append("\n|    session of last show :    ").append(spot.getStreak());
			b.append("\n|    time of last show :   ").append(formatTime(spot.getLastShownAt()));
		}
		b.append("\n-----------------------------------------");
		Logger2.verbose(b.toString());
	}

	public static void logCampaignSummary(AdEvent campaign) {
		if(!Logger2.isEnabled())
			return;
		StringBuilder b = new StringBuilder();
		b.append("------ campaign summary ---------------------");

		if(campaign == null) {
			b.append("\n<empty>");
		}
		else {
			b.append("\n|    campaign id :    ").append(campaign.getSource());
			b.append("\n|    campaign actionType :    ").append(campaign.getPromoType().getLabel());
			b.append("\n|    recipient app id :    ").append(campaign.getTarget());
			b.append("\n|    clicks :    ").append(campaign.getShownCount());
			b.append("\n|    clicks in version :    ").append(campaign.getImpressions());
			b.append("\n|    app version for clicks :    ").append(campaign.getDuration());
			b.append("\n|    date of last click :    ").append(formatTime(campaign.getTimestamp()));
			b.append("\n|    shows :    ").append(campaign.getSessionCount());
			b.append("\n|    shows in version :    ").append(campaign.getDailyCount());
			b.append("\n|    app version for shows :    ").append(campaign.getWeight());
			b.append("\n|    date of last show :    ").append(formatTime(campaign.getLastShown()));
		}
		b.append("\n-----------------------------------------------");
		Logger2.verbose(b.toString());
	}

	public static void logFormatted(String fname, String format, Object... args) {
		// fname and format together become the format string, so a '%' in fname is read as a
		// specifier. For example, ("load", "%d items", 3) logs "   {load}  [3 items]".
		Logger2.verbose("   {" + fname + "}  [" + format + "]", args);
	}

	public static void logTimed(String fname, String msg, long time) {
		// The formatted time is passed as the only argument, so msg needs a specifier such as "%s"
		// for the time to appear.
		Logger2.verbose("   {" + fname + "}  [" + msg + "]", formatTime(time));
	}

	private static synchronized String formatTime(long time) {
		// Zero is printed as "0" rather than the epoch date; other values use a short date with a
		// long time.
		if(time == 0) return "0";
		if(dateFormat == null) {
			dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
					DateFormat.LONG);
		}
		return dateFormat.format(new Date(time));
	}
}
