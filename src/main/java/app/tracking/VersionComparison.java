/*
 * Three-way comparison of two longs giving -1, 0 or 1; for example, compareLongs(3, 5) is -1.
 */
package app.tracking;

public class VersionComparison {

	public static int compareLongs(long a, long b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}
}
