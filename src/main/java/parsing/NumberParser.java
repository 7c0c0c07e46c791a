package parsing;

import kotlin.text.StringsKt;

/** Number parsing that returns null, never throws, for empty or malformed text. */
public final class NumberParser {

	public static Double parseDouble(String text) {
		return StringsKt.toDoubleOrNull(text);
	}

	public static Double parseDoubleOrNull(String text) {
		return StringsKt.toDoubleOrNull(text);
	}

	public static Float parseFloatOrNull(String text) {
		return StringsKt.toFloatOrNull(text);
	}

	public static Float parseOrNull(String text) {
		return StringsKt.toFloatOrNull(text);
	}
}
