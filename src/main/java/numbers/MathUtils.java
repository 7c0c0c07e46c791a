package numbers;

import kotlin.math.MathKt;

/** Rounds to the nearest int, halves up: 50.5 gives 51 and 50.4 gives 50. */
public final class MathUtils {

	public static int roundDouble(double value) {
		return MathKt.roundToInt(value);
	}

	public static int roundFloat(float value) {
		return MathKt.roundToInt(value);
	}
}
