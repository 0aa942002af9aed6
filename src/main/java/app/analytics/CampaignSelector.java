/*
 * Picks one promo for a spot: promos are first narrowed by segment group and by each promo's own
 * filters, and if several remain, the top-scored promo and those close enough to it are drawn from
 * at random in proportion to score. Null is returned when the spot has no promos or none pass.
 * Filtering holds a ticket from the shared task queue for its whole duration. The filtered list is
 * sorted in place before the draw.
 */
package app.analytics;

import app.campaign.Filter;
import app.campaign.FilterContext;
import app.queue.TaskQueue;
import app.tracking.Logger2;
import app.tracking.SummaryLogger;
import app.tracking.TaskQueues;

import com.brivirel.am3.model.AmConfig;
import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.PromoType;
import com.brivirel.am3.model.Spot;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CampaignSelector {

    public static Promo selectCampaign(Spot spot,
                                       Session session,
                                       boolean useAds) {

        List<Promo> campaigns = spot.getPromos();
        if (campaigns == null || campaigns.isEmpty()) {
            return null;
        }

        List<Promo> filteredCampaigns = filterCampaigns(campaigns, spot, session, useAds);
        if (filteredCampaigns == null || filteredCampaigns.isEmpty()) {
            return null;
        }

        return filteredCampaigns.size() == 1
                ? filteredCampaigns.get(0)
                : selectByWeight(filteredCampaigns, session.getServerConfig());
    }

    private static List<Promo> filterCampaigns(List<Promo> promos,
                                               Spot spot,
                                               Session session,
                                               boolean checkInternet) {
        if (promos == null || promos.isEmpty()) {
            return null;
        }

        List<Promo> filteredCampaigns = new LinkedList<Promo>();
        // The ticket covers every filter call and is released in the finally block even if a
        // filter throws.
        TaskQueue.Ticket ticket = TaskQueues.queue.acquireTicket();
        try {
            AmConfig serverConfig = session.getServerConfig();
            List<List<PromoType>> promoTypeGroups = serverConfig.getSegments();

            // Segment groups act as a priority order: the first group yielding at least one
            // passing promo wins, and promos in later groups are never tested. A promo whose type
            // is in no group can never be selected.
            for (List<PromoType> group : promoTypeGroups) {
                for (Promo campaign : promos) {
                    if (!group.contains(campaign.getType())) {
                        continue;
                    }

                    if (passesFilters(campaign, spot, session, checkInternet)) {
                        filteredCampaigns.add(campaign);
                    }
                }

                // Breaking here is what gives earlier groups precedence; without it, passing
                // promos from several groups would compete on score.
                if (!filteredCampaigns.isEmpty()) {
                    break;
                }
            }

            return filteredCampaigns;
        } finally {
            ticket.release();
        }
    }

    private static boolean passesFilters(Promo campaign,
                                         Spot spot,
                                         Session session,
                                         boolean checkInternet) {

        Logger2.verbose("filter campaign %s : %s", campaign.getType(), campaign.getUrl());
        long start = System.currentTimeMillis();
        // A promo with no filter items passes.
        boolean passed = true;

        if (campaign.getItems() != null) {
            FilterContext context = new FilterContext(spot, session, checkInternet);

            for (Filter filter : campaign.getItems()) {
                long filterStart = System.currentTimeMillis();

                // filter logging
                SummaryLogger.logFormatted(filter.getName(), "started");
                passed = filter.accept(campaign, context);
                SummaryLogger.logFormatted(filter.getName(), "result = %b", passed);
                SummaryLogger.logFormatted(filter.getName(), "finished %dms", System.currentTimeMillis() - filterStart);

                // Filters run in list order and the first rejection ends the loop, so later
                // filters are neither run nor logged.
                if (!passed) {
                    break;
                }
            }
        }

        Logger2.verbose("campaign '%s' is filtered [%dms]", campaign.getUrl() != null ? campaign.getUrl() : campaign.getTitle(), System.currentTimeMillis() - start);

        return passed;
    }

    private static Promo selectByWeight(List<Promo> promos, AmConfig config) {
        // Sorted by descending score, so index 0 holds the highest-scored promo.
        Collections.sort(promos, new WeightComparator());

        Promo winner = promos.get(0);
        List<Promo> acceptableList = new LinkedList<Promo>();
        acceptableList.add(winner);
        // The threshold comes from the winner's type and applies to every candidate.
        double threshold =  getThreshold(winner.getType(), config);

        for (int i = 1; i < promos.size(); i++) {
            Promo campaign = promos.get(i);
            // Relative shortfall from the winner's score. E.g. winner 10 with threshold 0.2: a
            // score of 9 gives 0.1 and is kept, while a score of 7 gives 0.3 and ends the loop.
            double diff = 1 - campaign.getScore() / winner.getScore();
            if (diff <= threshold) {
                acceptableList.add(campaign);
            } else {
                break;
            }
        }

        if (acceptableList.size() == 1) {
            return acceptableList.get(0);
        }

        return pickWeightedRandom(acceptableList);
    }

    private static Promo pickWeightedRandom(List<Promo> campaigns) {
        double totalScore = 0;
        for (Promo campaign : campaigns) {
            totalScore += campaign.getScore();
        }

        double pick = new Random().nextDouble();
        double sum = 0;
        Promo picked = null;
        for (Promo campaign : campaigns) {
            // Scores become cumulative fractions of the total, and the first promo whose running
            // sum reaches the uniform draw in [0,1) wins. E.g. scores 3 and 1 give running sums
            // 0.75 and 1.0, so a draw of 0.6 picks the first and 0.8 the second.
            sum += campaign.getScore() / totalScore;
            if (sum >= pick) {
                picked = campaign;
                break;
            }
        }

        // If rounding keeps the running sum just below the draw, the first, highest-scored promo
        // is used.
        if (picked == null) {
            return campaigns.get(0);
        }

        return picked;
    }

    private static double getThreshold(PromoType promoType, AmConfig config) {
        Map<PromoType, Double> weights = config.getWeights();

        // A per-type weight overrides the global threshold, which is used when there is no map, no
        // entry for the type, or an entry of zero.
        if (weights == null) {
            return config.getThreshold();
        }

        Double weight = weights.get(promoType);

        if (weight == null || weight == 0) {
            return config.getThreshold();
        }

        return weight;
    }

    private static class WeightComparator implements Comparator<Promo> {
        @Override
        public int compare(Promo p1, Promo p2) {
            // The arguments are swapped from natural order so the highest score sorts first.
            return Double.compare(p2.getScore(), p1.getScore());
        }
    }
}
