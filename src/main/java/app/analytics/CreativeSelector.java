/*
 * Picks a creative for a promo in three steps: one of the promo's rules is chosen by rotating on a
 * stored show count, that rule's creatives for the device locale are looked up with "en" as
 * fallback, and one is drawn at random in proportion to weight. A null at either of the first two
 * steps makes the result null.
 */
package app.analytics;

import app.tracking.LocaleUtils;

import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.rules.PromoRule;
import com.brivirel.am3.model.segment.Segment;

import show.db.ShowDao;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class CreativeSelector {

    public static Segment selectCreative(Spot spot,
                                           Promo campaign,
                                           Session session) {
        PromoRule rule = pickVariant(spot, campaign, session);
        if (rule == null) {
            return null;
        }

        List<Segment> segments = getCreativesForLocale(rule);
        if (segments == null || segments.isEmpty()) {
            return null;
        }

        return pickWeightedCreative(segments);
    }

    private static PromoRule pickVariant(Spot spot, Promo promo, Session session) {
        List<PromoRule> rules = promo.getRules();
        if (rules == null || rules.isEmpty()) {
            return null;
        }

        if (rules.size() == 1) {
            return rules.get(0);
        }

        // Rotates through the rules by the count stored for this target and promo title. E.g. with
        // 3 rules and a count of 7, the rule at index 1 is used.
        return rules.get(ShowDao.getCount(session.getCredentials().getTarget(), promo.getTitle()) % rules.size());
    }

    private static List<Segment> getCreativesForLocale(PromoRule rule) {
        Map<String, List<Segment>> creatives = rule.getCreatives();
        if (creatives == null || creatives.isEmpty()) {
            return null;
        }

        String locale = LocaleUtils.toLanguageKey(Locale.getDefault());
        List<Segment> pool = creatives.get(locale);
        // If the default locale's key has no entry, the "en" pool is tried, and null is returned
        // when that is missing too.
        if (pool == null) {
            locale = "en";
            pool = creatives.get(locale);
        }

        return pool;
    }

    private static Segment pickWeightedCreative(List<Segment> segments) {
        double totalWeight = 0;
        for (Segment c : segments) {
            totalWeight += c.getWeight();
        }

        double pick = new Random().nextDouble();
        double sum = 0;
        Segment picked = null;
        for (Segment c : segments) {
            // Uses the same cumulative draw as campaign selection: weights 1 and 3 give running
            // sums 0.25 and 1.0, so a draw of 0.3 picks the second.
            sum += c.getWeight() / totalWeight;
            if (sum >= pick) {
                picked = c;
                break;
            }
        }

        if (picked == null) {
            return segments.get(0);
        }

        return picked;
    }
}
