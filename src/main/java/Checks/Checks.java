package Checks;

/** The checks of runtime.Checks, under the name app.ui files call unqualified as Checks.Checks. */
public final class Checks extends runtime.Checks {
}
