package strings;

import kotlin.text.StringsKt;

public final class LocaleUtils {

	/** null for empty text, anything that is not a whole number, or a value outside int. */
	public static Integer toIntOrNull(String text) {
		return StringsKt.toIntOrNull(text);
	}

	/** Replaces every occurrence of target literally. */
	public static String replace(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}
}
