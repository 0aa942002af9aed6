/*
 * Static helpers over a config's spot map: resetSpots clears promos, findSpot looks up a spot by
 * type and id, and isSpotAvailable decides from the spot's rules and stored show history whether
 * it may be shown now. The availability check holds a database handle from the shared manager
 * until it returns. Any exception during that check makes the spot unavailable.
 */
package app.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.text.TextUtils;

import app.stats.AppStats;
import app.tracking.DeviceInfo;
import app.tracking.Logger2;

import com.brivirel.am3.model.AmConfig;
import com.brivirel.am3.model.SessionState;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotRules;
import com.brivirel.am3.model.SpotType;

import show.db.DatabaseManager;
import show.db.EventDao;
import show.db.ItemDao;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SpotHelper {

    public static void resetSpots(AmConfig config, String ad) {

        Map<String, Spot> spotMap = config.getSpots();

        if (spotMap == null || spotMap.isEmpty()) {
            return;
        }

        // A disabled config loses its whole spot map, not just the promos.
        if (!config.isEnabled()) {
            config.setSpots(null);
            return;
        }

        // Enabled spots keep their promos and disabled ones have them cleared.
        for (String key : spotMap.keySet()) {
            Spot spot = spotMap.get(key);
            if (spot.isEnabled()) {
                // only promos removed
                continue;
            }

            spot.setPromos(null);
        }

        // AD spots named in the config's keys lose their promos whether enabled or not.
        if (config.getKeys() != null) {
            for (String x : config.getKeys()) {
                Spot spot = spotMap.get(Spot.buildKey(SpotType.AD, x));
                if (spot != null) {
                    spot.setPromos(null);
                }
            }
        }
    }

    public static boolean containsAdSpot(AmConfig config, SpotType type, String ad) {
        // Returns true only for the AD type, and only when the given id matches one of the
        // config's keys.
        if (type != SpotType.AD) {
            return false;
        }

        if (config.getKeys() != null) {
            for (String x : config.getKeys()) {
                if (x != null && x.equals(ad)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static Spot findSpot(AmConfig config, SpotType type, String id) {
        // Only AUTO lookups may omit the id.
        if (type != SpotType.AUTO) {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
        }

        Map<String, Spot> spots = config.getSpots();
        if (spots == null) {
            Logger2.debug("Config does not contain spots");
            return null;
        }

        Spot spot = spots.get(Spot.buildKey(type, id));
        if (spot == null) {
            // An AD id that has no spot of its own falls back to the wildcard "*" AD spot.
            if (type == SpotType.AD) {
                spot = spots.get(Spot.buildKey(SpotType.AD, "*"));
            }
        }

        if (spot == null) {
            Logger2.debug("Spot \"%s\" not found", Spot.formatKey(type, id));
            return null;
        }

        return spot;
    }

    public static boolean isSpotAvailable(Spot spot, Session session) {

        if (spot.getRules() == null) {
            return true;
        }

        // The rule is chosen by the server session id. With no rule set or no matching rule, the
        // spot is unrestricted.
        SpotRules.Rule rule = spot.getRules().findRule(session.getServerConfig().getSessionId());
        if (rule == null) {
            return true;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try {
            SpotTarget spotParams = session.getCredentials();
            AppStats data = session.getSessionData();

            // A spot with no stored state starts with a daily count of zero. In that case, both
            // the daily limit's count (as days since the first show) and its window (as minimum
            // total shows) must be met.
            SessionState spotState = ItemDao.getItem(spot.getKey(), spotParams.getTarget());
            if (spotState == null) {
                spotState = SessionState.create(spot.getKey(), spotParams.getTarget(), DeviceInfo.getInstance());
            }

            // if no today shows
            if (spotState.getDailyCount() == 0) {
                // is daily window reached
                SpotRules.Limit dailyWindow = rule.daily;

                // is daily window reached and minimum session count
                return hasElapsedDays(data.getFirstShowTime(), dailyWindow)
                        && data.getTotalShows() >= dailyWindow.window;

            } else { // if has shows today
                // After a show today, the limit for the next show of the day applies, or the
                // weekly limit if none is set for that position.
                SpotRules.Limit condition = selectCondition(rule, spotState);
                if (condition != null) {
                    // A zero window disables this check. Otherwise, the shows outside the current
                    // streak must reach the window.
                    boolean hasWindow = condition.window == 0
                            || data.getTotalShows() - spotState.getStreak() >= condition.window;
                    if (!hasWindow) {
                        return false;
                    }

                    // Count and cooldown must both be zero or both non-zero. A mismatch is logged
                    // and blocks the spot.
                    if (condition.cooldown == 0) {
                        if (condition.count != 0) {
                            //count > 0, cooldown = 0
                            Logger2.warn("Inventory of spot %s contains incorrect condition", spot.getQualifiedKey());
                            return false;
                        }

                        return true;
                    }

                    if (condition.count == 0) {
                        // cooldown > 0, count = 0
                        Logger2.warn("Inventory of spot '%s' contains incorrect condition", spot.getQualifiedKey());
                        return false;
                    }

                    // With a cooldown of one, count is the number of days required since the last
                    // show.
                    if (condition.cooldown == 1) {
                        // is should show blocked by window
                        return hasElapsedDays(spotState.getLastShownAt(), condition);
                    } else {
                        // Otherwise count is a period in days and cooldown is the number of shows
                        // allowed within it. E.g. with count 7 and cooldown 3, two events in the
                        // past 7 days allow a show and three block it.
                        long windowStart = System.currentTimeMillis() - condition.count * DateUtils.DAY_IN_MILLIS;
                        int shows = EventDao.countSince(db, spot.getKey(),
                                spotParams.getTarget(), windowStart);

                        return shows < condition.cooldown;
                    }
                }

                // With no applicable limit, a spot that has already shown today stays blocked.
                return false;
            }
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    private static boolean hasElapsedDays(long timestamp, SpotRules.Limit limit) {
        return daysSince(timestamp) >= limit.count;
    }

    // number of calendar days in the local time zone between timestamp and now
    private static int daysSince(long timestamp) {
        long now = System.currentTimeMillis();

        if (timestamp >= now) {
            return 0;
        } else {

            long offsetFromUtc = TimeZone
                    .getDefault()
                    .getOffset(now);

            // Both instants are shifted by the current zone offset before integer division, so the
            // result counts day boundaries crossed rather than 24-hour spans. E.g. at UTC+3, 23:00
            // local yesterday to 01:00 local today gives 1.
            return (int) ((now + offsetFromUtc) / DateUtils.DAY_IN_MILLIS
                    - (timestamp + offsetFromUtc) / DateUtils.DAY_IN_MILLIS);

        }
    }

    private static SpotRules.Limit selectCondition(SpotRules.Rule rule,
                                                   SessionState spotState) {

        SpotRules.Limit condition = null;

        if (rule.perDay != null) {
            // The map is keyed by the position of the next show today, so a daily count of 2 looks
            // up the limit for the third show.
            condition = rule.perDay.get(spotState.getDailyCount() + 1);
        }

        if (condition == null) {
            condition = rule.weekly;
        }

        return condition;
    }
}
