package sorting;

import java.util.Comparator;

/** Orders signal readings strongest first. */
public final class FloatComparator implements Comparator<Float> {

	public static final FloatComparator INSTANCE = new FloatComparator();

	@Override
	public int compare(Float first, Float second) {
		return Float.compare(second, first);
	}
}
