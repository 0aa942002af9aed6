package app.campaign;

import java.util.Comparator;

/**
 * Orders filters by their configured order, lowest first.
 */
public class FilterComparator implements Comparator<Filter> {

	@Override
	public int compare(Filter f1, Filter f2) {
		// Compares rather than subtracting, so extreme order values cannot overflow.
		return f1.getOrder() < f2.getOrder() ? -1 : f1.getOrder() == f2.getOrder() ? 0 : 1;
	}
}
