/*
 * Forwards Java calls to Kotlin's Intrinsics, so Java code fails the same way Kotlin code does on
 * null or unassigned values.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null and initialisation checks, called from the Java listeners.
 * Every failing check throws, so the callers' "throw null" after a call is never reached.
 */
public class Checks {

	public static boolean areEqual(Object first, Object second) {
		// Null-safe: two nulls are equal, otherwise the result is first.equals(second).
		return Intrinsics.areEqual(first, second);
	}

	public static void checkNotNull(Object value) {
		Intrinsics.checkNotNull(value);
	}

	public static void checkNotNullParameter(Object value, String name) {
		Intrinsics.checkNotNullParameter(value, name);
	}

	/** name is the lateinit property that was read before it was assigned. */
	public static void throwUninitialized(String name) {
		Intrinsics.throwUninitializedPropertyAccessException(name);
	}
}
