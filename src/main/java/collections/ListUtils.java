package collections;

import java.util.List;

public final class ListUtils {

	/** How many of the strongest readings the signal quality is averaged over. */
	public static final int TOP_COUNT = 4;

	/** The first TOP_COUNT items of a list sorted strongest first, or all of a shorter list. */
	public static List selectTop(List sorted) {
		return sorted.subList(0, Math.min(TOP_COUNT, sorted.size()));
	}
}
